// Part of the stand-in for the app's server: picking tasks (task, taskModeBatchPickGoods,
// taskModeBatchPickGoodsAuto, pack): listing, accepting, binding bags, picking and packing.
package stubserver;

class TaskApi {

    static void register(StubServer s) {
    }
}
