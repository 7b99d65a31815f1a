package javax.microedition.support;

/**
 * A rectangle: a, b its top-left corner, c, d its width and height.
 */
public final class Rectangle {
	public int x;
	public int y;
	public int width;
	public int height;

	public final boolean contains(Point p) {
		return p.x >= this.x && p.x < this.x + this.width && p.y >= this.y && p.y < this.y + this.height;
	}

	public final void setSize(int w, int h) {
		this.width = w;
		this.height = h;
	}
}
