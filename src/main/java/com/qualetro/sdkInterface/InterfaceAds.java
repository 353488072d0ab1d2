/*
 * Calls a host makes on an ad plug-in: configuration through string tables, showing and hiding
 * ads, a points balance, a probability weight from getProbPower, readiness, and a delegate that
 * receives results.
 */
package com.qualetro.sdkInterface;

import android.content.Context;

import java.util.Hashtable;

/**
 * 广告插件需要实现该接口
 */
public interface InterfaceAds {

    public void setApplicationContext(Context context);

    public void configDeveloperInfo(Hashtable<String, String> devInfo);

    public void showAds(Hashtable<String, String> adsInfo, int nPoints);

    public void hideAds(Hashtable<String, String> adsInfo);

    public void queryPoints();

    public void spendPoints(int points);

    public void setDebugMode(boolean debug);

    public String getSDKVersion();

    public String getPluginVersion();

    public int getProbPower();

    public boolean isReady();

    public void setAdsDelegate(InterfaceCallbackDelegate delegate);
}
