/*
 * Activity lifecycle hooks plus exit and moreGame; in Pay4399Test, onDestroy ends the payment
 * SDK's session.
 */
package com.qualetro.sdkInterface;

/**
 * 需要跟随游戏生命周期的插件实现该接口
 */
public interface InterfaceAppDelegate {

    public void exit();

    public void moreGame();

    public void onStart();

    public void onDestroy();

    public void onResume();

    public void onPause();

    public void onStop();
}
