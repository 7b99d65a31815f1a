package com.sy.screen;

import com.sy.main.dx0061.GameMain;

import javax.microedition.a.Archive;
import javax.microedition.support.Image;

/**
 * The achievement panel's place, selection and images.
 */
public final class GameContext {
	public int offsetX;
	public int offsetY;
	/** 7 is the first achievement. */
	public int focusIndex = 7;
	public final Image itemFrame;
	public final Image selectionFrame;
	public final Image inProgressIcon;
	public final Image claimButton;
	public final Image claimedIcon;

	public GameContext() {
		// The images load once for each GameContext; GameMain makes one for each view.
		Archive archive = Archive.open("/system.z1");
		this.itemFrame = archive.getImage("itemFrame.png");
		this.selectionFrame = archive.getImage("selectionFrame.png");
		this.inProgressIcon = archive.getImage("inProgressIcon.png");
		this.claimButton = archive.getImage("claimButton.png");
		this.claimedIcon = archive.getImage("claimedIcon.png");
	}

	public final void openFromMenu() {
		// Opening from either place puts the selection back on the first achievement.
		this.focusIndex = 7;
	}

	/** Takes the camera off the player, which stops the level timer while the panel is open. */
	public final void openFromGame() {
		this.focusIndex = 7;
		// With a null focus, drawWorld has nothing to follow.
		GameMain.focus = null;
	}
}
