/*
 * Drives the ad plug-in end to end under Robolectric. Each test starts a game activity and points
 * the plug-in at a local HTTP server through ApiHost; that server answers the ad query, the images
 * and the notification URLs. Results come back through the main looper, so tests poll with
 * Host.await until a popup view or a recorded request body appears. Bodies the server recorded are
 * then parsed to check what the plug-in sent.
 */
package com.qualetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualetro.libapiad.R;
import com.qualetro.sdkInterface.InterfaceCallbackDelegate;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiAdsTest {
	private StandInServer server;
	private AppActivity game;
	/**
	 * Each onAdCallback table in arrival order; a click is expected to add exactly one.
	 */
	private final List<Hashtable<String, String>> adCallbacks = new ArrayList<>();
	private final InterfaceCallbackDelegate delegate = new InterfaceCallbackDelegate() {
		public void onLoginCallback(Hashtable<String, String> info) {
		}

		public void onPayCallback(Hashtable<String, String> info) {
		}

		public void onShareCallback(Hashtable<String, String> info) {
		}

		public void onAdCallback(Hashtable<String, String> info) {
			adCallbacks.add(info);
		}
	};

	@Before
	public void startGame() throws Exception {
		// SystemUtils is a singleton; Init binds it to this test's activity, whose package name
		// the ad query must carry.
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		SystemUtils.getInstance().Init(game);
		// Binds the port named by the config.host property; stopServer frees it so the next test
		// can bind it again.
		server = Host.server();
		// The widths differ, 7 for the ad image and 3 for the icon, so bitmapWidth can tell which
		// URL each ImageView got.
		server.reply("/img.png", png(7, 5));
		server.reply("/icon.png", png(3, 3));
		// Notification endpoints only need some reply; the tests read what was posted to them.
		for (String path : Arrays.asList("/show1", "/show2", "/click1", "/click2")) {
			server.reply(path, "ok");
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Encodes an all-black RGB image of the given size as PNG bytes, using ImageIO on the JVM.
	 */
	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private Hashtable<String, String> developerInfo() {
		Hashtable<String, String> info = new Hashtable<>();
		// ApiHost receives the ad query; ApiProb and ApiSplashProb feed getProbPower for the
		// interstitial and splash instances.
		info.put("ApiHost", server.url("/ad"));
		info.put("ApiAdPlatform", "平台一");
		info.put("ApiProb", "30");
		info.put("ApiSplashProb", "50");
		return info;
	}

	/** The ad that the stand-in ad server serves, as a JSON object to adjust. */
	private JSONObject imageAd(int action) {
		// Keys match AdPopupParams property names so each field is filled, and every URL points
		// back at the local server.
		JSONObject ad = new JSONObject();
		ad.put("contentType", ContentType.IMAGE_POPUP);
		ad.put("action", action);
		ad.put("pageUrl", server.url("/page"));
		ad.put("downloadUrl", server.url("/game.apk"));
		ad.put("imageUrl", server.url("/img.png"));
		ad.put("iconUrl", server.url("/icon.png"));
		ad.put("showNotifyUrls", Arrays.asList(server.url("/show1"), server.url("/show2")));
		ad.put("clickNotifyUrls", Arrays.asList(server.url("/click1"), server.url("/click2")));
		return ad;
	}

	/** Calls the plug-in as the game does, with the stand-in ad server serving ad. */
	private void request(int type, JSONObject ad) {
		// Set before showAds so that the ad query it leads to is answered with this ad.
		server.reply("/ad", ad.toJSONString());
		// Type 0 gives the splash instance and 1 the interstitial; the calls below run context,
		// developer info, delegate, then showAds with an empty table and 0 points.
		ApiAds ads = ApiAds.getInstanceByType(type);
		ads.setApplicationContext(game);
		ads.configDeveloperInfo(developerInfo());
		ads.setAdsDelegate(delegate);
		ads.showAds(new Hashtable<String, String>(), 0);
	}

	/** Requests the ad and waits until its popup is in the game's content. */
	private View show(int type, JSONObject ad) throws Exception {
		request(type, ad);
		// The popup root, id frame_layout, enters the view tree only after the ad and its images
		// are handled.
		Host.await(() -> game.findViewById(R.id.frame_layout) != null);
		return game.findViewById(R.id.frame_layout);
	}

	private void awaitBodies(String... paths) throws Exception {
		// Waits until every given path has received at least one request body.
		Host.await(() -> Arrays.stream(paths).allMatch(p -> !server.bodies(p).isEmpty()));
	}

	private static int bitmapWidth(View image) {
		// Casts the drawable to BitmapDrawable and reads the bitmap's width, so the 7x5 PNG gives
		// 7.
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void showsImageAdAndNotifiesEachShowUrl() throws Exception {
		View popup = show(1, imageAd(InteractiveAction.OPEN_WEB));

		// The query is wrapped under a json key; the type-1 instance sends ad_type "0", while the
		// splash test expects "1" for type 0.
		JSONObject request = JSON.parseObject(server.bodies("/ad").get(0)).getJSONObject("json");
		assertEquals("平台一", request.getString("ad"));
		assertEquals("0", request.getString("ad_type"));
		assertNotNull(request.getJSONObject("device_info").getString("model"));
		assertEquals(game.getPackageName(), request.getJSONObject("app_info").getString("package_name"));

		assertEquals(7, bitmapWidth(popup.findViewById(R.id.api_ads_img)));
		assertEquals(3, bitmapWidth(popup.findViewById(R.id.icon_view)));

		// Each show URL gets a post whose body carries the ad as JSON, checked here through
		// imageUrl.
		awaitBodies("/show1", "/show2");
		JSONObject notified = JSON.parseObject(server.bodies("/show2").get(0)).getJSONObject("json");
		assertEquals(server.url("/img.png"), notified.getString("imageUrl"));
	}

	@Test
	public void splashInstanceAsksForSplashAdsAndFillsScreen() throws Exception {
		// The splash popup takes the full display size in pixels.
		View popup = show(0, imageAd(0));
		DisplayMetrics screen = game.getResources().getDisplayMetrics();
		assertEquals(screen.widthPixels, popup.getLayoutParams().width);
		assertEquals(screen.heightPixels, popup.getLayoutParams().height);
		assertEquals("1", JSON.parseObject(server.bodies("/ad").get(0)).getJSONObject("json").getString("ad_type"));
	}

	@Test
	public void clickNotifiesCallsBackAndOpensPage() throws Exception {
		View popup = show(1, imageAd(InteractiveAction.OPEN_WEB));
		popup.findViewById(R.id.api_ads_img).performClick();
		awaitBodies("/click1", "/click2");

		assertEquals(1, adCallbacks.size());
		assertEquals("0", adCallbacks.get(0).get("code"));
		// OPEN_WEB starts the Webview activity and passes the ad's pageUrl as the pageUrl extra.
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Webview.class.getName(), page.getComponent().getClassName());
		assertEquals(server.url("/page"), page.getStringExtra("pageUrl"));
	}

	@Test
	public void clickOnDownloadAdViewsDownloadUrl() throws Exception {
		View popup = show(1, imageAd(InteractiveAction.DOWNLOAD));
		popup.findViewById(R.id.api_ads_img).performClick();

		// DOWNLOAD hands downloadUrl to an ACTION_VIEW intent.
		Intent download = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.url("/game.apk"), download.getDataString());
	}

	@Test
	public void clickOpensNothingWhenPageUrlIsEmpty() throws Exception {
		JSONObject ad = imageAd(InteractiveAction.OPEN_WEB);
		ad.put("pageUrl", "");
		View popup = show(1, ad);
		popup.findViewById(R.id.api_ads_img).performClick();
		// Waiting for the callback makes sure the click was handled before the check that no
		// activity started.
		Host.await(() -> adCallbacks.size() == 1);

		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void closeButtonRemovesPopup() throws Exception {
		View popup = show(1, imageAd(0));
		popup.findViewById(R.id.api_btn_close).performClick();

		assertNull(game.findViewById(R.id.frame_layout));
	}

	@Test
	public void htmlAdLoadsItsCode() throws Exception {
		JSONObject ad = new JSONObject();
		ad.put("contentType", ContentType.HTML);
		ad.put("htmlCode", "<b>play now</b>");
		WebView web = show(1, ad).findViewById(R.id.api_ads_webView);

		// The code reaches the WebView through loadDataWithBaseURL.
		assertEquals("<b>play now</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void imageAdWithoutImageShowsAndNotifiesNothing() throws Exception {
		JSONObject ad = imageAd(0);
		ad.put("imageUrl", "");
		request(1, ad);
		// The popup's handler logs "setimg" once the (absent) image is handled.
		Host.await(() -> ShadowLog.getLogsForTag("ads").stream().anyMatch(l -> l.msg.equals("setimg")));

		// Without an image, no popup is added and no show URL is posted.
		assertNull(game.findViewById(R.id.frame_layout));
		assertTrue(server.bodies("/show1").isEmpty());
	}

	@Test
	public void probabilityFollowsInstanceTypeAndReadiness() {
		ApiAds splash = ApiAds.getInstanceByType(0);
		ApiAds interstitial = ApiAds.getInstanceByType(1);
		for (ApiAds ads : Arrays.asList(splash, interstitial)) {
			ads.setApplicationContext(game);
			ads.configDeveloperInfo(developerInfo());
		}
		// The splash instance reads ApiSplashProb (50) and the interstitial reads ApiProb (30), so
		// the two types are separate instances.
		assertEquals(50, splash.getProbPower());
		assertEquals(30, interstitial.getProbPower());

		// An instance made with new is not ready until it has a context and developer info. An
		// empty table is enough for readiness, and with no probability key getProbPower gives 0.
		ApiAds fresh = new ApiAds();
		assertFalse(fresh.isReady());
		fresh.setApplicationContext(game);
		fresh.configDeveloperInfo(new Hashtable<String, String>());
		assertTrue(fresh.isReady());
		assertEquals(0, fresh.getProbPower());
	}
}
