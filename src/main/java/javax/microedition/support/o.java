package javax.microedition.support;

/**
 * A rectangle: a, b its top-left corner, c, d its width and height.
 */
public final class o {
	public int a;
	public int b;
	public int c;
	public int d;

	public final boolean b(n p) {
		return p.a >= this.a && p.a < this.a + this.c && p.b >= this.b && p.b < this.b + this.d;
	}

	public final void c(int w, int h) {
		this.c = w;
		this.d = h;
	}
}
