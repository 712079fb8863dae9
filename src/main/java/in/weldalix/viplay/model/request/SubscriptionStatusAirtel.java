/*
 * Write-only subscription-status body naming the user and the store, package and parent package
 * whose status is asked, beside the inherited locale. Every unset int goes out as 0.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of inApp/status_1_1. JSON keys are the field names.
 */
public class SubscriptionStatusAirtel extends BaseRequest {
    private int superStoreId;
    private String userCode;
    private int packageId;
    private int parentPackageId;
    private int storeId;

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setParentPackageId(int parentPackageId) {
        this.parentPackageId = parentPackageId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
