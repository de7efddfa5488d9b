// Part of the stand-in for the app's server: the picker's wallet (balance, withdrawal account,
// withdrawals, account flow) as a plain stand-in: no money moves anywhere.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

class WalletApi {

    static void register(StubServer s) {
        StubState st = s.state();
        s.on("accountCenter/gainBalanceInfo", r -> balance(wallet(r)));
        s.on("accountCenter/getBindingAccountInfo", r -> accounts(r));
        s.on("accountCenter/addAliPayInfo", r -> bindAccount(r));
        s.on("accountCenter/modifyBindingAccountInfo", r -> modifyAccount(r));
        s.on("accountCenter/removeBindingAccountInfo", r -> removeAccount(r));
        s.on("accountCenter/acquireSettlementContent", r -> settlement(r));
        s.on("accountCenter/applyForCash", r -> applyForCash(st, r));
        s.on("orderGoodsService/queryWithdrawFlow", r -> withdrawals(r));
        s.on("pickGoodsQueryService/queryPickerAccountFlowList", r -> wallet(r).get("flows"));
    }

    static JsonObject wallet(StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        if (!u.has("wallet")) {
            JsonObject w = new JsonObject();
            w.addProperty("availableBalance", 0);
            w.addProperty("frozenBalance", 0);
            w.add("withdrawals", new JsonArray());
            w.add("flows", new JsonArray());
            u.add("wallet", w);
        }
        return u.getAsJsonObject("wallet");
    }

    static BigDecimal money(JsonObject w, String key) {
        return (w.has(key) ? w.get(key).getAsBigDecimal() : BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
    }

    static Object balance(JsonObject w) {
        JsonObject o = new JsonObject();
        o.addProperty("availableBalance", money(w, "availableBalance"));
        o.addProperty("frozenBalance", money(w, "frozenBalance"));
        o.addProperty("balance", money(w, "availableBalance").add(money(w, "frozenBalance")));
        return o;
    }

    /** The bound accounts as the account list reads them (accountType 2, a bank card, it leaves out). */
    static Object accounts(StubRequest r) throws StubError {
        JsonObject w = wallet(r);
        JsonArray out = new JsonArray();
        if (!w.has("account")) return out;
        JsonObject a = w.getAsJsonObject("account");
        JsonObject o = new JsonObject();
        o.addProperty("accountId", StubState.str(a, "payCardId"));
        o.addProperty("accountName", StubState.str(a, "accountName"));
        o.addProperty("accountType", StubState.num(a, "accountType"));
        o.addProperty("accountNo", StubState.str(a, "accountNo"));
        o.addProperty("isDefault", 1);
        o.addProperty("accountDesc", StubState.str(r.requireUser(), "realName"));
        out.add(o);
        return out;
    }

    /** DaDaCommonResult: status; the app reads only the code, so a refusal is a non-zero code. */
    static Object bindAccount(StubRequest r) throws StubError {
        JsonObject w = wallet(r);
        String no = r.need("accountNo");
        JsonObject d = new JsonObject();
        if (w.has("account")) throw new StubError(17, "已绑定提现账户");
        JsonObject a = new JsonObject();
        a.addProperty("payCardId", String.valueOf(System.currentTimeMillis()));
        a.addProperty("accountType", 1);
        a.addProperty("accountNo", no);
        a.addProperty("accountName", "支付宝");
        w.add("account", a);
        d.addProperty("status", true);
        d.addProperty("content", no);
        return d;
    }

    static Object modifyAccount(StubRequest r) throws StubError {
        JsonObject w = wallet(r);
        if (!w.has("account")) throw new StubError(15, "请先绑定提现账户");
        if (!r.need("payCardId").equals(StubState.str(w.getAsJsonObject("account"), "payCardId"))) throw new StubError(15, "提现账户不存在");
        return null;
    }

    static Object removeAccount(StubRequest r) throws StubError {
        JsonObject w = wallet(r);
        if (!w.has("account")) throw new StubError(15, "未绑定提现账户");
        if (!r.need("payCardId").equals(StubState.str(w.getAsJsonObject("account"), "payCardId"))) throw new StubError(15, "提现账户不存在");
        w.remove("account");
        return null;
    }

    /**
     * What a withdrawal would be now; refused without a real-name certification (10), as the app
     * labels isCertification: 1 not certified, 2 in review, 3 and 5 certified, 4 and 6 refused;
     * or without an account (15).
     */
    static Object settlement(StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        JsonObject w = wallet(r);
        int certification = StubState.num(u, "isCertification");
        if (certification != 3 && certification != 5) throw new StubError(10, "请先完成实名认证");
        if (!w.has("account")) throw new StubError(15, "请先绑定提现账户");
        BigDecimal available = money(w, "availableBalance");
        if (available.signum() <= 0) throw new StubError(16, "暂无可提现金额");
        BigDecimal fee = money(w, "formalityFee");
        JsonObject a = w.getAsJsonObject("account");
        JsonObject o = new JsonObject();
        o.addProperty("applyCash", available.toPlainString());
        o.addProperty("realCash", available.subtract(fee).max(BigDecimal.ZERO).toPlainString());
        o.addProperty("formalityFee", fee.toPlainString());
        o.addProperty("preDeliveryTime", "T+1");
        o.addProperty("accountId", StubState.str(a, "payCardId"));
        o.addProperty("accountName", StubState.str(a, "accountName"));
        o.addProperty("accountType", StubState.num(a, "accountType"));
        o.addProperty("accountNo", StubState.str(a, "accountNo"));
        o.addProperty("isDefault", "1");
        o.addProperty("realName", StubState.str(u, "realName"));
        return o;
    }

    /** Moves the whole available balance into a withdrawal record (plain stand-in, no payment). */
    static Object applyForCash(StubState st, StubRequest r) throws StubError {
        JsonObject w = wallet(r);
        if (!w.has("account")) throw new StubError(15, "请先绑定提现账户");
        BigDecimal available = money(w, "availableBalance");
        if (available.signum() <= 0) throw new StubError(16, "暂无可提现金额");
        JsonObject rec = new JsonObject();
        rec.addProperty("withdrawDate", Orders.time(System.currentTimeMillis()));
        rec.addProperty("account", available);
        // pending: 0 is the one state the record class (未提现) and the list (提现中) agree on
        rec.addProperty("withdrawStatus", 0);
        JsonArray list = w.getAsJsonArray("withdrawals");
        if (list == null) {
            list = new JsonArray();
            w.add("withdrawals", list);
        }
        JsonArray newest = new JsonArray();
        newest.add(rec);
        newest.addAll(list);
        w.add("withdrawals", newest);
        w.addProperty("availableBalance", 0);
        r.msg = "提现申请已提交";
        return null;
    }

    static Object withdrawals(StubRequest r) throws StubError {
        JsonArray all = wallet(r).has("withdrawals") ? wallet(r).getAsJsonArray("withdrawals") : new JsonArray();
        int pageNo = Math.max(1, r.intv("pageNo", 1));
        int size = Math.max(1, r.intv("pageSize", 20));
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) out.add(all.get(i));
        return out;
    }
}
