/*
 * Base class for UI elements holding a title and a visibility flag, plus static screen metrics and
 * text helpers shared by all of them. The static block measures the default font once, when the
 * class is initialised, to fill fontHeight and sampleCharWidth; screenWidth and screenHeight are
 * not assigned in this class. splitWrapped breaks text at a splitter character and, when wrapWidth
 * is non-zero, also wherever the accumulated pixel width exceeds it.
 */
package javax.microedition.support;

import java.util.Random;
import java.util.Vector;

public abstract class Widget {
	public static FontCache defaultFont;
	public static int screenWidth;
	public static int screenHeight;
	public static int fontHeight;
	public static int sampleCharWidth;
	public static Random random = new Random();
	static {
		defaultFont = FontCache.obtain();
		fontHeight = defaultFont.getHeight();
		sampleCharWidth = defaultFont.charWidth('款');
	}

	private String title = "";
	private boolean visible = true;

	/**
	 * Kind 0 by default; isKind compares the overridden value against the one asked for.
	 */
	public int getKind() {
		return 0;
	}

	public final boolean isKind(int kind) {
		return this.getKind() == kind;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public String getTitle() {
		return title;
	}

	public static String[] splitCommas(String text) {
		return splitWrapped(text, 0, ',');
	}

	public static String[] splitLines(String text, int wrapWidth) {
		return splitWrapped(text, wrapWidth, '\n');
	}

	/**
	 * Empty text yields one empty string, and two splitters in a row yield an empty segment
	 * between them.
	 */
	public static String[] splitWrapped(String text, int wrapWidth, char splitter) {
		FontCache font = FontCache.obtain();
		Vector<String> result = new Vector<>();
		// a trailing splitter makes the last segment get emitted
		text += splitter;

		int width = 0;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			// colour marks ("<" and its digit, ">") are not drawn, so they take no width
			boolean mark = text.charAt(i) == '>' || Character.isDigit(text.charAt(i)) && i > 0 && text.charAt(i - 1) == '<'
					|| text.charAt(i) == '<' && i + 1 < text.length() && Character.isDigit(text.charAt(i + 1));
			// A wrapWidth of 0 keeps width at 0, and 0 > 0 is false, so only the splitter breaks
			// the text.
			if (wrapWidth != 0 && !mark) {
				width += font.charWidth(text.charAt(i));
			}
			// With wrapWidth 20 and 8-pixel characters, "abc" fills 16 after "ab", then "c" makes
			// 24 > 20, so "ab" is emitted and the next line starts at "c".
			if (text.charAt(i) == splitter || width > wrapWidth) {
				result.addElement(text.substring(start, i));
				// set the next line to check
				start = (text.charAt(i) == splitter) ? i + 1 : i;
				// The overflowing character begins the next line, so its width seeds the new
				// count; a splitter is dropped and the count restarts at 0.
				width = (text.charAt(i) == splitter) ? 0 : font.charWidth(text.charAt(i));
			}
		}
		String[] resultArray = new String[result.size()];
		for (int i = 0; i < result.size(); i++) {
			resultArray[i] = result.elementAt(i);
		}
		return resultArray;
	}

	public static int randomInRange(int[] range) {
		// Returns 0 unless exactly two bounds are given; their order does not matter.
		if (range.length == 2) {
			int min = Math.min(range[0], range[1]);
			int max = Math.max(range[0], range[1]);
			return randomInt(min, max);
		}
		return 0;
	}

	public static int randomInt(int rangeMin, int rangeMax) {
		// Equal or reversed bounds become a one-value range, so the result is then rangeMin.
		if (rangeMax <= rangeMin) {
			rangeMax = rangeMin + 1;
		}
		// nextInt's upper bound is exclusive, so results run from rangeMin to rangeMax - 1.
		int randomNum = random.nextInt(rangeMax - rangeMin) + rangeMin;
		return randomNum;
	}

	public static int randomPercent() {
		// 101 as the exclusive upper bound gives 0 to 100 inclusive.
		return randomInt(0, 101);
	}
}
