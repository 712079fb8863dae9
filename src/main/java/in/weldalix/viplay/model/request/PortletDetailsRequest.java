/*
 * Adds userCode and portletId to the inherited superStoreId, storeId, pageId, page and locale, so
 * one body names a single portlet.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of portlet/getPortletDetails_1_0: a page's portlets request, for one portlet and user. JSON keys are the field names.
 */
public class PortletDetailsRequest extends PortletsRequest {
    private String userCode;
    private int portletId;

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setPortletId(int portletId) {
        this.portletId = portletId;
    }
}
