/*
 * Shows the drawables img_01 to img_03 that exist as a timed splash sequence, then opens
 * AppActivity. onCreate posts a message to probHandler, which sends an AdPopupRequest as JSON to
 * host and stores the parsed reply in prob. Meanwhile runnable steps through imgId every deltimes
 * milliseconds. The two paths share only prob: whatever it holds once the last image has shown
 * goes to the game as the AllConfig extra.
 */
package com.qualetro.splashscene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.qualetro.sdk.AdPopupRequest;
import com.qualetro.sdk.HttpListener;
import com.qualetro.sdk.HttpRequest;
import com.qualetro.sdk.SystemUtils;
import com.qualetro.shiwangemeixiangdao.m4399.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class SplashSceneActivity extends Activity {
          /** 启动画面：每隔 deltimes 毫秒依次显示 drawable 中的 img_01..img_03，
		  * 显示完后进入 AppActivity，并把从服务器取到的配置一并传过去。
		  */
          
	
	private ImageView img;
	//循环的次数
	private int times = 0;
	//间隔的时间
	private int deltimes = 3000;
	
	//图片Id存储的数组
	private int[] imgId =new int[3];
	//图片数量
	private	 int imgNum = 0; 
	
	// The system property "config.host" points the config request elsewhere (tests: the stand-in server).
	private String host=System.getProperty("config.host", "http://203.0.113.9:8992/getConfig");
	/**
	 * Stays null until the config reply is parsed, and runnable adds it to the Intent only when it
	 * is non-null.
	 */
	private Map<String,String> prob=null;	 

	/**
	 * Created with the no-argument constructor while the activity is built, so its messages run on
	 * the main thread's looper.
	 */
	private Handler probHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				Log.i("getprob","startGetProbMsg");

				try {
					AdPopupRequest aRequest = new AdPopupRequest();

					HttpRequest hr = new HttpRequest(host,aRequest.toJsonString());
					hr.requestHttp(new HttpListener() {
						@Override
						public void onResult(String result) {
                            Log.i("getprob",result);
							prob = new HashMap<String, String>();

							// The empty HashMap only supplies its class. fastjson returns a new
							// HashMap that replaces it, and that type is why the Serializable cast
							// at putExtra holds.
							prob = JSON.parseObject(result,prob.getClass());
                            Log.i("getprob","Mapresult:"+prob);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	};
	
	Activity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // This call must come before setContentView, or Android rejects the window feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        setContentView(R.layout.splash_scene);
        
        SystemUtils su = SystemUtils.getInstance();
        su.Init(this);
        su.printMobileInfo();
		//发一个消息，由 probHandler 去服务器取配置
        Message msg = new Message();
        msg.what = 1;
        probHandler.sendMessage(msg);
        img =(ImageView) this.findViewById(R.id.img_splash);
        //形成图片的数组的索引及数量
        getImage();
        //设置第一张图片（索引从0开始）
        img.setImageResource(imgId[0]);
        //设置间隔时间
        handler.postDelayed(runnable, deltimes);
    }
    
    private void getImage(){
        int temp;
		for(int i=1; i<=3 ;i++){
        	//根据名字找到 drawable 中这些文件的资源 id
        	temp = getResources().getIdentifier(getPackageName() + ":drawable/" + "img_0"+i , null, null);
			Log.i("imgId"+i,""+temp);
        	// getIdentifier returns 0 for a missing name, so the ids that are found are packed
        	// from index 0 and imgNum counts them.
        	if(temp>0){
        		imgId[imgNum]=temp;
        		//图片个数
                imgNum++;
        	}
        }
    }
    
     Handler handler = new Handler();
     
	 Runnable runnable = new Runnable() {
	     public void run(){
	         //根据间隔的时间 显示几张图片 
	         times++;
	         // With three images, times is 1 at 3 s and shows imgId[1], 2 at 6 s and shows
	         // imgId[2], and 3 at 9 s, when the game starts.
	         if(times <= imgNum-1){
	             img.setImageResource(imgId[times]);
	             handler.postDelayed(runnable, deltimes);
	         }
	         else if(times >= imgNum){
	        	 //停止轮播并进入游戏主界面
	        	 handler.removeCallbacks(runnable);
	        	 Intent i = new Intent(SplashSceneActivity.this,AppActivity.class);

	        	 if(prob!=null){
					 i.putExtra("AllConfig", (Serializable)prob);
				 }

	        	 startActivity(i);
	        	 // Finishing removes the splash from the back stack, so Back from the game does
	        	 // not return here.
	        	 mActivity.finish();//结束启动画面
	         }
	     }
	}; 

	@Override
	protected void onDestroy() {
		// Leaving the splash early (Back) must not start the game later.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
