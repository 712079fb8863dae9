/*
 * Write-only page-portlets body, also the base of the portlet-details body.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of portlet/getPagePortlets_1_0. JSON keys are the field names.
 */
public class PortletsRequest extends BaseRequest {
    private int superStoreId;
    private int storeId;
    private int pageId;
    /**
     * page is a separate int from pageId; both go out as 0 when unset.
     */
    private int page;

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
}
