package com.sy.screen;

import com.sy.main.dx0061.GameMain;
import javax.microedition.a.d;
import javax.microedition.support.l;
import javax.microedition.support.m;
import javax.microedition.support.n;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;
import javax.microedition.midlet.MIDlet;

/**
 * 开场介绍场景
 */
public final class IntroScreen extends Screen {
	private m startImage;
	private m introImage;
	private n scroll;
	int introX = 0;
	int timer = 0;
	boolean finished = false;

	public IntroScreen() {
		this.scroll = new n();
		d mainGC = d.a("introl.z1");
		this.introImage = mainGC.b("introduce.jpg");
		this.startImage = mainGC.b("op1.png");
		int contentWidth = this.introImage.d();
		// Centres the intro image horizontally.
		this.introX = screenWidth / 2 - contentWidth / 2;
		this.scroll.a(700, 0);
	}

	@Override
	public final void paint(l g) {
		g.a(0);
		g.a(MIDlet.e());
		g.e(this.scroll.a + 10, this.scroll.b, screenWidth,
				screenHeight);
		g.b(this.introImage, this.introX, 0);
		g.a(this.startImage, this.scroll);
		// The start image moves 6 px left per frame from x 700. Once it passes -10, 40 more frames
		// run before gate select opens.
		if (this.scroll.a < -10) {
			this.finished = true;
		} else {
			this.scroll.a(-6, 0);
		}
		if (this.finished) {
			this.timer += 1;
			if (this.timer > 40) {
				ScreenManager.push(new GateSelectScreen(), false);
			}
		}
	}

	@Override
	public final void handleEvent(n inputKey) {
		GameMain.keySound.b();
		ScreenManager.push(new GateSelectScreen(), false);
	}
}
