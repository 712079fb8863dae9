/*
 * Write-only subscription-history body: just the super store id and the user code, beside the
 * inherited locale.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of inApp/getUserSubscriptionHistory_1_0. JSON keys are the field names.
 */
public class MyPlaytuneRequest extends BaseRequest {
    private int superStoreId;
    private String userCode;

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
