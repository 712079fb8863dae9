package in.weldalix.viplay.model.request;

/**
 * Body of customContent/likeShareComment_1_0. JSON keys are the field names.
 */
public class ContentEngagementRequest extends BaseRequest {
    /**
     * Write-only engagement body: the user (userCode), where it happens (super store, store, page,
     * package and parent package ids) and what it is (engagementType, contentType,
     * inreplyContentId), sent with the inherited locale.
     */
    private int superStoreId;
    private String userCode;
    private int storeId;
    private String engagementType;
    /**
     * A String id, unlike the int ids around it, so it is sent exactly as given.
     */
    private String inreplyContentId;
    private String contentType;
    /**
     * isModerated and hasAttachment are Strings, not booleans, so the caller must pass the exact
     * text the server expects; unset they stay null.
     */
    private String isModerated;
    private String hasAttachment;
    private int pageId;
    private int packageId;
    private int parentPackageId;

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setEngagementType(String engagementType) {
        this.engagementType = engagementType;
    }

    public void setInreplyContentId(String inreplyContentId) {
        this.inreplyContentId = inreplyContentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setIsModerated(String isModerated) {
        this.isModerated = isModerated;
    }

    public void setHasAttachment(String hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setParentPackageId(int parentPackageId) {
        this.parentPackageId = parentPackageId;
    }
}
