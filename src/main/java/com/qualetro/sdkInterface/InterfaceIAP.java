/*
 * Calls on a payment plug-in: context and developer configuration, a purchase described by a
 * string table, result handling in onPayResult, and a delegate that is told the outcome.
 */
package com.qualetro.sdkInterface;

import android.content.Context;

import java.util.Hashtable;

/**
 * 支付插件需要实现该接口
 */
public interface InterfaceIAP {

    public void setApplicationContext(Context context);

    public void configDeveloperInfo(Hashtable<String, String> cpInfo);

    public void payForProduct(Hashtable<String, String> cpInfo);

    public void setDebugMode(boolean isDebug);

    public String getSDKVersion();

    public String getPluginVersion();

    public boolean isReady();

    public void onPayResult(Hashtable<String, String> payInfo);

    public void setPayDelegate(InterfaceCallbackDelegate callbackDelegate);
}
