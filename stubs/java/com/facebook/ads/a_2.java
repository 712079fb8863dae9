// Stand-in for Facebook Audience Network's Ad (obfuscated a, renamed a_2).
package com.facebook.ads;

public interface a_2 extends a {
}
