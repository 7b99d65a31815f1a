package javax.microedition.support;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Graphics over a Canvas: a current colour, a clip and the default font.
 */
public final class Graphics {
	private static final int HCENTER = 1, VCENTER = 2, RIGHT = 8, BOTTOM = 32, BASELINE = 64;
	// mirrored, then quarter turns clockwise, for each J2ME transform 0..7
	private static final boolean[] MIRROR = { false, true, true, false, true, false, false, true };
	private static final int[] QUARTERS = { 0, 2, 0, 2, 3, 1, 3, 1 };
	// colour markup "<digit text>": the digit picks a colour, dark enough for the light panels
	private static final Pattern RUN = Pattern.compile("<(\\d)([^>]*)>");
	private static final int[] MARKUP = { 0x000000, 0xC00000, 0x007000, 0x0030C0, 0x8B4500, 0x800080, 0x006868,
			0x505050, 0x7A6000, 0x000080 };

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final int base;
	private int color;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		this.base = canvas.save();
	}

	public final void setColor(int rgb) {
		this.color = 0xFF000000 | rgb;
		this.paint.setColor(this.color);
	}

	public final void setClip(int x, int y, int w, int h) {
		this.canvas.restoreToCount(this.base);
		this.canvas.save();
		this.canvas.clipRect(x, y, x + w, y + h);
	}

	public final void fillRect(int x, int y, int w, int h) {
		this.canvas.drawRect(x, y, x + w, y + h, this.paint);
	}

	public final void drawRect(int x, int y, int w, int h) {
		fillRect(x, y, w + 1, 1);
		fillRect(x, y + h, w + 1, 1);
		fillRect(x, y, 1, h + 1);
		fillRect(x + w, y, 1, h + 1);
	}

	public final void fillRect(Rectangle r) {
		fillRect(r.x, r.y, r.width, r.height);
	}

	/** Fills the loading bar. */
	public final void fillBar(int y, int w) {
		fillRect(20, y, w, 8);
	}

	/** Outlines the loading bar. */
	public final void drawBar(int y, int w) {
		drawRect(20, y, w, 8);
	}

	public final void drawString(String s, int x, int y) {
		drawString(s, x, y, 0);
	}

	/** Draws s; a run "<digit text>" draws its text in that digit's markup colour. */
	public final void drawString(String s, int x, int y, int anchor) {
		Paint p = Widget.defaultFont.getPaint();
		Paint.FontMetrics fm = p.getFontMetrics();
		String plain = RUN.matcher(s).replaceAll("$2");
		if ((anchor & HCENTER) != 0) {
			x -= Widget.defaultFont.textWidth(plain) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= Widget.defaultFont.textWidth(plain);
		}
		float baseline = y - fm.ascent;
		if ((anchor & BASELINE) != 0) {
			baseline = y;
		} else if ((anchor & BOTTOM) != 0) {
			baseline = y - fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			baseline = y - (fm.ascent + fm.descent) / 2;
		}
		Matcher run = RUN.matcher(s);
		int start = 0;
		int marks = 0;
		while (run.find()) {
			int from = run.start() - marks;
			drawRun(plain, start, from, x, baseline, this.color);
			start = from + run.group(2).length();
			drawRun(plain, from, start, x, baseline, 0xFF000000 | MARKUP[run.group(1).charAt(0) - '0']);
			marks += run.group().length() - run.group(2).length();
		}
		drawRun(plain, start, plain.length(), x, baseline, this.color);
	}

	/** Draws the characters start..end of the line text that starts at x, in the colour. */
	private void drawRun(String text, int start, int end, int x, float baseline, int color) {
		Paint p = Widget.defaultFont.getPaint();
		p.setColor(color);
		float at = x + p.getRunAdvance(text, 0, text.length(), 0, text.length(), false, start);
		this.canvas.drawTextRun(text, start, end, 0, text.length(), at, baseline, false, p);
	}

	public final void drawOutlinedString(String s, int x, int y, int color, int outlineColor, int anchor) {
		setColor(outlineColor);
		drawString(s, x - 1, y, anchor);
		drawString(s, x + 1, y, anchor);
		drawString(s, x, y - 1, anchor);
		drawString(s, x, y + 1, anchor);
		setColor(color);
		drawString(s, x, y, anchor);
	}

	public final void drawImage(Image img, int x, int y) {
		if (img != null) {
			this.canvas.drawBitmap(img.bitmap, x, y, null);
		}
	}

	public final void drawImage(Image img, Point p) {
		drawImage(img, p.x, p.y);
	}

	/**
	 * Draws the region sx, sy, w, h of the image with a J2ME transform, its top-left corner at dx, dy.
	 */
	public final void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int dx, int dy) {
		Transform t = MIRROR[transform] ? new Transform(new float[] { -1, 0, 0, 1 }) : new Transform();
		int quarters = MIRROR[transform] ? 4 - QUARTERS[transform] : QUARTERS[transform];
		if (quarters % 4 != 0) {
			t.rotate(quarters == 3 ? -Math.PI / 2 : quarters * Math.PI / 2, 0, 0);
		}
		double[] v = new double[6];
		t.copyTo(v);
		Matrix matrix = new Matrix();
		matrix.setValues(new float[] { (float) v[0], (float) v[2], (float) v[4], (float) v[1], (float) v[3],
				(float) v[5], 0, 0, 1 });
		RectF bounds = new RectF(0, 0, w, h);
		matrix.mapRect(bounds);
		this.canvas.save();
		this.canvas.translate(dx - bounds.left, dy - bounds.top);
		this.canvas.concat(matrix);
		this.canvas.drawBitmap(img.bitmap, new Rect(sx, sy, sx + w, sy + h), new Rect(0, 0, w, h), null);
		this.canvas.restore();
	}
}
