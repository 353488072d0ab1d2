/*
 * Checks the wxapi entry activity. The manifest must declare it under the app's package, it must
 * start from an explicit intent, and empty requests and responses must neither finish it nor start
 * another activity.
 */
package com.qualetro.supertriangle.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void startsFromManifestAndIgnoresWhatItGets() {
		Application app = RuntimeEnvironment.getApplication();
		Intent entry = new Intent().setClassName(app.getPackageName(), WXEntryActivity.class.getName());
		// resolveActivity gives null unless the manifest declares this class.
		assertNotNull(app.getPackageManager().resolveActivity(entry, 0));

		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, entry).setup().get();
		activity.onReq(new BaseReq());
		activity.onResp(new BaseResp());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
