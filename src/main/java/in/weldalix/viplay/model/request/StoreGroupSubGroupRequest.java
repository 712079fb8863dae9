/*
 * Write-only store-tree body carrying only the super store id beside the inherited locale.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of store/get_1_0. JSON keys are the field names.
 */
public class StoreGroupSubGroupRequest extends BaseRequest {
    private int superStoreId;

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }
}
