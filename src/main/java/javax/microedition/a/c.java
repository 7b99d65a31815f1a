package javax.microedition.a;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A table: UTF-8 text, one row a line, cells separated by tabs, the first line a header.
 */
public final class c {
	public int a;
	private final Vector<a> rows = new Vector<>();

	c(byte[] data) {
		String[] lines = new String(data, StandardCharsets.UTF_8).split("\r?\n");
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].length() > 0) {
				this.rows.add(new a(lines[i].split("\t", -1)));
			}
		}
		this.a = this.rows.size();
	}

	public final a a(int i) {
		return this.rows.elementAt(i);
	}

	public final String a(int i, int col) {
		return a(i).b(col);
	}

	public final int d(int i, int col) {
		return a(i).d(col);
	}

	public final byte b(int i, int col) {
		return (byte) d(i, col);
	}
}
