/*
 * Launches SplashSceneActivity, which shows three art images three seconds apart and asks the
 * server at getConfig for configuration, sending device and app info. After nine seconds it starts
 * AppActivity and passes the served key-value map as AllConfig when it has one. Time is moved by
 * idling the main looper for set durations. Host.await does not move the clock, so the timings
 * still count from launch.
 */
package com.qualetro.splashscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualetro.shiwangemeixiangdao.m4399.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashSceneActivityTest {
	private StandInServer server;

	@After
	public void stopServer() {
		// Only the first test starts a server; in the others it stays null.
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the app as Android does: the manifest's launcher activity. */
	private SplashSceneActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// Launching through the manifest's launch intent also checks that SplashSceneActivity is
		// the launcher activity.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashSceneActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(SplashSceneActivity.class, launcher).setup().get();
	}

	private int shownArt(SplashSceneActivity splash) {
		ImageView img = splash.findViewById(R.id.img_splash);
		// The resource id that the shown drawable was created from identifies which art is on
		// screen.
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsArtThenStartsGameWithServedConfig() throws Exception {
		server = Host.server();
		server.reply("/getConfig", "{\"ApiHost\":\"http://127.0.0.1/ad\",\"ApiProb\":\"30\"}");
		SplashSceneActivity splash = launch();
		// The splash logs the parsed config once it holds it.
		Host.await(() -> ShadowLog.getLogsForTag("getprob").stream().anyMatch(l -> l.msg.startsWith("Mapresult")));

		assertEquals(R.drawable.img_01, shownArt(splash));
		// Each 3-second step shows the next art, and the game starts only at the third step, 9
		// seconds in.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(R.drawable.img_02, shownArt(splash));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(R.drawable.img_03, shownArt(splash));
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		Intent game = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
		Map<String, String> served = new HashMap<>();
		served.put("ApiHost", "http://127.0.0.1/ad");
		served.put("ApiProb", "30");
		// The served JSON arrives as a Map extra equal to its key-value pairs.
		assertEquals(served, game.getSerializableExtra("AllConfig"));
		assertTrue(splash.isFinishing());

		// The config request carries device_info and app_info wrapped under json, as the ad query
		// does.
		JSONObject request = JSON.parseObject(server.bodies("/getConfig").get(0)).getJSONObject("json");
		assertEquals(android.os.Build.MODEL, request.getJSONObject("device_info").getString("model"));
		JSONObject appInfo = request.getJSONObject("app_info");
		assertEquals(splash.getPackageName(), appInfo.getString("package_name"));
		assertEquals("m4399", appInfo.getString("app_channel"));
	}

	@Test
	public void startsGameWithoutConfigWhenServerIsDown() {
		// No server runs in this test, so the config request fails, yet the game still starts on
		// time without AllConfig.
		SplashSceneActivity splash = launch();
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);

		Intent game = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
		assertFalse(game.hasExtra("AllConfig"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringSplashStartsNoGame() {
		ActivityController<SplashSceneActivity> splash = Robolectric.buildActivity(SplashSceneActivity.class).setup();
		// Back, then pause, stop and destroy, all before the 9 seconds pass; the test checks that
		// no game starts afterwards.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);

		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
