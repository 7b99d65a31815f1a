/*
 * Mutable integer width and height pair; setSize rounds fractional sizes up, so 2.1 by 3.0 becomes
 * 3 by 3, never truncated below the measured extent.
 */
package javax.microedition.support;

public final class Dimension {
	public int width;
	public int height;

	public Dimension() {
	}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void setSize(double w, double h) {
		this.width = (int) Math.ceil(w);
		this.height = (int) Math.ceil(h);
	}

	public final void set(Dimension d) {
		this.width = d.width;
		this.height = d.height;
	}

	@Override
	public final String toString() {
		return "Dimension(" + this.width + "," + this.height + ")";
	}
}
