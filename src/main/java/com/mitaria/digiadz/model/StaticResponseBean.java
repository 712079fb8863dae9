package com.mitaria.digiadz.model;

/**
 * Bid answer for a static interstitial: zurl is the creative zip.
 */
public class StaticResponseBean extends BidResponse {
}
