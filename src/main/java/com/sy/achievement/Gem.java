package com.sy.achievement;

import com.sy.main.dx0061.GameMain;

import javax.microedition.a.a;
import javax.microedition.a.c;
import javax.microedition.a.d;
import javax.microedition.support.Widget;
import javax.microedition.support.l;
import javax.microedition.support.m;

/**
 * A gem: a row of gem.xls (name, icon, hero type, max level, max level in this mode, cost, rate,
 * two attributes with their bonus a level). Its bonuses are the summary's counts.
 */
public final class Gem extends AchievementSummary {
	static c gems;
	private static int pageSize;

	public final int id;
	private byte level;
	public m icon;
	private final a row;

	public Gem(int id, byte level) {
		this.id = id;
		this.level = level;
		a found = null;
		for (int i = 0; i < gems.a; i++) {
			if (gems.d(i, 0) == id) {
				found = gems.a(i);
			}
		}
		this.row = found;
		this.icon = d.a("/system.z1").b(this.row.b(2));
		updateCounts();
	}

	public static void loadTables(d archive) {
		gems = archive.g("/gem.xls");
		table = archive.g("/attr.xls");
	}

	private void updateCounts() {
		this.counts[this.row.d(8)] = this.row.d(9) * (this.level + 1);
		this.counts[this.row.d(10)] = this.row.d(11) * (this.level + 1);
	}

	public final m getIcon() {
		return this.icon;
	}

	public final String getDescription() {
		return this.row.b(1) + "\n" + buildSummary();
	}

	/** The name and level, marked when the hero type (from 0) can't use it. */
	public final String getLabel(int typeIndex) {
		int type = this.row.d(3);
		return this.row.b(1) + " +" + this.level + (type == 0 || type - 1 == typeIndex ? "" : " (不可用)");
	}

	public final String getCountImage() {
		return "+" + this.level;
	}

	public final int getUpgradeCost() {
		return this.row.d(6) * (this.level + 1);
	}

	/**
	 * @return 0 done, 1 failed, 2 level too high for this mode, 3 not for the player's type, 4 at
	 *         max level
	 */
	public final int upgrade() {
		int type = this.row.d(3);
		if (type != 0 && type != GameMain.player.getType()) {
			return 3;
		}
		if (this.level >= this.row.d(4)) {
			return 4;
		}
		if (this.level >= this.row.d(5)) {
			return 2;
		}
		if (Widget.randomInt(0, 100) >= this.row.d(7)) {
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
	public static void drawPager(l g, int x, int y) {
		g.a(0xFFFFFF);
		g.a("▼ 每页" + pageSize, x, y, 17);
	}
}
