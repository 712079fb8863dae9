/*
 * Write-only status body for one paid item: the user, the store and package ids, a plan and a
 * contentId, with the inherited locale.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of inApp/eventStatus_1_0. JSON keys are the field names.
 */
public class PaidTuneStatusRequest extends BaseRequest {
    private int parentPackageId;
    private int superStoreId;
    private int planId;
    private String userCode;
    private int packageId;
    private int storeId;
    /**
     * planId and contentId are what set this body apart from SubscriptionStatusAirtel; left unset,
     * both go out as 0.
     */
    private int contentId;

    public void setParentPackageId(int parentPackageId) {
        this.parentPackageId = parentPackageId;
    }

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }
}
