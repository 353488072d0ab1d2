package com.qualetro.sdk;

/**
 * What a click on an ad does; 0 does nothing.
 */
public class InteractiveAction {
	public static final int OPEN_WEB = 1;
	public static final int DOWNLOAD = 2;
}
