package javax.microedition.b.a.a;

import com.sy.data.StringList;

import javax.microedition.support.n;

/**
 * One script command: "code,param,param,...".
 */
public final class f {
	private final g engine;
	private final StringList items;
	private final int count;

	public f(g engine, String text) {
		this.engine = engine;
		this.items = new StringList(text);
		this.count = text.split(",").length - 1;
	}

	/** The engine running this command. */
	public final g f() {
		return this.engine;
	}

	/** The number of params. */
	public final int c() {
		return this.count;
	}

	public final String c(int i) {
		return this.items.getItem(i + 1);
	}

	public final int b(int i, int def) {
		try {
			return Integer.parseInt(c(i).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public final boolean g(int i) {
		return c(i).equals("true") || c(i).equals("1");
	}

	/** The point "x|y". */
	public final n a(int i) {
		int[] xy = a(i, 2);
		return new n(xy[0], xy[1]);
	}

	/** The ints "x|y|...". */
	public final int[] a(int i, int count) {
		String[] parts = this.items.getParts(i + 1);
		int[] values = new int[count];
		for (int k = 0; k < count && k < parts.length; k++) {
			values[k] = Integer.parseInt(parts[k].trim());
		}
		return values;
	}
}
