// Stand-in for Facebook Audience Network's AdSize (obfuscated e); c is the 50dp-high banner size.
package com.facebook.ads;

public class e {

    public static final e c = new e();

    private e() {
    }
}
