/*
 * Write-only plan-list body naming the user and the store, package and parent package to list
 * plans for.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of inApp/plans_1_1. JSON keys are the field names.
 */
public class GetPlanRequest extends BaseRequest {
    /**
     * All ids are ints, so one left unset goes out as 0.
     */
    private int superStoreId;
    private int parentPackageId;
    private int packageId;
    private String userCode;
    private int storeId;

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setParentPackageId(int parentPackageId) {
        this.parentPackageId = parentPackageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
