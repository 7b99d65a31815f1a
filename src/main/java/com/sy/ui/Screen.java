package com.sy.ui;

import com.sy.achievement.Gem;
import com.sy.main.dx0061.GameMain;

import javax.microedition.a.d;
import javax.microedition.support.l;
import javax.microedition.support.m;

/**
 * A panel screen of the gem slots.
 */
public abstract class Screen extends javax.microedition.support.Screen {
	/** The gem id in each slot, 0 for an empty slot. */
	public static int[] gemCounts = new int[4];
	protected static m[] cellImages;
	protected static m arrowImage;

	protected Screen() {
		if (cellImages == null) {
			d archive = d.a("/system.z1");
			cellImages = new m[5];
			for (int i = 0; i < cellImages.length; i++) {
				cellImages[i] = archive.b("cell" + i + ".png");
			}
			arrowImage = archive.b("arrow.png");
		}
	}

	public abstract int getScreenId();

	/** A filled box with an outline: style 0 light, otherwise dark. */
	protected final void drawFrame(l g, int x, int y, int w, int h, int style) {
		g.a(style == 0 ? 0xFFF8DC : 0x283048);
		g.d(x, y, w, h);
		g.a(style == 0 ? 0x806020 : 0xA0B0D0);
		g.c(x, y, w, h);
	}

	protected final void equipGem(int slot, Gem gem) {
		gemCounts[slot] = gem.id;
	}

	/** The player's hero type. */
	protected final int getImageIndex() {
		return GameMain.player.getType();
	}
}
