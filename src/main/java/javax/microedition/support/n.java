package javax.microedition.support;

/**
 * A point.
 */
public final class n {
	public int a;
	public int b;

	public n() {
	}

	public n(int x, int y) {
		this.a = x;
		this.b = y;
	}

	public final void a(int dx, int dy) {
		this.a += dx;
		this.b += dy;
	}

	public final void c(int x, int y) {
		this.a = x;
		this.b = y;
	}

	public final void e(n p) {
		this.a = p.a;
		this.b = p.b;
	}
}
