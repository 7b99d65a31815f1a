package javax.microedition.midlet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import javax.microedition.support.Rectangle;
import javax.microedition.support.Widget;

/**
 * The activity a game runs in.
 */
public class MIDlet extends Activity {
	/** The context the engine reads storage, sound and services from. */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
	}

	/**
	 * The screen rectangle.
	 */
	public static Rectangle getScreenBounds() {
		Rectangle screen = new Rectangle();
		screen.setSize(Widget.screenWidth, Widget.screenHeight);
		return screen;
	}
}
