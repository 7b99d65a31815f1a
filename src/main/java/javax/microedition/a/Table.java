package javax.microedition.a;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A table: UTF-8 text, one row a line, cells separated by tabs, the first line a header.
 */
public final class Table {
	public int rowCount;
	private final Vector<TableRow> rows = new Vector<>();

	Table(byte[] data) {
		// Accepts both \n and \r\n line ends.
		String[] lines = new String(data, StandardCharsets.UTF_8).split("\r?\n");
		// Starts at 1 to skip the header. Blank lines are skipped, so row indices count only the
		// lines that have text.
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].length() > 0) {
				// A limit of -1 keeps trailing empty cells, so the column positions stay in place.
				this.rows.add(new TableRow(lines[i].split("\t", -1)));
			}
		}
		this.rowCount = this.rows.size();
	}

	public final TableRow getRow(int i) {
		return this.rows.elementAt(i);
	}

	public final String getString(int i, int col) {
		return getRow(i).getString(col);
	}

	public final int getInt(int i, int col) {
		return getRow(i).getInt(col);
	}

	public final byte getByte(int i, int col) {
		return (byte) getInt(i, col);
	}
}
