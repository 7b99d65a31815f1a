package javax.microedition.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * An image.
 */
public final class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final int getWidth() {
		return this.bitmap.getWidth();
	}

	public final int getHeight() {
		return this.bitmap.getHeight();
	}

	public static Image createImage(int w, int h) {
		return new Image(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
	}

	/**
	 * Decodes PNG or JPEG bytes; null when they are not an image.
	 */
	public static Image createImage(byte[] data) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return bitmap == null ? null : new Image(bitmap);
	}

	public final Graphics getGraphics() {
		return new Graphics(new Canvas(this.bitmap));
	}
}
