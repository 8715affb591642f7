/*
 * Holds one process-wide builder, null until other code assigns it.
 */
package com.cytalor.stalkers;

/**
 * Device details gathered at login, such as "android 4.4,KITKAT".
 */
public class DeviceInfo {
	public static StringBuilder versionInfo;
}
