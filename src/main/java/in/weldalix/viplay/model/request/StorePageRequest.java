/*
 * Write-only store-pages body naming one store within a super store, beside the inherited locale.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of store/getStorePages_1_0. JSON keys are the field names.
 */
public class StorePageRequest extends BaseRequest {
    private int superStoreId;
    private int storeId;

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
