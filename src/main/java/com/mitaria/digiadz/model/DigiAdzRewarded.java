/*
 * Holds a reward's currency name, amount and verifier string. The constructor starts them at empty
 * strings and 0, so getters return non-null text until a setter stores null.
 */
package com.mitaria.digiadz.model;

public class DigiAdzRewarded {
    private String rewardCurrencyName;
    private double rewardAmount;
    private String rewardVerifier;

    public DigiAdzRewarded(){
        this.rewardCurrencyName = "";
        this.rewardAmount = 0;
        this.rewardVerifier = "";
    }

    public String getRewardCurrencyName() {
        return rewardCurrencyName;
    }

    public void setRewardCurrencyName(String rewardCurrencyName) {
        this.rewardCurrencyName = rewardCurrencyName;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardVerifier() {
        return rewardVerifier;
    }

    public void setRewardVerifier(String rewardVerifier) {
        this.rewardVerifier = rewardVerifier;
    }
}
