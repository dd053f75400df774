// Stand-in for the Tencent location SDK's TencentLocationRequest (com.tencent.map.geolocation).
// The stand-in manager does not act on these settings.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private long interval;
    private boolean allowCache;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public long getInterval() {
        return interval;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }

    public boolean isAllowCache() {
        return allowCache;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }
}
