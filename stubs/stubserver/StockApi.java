// Part of the stand-in for the app's server: the stock side (warehouses, inbound and outbound
// bills, inventory checks, allocation, sorting and picking bills, replenishment).
package stubserver;

class StockApi {

    static void register(StubServer s) {
    }
}
