package javax.microedition.support;

public final class BlankScreen extends Screen {
	private static BlankScreen instance;

	public static BlankScreen getInstance() {
		if (instance == null) {
			instance = new BlankScreen();
		}
		return instance;
	}

	@Override
	public final void paint(Graphics g) {
	}
}
