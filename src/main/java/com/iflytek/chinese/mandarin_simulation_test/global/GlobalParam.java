/*
 * Holds app-wide mutable state in public static fields that any class can read and overwrite; both
 * maps are keyed by Integer and start out empty.
 */
package com.iflytek.chinese.mandarin_simulation_test.global;

import java.util.HashMap;

public class GlobalParam {
	public static HashMap<Integer, String> recordMap = new HashMap<Integer, String>();
	public static HashMap<Integer, Boolean> recordStateMap = new HashMap<Integer, Boolean>();
	public static boolean isStreamConnect = false;
	public static String currentUserId = null;
	public static boolean isToastConnect = true;
	public static int testStyle = 1;
	public static int sendCount = 0;
	public static String PscChannel = "";
	public static boolean selectPinYin = false;

}
