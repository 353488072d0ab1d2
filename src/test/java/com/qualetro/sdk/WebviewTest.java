/*
 * Starts the Webview activity with a pageUrl extra and checks the WebView that it places first in
 * its content view. It checks the URL loaded, that downloads go out through ACTION_VIEW, and that
 * the back key walks history before it finishes the activity.
 */
package com.qualetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewTest {
	private static final String PAGE = "http://127.0.0.1:18992/page";

	@Test
	public void loadsPageWalksBackThenFinishesAndViewsDownloads() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), Webview.class).putExtra("pageUrl", PAGE);
		Webview activity = Robolectric.buildActivity(Webview.class, start).setup().get();
		// The activity's WebView is the first child of the content frame.
		WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(PAGE, shadow.getLastLoadedUrl());

		// Fires the activity's download listener directly; the URL goes out unchanged as the
		// intent data.
		shadow.getDownloadListener().onDownloadStart(PAGE + "/game.apk", "agent", "", "application/octet-stream", 10);
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(PAGE + "/game.apk", download.getDataString());

		shadow.setCanGoBack(true);
		// With history, back goes back one page and the key is consumed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		shadow.setCanGoBack(false);
		// Without history, back finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
