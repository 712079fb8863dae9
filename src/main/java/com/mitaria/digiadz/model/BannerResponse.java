package com.mitaria.digiadz.model;

/**
 * Bid answer for a banner: adm is its HTML.
 */
public class BannerResponse extends BidResponse {
}
