/*
 * Write-only unsubscribe body naming the store, package, plan and channel to end and the user,
 * filled by setters and sent with the inherited locale.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of inApp/unsubscribe_1_1. JSON keys are the field names.
 */
public class CancelSubscriptionRequest extends BaseRequest {
    /**
     * Every int left unset still goes out as 0, so each id the server needs must be set
     * explicitly.
     */
    private int storeId;
    private int superStoreId;
    private int channelId;
    private String channelTag;
    /**
     * cmode, eventId and unitType are passed through as given; their spelling as field names is
     * the JSON key the server reads.
     */
    private String cmode;
    private String eventId;
    private int packageId;
    private int parentPackageId;
    private String unitType;
    private String userCode;
    private int planId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public void setCmode(String cmode) {
        this.cmode = cmode;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setParentPackageId(int parentPackageId) {
        this.parentPackageId = parentPackageId;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }
}
