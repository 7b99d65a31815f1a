/*
 * Draws task status icons on events from a table loaded by load(), which must come first, and from
 * per-row script values read through NumberLookup; table, sprite and lookup are static and shared.
 */
package com.sy.screen;

import com.sy.data.NumberLookup;
import com.sy.engine.ui.Sprite;
import com.sy.event.GameEvent;
import com.sy.main.dx0061.GameMain;
import javax.microedition.a.Archive;
import javax.microedition.a.Table;
import javax.microedition.support.Graphics;

/**
 * 任务表，在事件上绘制任务状态图标。
 */
public final class MissTable {
	private static Sprite sprite;
	private static Table table;
	private static NumberLookup lookup;
	public int rowValue;

	public MissTable() {
		lookup = new NumberLookup(GameMain.scriptEngine);
		sprite = new Sprite("miss");
	}

	public static int getRowCount() {
		return table.rowCount;
	}

	public static void load(Archive archive) {
		table = archive.getTable("/Miss.xls");
	}

	public final void drawItemIcon(Graphics g, int x, int y, GameEvent event) {
		boolean got = false;
		for (int i = 0; i < table.rowCount; i++) {
			rowValue = lookup.getValue(i);
			// Column 4 matches with value 0, column 5 with any value below 3; the first matching
			// row's value picks the sprite state, so a value of 1 draws state 1.
			if (table.getInt(i, 4) == event.id && rowValue == 0) {
				got = true;
				break;
			}
			if (table.getInt(i, 5) == event.id && rowValue < 3) {
				got = true;
				break;
			}
		}
		if (got && rowValue < 3) {
			sprite.setState(rowValue);
			sprite.drawAt(g, x, y);
		}
	}
}
