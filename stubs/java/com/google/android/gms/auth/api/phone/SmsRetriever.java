/*
 * Stand-in for Play services' SMS Retriever (auth-api-phone), which needs Play services: starting the
 * retriever always succeeds. The retrieved SMS comes as the broadcast a phone sends: action
 * SMS_RETRIEVED_ACTION, with EXTRA_STATUS (a Status) and EXTRA_SMS_MESSAGE (the text).
 */
package com.google.android.gms.auth.api.phone;

import android.app.Activity;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";

    public static SmsRetrieverClient getClient(Activity activity) {
        return new SmsRetrieverClient();
    }
}
