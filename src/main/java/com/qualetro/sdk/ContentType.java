package com.qualetro.sdk;

/**
 * What an ad shows: an image, or a page of html code.
 */
public class ContentType {
	public static final int IMAGE_POPUP = 1;
	public static final int HTML = 2;
}
