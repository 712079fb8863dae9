/*
 * Carries the same storeId and superStoreId as StorePageRequest and goes to the same endpoint,
 * beside the inherited locale.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of store/getStorePages_1_0 for the profile store. JSON keys are the field names.
 */
public class ProfileRequest extends BaseRequest {
    private int storeId;
    private int superStoreId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }
}
