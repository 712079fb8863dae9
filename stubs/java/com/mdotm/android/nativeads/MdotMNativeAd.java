// Stand-in for MdotM's MdotMNativeAd.
package com.mdotm.android.nativeads;

public class MdotMNativeAd {
}
