// Stand-in for Facebook Audience Network's Ad, the class AdapterRack probes for.
package com.facebook.ads;

public interface Ad {
}
