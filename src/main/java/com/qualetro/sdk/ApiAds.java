/*
 * Ad plugin behind InterfaceAds, with one shared instance per ad kind. setApplicationContext and
 * then configDeveloperInfo must run first, since the main-looper handler they set up is what
 * showAds posts to. Message 2 sends an AdPopupRequest to the host, parses the reply into
 * AdPopupParams and builds an AdsAdapter. If the ad is ready it is shown and message 1 sends the
 * show notices. Clicks come back from the adapter as message 0, which sends the click notices and
 * reports code "0" to the delegate.
 */
package com.qualetro.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.qualetro.sdkInterface.InterfaceAds;
import com.qualetro.sdkInterface.InterfaceCallbackDelegate;

import java.util.Hashtable;
import java.util.List;

public class ApiAds implements InterfaceAds {
	private static ApiAds instanceSplash = null;
	private static ApiAds instance = null;

	private AdPopupParams Params;
	Activity activity;
	InterfaceCallbackDelegate adDelegate;
	String adPlatform;
	
	public String host;
	int nProb;
	int nSplashProb; //for splash ads
	boolean isReady = false;

	private Handler handler = null;
	private AdsAdapter adsAdapter = null;

	/**
	 * Also passed to AdsAdapter as its scene value, so splash ads (1) fill the window and
	 * interstitials (0) use the scaled box.
	 */
	int adType = 0; //0:中插广告 1：开屏广告
	
	/**
	 * Type 0 returns the splash instance, whose adType is 1, and any other type returns the
	 * interstitial instance, whose adType is 0. Each is created on first request and reused
	 * afterwards.
	 */
	public static ApiAds getInstanceByType(int type) {
		
		ApiAds adinstance = null;
		if(type == 0){
			if (instanceSplash == null) {
				instanceSplash = new ApiAds();
				instanceSplash.adType = 1;
			}
			
			adinstance = instanceSplash;
		}else{
			if (instance == null) {
				instance = new ApiAds();
				instance.adType = 0;
			}
			
			adinstance = instance;
		}
		
		
		return adinstance;
	}

	private void initHandler() {
		handler = new Handler(activity.getMainLooper()) { // 获得消息进行主线程更新

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Log.i("Http", "on show image, send url request");
					// Params is assigned by the message 2 reply before message 1 is posted, so it
					// is filled by the time this runs.
					List<String> notifyUrls = Params.getShowNotifyUrls();
					if (notifyUrls != null) {
						for (int i = 0; i < notifyUrls.size(); i++) {
							String notifyUrl = notifyUrls.get(i);
							// Every notice URL gets the whole Params serialized by fastjson, which
							// HttpRequest then wraps under a "json" key.
							HttpRequest hr = new HttpRequest(notifyUrl, JSON.toJSONString(Params));
							hr.requestHttp(new HttpListener() {

								@Override
								public void onResult(String text) {
									Log.i("AdPopup", "send request result:" + text);
								}							
								
							});
						}
					}
					

				} else if (msg.what == 0) { // 点击消息回调
					Log.i("Http", "on click image, send url request");
					List<String> clickUrls = Params.getClickNotifyUrls();
					if (clickUrls != null) {
						for (int i = 0; i < clickUrls.size(); i++) {
							String clickUrl = clickUrls.get(i);
							HttpRequest hr = new HttpRequest(clickUrl, JSON.toJSONString(Params));
							hr.requestHttp(new HttpListener() {

								@Override
								public void onResult(String text) {
									Log.i("AdPopup", "send request result:" + text);
								}							
								
							});
						}
					}
					
					// A click is reported to the delegate as the single entry code=0; adDelegate
					// must have been set through setAdsDelegate.
					Hashtable<String, String> result = new Hashtable<String, String>();
					result.put("code", String.valueOf(0)); //点击广告,code返回0
					adDelegate.onAdCallback(result);

				}
				
				else if(msg.what == 2){
					
					try {
						
						// The no-argument constructor takes device and app info from SystemUtils.
						AdPopupRequest aRequest = new AdPopupRequest();
						aRequest.setAdPlatform(adPlatform);
						aRequest.setAdType(adType);
						
						
						String jsonParams = aRequest.toJsonString();
						HttpRequest hr = new HttpRequest(host, jsonParams);
						Log.i("con","requsstart");
						hr.requestHttp(new HttpListener() {

							@Override
							public void onResult(String text) {
								try {
									
									// Each reply replaces Params, so the show and click notices
									// use the URLs of the most recent ad.
									Params = JSON.parseObject(text,
											AdPopupParams.class);
									Log.i("con","getresult");
									//获取参数
									adsAdapter = new AdsAdapter(activity,
											Params.getPageUrl(),
											Params.getDownloadUrl(),
											Params.getImageUrl(), Params.getHtmlCode(), Params.getIconUrl(), Params.getContentType(), Params.getAction(),adType);
									// Passes this same handler so clicks in the adapter come back
									// here as message 0.
									adsAdapter.setClickHandler(handler);//设置消息更新主线程
									 
									System.out.println("appclass:" + text);
									
									// The show notice is sent only for ads the adapter accepted as
									// ready.
									if(adsAdapter.isReadyForShow()){
							            
							            adsAdapter.Show();
										Log.i("con","show");
										Message msgShow = new Message();
										msgShow.what = 1;
										handler.sendMessage(msgShow); // 发送展示消息
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			}
			
		};
	}

	private void showAD() {
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	/**
	 * The cast requires an Activity; this must run before configDeveloperInfo, because initHandler
	 * uses its main looper.
	 */
	public void setApplicationContext(Context context) {

		activity = (Activity) context;
	}

	/**
	 * 选取广告平台,开发者信息等
	 * 
	 * @param Hashtable
	 *            <String, String> devInfo
	 */
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {

		// A missing ApiProb or ApiSplashProb gives 0. A non-numeric value throws
		// NumberFormatException out of this method before the handler exists and before isReady is
		// set.
		host = devInfo.get("ApiHost");
		adPlatform = devInfo.get("ApiAdPlatform");
		if(devInfo.get("ApiProb") != null ){
			nProb = Integer.parseInt(devInfo.get("ApiProb")); // 默认概率	
		}else{
			nProb = 0;
		}

		if(devInfo.get("ApiSplashProb") != null ){
			nSplashProb = Integer.parseInt(devInfo.get("ApiSplashProb")); // 默认概率	
		}else{
			nSplashProb = 0;
		}
		
		initHandler();
		
		// Callers check isReady before asking for ads, so it is set only after the handler exists.
		isReady = true;  //外部等待配置后才显示广告。


	}

	/**
	 * 显示广告界面(如插屏广告等)
	 * 
	 * @param Hashtable
	 *            <String, String> adsInfo
	 */
	public void showAds(Hashtable<String, String> adsInfo, int nPoints) {

		// The info table and points are not used; every call starts a new request to the host.
		showAD();
	}

	/**
	 * ，关闭广告界面(如插屏广告等)
	 * 
	 * @param Hashtable
	 *            <String, String> adsInfo
	 */
	public void hideAds(Hashtable<String, String> adsInfo) {
	}

	/**
	 * 查询广告点数
	 */
	public void queryPoints() {

	}

	/**
	 * 减少广告点数
	 * 
	 * @param int points : 要减少的点数
	 */
	public void spendPoints(int points) {

	}

	/**
	 * 调试模式
	 * 
	 * @param boolean debug : debug标志
	 */
	public void setDebugMode(boolean debug) {

	}

	/**
	 * 获取广告SDK版本
	 */
	public String getSDKVersion() {
		return null;

	}

	/**
	 * 获取插件版本
	 */
	public String getPluginVersion() {
		return null;

	}

	/**
	 * 获取广告概率
	 */
	public int getProbPower() {
		// Splash instances report ApiSplashProb and interstitial instances report ApiProb.
		return (adType == 1) ? nSplashProb : nProb; //如果广告类型是开屏广告，则get开屏广告概率
	}

	/**
	 * 是否准备好？外部以此标识做一些后续操作
	 */
	public boolean isReady() {
		return isReady;
	}

	/**
	 * 设置广告回调
	 */
	public void setAdsDelegate(InterfaceCallbackDelegate delegate) {
		adDelegate = delegate;
	}

}
