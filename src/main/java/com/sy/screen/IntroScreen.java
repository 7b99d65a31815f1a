/*
 * Intro screen: a start image slides left 6 pixels per frame from x 700, and the clip window
 * follows it, uncovering the centred intro image behind. After the slide passes x -10, 40 more
 * frames go by and then the gate selection screen is pushed; any touch pushes it at once.
 */
package com.sy.screen;

import com.sy.main.dx0061.GameMain;
import javax.microedition.a.Archive;
import javax.microedition.midlet.MIDlet;
import javax.microedition.support.Graphics;
import javax.microedition.support.Image;
import javax.microedition.support.Point;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;

/**
 * 开场介绍场景
 */
public final class IntroScreen extends Screen {
	private Image startImage;
	private Image introImage;
	private Point scroll;
	int introX = 0;
	int timer = 0;
	boolean finished = false;

	public IntroScreen() {
		this.scroll = new Point();
		Archive archive = Archive.open("introl.z1");
		this.introImage = archive.getImage("introduce.jpg");
		this.startImage = archive.getImage("op1.png");
		int contentWidth = this.introImage.getWidth();
		this.introX = screenWidth / 2 - contentWidth / 2;
		this.scroll.translate(700, 0);
	}

	@Override
	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(MIDlet.getScreenBounds());
		g.setClip(this.scroll.x + 10, this.scroll.y, screenWidth,
				screenHeight);
		g.drawImage(this.introImage, this.introX, 0);
		g.drawImage(this.startImage, this.scroll);
		// Starting from 700, it takes 119 steps to reach -14, the first value below -10.
		if (this.scroll.x < -10) {
			this.finished = true;
		} else {
			this.scroll.translate(-6, 0);
		}
		if (this.finished) {
			this.timer += 1;
			if (this.timer > 40) {
				ScreenManager.push(new GateSelectScreen(), false);
			}
		}
	}

	@Override
	public final void handleEvent(Point point) {
		GameMain.keySound.play();
		ScreenManager.push(new GateSelectScreen(), false);
	}
}
