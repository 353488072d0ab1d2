/*
 * Turns one parsed ad response into a popup view laid over the host activity. The constructor
 * decides readiness in urljudge, inflates the layout and starts background image loading in
 * adsPreload, then sizes the frame in sceneFit. When loading finishes, message 0 reaches the
 * internal handler, which applies the bitmaps or loads the HTML and then attaches the view through
 * showAds. Show wires the close button and the image click. A click first posts what=0 to the
 * handler given in setClickHandler, so that handler must be set before the ad can be clicked.
 */
package com.qualetro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qualetro.libapiad.R;

public class AdsAdapter {
	private View view;
	private FrameLayout fLayout;
	private Button btn;
	private ImageView img;
	private ImageView icon;
	private WebView webview;
	Activity activity;
	String pageUrl;
	String downloadUrl;
	String htmlCode;
	String imgurl;//图片的url
	String iconUrl;//icon的url
	private Bitmap iconbitmap;
	private Bitmap bitmap;
	
	/**
	 * Compared against ContentType.IMAGE_POPUP and ContentType.HTML; it picks both what is loaded
	 * and what counts as ready.
	 */
	private int contentType;//广告的类型：图片，页面
	/**
	 * Compared against InteractiveAction.OPEN_WEB and InteractiveAction.DOWNLOAD when the image is
	 * clicked; any other value only sends the click notice.
	 */
	private int action = 0;//动作类型:点击广告后打开网页或下载
	/**
	 * Set to true only by urljudge, and only when the content that matches contentType is
	 * non-empty; nothing is attached or wired while it stays false.
	 */
	private boolean isReady= false;
	/**
	 * Cleared by urljudge when the chosen action has no URL, so a click then sends the notice but
	 * opens nothing.
	 */
	private boolean isPage= true,isDownload = true;
	/**
	 * sceneFit fills the whole window for 1 and uses a scaled box for 0.
	 */
	private int isOpenScene = 1;
	String TAG = "AdsAdapter";
	/**
	 * Receives a what=0 message on every image click.
	 */
	private Handler hl = null;
	
	/**
	 * Processes the loader's result: what 0 applies content and shows the ad, and what 1, sent on
	 * a loading failure, is ignored. The bitmaps are applied only if touchInit has already looked
	 * up img and icon.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			System.out.print("contentType : " + contentType);
			if (msg.what == 0) {

				if (contentType == ContentType.IMAGE_POPUP) {
					if (img != null) {
						img.setImageBitmap(bitmap);
					}
					if (icon != null && iconUrl != null && iconbitmap != null) {
						icon.setImageBitmap(iconbitmap);
					}

					Log.i("ads", "setimg");

				} else if (contentType == ContentType.HTML || htmlCode != "") {
					Log.i("ads", "type : html");
					Log.i("ads", "" + htmlCode);
					webview.loadDataWithBaseURL(null, htmlCode, "text/html",
							"utf-8", null);
				}
				// Runs after the bitmap or HTML has been set, so the view is attached with its
				// content already in place.
				showAds();
			}
		}
	};
	
	/**
	 * The context must be an Activity or the cast throws. adsPreload has to run before sceneFit
	 * because sceneFit looks up the frame inside the view that adsPreload inflates.
	 */
	public AdsAdapter(Context context ,String pageurl,String downloadurl,String imgurl,String htmlcode,String iconurl,int contentType,int action,int isopenscene){
		activity = (Activity)context;
		pageUrl = pageurl;
		downloadUrl = downloadurl;
		this.imgurl = imgurl;
		htmlCode = htmlcode;
		this.iconUrl = iconurl;
		this.action =action;
		this.contentType  = contentType;
		this.isOpenScene = isopenscene;
		urljudge();
		
		adsPreload();
		sceneFit();
		
		
		
	}
	public AdsAdapter(){}
	
	public boolean isReadyForShow(){
		return isReady;
	}
	
	public void setClickHandler(Handler handler){
		hl = handler;
	}
	
	/**
	 * Example: contentType IMAGE_POPUP with an empty imgurl leaves isReady false. Action OPEN_WEB
	 * with a null pageUrl clears isPage. Only one of isPage and isDownload is ever cleared,
	 * because the branches are exclusive.
	 */
	private void urljudge(){
		if(imgurl != null&& !imgurl.equals("")&&contentType == ContentType.IMAGE_POPUP){
			isReady = true;
		}else if(htmlCode != null && !htmlCode.equals("") && contentType == ContentType.HTML){
			isReady = true;
		}
		if(action == InteractiveAction.OPEN_WEB  && (pageUrl== null || pageUrl.equals(""))){
			isPage = false;
		}else if(action == InteractiveAction.DOWNLOAD && (downloadUrl == null || downloadUrl.equals(""))){
			isDownload = false;
		}
		Log.i("isReady",isReady+"");
	}
	
	/**
	 * Only wires the click listeners; the view itself is attached later, when the loader's message
	 * reaches the handler.
	 */
	public void Show(){
		Log.i("isReady",isReady+"");
		if(isReady){
			touchInit();
		}
		
	}

	/**
	 * 发送消息给handler
	 * */
	private void sendMsg(int what){
		// Posting a message moves work from the loader thread to the handler, which applies the
		// results to the views.
		Message msg = new Message();
		msg.what =what;
		handler.sendMessage(msg);
	}
	/**
	 * 写按钮和图片的点击事件
	 * **/
	public void touchInit(){
		// These lookups use the view inflated in adsPreload, so the constructor must have run
		// first.
		btn = (Button)view.findViewById(R.id.api_btn_close);
		img = (ImageView)view.findViewById(R.id.api_ads_img);
		icon =(ImageView)view.findViewById(R.id.icon_view);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				closeAds();
				Log.i(TAG,"button");
			}
		});
		img.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The click notice is posted before any page or download is opened, so hl must not
				// be null by then.
				Message msg = new Message();
				msg.what = 0;
				hl.sendMessage(msg);
				Log.i(TAG,action+" isPage"+isPage);
				if (action == InteractiveAction.OPEN_WEB && isPage) {
					intenttoWebview();
				}else if(action ==InteractiveAction.DOWNLOAD&& isDownload){
					downloadFromUrl();
				}
				Log.i("ApiAds","image");
				
			}
			
		});

	}
	/**
	 * 显示广告
	 * **/
	public void showAds(){
		if(isReady){
			// A View can have only one parent, and adding one that is already attached throws, so
			// any earlier attachment is removed first.
			if(view.getParent() != null){
				((ViewGroup)view.getParent()).removeView(view);
			}
			activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		
	}
	/**
	 * 读取布局并获取得到图片
	 * **/
	public void adsPreload(){
        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup parentView = (ViewGroup)contentView;
        
        view = parentView.getChildAt(0);
        view= View.inflate(activity,R.layout.activity_main, null);
        
        
        webview = (WebView)view.findViewById(R.id.api_ads_webView);//获得webview			
			// Runs on the shared thread pool; the bitmap fields it writes are read later by the
			// handler, after sendMsg.
			new AsyncTask<Object, Object, Object>(){

				@Override
				protected Object doInBackground(Object... arg0) {
					try {
						if(contentType == ContentType.IMAGE_POPUP){
							if(imgurl != null && !imgurl.equals("") ){
								bitmap = GetImg.getimg(imgurl);//得到图片
							}else{
								Log.i(TAG,"not load image because is null");
							}	
						}if(iconUrl != null && iconUrl != ""){
							iconbitmap = GetImg.getimg(iconUrl);
						}else{
							Log.i(TAG,"not load icon because is null");
						}
						Log.i("imgurl",""+imgurl);
						Log.i("icourl",""+iconUrl);
					
							// Sent even when no image was fetched, so HTML ads still reach the
							// handler and get displayed.
							sendMsg(0);
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception from a fetch ends up here, and what=1 is ignored by the
						// handler, so the ad is not shown.
						sendMsg(1);
						
					}
					return true;
				}

				
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	
	}
	/**
	 * 适配场景
	 * **/
	private void sceneFit(){
		// Example: on a 1280x720 landscape screen, scene 0 gives 1280*800/1280 = 800 by
		// 720*600/720 = 600. On a 720x1280 portrait screen it gives 600 by 800. Scene values other
		// than 0 and 1 keep the layout's own size.
		fLayout = (FrameLayout)view.findViewById(R.id.frame_layout);
		
		//设置横竖屏大小
		ViewGroup.LayoutParams frameparams = fLayout.getLayoutParams();
		DisplayMetrics disMetrics= activity.getResources().getDisplayMetrics();
		int winwidth = disMetrics.widthPixels;
		int winheight = disMetrics.heightPixels;
		if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			if(isOpenScene == 1){
				frameparams.width = winwidth;
				frameparams.height = winheight;
				
			}else if(isOpenScene == 0){
				frameparams.width = winwidth*800/1280;
				frameparams.height = winheight*600/720;
				
			}
			fLayout.setLayoutParams(frameparams);
			Log.i("scene","横屏");
		}else if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			if(isOpenScene == 1){
				frameparams.width = winwidth;
				frameparams.height = winheight;
				
			}else if(isOpenScene == 0){
				frameparams.width = winwidth*600/720;
				frameparams.height = winheight*800/1280;
				
			}
			
			fLayout.setLayoutParams(frameparams);
			Log.i("scene","竖屏");
		}
		
		
	}
	



	/**
	 * 关闭广告
	 * **/
	public void closeAds() {
		((ViewGroup) view.getParent()).removeView(view);
	}
	/**
	 * 打开网页
	 * **/
	private void intenttoWebview() {
		Log.i(TAG, "WebView");
		// Opens the Webview activity, passing the page address in the "pageUrl" extra.
		Intent intent = new Intent();
		intent.putExtra("pageUrl", pageUrl);
		intent.setClass(activity, Webview.class);
		activity.startActivity(intent);
	}
	
	/**
	 * 从url下载
	 * **/
	private void downloadFromUrl(){
		// ACTION_VIEW on the parsed URI lets the system pick an app to handle the download link.
		Uri uri = Uri.parse(downloadUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		activity.startActivity(intent);
	}
	
	

}
