// Stand-in for Facebook Audience Network's RewardData (obfuscated m).
package com.facebook.ads;

public class m {

    public m(String userId, String currency) {
    }
}
