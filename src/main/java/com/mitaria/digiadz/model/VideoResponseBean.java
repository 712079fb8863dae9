package com.mitaria.digiadz.model;

/**
 * Bid answer for a video or rewarded ad: iurl is the MP4, zurl the end-card zip.
 */
public class VideoResponseBean extends BidResponse {
}
