package com.qualetro.sdk;

/**
 * Receives the reply of an HttpRequest on the main looper.
 */
public interface HttpListener {
	public void onResult(String result);
}
