package com.sy.screen;

import com.sy.main.dx0061.GameMain;

import javax.microedition.a.d;
import javax.microedition.support.m;

/**
 * The achievement panel's place, selection and images.
 */
public final class GameContext {
	public int offsetX;
	public int offsetY;
	/** 7 is the first achievement. */
	public int focusIndex = 7;
	public final m itemFrame;
	public final m selectionFrame;
	public final m inProgressIcon;
	public final m claimButton;
	public final m claimedIcon;

	public GameContext() {
		d archive = d.a("/system.z1");
		this.itemFrame = archive.b("itemFrame.png");
		this.selectionFrame = archive.b("selectionFrame.png");
		this.inProgressIcon = archive.b("inProgressIcon.png");
		this.claimButton = archive.b("claimButton.png");
		this.claimedIcon = archive.b("claimedIcon.png");
	}

	public final void openFromMenu() {
		this.focusIndex = 7;
	}

	/** Takes the camera off the player, which stops the level timer while the panel is open. */
	public final void openFromGame() {
		this.focusIndex = 7;
		GameMain.focus = null;
	}
}
