/*
 * Builds a string that identifies the device, prefixed with its source: it tries the IMEI from the
 * telephony service, then the Wi-Fi MAC address, then the SIM serial number, and finally a random
 * UUID kept in the app's private preferences. The two system service handles are cached in static
 * fields on the first call and reused by later calls, whatever context those pass. Any exception
 * thrown while reading the hardware sources ends that stage at once, so the result falls through
 * to the stored UUID.
 */
package com.zensarix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备ID生成工具
 */
class DeviceIdentifier {

    /**
     * 日志Tag
     */
    private static final String TAG = DeviceIdentifier.class.getSimpleName();

    /**
     * Filled lazily from the context of the first call; if the service is not available it stays
     * null, and the IMEI and SIM steps are skipped.
     */
    private static TelephonyManager telephonyManager;
    private static WifiManager wifiManager;

    protected static String getDeviceKey(Context context) {

        String deviceKey = null;

        try {

            if (wifiManager == null) {
                Object wifiMgrObj = context.getSystemService(Context.WIFI_SERVICE);
                if (wifiMgrObj != null) {
                    wifiManager = (WifiManager) wifiMgrObj;
                }
            }

            if (telephonyManager == null) {
                Object telMgrObj = context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telMgrObj != null) {
                    telephonyManager = (TelephonyManager) telMgrObj;
                }
            }

            // 先尝试电话管理器
            if (telephonyManager != null) {
                Logger.log("telMgr is not null");
                // If this call throws, for example when the app lacks the phone-state permission,
                // the MAC and SIM steps are skipped too, because the catch encloses all three.
                String imei = telephonyManager.getDeviceId();
                Logger.log("imei is " + imei);
                if (!isBlank(imei)) {
                    deviceKey = "IMEI:" + imei;
                    return deviceKey;
                }
            }
            Logger.log("telMgr is null");

            // 如果上边获取失败，获取Wifi管理器
            if (wifiManager != null) {
                Logger.log("wifiMgr is not null");
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                Logger.log("wifiInfo is " + wifiInfo);
                if (wifiInfo != null) {
                    String macAddr = wifiInfo.getMacAddress();
                    Logger.log("macAddr is " + macAddr);
                    // Android 6 and later answer every app with the same placeholder MAC.
                    if (!isBlank(macAddr) && !"02:00:00:00:00:00".equals(macAddr)) {
                        deviceKey = "MAC:" + macAddr;
                        return deviceKey;
                    }
                }
            }
            Logger.log("wifiMgr is null");

            // 如果上边获取失败，获取sim卡序列号
            String simSN = telephonyManager == null ? null : telephonyManager.getSimSerialNumber();
            Logger.log("simSN is " + simSN);
            if (!isBlank(simSN)) {
                deviceKey = "SIMSN:" + simSN;
                return deviceKey;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 如果以上所有方法操作均失败，就自己生成一个吧。。。
        SharedPreferences sharedPreferences = context.getSharedPreferences("ZensarixSDK", Context.MODE_PRIVATE);
        String uuid = null;
        if (sharedPreferences != null) {
            uuid = sharedPreferences.getString("UUID", null);
            if (isBlank(uuid)) {
                uuid = UUID.randomUUID().toString();
                // commit writes synchronously, so later calls read back the same UUID and the key
                // stays stable as long as the stored value remains.
                sharedPreferences.edit().putString("UUID", uuid).commit();
            }
        }
        Logger.log("uuid is " + uuid);
        if (!isBlank(uuid)) {
            deviceKey = "UUID:" + uuid;
        }

        // Null only when the preferences object is null; otherwise a value of the form "UUID:"
        // followed by the stored text.
        return deviceKey;
    }

    /**
     * 给定的字符串是否为空
     *
     * @param string 字符串变量
     * @return 给定的字符串是否为空
     */
    private static boolean isBlank(String string) {
        return string == null || string.trim().equals("");
    }
}
