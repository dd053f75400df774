// Stand-in for BGAQRCode's BGAQRCodeUtil (cn.bingoogolapple.qrcode.core): there is no decoder
// log to switch on.
package cn.bingoogolapple.qrcode.core;

public final class BGAQRCodeUtil {

    private BGAQRCodeUtil() {
    }

    public static void setDebug(boolean isDebug) {
    }
}
