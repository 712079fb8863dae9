/*
 * Write-only subscribe body holding everything needed to buy one plan: the content and page, the
 * store and package ids, the channel (id, tag, eventId), the price (amount with currency), the
 * plan with its unit type, and the user, plus the inherited locale.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of inApp/subscribe_1_1. JSON keys are the field names.
 */
public class PurchasePlanRequest extends BaseRequest {
    private String contentType;
    private int pageId;
    private int storeId;
    /**
     * contentId is an int, while eventId further down is a String.
     */
    private int contentId;
    private int parentPackageId;
    private int packageId;
    private int superStoreId;
    private String userCode;
    private String eventId;
    /**
     * amount is an int, so only whole values are sent; the currency travels separately as a
     * String.
     */
    private int amount;
    private int channelId;
    private String channelTag;
    /**
     * cmode and unitType are free Strings, passed through unchanged; left unset they stay null.
     */
    private String cmode;
    private String currency;
    private int planId;
    private String unitType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setParentPackageId(int parentPackageId) {
        this.parentPackageId = parentPackageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }
}
