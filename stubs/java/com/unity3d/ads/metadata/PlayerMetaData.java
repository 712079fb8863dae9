// Stand-in for Unity Ads' PlayerMetaData.
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData extends MetaData {

    public PlayerMetaData(Context context) {
        super(context);
    }

    /**
     * Empty here, while Unity Ads keeps this ID for its server-to-server reward callbacks.
     */
    public void setServerId(String serverId) {
    }
}
