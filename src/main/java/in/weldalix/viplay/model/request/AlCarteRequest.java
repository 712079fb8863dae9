/*
 * Write-only request body for the à la carte plan lookup, filled through setters and serialized
 * together with the inherited locale.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of inApp/getAlacartePlans_1_1. JSON keys are the field names.
 */
public class AlCarteRequest extends BaseRequest {
    /**
     * Renaming any field changes the JSON key the server receives. An int left unset holds 0 and
     * goes out as 0.
     */
    private int packageId;
    private int parentPackageId;
    private int planId;
    private int storeId;
    private int superStoreId;
    /**
     * userCode is the only String here; it stays null until set.
     */
    private String userCode;
    private int pageId;

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setParentPackageId(int parentPackageId) {
        this.parentPackageId = parentPackageId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}
