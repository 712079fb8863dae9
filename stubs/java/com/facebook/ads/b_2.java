// Stand-in for Facebook Audience Network's AdError (obfuscated b, renamed b_2); b() is getErrorMessage.
package com.facebook.ads;

public class b_2 {

    private final String message;

    b_2(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
