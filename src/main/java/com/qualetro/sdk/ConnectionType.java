/*
 * Codes for device_info's connection_type, which is sent as a decimal string, such as "2" for
 * WIFI.
 */
package com.qualetro.sdk;

public class ConnectionType {
	public static final int UNKNOWN = 0;
	public static final int ETHERNET = 1;
	public static final int WIFI = 2;
	public static final int N2G = 3;
	public static final int N3G = 4;
	public static final int N4G = 5;
}
