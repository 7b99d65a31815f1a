package javax.microedition.a;

/**
 * One row of a table.
 */
public final class TableRow {
	private final String[] cells;

	TableRow(String[] cells) {
		this.cells = cells;
	}

	public final String getString(int col) {
		// Columns past the end read as "", so getInt gives 0 for them.
		return col < this.cells.length ? this.cells[col] : "";
	}

	/**
	 * The cell as an int; 0 when it is empty or not a number.
	 */
	public final int getInt(int col) {
		try {
			return Integer.parseInt(getString(col).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
