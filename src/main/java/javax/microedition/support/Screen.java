package javax.microedition.support;

public abstract class Screen extends Widget {
	public abstract void paint(Graphics g);

	public void handleKey(int code) {
	}

	public void handleEvent(Point point) {
	}

	public void handleRelease(Point point) {
	}

	public void handleHold(Point point) {
	}

	/**
	 * Called after a screen leaves the stack.
	 */
	public static void onRemoved() {
	}
}
