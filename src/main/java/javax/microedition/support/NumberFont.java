package javax.microedition.support;

/**
 * A number drawn from a strip image of the digits 0-9.
 */
public final class NumberFont {
	private final Image digits;

	public NumberFont(Image digits) {
		this.digits = digits;
	}

	public final void drawNumber(Graphics g, int x, int y, int value) {
		String text = String.valueOf(value);
		int w = this.digits.getWidth() / 10;
		for (int i = 0; i < text.length(); i++) {
			int digit = text.charAt(i) - '0';
			if (digit >= 0 && digit <= 9) {
				g.drawRegion(this.digits, digit * w, 0, w, this.digits.getHeight(), 0, x + i * w, y);
			}
		}
	}
}
