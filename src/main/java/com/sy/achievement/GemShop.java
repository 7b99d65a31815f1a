package com.sy.achievement;

import java.util.Vector;

import javax.microedition.support.ScreenManager;

/**
 * The gems the player owns: one of each gem at the start.
 */
public final class GemShop {
	/**
	 * Static, so all GemShop objects share one list, and each constructor rebuilds it from
	 * gem.xls.
	 */
	private static final Vector<Gem> owned = new Vector<>();

	public GemShop() {
		owned.clear();
		for (int i = 0; i < Gem.gems.rowCount; i++) {
			owned.add(new Gem(Gem.gems.getInt(i, 0), (byte) 0));
		}
	}

	/** The owned gems, or null when there are none. */
	public static Vector<Gem> getOwnedGems() {
		// Null rather than empty, so callers must check before elementAt.
		return owned.isEmpty() ? null : owned;
	}

	public final void removeGem(Gem gem) {
		owned.remove(gem);
	}

	/** Closes the gem screen. */
	public final void close() {
		ScreenManager.pop();
	}
}
