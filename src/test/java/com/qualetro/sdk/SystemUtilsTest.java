/*
 * Tests SystemUtils, the singleton that gathers device, app and network facts for outgoing
 * requests. Before each test it is Init'ed with a new activity. The network helper sets the active
 * connection and the mobile network type through the ConnectivityManager and TelephonyManager
 * shadows, so getConnectionType can be checked case by case.
 */
package com.qualetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {
	private AppActivity activity;
	private SystemUtils su;

	@Before
	public void init() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		su = SystemUtils.getInstance();
		su.Init(activity);
	}

	private void network(int type, int mobileNetworkType) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type means there is no active network at all.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
						NetworkInfo.State.CONNECTED));
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkType(mobileNetworkType);
	}

	@Test
	public void describesDeviceAndAppAndRefreshesOnlyConnectionType() {
		su.printMobileInfo();
		// Subtype 13 is TelephonyManager's LTE, which is expected to give N4G.
		network(ConnectivityManager.TYPE_MOBILE, 13);
		// The first call builds the object, and every value in it is a string.
		DeviceInfo first = su.getDeviceInfo();
		JSONObject device = JSON.parseObject(first.toJsonString());
		String model = Build.MODEL;
		assertEquals(model, device.getString("model"));
		assertEquals(Build.VERSION.RELEASE, device.getString("os_version"));
		assertEquals("" + su.getScreenWidth(), device.getString("screen_width"));
		assertEquals("" + ConnectionType.N4G, device.getString("connection_type"));

		JSONObject app = JSON.parseObject(su.getAppInfo().toJsonString());
		assertEquals(activity.getPackageName(), app.getString("package_name"));
		assertEquals("1", app.getString("app_version"));
		// The channel comes from the application's meta-data; channelIsEmptyWithoutMetaData
		// removes it.
		assertEquals("m4399", app.getString("app_channel"));

		// After the model and network change, the same object comes back with the old model but a
		// new connection type, so only connection_type is refreshed.
		ShadowBuild.setModel("another model");
		network(ConnectivityManager.TYPE_WIFI, 0);
		assertSame(first, su.getDeviceInfo());
		device = JSON.parseObject(first.toJsonString());
		assertEquals(model, device.getString("model"));
		assertEquals("" + ConnectionType.WIFI, device.getString("connection_type"));
	}

	@Test
	public void channelIsEmptyWithoutMetaData() {
		// Without meta-data the channel is an empty string, not null.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
		assertEquals("", su.getChannel());
	}

	@Test
	public void operatorCodesMapToTheirGroups() {
		// Pairs of an operator code and its expected group; 46099 is not listed and gives 0.
		int[][] groups = { { 46000, 1 }, { 46002, 1 }, { 46007, 1 }, { 46020, 1 }, { 46001, 2 }, { 46006, 2 },
				{ 46003, 3 }, { 46005, 3 }, { 46011, 3 }, { 46099, 0 } };
		for (int[] group : groups) {
			assertEquals("" + group[0], group[1], SystemUtils.getOperatorByMnc("" + group[0]));
		}
		assertEquals(0, SystemUtils.getOperatorByMnc(""));
		// Empty and non-numeric strings also give 0 instead of throwing.
		assertEquals(0, SystemUtils.getOperatorByMnc("46o00"));
	}

	@Test
	public void connectionTypeFollowsActiveNetwork() {
		// Mobile subtypes 1 (GPRS), 3 (UMTS) and 13 (LTE) give 2G, 3G and 4G. Subtype 20 (NR)
		// gives UNKNOWN, as does no network (-1).
		int[][] cases = { { ConnectivityManager.TYPE_WIFI, 0, ConnectionType.WIFI },
				{ ConnectivityManager.TYPE_MOBILE, 1, ConnectionType.N2G },
				{ ConnectivityManager.TYPE_MOBILE, 3, ConnectionType.N3G },
				{ ConnectivityManager.TYPE_MOBILE, 13, ConnectionType.N4G },
				{ ConnectivityManager.TYPE_MOBILE, 20, ConnectionType.UNKNOWN },
				{ ConnectivityManager.TYPE_ETHERNET, 0, ConnectionType.ETHERNET },
				{ -1, 13, ConnectionType.UNKNOWN } };
		for (int[] c : cases) {
			network(c[0], c[1]);
			assertEquals(c[0] + "/" + c[1], c[2], su.getConnectionType());
		}
	}

	@Test
	public void byte2hexKeepsHighBitBytesToTwoDigits() {
		// 0xff and 0x80 are negative as Java bytes, yet each must come out as two lowercase
		// digits, and 0x0a keeps its leading zero.
		assertEquals("0aff80", SystemUtils.byte2hex(new byte[] { 0x0a, (byte) 0xff, (byte) 0x80 }));
	}

	@Test
	public void deviceTypeIsTabletAbove6Point8Inches() {
		// Robolectric's default screen is a small phone, giving 0.
		assertEquals(0, su.getDeviceType());
		// 800 by 1280 dp at mdpi (160 dpi) is 5 by 8 inches, a diagonal of about 9.4, above the
		// 6.8-inch threshold.
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp-mdpi");
		// Init runs again with a new activity so the new screen is read.
		su.Init(Robolectric.buildActivity(AppActivity.class).setup().get());
		assertEquals(1, su.getDeviceType());
	}
}
