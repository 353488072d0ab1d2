/*
 * Builds app_info as insertion-ordered JSON, so keys serialize in the order their setters are
 * first called; calling a setter again replaces its value.
 */
package com.qualetro.sdk;

import com.alibaba.fastjson.JSONObject;

/**
 * The app_info of an AdPopupRequest.
 */
public class AppInfo {
	private JSONObject json = new JSONObject(true);

	public void setPackageName(String packageName) {
		json.put("package_name", packageName);
	}

	public void setAppChannel(String appChannel) {
		json.put("app_channel", appChannel);
	}

	public void setAppVersion(String appVersion) {
		json.put("app_version", appVersion);
	}

	public String toJsonString() {
		return json.toJSONString();
	}
}
