// Stand-in for HyprMX's HyprMediateReward.
package com.hyprmx.mediate;

public class HyprMediateReward {
}
