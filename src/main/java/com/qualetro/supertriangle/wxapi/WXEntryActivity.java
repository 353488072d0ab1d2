/*
 * Receives WeChat SDK requests and responses and ignores them, since both handler methods are
 * empty.
 */
package com.qualetro.supertriangle.wxapi;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}

}
