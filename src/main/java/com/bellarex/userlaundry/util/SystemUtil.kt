/*
 * Reads the device brand, manufacturer, model and Android release from Build, returning empty
 * strings where a value is null, and looks up an IP address.
 */
package com.bellarex.userlaundry.util

import android.os.Build
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * What DeviceInfoBean reports about the phone.
 */
object SystemUtil {

    fun getDeviceBrand(): String = Build.BRAND ?: ""

    fun getDeviceManufacturer(): String = Build.MANUFACTURER ?: ""

    fun getSystemModel(): String = Build.MODEL ?: ""

    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    /** Apps may no longer read the IMEI, so none is reported. */
    fun getIMEI(): String? = null

    /**
     * Returns the first IPv4 address that is not loopback, in the order the system lists
     * interfaces and addresses. If there is none, or the listing throws, it returns an empty
     * string.
     */
    fun getIPAddress(): String {
        try {
            for (nif in NetworkInterface.getNetworkInterfaces()) {
                for (address in nif.inetAddresses) {
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
