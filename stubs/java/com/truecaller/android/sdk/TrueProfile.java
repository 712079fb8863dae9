/* Stand-in for the Truecaller SDK's TrueProfile (see TrueSDK): the shared user profile. */
package com.truecaller.android.sdk;

public class TrueProfile {
    /**
     * Only name and number are kept here, while the SDK's profile also has fields such as email
     * and avatarUrl.
     */
    public final String firstName, lastName, phoneNumber;

    public TrueProfile(String firstName, String lastName, String phoneNumber) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
    }
}
