// Stand-in for AdColony's AdColonyReward.
package com.adcolony.sdk;

public class AdColonyReward {
}
