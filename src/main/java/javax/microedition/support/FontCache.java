/*
 * Builds and caches one anti-aliased Android Paint per font key and serves text measurements from
 * it. obtain uses the fixed type Monospaced, style 0 and size 28, so its key is the same on each
 * call and every call after the first returns the cached instance. The constructor sets the
 * 28-pixel text size before reading the font metrics, so the stored metrics and every width or
 * height query describe that size.
 */
package javax.microedition.support;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.HashMap;

public final class FontCache {
	private final Rect bounds = new Rect();

	/**
	 * Keyed by the lowercased concatenation of type, style and size, so names that differ only in
	 * case share an entry.
	 */
	private static final HashMap<String, FontCache> cache = new HashMap<>(100);

	private int textSize = 28;
	private Paint paint;
	private Paint.FontMetrics fontMetrics;

	public static FontCache obtain() {
		final String type = "Monospaced";
		final int style = 0;
		final int size = 28;

		final String name = new StringBuilder(type).append(style).append(
				size).toString().toLowerCase();
		FontCache font = cache.get(name);
		if (font != null)
			return font;

		String face;
		// Maps logical family names onto Android's generic serif, sans-serif and monospace
		// families; any other name goes to Typeface.create unchanged.
		if (type.equalsIgnoreCase("Serif")
				|| type.equalsIgnoreCase("TimesRoman")) {
			face = "serif";
		} else if (type.equalsIgnoreCase("SansSerif")
				|| type.equalsIgnoreCase("Helvetica")) {
			face = "sans-serif";
		} else if (type.equalsIgnoreCase("Monospaced")
				|| type.equalsIgnoreCase("Courier")
				|| type.equalsIgnoreCase("Dialog")) {
			face = "monospace";
		} else {
			face = type;
		}
		

		Typeface tf = Typeface.create(face, Typeface.NORMAL);

		Paint p = new Paint();
		p.setFlags(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(tf);

		font = new FontCache(p);
		cache.put(name, font);
		return font;
	}

	private FontCache(Paint paint) {
		this.paint = paint;
		// The size must be set first, because getFontMetrics reports values for the Paint's
		// current text size.
		this.paint.setTextSize(textSize);
		this.fontMetrics = paint.getFontMetrics();
	}

	public final int charWidth(char ch) {
		// Character.toChars on a single char yields a one-element array, so exactly one glyph is
		// measured.
		final char[] buffer = Character.toChars(ch);

		return (int) paint.measureText(buffer, 0, 1);
	}

	public final int textWidth(String string) {
		// The float width is truncated toward zero, so a 12.9-pixel string reports 12.
		return (int) paint.measureText(string);
	}

	public final Paint getPaint() {
		return paint;
	}

	public final Paint.FontMetrics getFontMetrics() {
		return fontMetrics;
	}

	public final int getTextSize() {
		return textSize;
	}

	public final int getHeight() {
		Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
		// The first call only supplies a metrics object to fill; this call's return value, the
		// recommended line spacing in whole pixels, is the result.
		return paint.getFontMetricsInt(metricsInt);
	}
}
