// Stand-in for InMobi's InMobiSdk: no network.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {

    public enum Gender {
        MALE
    }

    public enum AgeGroup {
        BETWEEN_18_AND_24
    }

    /**
     * Does nothing in this stub; InMobi's init starts the SDK for the account id.
     */
    public static void init(Context context, String accountId) {
    }

    public static void setGender(Gender gender) {
    }

    public static void setAge(int age) {
    }

    public static void setAgeGroup(AgeGroup ageGroup) {
    }
}
