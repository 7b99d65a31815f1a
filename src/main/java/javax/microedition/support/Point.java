package javax.microedition.support;

/**
 * A point.
 */
public final class Point {
	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void translate(int dx, int dy) {
		this.x += dx;
		this.y += dy;
	}

	public final void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setLocation(Point p) {
		this.x = p.x;
		this.y = p.y;
	}
}
