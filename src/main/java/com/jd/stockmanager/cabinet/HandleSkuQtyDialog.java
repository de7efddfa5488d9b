/*
 * Dialog that shows one product's name, UPC or SKU id and image, and asks for a return quantity.
 * It passes the parsed integer to a HandlePickProductListener and then closes. The constructor
 * sets the layout, looks up views, fills them from the product and wires the OK button, in that
 * order, because the lookups need the layout and the filling needs the views. setProductInfo lets
 * the same dialog instance be refilled for another product.
 */
package com.jd.stockmanager.cabinet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.stockmanager.listener.HandlePickProductListener;
import com.jd.stockmanager.util.ViewUtil;

public class HandleSkuQtyDialog extends Dialog{
    AllocationProductVO productVO;
    TextView skuName;
    TextView upcCode;
    TextView dueInQtyTv;
    EditText skuCountEt;
    Button okBtn;
    ImageView skuImgIv;
    Context context;
    HandlePickProductListener mListener;
    /**
     * context must be an Activity, because assginViews casts it to one.
     */
    public HandleSkuQtyDialog(Context context, AllocationProductVO productVO, HandlePickProductListener listener) {
        super(context, R.style.CustomDialog);
        this.setContentView(R.layout.stock_dialog_rk_sku_count);
        this.productVO = productVO;
        this.context = context;
        this.mListener = listener;
        assginViews();
        initData();
        assginListenerToViews();
    }

    private void initData(){
        if(productVO != null){
            skuName.setText(productVO.skuName);
            if(!TextUtils.isEmpty(productVO.upc)){
                // Unlike the list adapter, this takes the highlighted range from the text
                // formatted by the upcCode string resource. It therefore covers the last four
                // characters of that full string.
                String upcText = context.getString(R.string.upcCode,productVO.upc);
                int start = (upcText.length() > 4) ? upcText.length() - 4 : 0;
                upcCode.setText(CommonUtils.getTextColorSize(upcText,start,upcText.length(), context.getResources().getColor(R.color.txt_color_red),1.1f));
            }else{
                upcCode.setText("" + productVO.skuId);
            }

            // A zero due quantity leaves the field as it was, showing only the hint. For a
            // prefilled value, the cursor is moved to the end so that typing appends.
            if(productVO.dueQty != 0){
                skuCountEt.setText(""+productVO.dueQty);
                skuCountEt.setSelection(skuCountEt.getText().toString().length());
            }
            GlideImageLoader.getInstance().displayImage(productVO.skuImgUrl,R.mipmap.ic_default_goods_img,skuImgIv,10);
            skuCountEt.setHint("请输入退货数量");
            dueInQtyTv.setVisibility(View.GONE);
        }
    }
    public void setProductInfo(AllocationProductVO productVO){
        this.productVO = productVO;
        // The field is cleared first because initData only writes a count when dueQty is non-zero.
        // Without this, a product with dueQty 0 would show the previous product's count.
        skuCountEt.setText("");
        initData();
    }
    private void assginListenerToViews(){
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countStr = skuCountEt.getText().toString();
                // Empty text shows a toast and keeps the dialog open. Non-empty text that fails to
                // parse, such as "abc" or a value beyond int range, also shows a toast and keeps it open.
                if(!TextUtils.isEmpty(countStr)){
                    int count = 0;
                    try{
                        count = Integer.parseInt(countStr);
                    }catch (Exception e){
                        MyToast.getInstance().alertToast("请输入退货数量");
                        return;
                    }
                    // With no listener the dialog still dismisses, and the entered count is
                    // dropped.
                    if(mListener != null){
                        mListener.onHandle(count);
                    }
                    // The dialog is dismissed only after a successful parse, so invalid input
                    // keeps the dialog and its text.
                    dismiss();
                }else{
                    MyToast.getInstance().alertToast("请输入退货数量");
                }
            }
        });
    }
    private void assginViews() {
        skuName = findViewById(R.id.skuNameTv);
        upcCode = findViewById(R.id.upcCodeTv);
        dueInQtyTv = findViewById(R.id.dueInQtyTv);
        skuCountEt = findViewById(R.id.skuCountEt);
        okBtn = findViewById(R.id.okBtn);
        skuImgIv = findViewById(R.id.skuImgIv);
        ViewUtil.hideSoftInput((Activity) context,skuCountEt);
    }
}
