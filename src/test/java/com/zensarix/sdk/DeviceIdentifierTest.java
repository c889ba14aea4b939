/*
 * Checks the order in which getDeviceKey picks a key and how the SDK's LruCache evicts. Keys come
 * from the IMEI, then the Wi-Fi MAC, then the SIM serial, each prefixed with its source. Failing
 * all three, a UUID is generated and returned again on later calls. Blank values and the
 * placeholder MAC are passed over.
 */
package com.zensarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {

    @Test
    public void deviceKeyTriesImeiMacSimThenStoredUuid() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
        // The shadow WifiManager hands back this same WifiInfo, so later MAC changes on it reach
        // getDeviceKey without setting it again.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf(tm).setDeviceId("8640");
        shadowOf(tm).setSimSerialNumber("8986");
        assertEquals("IMEI:8640", DeviceIdentifier.getDeviceKey(app));

        // A single space counts as no IMEI.
        shadowOf(tm).setDeviceId(" ");
        assertEquals("MAC:00:11:22:33:44:55", DeviceIdentifier.getDeviceKey(app));

        // Android 6 and later give every app the same placeholder MAC: it names no device.
        shadowOf(wifi).setMacAddress("02:00:00:00:00:00");
        assertEquals("SIMSN:8986", DeviceIdentifier.getDeviceKey(app));

        // A missing MAC also falls through to the SIM serial.
        shadowOf(wifi).setMacAddress(null);
        assertEquals("SIMSN:8986", DeviceIdentifier.getDeviceKey(app));

        shadowOf(tm).setSimSerialNumber("");
        // An empty serial leaves only the UUID; a second call returning the same key shows it is
        // kept.
        String key = DeviceIdentifier.getDeviceKey(app);
        assertTrue(key.startsWith("UUID:"));
        assertEquals(key, DeviceIdentifier.getDeviceKey(app));
    }

    @Test
    public void lruCacheKeepsTheFiftyMostRecentlyUsed() {
        LruCache<Integer, String> cache = new LruCache<Integer, String>();
        for (int i = 0; i < 50; i++) {
            cache.put(i, "v" + i);
        }
        cache.get(0);
        cache.put(50, "v50");
        assertEquals(50, cache.size());
        assertTrue(cache.containsKey(0));
        assertFalse(cache.containsKey(1));
    }
}
