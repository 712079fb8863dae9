/*
 * Stand-in for the Truecaller SDK's TrueSdkScope (see TrueSDK): it carries the callback. No consent
 * screen is shown, so the consent and footer options are taken and not used.
 */
package com.truecaller.android.sdk;

import android.content.Context;

public class TrueSdkScope {
    final ITrueCallback callback;

    private TrueSdkScope(ITrueCallback callback) {
        this.callback = callback;
    }

    public static class Builder {
        private final ITrueCallback callback;

        public Builder(Context context, ITrueCallback callback) {
            this.callback = callback;
        }

        public Builder consentMode(int consentMode) {
            return this;
        }

        public Builder consentTitleOption(int consentTitleOption) {
            return this;
        }

        public Builder footerType(int footerType) {
            return this;
        }

        public TrueSdkScope build() {
            return new TrueSdkScope(callback);
        }
    }
}
