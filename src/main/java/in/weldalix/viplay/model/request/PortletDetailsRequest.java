package in.weldalix.viplay.model.request;

/**
 * Body of portlet/getPortletDetails_1_0. JSON keys are the field names.
 */
public class PortletDetailsRequest extends BaseRequest {
    private int superStoreId;
    private int storeId;
    private int pageId;
    private int page;
    private String userCode;
    private int portletId;

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setPortletId(int portletId) {
        this.portletId = portletId;
    }
}
