package com.sy.screen;

import com.sy.main.dx0061.GameMain;
import java.util.Vector;
import javax.microedition.b.a.a.f;
import javax.microedition.support.l;
import javax.microedition.support.p;

/**
 * 读取场景
 */
public final class LoadingScreen extends p {
	public boolean loaded;
	private final byte status;
	private byte state;
	private static Vector messages = new Vector();
	private int messageIndex;

	public LoadingScreen() {
		this.status = 0;
		this.state = 0;
		this.loaded = false;
		// messages is static, so each new screen appends the first message again.
		messages.add("加载主文件中");
	}

	public static void addMessages(f strings) {
		for (int i = 0; i < strings.c(); i++) {
			messages.add(strings.c(i));
		}
	}

	@Override
	public final void a(l g) {
		g.e(0, 0, bs, bt);
		switch (this.state) {
		case 0:
			if (GameMain.world.isLoaded()) {
				this.loaded = true;
				this.messageIndex = h(0, messages
						.size());
				u();
				GameMain.instance.startGame();
			} else if (GameMain.loader.m() >= 3) {
				String msg;
				int h;
				g.a(0);
				g.d(0, 0, bs, bt);
				String[] spiltSrings = javax.microedition.b.h
						.a((String) messages.elementAt(this.messageIndex), 160, '\n');
				for (h = 0; h < spiltSrings.length; h++) {
					g.a(16776960);
					g.a(spiltSrings[h], bs / 2, 5 + (bv + 2) * h, 17);
				}
				int barWidth = bs - 40;
				int barHeight = bv;
				h = bv / 2 + barHeight;
				int barTop = bt / 2;
				// The loaded share is scaled to the bar and capped at its width. For example, 5 of
				// 10 steps on a 200 px bar fill 100 px and show 50%.
				int statusWidth = GameMain.loader.b * barWidth / GameMain.loader.m();
				if (statusWidth > barWidth) {
					statusWidth = barWidth;
				}
				g.a(7828339);
				g.c(barTop, barWidth);
				g.a(332596);
				g.d(20, barTop, statusWidth, 8);
				g.e(0, 0, bs, bt);
				g.a(13421772);
				g.b(barTop, barWidth);
				msg = "加载" + (statusWidth * 100 / barWidth) + "%";
				g.a(13421772);
				g.a(msg,
						(bs - bu.a(msg))
								/ 2, barTop - h, 0);
			}
			break;
		}
	}
}
