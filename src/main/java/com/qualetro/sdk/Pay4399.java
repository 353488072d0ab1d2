/*
 * Adapts the app's in-app purchase interface to the imported SingleOperateCenter recharge library
 * through one shared instance. The host passes the activity with setApplicationContext and a
 * result receiver with setPayDelegate, then calls configDeveloperInfo. That call reads the AppKey,
 * picks the orientation code and initializes the operate center, so payForProduct and onDestroy
 * only have a center to use after it. Recharge outcomes arrive on the listener built in payinit
 * and become a table with code 1 or -1, which onPayResult logs and forwards to the delegate.
 */
package com.qualetro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.operate.SingleOperateCenter.SingleRechargeListener;
import cn.m4399.recharge.RechargeOrder;

import com.qualetro.sdkInterface.InterfaceAppDelegate;
import com.qualetro.sdkInterface.InterfaceCallbackDelegate;
import com.qualetro.sdkInterface.InterfaceIAP;

import java.util.Hashtable;

public class Pay4399 implements InterfaceIAP, InterfaceAppDelegate {

	private static Pay4399 instance = null;
	String TAG = "4399Pay";
	Activity activity;
	int rmb;
	String productName;

	boolean isReady = false;
	String appKey;

	private SingleOperateCenter mOpeCenter;
	private int scenecode = 0;

	private InterfaceCallbackDelegate payDelegate;

	public static Pay4399 getInstance() {
		if (instance == null) {
			instance = new Pay4399();
		}
		return instance;
	}

	/**
	 * Maps the current orientation to the code given to setOrientation: landscape gives 0 and
	 * portrait gives 1. Any other value keeps the previous code, which starts at 0.
	 */
	private void scenejudge() {
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			scenecode = 0;
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			scenecode = 1;
		}
	}
	
	/**
	 * Builds the operate-center config from the activity, the orientation code, the AppKey and the
	 * app label from SystemUtils, so SystemUtils.Init must already have run. It then registers the
	 * listener that turns recharge callbacks into pay results.
	 */
	private void payinit(){
		mOpeCenter = SingleOperateCenter.getInstance();
        new OperateCenterConfig.Builder(
                activity)
                .setDebugEnabled(true)
                .setOrientation(scenecode)
                .setSupportExcess(true)
                .setGameKey(appKey)
                .setGameName(
                        SystemUtils.getInstance().getApplicationName()).build();
        SingleRechargeListener singleRechargeListener = new SingleRechargeListener() {

            @Override
            public void onRechargeFinished(boolean isSuccess,
                    String transactionInfo) {
                Log.d(TAG, "Pay: [" + transactionInfo + "]");
                // Only failures are reported here; a success is reported from notifyDeliverGoods.
                if (!isSuccess) {
					Hashtable<String, String> payResult = new Hashtable<String, String>();
					payResult.put("code", "-1");
					onPayResult(payResult);
                }
            }

            @Override
            public synchronized boolean notifyDeliverGoods(
                    boolean isPayFinished, RechargeOrder order) {
            	boolean flag = false;
                Hashtable<String, String> payResult = new Hashtable<String, String>();
                // Sends code 1 and returns true only when the order is reported finished;
                // otherwise it sends code -1 and returns false.
                if (isPayFinished) {
                    Log.d(TAG, "单机充值发放物品, [" + order + "]");
                    flag = true;
                	payResult.put("code", "1");
					onPayResult(payResult);
                } else {
                    Log.d(TAG, "单机充值查询到的订单状态不正常，建议不要发放物品");
                	payResult.put("code", "-1");
					onPayResult(payResult);
                }
                return flag;
            }
        };
        mOpeCenter.init(activity, singleRechargeListener);
	}
	
	
	
	@Override
	public void exit() {

	}

	@Override
	public void moreGame() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onDestroy() {
		mOpeCenter.destroy();
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void setApplicationContext(Context context) {
		activity = (Activity) context;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		appKey = cpInfo.get("AppKey");
        scenejudge();
        payinit();
		isReady = true;
	}

	@Override
	public void payForProduct(Hashtable<String, String> cpInfo) {
		// For example, price "650" gives rmb 650, and 650/100 is 6 in integer division, so the
		// amount string is "6". A missing or non-numeric price throws NumberFormatException.
		rmb = Integer.parseInt(cpInfo.get("price"));
		productName = cpInfo.get("productName");
		mOpeCenter.recharge(activity, ""+ rmb/100, productName);
	}

	@Override
	public void setDebugMode(boolean isDebug) {

	}

	@Override
	public String getSDKVersion() {
		Log.i(TAG, SingleOperateCenter.getVersion());
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

	@Override
	public boolean isReady() {
		return isReady;
	}

	@Override
	public void onPayResult(Hashtable<String, String> payInfo) {

		Log.i(TAG, payInfo.toString());
		// setPayDelegate must have been called before any result arrives.
		payDelegate.onPayCallback(payInfo);
	}

	@Override
	public void setPayDelegate(InterfaceCallbackDelegate callbackDelegate) {
		payDelegate = callbackDelegate;

	}
}
