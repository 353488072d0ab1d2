package com.qualetro.libapiad;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int plugin_btn_close=0x7f020074;
        public static final int plugin_ui_ad=0x7f020075;
    }
    public static final class id {
    	public static final int exit_layout = 0x7f0c0000;
    	public static final int textView1 = 0x7f0c0006;
    	public static final int liner_layout = 0x7f0c0001;
    	public static final int api_btn_close = 0x7f0c0005;
    	public static final int icon_view = 0x7f0c0007;
    	public static final int api_ads_img = 0x7f0c0004;
    	public static final int api_ads_webView = 0x7f0c0003;
    	public static final int frame_layout = 0x7f0c0002;
    }
    public static final class layout {
    	public static final int activity_main=0x7f030000;
    	public static final int main = 0x7f030046;
    }
    public static final class string {
        public static final int app_name=0x7f070122;
    }
    public static final class style {
        public static final int AppTheme=0x7f09001b;
        public static final int MyDialogStyle=0x7f09001c;
    }
}
