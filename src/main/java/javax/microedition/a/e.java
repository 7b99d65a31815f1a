package javax.microedition.a;

import android.util.Log;

/**
 * The log.
 */
public final class e {
	public static void a(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void b(String tag, String msg) {
		Log.w(tag, msg);
	}
}
