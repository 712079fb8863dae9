/*
 * Callback receiving one content data bean from a portlet details response.
 */
package in.weldalix.viplay.listener;

import in.weldalix.viplay.model.response.PortletDetailsResponse;

public interface ContentDataListener {
    void onContentData(PortletDetailsResponse.DataBean.ContentDataBean contentDataBean);
}
