/*
 * Builds the JSON body of an ad request from the ad platform, the ad type and the device and app
 * descriptions. The no-argument constructor fills device and app info from the SystemUtils
 * singleton. The setters can replace the defaults "all" and 1 before toJsonString joins the parts
 * into one object by string concatenation.
 */
package com.qualetro.sdk;

import android.util.Log;

public class AdPopupRequest {
	
	String adPlatform="all";
	int adType = 1;
	
	DeviceInfo deviceInfo;
	AppInfo appInfo;

	public AdPopupRequest(DeviceInfo p_deviceInfo,AppInfo p_appInfo){
		appInfo =  p_appInfo;
		deviceInfo =  p_deviceInfo;
		
	}
	
	public AdPopupRequest(){
		deviceInfo =  SystemUtils.getInstance().getDeviceInfo();
		appInfo =  SystemUtils.getInstance().getAppInfo();
	}
	
	
	public void setAdPlatform(String p_adPlatform){
		adPlatform = p_adPlatform;
	}
	
	public void setAdType(int p_adType){
		adType = p_adType;
	}
	
	
	
	   
    /**
     * With platform "all" and type 1 the text begins {"ad":"all","ad_type":"1", so the int type is
     * sent as a quoted string; both info objects must be non-null or their toJsonString calls
     * fail.
     */
    public String toJsonString(){
    	String str = "";
    	str += "\"ad\":\"" + adPlatform + "\",";
        str += "\"ad_type\":\"" + adType + "\",";
        
        str += "\"device_info\":" + deviceInfo.toJsonString() + ",";
        
        str += "\"app_info\":" + appInfo.toJsonString();
        
         		
        String js="{"+str+"}";
        
        Log.i("AD" ,"AdPopupRequest to json :" + js);

        return js;    	
    	
    }
}
