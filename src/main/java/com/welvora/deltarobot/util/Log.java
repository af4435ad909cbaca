package com.welvora.deltarobot.util;

/**
 * The app's log: every message goes to android.util.Log under one tag.
 */
public class Log
{
	public static final String TAG = "DeltaRobot";

	public static void d(String msg)
	{
		android.util.Log.d(TAG, msg);
	}

	public static void i(String msg)
	{
		android.util.Log.i(TAG, msg);
	}
}
