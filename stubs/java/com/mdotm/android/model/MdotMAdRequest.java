// Stand-in for MdotM's MdotMAdRequest.
package com.mdotm.android.model;

public class MdotMAdRequest {

    public void setAppKey(String appKey) {
    }

    public void setTestMode(String testMode) {
    }
}
