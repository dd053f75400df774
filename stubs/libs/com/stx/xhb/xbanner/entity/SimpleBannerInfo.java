// Stand-in for XBanner's SimpleBannerInfo: only the members this app calls.
package com.stx.xhb.xbanner.entity;

/** A banner model; the app's beans say what to show through getXBannerUrl. */
public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
