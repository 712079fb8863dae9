/*
 * Write-only global-search body: the keyword, the user, the store ids, pageId and a separate int
 * page.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of search/globalSearch_1_0. JSON keys are the field names.
 */
public class SearchRequest extends BaseRequest {
    private int page;
    private int pageId;
    private int storeId;
    private int superStoreId;
    /**
     * Sent exactly as set; there is no trimming or length check here.
     */
    private String searchKeyword;
    private String userCode;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
