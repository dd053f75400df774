// Stand-in for XBanner's LocalImageInfo: only the members this app calls.
package com.stx.xhb.xbanner.entity;

/** A banner showing a drawable resource. */
public class LocalImageInfo extends SimpleBannerInfo {
    private final int bannerRes;

    public LocalImageInfo(int bannerRes) {
        this.bannerRes = bannerRes;
    }

    @Override
    public Integer getXBannerUrl() {
        return bannerRes;
    }
}
