/*
 * Sends a JSON payload, wrapped as {"json":...}, as a UTF-8 POST body on a new thread. The whole
 * response text is passed to an HttpListener through a Handler. A malformed URL leaves url null,
 * so the later openConnection throws inside the thread. That failure, like any other, is only
 * logged, and the listener is never called.
 */
package com.qualetro.sdk;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpRequest {
	private URL url;
	
	private HttpURLConnection httpURLConnection ;
	private String result = "";
	private String jsonstr;
	private HttpListener hListener;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * instances must be created on a looper thread; the listener then runs there.
	 */
	private Handler mHandler = new Handler() {     
        public void handleMessage(Message msg) {  // 处理接收到的消息   
            if(1 == msg.what){  
            	hListener.onResult(result);
            }  
            
        }  
    };  
	public HttpRequest(String strUrl, String jsonstr){
		// Example: a payload {"a":1} is sent as {"json":{"a":1}}.
		this.jsonstr =  "{\"json\":" + jsonstr + "}";
		
		
		try {
			
			Log.i("HTTP", "HttpRequest");
			Log.i("HTTP", strUrl);
			
			
			this.url =  new URL(strUrl);
			
			Log.i("HTTP", "created url");
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call starts its own thread, but the result and connection are shared fields, so one
	 * instance should carry only one request at a time.
	 */
	public void requestHttp(HttpListener hl){
		hListener = hl;
		new Thread(new Runnable() {	
			@Override
			public void run() {
				try {
					Log.i("HTTP", "request http");
					httpURLConnection = (HttpURLConnection) url.openConnection();
					httpURLConnection.setDoInput(true);					
					httpURLConnection.setDoOutput(true);	
		            httpURLConnection.setRequestMethod("POST");                
		            httpURLConnection.setUseCaches(false);       
		            httpURLConnection.setRequestProperty("Charset", "utf-8");
		            //如果手机版本是3.2之后就加上这个语句
		            if(android.os.Build.VERSION.SDK != null&&android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2){
		            	httpURLConnection.setRequestProperty("Connection", "close");
		            }	  
		            httpURLConnection.connect();
		            //写入post数据                          
		            DataOutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());
		            out.write(jsonstr.getBytes("UTF-8"));  
		            // 流用完要关闭
		            out.flush();
		            out.close(); 
		            System.out.println(jsonstr);
		            
		            
		            BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
		            
		            // The lines are joined with their line breaks dropped, so a reply of "a\nb" is
		            // delivered as "ab".
		            result = "";
		            String readline = "";
		            while((readline =br.readLine()) != null)
		            {
		            	result += readline;
		            }
		            br.close();
		            httpURLConnection.disconnect();
		            Message msg = new Message();
		            msg.what = 1;
		            // Posting the message passes the result to the handler's thread, where the
		            // listener is called with it.
		            mHandler.sendMessage(msg);
		            Log.i("post", result);
		            
				} catch (Exception e) {
					// On failure no message is posted, so the listener never hears about the
					// error.
					e.printStackTrace();
					if(httpURLConnection != null){
						httpURLConnection.disconnect();
					}
				}                                       
			}
		}).start();
			
	}
	
	public void setUrl(URL url) {
		this.url = url;
	}

	public URL getUrl() {
		return url;
	}

	
}
