/*
 * Defines the callbacks a host implements to receive SDK login, pay, share and ad results, each
 * passed as a string-keyed Hashtable, along with the integer event codes for those outcomes.
 */
package com.qualetro.sdkInterface;

import java.util.Hashtable;

/**
 * SDK 回调需要集成该接口
 *
 */
public interface InterfaceCallbackDelegate {

    // 支付成功
    final int PAY_EVENT_SUCCESS = 1;
    // 支付取消
    final int PAY_EVENT_CANCEL = 0;
    // 支付失败
    final int PAY_EVENT_FAILED = -1;

    // 分享成功
    final int SHARE_EVENT_SUCCESS = 1;
    // 分享取消
    final int SHARE_EVENT_CANCEL = 0;
    
    // 广告关闭
    final int AD_EVENT_CLOSED = 0;
    // 广告显示成功
    final int AD_EVENT_SHOWED = 1;
    // 点击了广告
    final int AD_EVENT_CLICKED = 2;
    // 视频已播放完毕
    final int AD_EVENT_PLAYED_VIDEO = 3;


    public void onLoginCallback(Hashtable<String, String> info);

    public void onPayCallback(Hashtable<String, String> info);

    public void onShareCallback(Hashtable<String, String> info);

    /**
     * Ad codes 0 and 1 overlap the pay and share codes, so a code means something only within the
     * callback that receives it.
     */
    public void onAdCallback(Hashtable<String, String> info);

}
