// Stand-in for Unity Ads' MediationMetaData.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MediationMetaData extends MetaData {

    public MediationMetaData(Context context) {
        super(context);
    }

    /**
     * Empty here, as are setVersion and setOrdinal, while Unity Ads stores these mediation fields
     * until commit.
     */
    public void setName(String name) {
    }

    public void setVersion(String version) {
    }

    public void setOrdinal(int ordinal) {
    }
}
