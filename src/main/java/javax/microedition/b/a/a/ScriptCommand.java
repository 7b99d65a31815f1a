/*
 * Splits one script line into items, item 0 being the code, and reads its params by index from 0
 * as strings, ints, booleans, points or int lists.
 */
package javax.microedition.b.a.a;

import com.sy.data.StringList;

import javax.microedition.support.Point;

/**
 * One script command: "code,param,param,...".
 */
public final class ScriptCommand {
	private final ScriptEngine engine;
	private final StringList items;
	private final int count;

	public ScriptCommand(ScriptEngine engine, String text) {
		this.engine = engine;
		this.items = new StringList(text);
		// String.split drops trailing empties, so "3,x," counts one param and "-199" none.
		this.count = text.split(",").length - 1;
	}

	/** The engine running this command. */
	public final ScriptEngine getEngine() {
		return this.engine;
	}

	/** The number of params. */
	public final int getParamCount() {
		return this.count;
	}

	public final String getString(int i) {
		return this.items.getItem(i + 1);
	}

	public final int getInt(int i, int def) {
		try {
			return Integer.parseInt(getString(i).trim());
		} catch (NumberFormatException e) {
			// Unlike getInts, a bad number here falls back to def.
			return def;
		}
	}

	public final boolean getBoolean(int i) {
		return getString(i).equals("true") || getString(i).equals("1");
	}

	/** The point "x|y". */
	public final Point getPoint(int i) {
		int[] xy = getInts(i, 2);
		return new Point(xy[0], xy[1]);
	}

	/** The ints "x|y|...". */
	public final int[] getInts(int i, int count) {
		String[] parts = this.items.getParts(i + 1);
		int[] values = new int[count];
		for (int k = 0; k < count && k < parts.length; k++) {
			// Missing parts stay 0, so getPoint on "5" gives 5, 0; a part that is not a number
			// throws.
			values[k] = Integer.parseInt(parts[k].trim());
		}
		return values;
	}
}
