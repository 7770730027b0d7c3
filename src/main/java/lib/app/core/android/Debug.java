package lib.app.core.android;

import android.util.Log;

/**
 * Writes the game's log lines to the Android log under one tag.
 */
public class Debug {
	private static String tag = "Debug";

	public static void setTag(String newTag) {
		tag = newTag;
	}

	public static void log(String message) {
		Log.d(tag, message);
	}
}
