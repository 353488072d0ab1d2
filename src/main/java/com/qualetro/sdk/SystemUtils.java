/*
 * Gathers device, network and app facts from one shared instance. Init must be given an Activity
 * before any instance method runs, because it stores the activity and the TelephonyManager that
 * most getters read. Single getters query the platform directly, and getDeviceInfo and getAppInfo
 * put their results into DeviceInfo and AppInfo objects. getDeviceInfo fills its object once and
 * afterwards only refreshes the connection type, while printMobileInfo writes a combined report to
 * the log. The static helpers work without the instance: operator lookup from a Context,
 * operator-code grouping, local IP lookup and byte-to-hex conversion.
 */
package com.qualetro.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SystemUtils {
    private static SystemUtils instance = null;

    private SystemUtils() {
    }

    /**
     * Returns the activity stored by Init, or null before Init has run.
     */
    public Activity getActivity() {
        return activity;
    }

    private Activity activity;
    /**
     * Set by Init and read by getDeviceId, getIMSI, getConnectionType and printMobileInfo.
     */
    private TelephonyManager telephonyManager = null;
    static String TAG = "DeviceInfo";
    /**
     * Cached result of getDeviceInfo; null until the first call.
     */
    DeviceInfo deviceInfo;

    /**
     * The first call queries every field and caches the object. Later calls return the same object
     * with only the connection type read again, so a changed screen size or SIM is not picked up.
     */
    public DeviceInfo getDeviceInfo() {
        if (deviceInfo != null) {
            deviceInfo.setConnectionType("" + getConnectionType());
        } else {
            deviceInfo = new DeviceInfo();
            deviceInfo.setAndroidId(getAndroidId());
            deviceInfo.setDeviceType("" + getDeviceType());
            deviceInfo.setImei(getDeviceId());
            deviceInfo.setImsi(getIMSI());
            deviceInfo.setProvider("" + getProviders());
            deviceInfo.setMac(getMacAddress());
            deviceInfo.setModel(getDeviceModel());
            deviceInfo.setOs("android");
            deviceInfo.setOsVersion(getOSVersion());
            deviceInfo.setScreenHeight("" + getScreenHeight());
            deviceInfo.setScreenWidth("" + getScreenWidth());
            deviceInfo.setVendor(getDeviceBrand());
            deviceInfo.setConnectionType("" + getConnectionType());
        }
        return deviceInfo;
    }

    /**
     * Builds a fresh AppInfo on each call. The version is the integer versionCode as a string. If
     * the package lookup throws, the version is left unset, while the package name and channel are
     * still filled.
     */
    public AppInfo getAppInfo() {
        AppInfo appInfo = new AppInfo();

        appInfo.setPackageName(activity.getPackageName());
        appInfo.setAppChannel(getChannel());
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(
                    activity.getPackageName(), 0);
            String version = String.valueOf(packInfo.versionCode);
            appInfo.setAppVersion(version);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * Supplies the game name that Pay4399 puts in its operate-center config. A
     * NameNotFoundException from the lookup is caught and nothing else is done with it.
     */
    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = activity.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    activity.getPackageName(), 0);
        } catch (final NameNotFoundException e) {
        }
        final String applicationName = (String) packageManager
                .getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * Lazily creates the shared instance on the first call; the private constructor makes this the
     * only way to get one.
     */
    public static SystemUtils getInstance() {
        if (instance == null) {
            instance = new SystemUtils();
        }
        return instance;
    }

    /**
     * Must be called with an Activity, since any other Context fails the cast with
     * ClassCastException, before the instance getters that read activity or telephonyManager.
     */
    public void Init(Context context) {
        activity = (Activity) context;
        telephonyManager = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Joins the telephony values and this class's own getters into one newline-separated string
     * and logs it. The returned result stays empty, so the report can only be read from the log.
     */
    public String printMobileInfo() {
        Log.i(TAG, "printMobileInfo");
        String result = "";
        String DeviceId = "\nDeviceId(IMEI) = "
                + telephonyManager.getDeviceId();
        String DeviceSoftwareVersion = "\nDeviceSoftwareVersion = "
                + telephonyManager.getDeviceSoftwareVersion();
        String Line1Number = "\nLine1Number = "
                + telephonyManager.getLine1Number();
        String NetworkCountryIso = "\nNetworkCountryIso = "
                + telephonyManager.getNetworkCountryIso();
        String NetworkOperator = "\nNetworkOperator = "
                + telephonyManager.getNetworkOperator();
        String NetworkOperatorName = "\nNetworkOperatorName = "
                + telephonyManager.getNetworkOperatorName();
        String NetworkType = "\nNetworkType = "
                + telephonyManager.getNetworkType();
        String PhoneType = "\nPhoneType = " + telephonyManager.getPhoneType();
        String SimCountryIso = "\nSimCountryIso = "
                + telephonyManager.getSimCountryIso();
        String SimOperator = "\nSimOperator = "
                + telephonyManager.getSimOperator();
        String SimOperatorName = "\nSimOperatorName = "
                + telephonyManager.getSimOperatorName();
        String SimSerialNumber = "\nSimSerialNumber = "
                + telephonyManager.getSimSerialNumber();
        String SimState = "\nSimState = " + telephonyManager.getSimState();
        String SubscriberId = "\nSubscriberId(IMSI) = "
                + telephonyManager.getSubscriberId();
        String VoiceMailNumber = "\nVoiceMailNumber = "
                + telephonyManager.getVoiceMailNumber();

        String DeviceModel = "\n DeviceModel = " + getDeviceModel();
        String GetDeviceId = "\n GetDeviceId = " + getDeviceId();
        String getOSVersion = "\n getOSVersion = " + getOSVersion();
        String getScreenSizeOfDeviceInches = "\n getScreenSizeOfDeviceInches = "
                + getScreenSizeOfDeviceInches();
        String getDeviceBrand = "\n getDeviceBrand = " + getDeviceBrand();
        String getConnectionType = "\n getConnectionType = "
                + getConnectionType();
        String getAndroidId = "\n ANDROID_ID  = " + getAndroidId();

        String macAddress = "\n Mac = " + getMacAddress();
        String screenH = "\n Height = " + getWindowHeight();
        String screenW = "\n Width = " + getWindowWidth();

        String channelstring = "\n Channel = " + getChannel();

        Log.i(TAG, DeviceId + DeviceSoftwareVersion + Line1Number
                + NetworkCountryIso + NetworkOperator + NetworkOperatorName
                + NetworkType + PhoneType + SimCountryIso + SimOperator
                + SimOperatorName + SimSerialNumber + SimState + SubscriberId
                + VoiceMailNumber + DeviceModel + GetDeviceId + getOSVersion
                + getScreenSizeOfDeviceInches + getDeviceBrand
                + getConnectionType + getAndroidId + macAddress + screenH
                + screenW + channelstring);

        return result;

    }

    // 获取androidid（手机的固定id）
    public String getAndroidId() {
        String ANDROID_ID = Settings.System.getString(
                activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return ANDROID_ID;
    }

    /**
     * Reads the "Game_Channel" meta-data entry from the manifest. It stays empty if the package
     * lookup throws or the manifest has no meta-data.
     */
    public String getChannel() {
        String channel = "";
        try {
            String pkName = activity.getPackageName();
            ApplicationInfo applicationInfo = activity.getPackageManager()
                    .getApplicationInfo(pkName, PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                channel = applicationInfo.metaData.getString("Game_Channel");
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d(TAG, " Game_Channel == " + channel);
        return channel;
    }

    /**
     * True only when the SIM state is SIM_STATE_READY.
     */
    private static boolean getSimState(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Returns the SIM operator code when the SIM is ready and the code is non-null; otherwise it
     * returns an empty string.
     */
    public static String getOperator(Context ctx) {
        String type = "";
        if (getSimState(ctx)) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getSimOperator();
            if (operator != null) {
                type = operator;
            }
        }
        Log.i(TAG, "getOperator type " + type);
        return type;
    }

    /**
     * Groups an operator code into 1, 2 or 3 by the case lists below. An empty or null code
     * returns 0, and so does a code that is not listed or cannot be parsed, because mnc then stays
     * 0. For example "46001" gives 2 and "abc" gives 0.
     */
    public static int getOperatorByMnc(String operator) {
        if (TextUtils.isEmpty(operator)) {
            return 0;
        }
        int mnc = 0;
        int ret = 0;
        try {
            mnc = Integer.parseInt(operator);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        switch (mnc) {
            case 46000: /* 中国移动 */
            case 46002: /* 中国移动 */
            case 46007: /* 中国移动4G */
            case 46020: /* 中国铁通 */
                ret = 1;
                break;
            case 46001:
            case 46006: /* 中国联通3G */
                ret = 2;
                break;
            case 46003:
            case 46005:
            case 46011: /* 中国电信 */
                ret = 3;
                break;
        }
        Log.i(TAG, "getOperatorByMnc ret " + ret);
        return ret;
    }

    /**
     * Chains getOperator into getOperatorByMnc, so a device without a ready SIM reports 0.
     */
    public int getProviders() {
        return getOperatorByMnc(getOperator(activity));
    }

    /**
     * Reads the telephony device id twice, once for the log and once for the return value.
     */
    public String getDeviceId() {
        Log.i("DeviceInfo", "" + telephonyManager.getDeviceId());
        return telephonyManager.getDeviceId();
    }

    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Wi-Fi is checked first. A mobile network is then graded by its telephony network type, and
     * any other active network type is reported as ETHERNET. An unlisted mobile type gives
     * UNKNOWN, and so does any exception thrown during the lookups, which is caught.
     */
    public int getConnectionType() {
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            int netType = telephonyManager.getNetworkType();

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return ConnectionType.WIFI;
            } else if (info != null
                    && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Telephony network types are bucketed into 3G, 2G and 4G. Any other type is
                // logged and falls through to UNKNOWN.
                if (netType == TelephonyManager.NETWORK_TYPE_UMTS
                        || netType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || netType == TelephonyManager.NETWORK_TYPE_HSUPA
                        || netType == TelephonyManager.NETWORK_TYPE_HSPA
                        || netType == TelephonyManager.NETWORK_TYPE_HSPAP
                        || netType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || netType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || netType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                    return ConnectionType.N3G;
                } else if (netType == TelephonyManager.NETWORK_TYPE_GPRS
                        || netType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    return ConnectionType.N2G;
                } else if (netType == TelephonyManager.NETWORK_TYPE_LTE) {
                    return ConnectionType.N4G;
                } else {
                    Log.i(TAG, "ConnectionType : " + netType);
                }
            } else {
                return ConnectionType.ETHERNET;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ConnectionType.UNKNOWN;
    }

    public String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public String getIMSI() {
        return telephonyManager.getSubscriberId();
    }

    /**
     * Uses the Wi-Fi manager's MAC address when it is non-empty. Otherwise it finds the interface
     * bound to getLocalIpAddress and hex-encodes its hardware address without separators, so bytes
     * 0x1a, 0x2b become "1a2b". Any exception in that fallback leaves an empty string.
     */
    public String getMacAddress() {
        WifiManager wifiManager = (WifiManager) activity
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String MacAddress = wInfo.getMacAddress();
        if (MacAddress == null || MacAddress.isEmpty()) {
            String macSerial = "";

            try {
                NetworkInterface ne = NetworkInterface
                        .getByInetAddress((InetAddress
                                .getByName(getLocalIpAddress())));
                byte[] mac = ne.getHardwareAddress();
                macSerial = byte2hex(mac);

            } catch (Exception e) {
                e.printStackTrace();
            }

            MacAddress = macSerial;
        }
        return MacAddress;
    }

    /**
     * Walks every interface and every address and keeps the last one that is neither loopback nor
     * link-local, so with several candidates the result depends on enumeration order. Returns an
     * empty string when no address qualifies and null on SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            String ipaddress = "";
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();

            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && !ip.isLinkLocalAddress()) {
                        ipaddress = ip.getHostAddress().toString();
                        Log.i("DeviceInfo", "local Ip : " + ipaddress);

                    }
                }
            }
            return ipaddress;

        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());

        }
        return null;
    }

    /**
     * Writes two lowercase hex digits per byte, and the & 0x0f masks remove the sign extension
     * from the shift. For byte 0xA3 (-93), b >> 4 is -6, which masks to 10 and gives 'a'; the low
     * nibble gives '3', so the pair is "a3".
     */
    public static String byte2hex(byte[] b) {
        int i;
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (i = 0; i < b.length; i++) {
            sb.append("0123456789abcdef".charAt((b[i] >> 4) & 0x0f));
            sb.append("0123456789abcdef".charAt(b[i] & 0x0f));
        }
        return sb.toString();
    }

    /**
     * Uses the deprecated Display width. getScreenWidth uses getRealSize instead, which covers the
     * full display, so it can report a larger value than this one.
     */
    @SuppressWarnings("deprecation")
    public int getWindowWidth() {
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        int screenW = wm.getDefaultDisplay().getWidth();
        return screenW;
    }

    /**
     * Full display width in pixels from getRealSize, an API 17 call, which is why the NewApi lint
     * check is suppressed.
     */
    @SuppressLint("NewApi")
    public int getScreenWidth() {
        Point out = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(out);
        return out.x;
    }

    // 获取屏幕高度/px
    @SuppressLint("NewApi")
    public int getScreenHeight() {
        Point out = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(out);
        return out.y;
    }

    /**
     * Returns 1 when the diagonal exceeds 6.8 inches and 0 otherwise, so a 5.5-inch phone gives 0.
     */
    int getDeviceType() {
        if (getScreenSizeOfDeviceInches() > 6.8) {
            return 1;
        }
        return 0;
    }

    @SuppressLint("NewApi")
    private double getScreenSizeOfDeviceInches() {
        Point out = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(out);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        double x = Math.pow(out.x / dm.xdpi, 2);
        double y = Math.pow(out.y / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.d(TAG, "Screen inches : " + screenInches);
        return screenInches;
    }

    /**
     * Height counterpart of getWindowWidth, using the deprecated Display height.
     */
    @SuppressWarnings("deprecation")
    public int getWindowHeight() {
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        int screenH = wm.getDefaultDisplay().getHeight();
        return screenH;
    }

}
