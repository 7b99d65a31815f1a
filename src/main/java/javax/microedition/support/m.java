package javax.microedition.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * An image.
 */
public final class m {
	final Bitmap bitmap;

	private m(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final int d() {
		return this.bitmap.getWidth();
	}

	public final int e() {
		return this.bitmap.getHeight();
	}

	public static m a(int w, int h) {
		return new m(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
	}

	/**
	 * Decodes PNG or JPEG bytes; null when they are not an image.
	 */
	public static m a(byte[] data) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return bitmap == null ? null : new m(bitmap);
	}

	public final l b() {
		return new l(new Canvas(this.bitmap));
	}
}
