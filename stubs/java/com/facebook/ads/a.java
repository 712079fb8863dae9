// Stand-in for Facebook Audience Network's Ad type under its obfuscated letter, the class AdapterRack
// probes for; a_2 is the same type as the adapter imports it.
package com.facebook.ads;

public interface a {
}
