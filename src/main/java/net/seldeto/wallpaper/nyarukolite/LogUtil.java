/*
 * Sends a debug-level message to the Android log under the given tag.
 */
package net.seldeto.wallpaper.nyarukolite;

import android.util.Log;

public class LogUtil {
	public static void logD(String tag,String msg)
	{
		Log.d(tag,msg);
	}
}
