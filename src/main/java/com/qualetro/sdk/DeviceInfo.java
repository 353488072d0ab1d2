/*
 * Collects device facts in an insertion-ordered JSON object, since new JSONObject(true) keeps keys
 * in the order their setters are first called. Every value is a string, including numbers such as
 * screen sizes and the ConnectionType code, so callers convert them first.
 */
package com.qualetro.sdk;

import com.alibaba.fastjson.JSONObject;

/**
 * The device_info of an AdPopupRequest, filled by SystemUtils.getDeviceInfo.
 */
public class DeviceInfo {
	private JSONObject json = new JSONObject(true);

	public void setAndroidId(String androidId) {
		json.put("android_id", androidId);
	}

	public void setDeviceType(String deviceType) {
		json.put("device_type", deviceType);
	}

	public void setImei(String imei) {
		json.put("imei", imei);
	}

	public void setImsi(String imsi) {
		json.put("imsi", imsi);
	}

	public void setProvider(String provider) {
		json.put("provider", provider);
	}

	public void setMac(String mac) {
		json.put("mac", mac);
	}

	public void setModel(String model) {
		json.put("model", model);
	}

	public void setOs(String os) {
		json.put("os", os);
	}

	public void setOsVersion(String osVersion) {
		json.put("os_version", osVersion);
	}

	public void setScreenHeight(String screenHeight) {
		json.put("screen_height", screenHeight);
	}

	public void setScreenWidth(String screenWidth) {
		json.put("screen_width", screenWidth);
	}

	public void setVendor(String vendor) {
		json.put("vendor", vendor);
	}

	/**
	 * SystemUtilsTest shows this is the one key rewritten on later getDeviceInfo calls; put
	 * replaces the value and keeps the key's place.
	 */
	public void setConnectionType(String connectionType) {
		json.put("connection_type", connectionType);
	}

	public String toJsonString() {
		return json.toJSONString();
	}
}
