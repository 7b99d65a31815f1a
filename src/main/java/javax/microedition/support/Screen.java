package javax.microedition.support;

public abstract class Screen extends Widget {
	public abstract void paint(l g);

	public void handleKey(int code) {
	}

	public void handleEvent(n point) {
	}

	public void handleRelease(n point) {
	}

	public void handleHold(n point) {
	}

	/**
	 * Called after a screen leaves the stack.
	 */
	public static void onRemoved() {
	}
}
