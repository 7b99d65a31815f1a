package com.sy.ui;

import com.sy.achievement.Gem;
import com.sy.main.dx0061.GameMain;

import javax.microedition.a.Archive;
import javax.microedition.support.Graphics;
import javax.microedition.support.Image;

/**
 * A panel screen of the gem slots.
 */
public abstract class Screen extends javax.microedition.support.Screen {
	/** The gem id in each slot, 0 for an empty slot. */
	public static int[] slotGemIds = new int[4];
	/**
	 * Static: the first Screen built loads these and all later screens share them.
	 */
	protected static Image[] cellImages;
	protected static Image arrowImage;

	protected Screen() {
		if (cellImages == null) {
			Archive archive = Archive.open("/system.z1");
			cellImages = new Image[5];
			for (int i = 0; i < cellImages.length; i++) {
				// The images cell0.png to cell4.png.
				cellImages[i] = archive.getImage("cell" + i + ".png");
			}
			arrowImage = archive.getImage("arrow.png");
		}
	}

	public abstract int getScreenId();

	/** A filled box with an outline: style 0 light, otherwise dark. */
	protected final void drawFrame(Graphics g, int x, int y, int w, int h, int style) {
		g.setColor(style == 0 ? 0xFFF8DC : 0x283048);
		g.fillRect(x, y, w, h);
		g.setColor(style == 0 ? 0x806020 : 0xA0B0D0);
		// The outline is drawn over the fill.
		g.drawRect(x, y, w, h);
	}

	protected final void equipGem(int slot, Gem gem) {
		// Only the id is stored, not the gem object.
		slotGemIds[slot] = gem.id;
	}

	/** The player's hero type. */
	protected final int getHeroType() {
		return GameMain.player.getType();
	}
}
