package com.sy.screen;

import com.sy.main.dx0061.GameMain;
import java.util.Vector;
import javax.microedition.b.a.a.f;
import javax.microedition.support.l;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;
import javax.microedition.support.Widget;

/**
 * 读取场景
 */
public final class LoadingScreen extends Screen {
	public boolean loaded;
	private final byte status;
	private byte state;
	private static Vector messages = new Vector();
	private int messageIndex;

	public LoadingScreen() {
		this.status = 0;
		this.state = 0;
		this.loaded = false;
		if (!messages.contains("加载主文件中")) {
			messages.add("加载主文件中");
		}
	}

	public static void addMessages(f strings) {
		for (int i = 0; i < strings.c(); i++) {
			messages.add(strings.c(i));
		}
	}

	@Override
	public final void paint(l g) {
		g.e(0, 0, screenWidth, screenHeight);
		switch (this.state) {
		case 0:
			if (GameMain.world.isLoaded()) {
				this.loaded = true;
				this.messageIndex = randomInt(0, messages
						.size());
				ScreenManager.pop();
				GameMain.instance.startGame();
			} else if (GameMain.scriptEngine.m() >= 3) {
				String msg;
				int h;
				g.a(0);
				g.d(0, 0, screenWidth, screenHeight);
				String[] spiltSrings = Widget
						.splitWrapped((String) messages.elementAt(this.messageIndex), 160, '\n');
				for (h = 0; h < spiltSrings.length; h++) {
					g.a(16776960);
					g.a(spiltSrings[h], screenWidth / 2, 5 + (fontHeight + 2) * h, 17);
				}
				int barWidth = screenWidth - 40;
				int barHeight = fontHeight;
				h = fontHeight / 2 + barHeight;
				int barTop = screenHeight / 2;
				// The loaded share is scaled to the bar and capped at its width. For example, 5 of
				// 10 steps on a 200 px bar fill 100 px and show 50%.
				int statusWidth = GameMain.scriptEngine.b * barWidth / GameMain.scriptEngine.m();
				if (statusWidth > barWidth) {
					statusWidth = barWidth;
				}
				g.a(7828339);
				g.c(barTop, barWidth);
				g.a(332596);
				g.d(20, barTop, statusWidth, 8);
				g.e(0, 0, screenWidth, screenHeight);
				g.a(13421772);
				g.b(barTop, barWidth);
				msg = "加载" + (statusWidth * 100 / barWidth) + "%";
				g.a(13421772);
				g.a(msg,
						(screenWidth - defaultFont.textWidth(msg))
								/ 2, barTop - h, 0);
			}
			break;
		}
	}
}
