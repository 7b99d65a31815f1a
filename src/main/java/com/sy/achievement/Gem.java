package com.sy.achievement;

import com.sy.main.dx0061.GameMain;

import javax.microedition.a.Archive;
import javax.microedition.a.Table;
import javax.microedition.a.TableRow;
import javax.microedition.support.Graphics;
import javax.microedition.support.Image;
import javax.microedition.support.Widget;

/**
 * A gem: a row of gem.xls (name, icon, hero type, max level, max level in this mode, cost, rate,
 * two attributes with their bonus a level). Its bonuses are the summary's counts.
 */
public final class Gem extends AchievementSummary {
	/**
	 * Read before any Gem is built, so loadTables must run first.
	 */
	static Table gems;
	private static int pageSize;

	public final int id;
	private byte level;
	public Image icon;
	private final TableRow row;

	public Gem(int id, byte level) {
		this.id = id;
		this.level = level;
		TableRow found = null;
		// Scans every row, so with duplicate ids the last matching row is the one kept.
		for (int i = 0; i < gems.rowCount; i++) {
			if (gems.getInt(i, 0) == id) {
				found = gems.getRow(i);
			}
		}
		this.row = found;
		this.icon = Archive.open("/system.z1").getImage(this.row.getString(2));
		updateCounts();
	}

	public static void loadTables(Archive archive) {
		gems = archive.getTable("/gem.xls");
		table = archive.getTable("/attr.xls");
	}

	private void updateCounts() {
		// Columns 8 and 10 pick the counts slots, and each bonus grows with the level: a bonus of
		// 5 at level 2 counts 15.
		this.counts[this.row.getInt(8)] = this.row.getInt(9) * (this.level + 1);
		this.counts[this.row.getInt(10)] = this.row.getInt(11) * (this.level + 1);
	}

	public final Image getIcon() {
		return this.icon;
	}

	public final String getDescription() {
		return this.row.getString(1) + "\n" + buildSummary();
	}

	/** The name and level, marked when the hero type (from 0) can't use it. */
	public final String getLabel(int typeIndex) {
		int type = this.row.getInt(3);
		// Type 0 fits every hero; other types count from 1, so type 2 matches typeIndex 1.
		return this.row.getString(1) + " +" + this.level + (type == 0 || type - 1 == typeIndex ? "" : " (不可用)");
	}

	public final String getCountText() {
		return "+" + this.level;
	}

	public final int getUpgradeCost() {
		// A base of 100 at level 3 costs 400.
		return this.row.getInt(6) * (this.level + 1);
	}

	/**
	 * @return 0 done, 1 failed, 2 level too high for this mode, 3 not for the player's type, 4 at
	 *         max level
	 */
	public final int upgrade() {
		// The checks run in this order, so a gem at its max level that also hits the mode cap
		// reports 4, not 2.
		int type = this.row.getInt(3);
		if (type != 0 && type != GameMain.player.getType()) {
			return 3;
		}
		if (this.level >= this.row.getInt(4)) {
			return 4;
		}
		if (this.level >= this.row.getInt(5)) {
			return 2;
		}
		// Column 7 is the rate; a roll at or above it fails and keeps the level.
		if (Widget.randomInt(0, 100) >= this.row.getInt(7)) {
			return 1;
		}
		this.level++;
		updateCounts();
		return 0;
	}

	public static void setPageSize(int size) {
		pageSize = size;
	}

	/** Tells that the list goes on past a page. */
	public static void drawPager(Graphics g, int x, int y) {
		g.setColor(0xFFFFFF);
		g.drawString("▼ 每页" + pageSize, x, y, 17);
	}
}
