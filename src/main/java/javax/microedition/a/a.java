package javax.microedition.a;

/**
 * One row of a table.
 */
public final class a {
	private final String[] cells;

	a(String[] cells) {
		this.cells = cells;
	}

	public final String b(int col) {
		return col < this.cells.length ? this.cells[col] : "";
	}

	/**
	 * The cell as an int; 0 when it is empty or not a number.
	 */
	public final int d(int col) {
		try {
			return Integer.parseInt(b(col).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
