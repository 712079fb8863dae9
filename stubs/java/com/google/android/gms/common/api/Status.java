/* Stand-in for Play services' Status (see SmsRetriever): the status code a broadcast carries. */
package com.google.android.gms.common.api;

import java.io.Serializable;

/**
 * Serializable here, while Play services' Status is Parcelable.
 */
public final class Status implements Serializable {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
