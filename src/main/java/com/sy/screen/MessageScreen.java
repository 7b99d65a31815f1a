/*
 * Modal message box: the box grows 8 pixels per frame up to the wrapped text's height, shows the
 * text, and after 60 shown frames closes by itself unless keepOpen is set. A key or touch closes
 * it only after countdown has gone below zero. Closing shrinks the box 8 pixels per frame, then
 * pops the screen and resumes the script engine that was paused for it.
 */
package com.sy.screen;

import com.sy.data.InfoPanel;
import com.sy.main.dx0061.GameMain;
import javax.microedition.b.a.a.ScriptEngine;
import javax.microedition.support.Graphics;
import javax.microedition.support.Point;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;

/**
 * 消息框，深色背景，突出显示文本。
 */
public final class MessageScreen extends Screen {
	private ScriptEngine source;
	private InfoPanel textLayout;
	private boolean done;
	private boolean started;
	private boolean fading;
	private int height;
	private byte timer;
	private int countdown;
	private boolean keepOpen;

	private MessageScreen(String message) {
		this.textLayout = new InfoPanel();
		this.done = false;
		this.started = false;
		this.fading = true;
		this.height = 0;
		this.timer = 0;
		this.countdown = 0;
		init(message, null);
	}

	public MessageScreen(ScriptEngine source, String message, boolean keepOpen) {
		this.textLayout = new InfoPanel();
		this.done = false;
		this.started = false;
		this.fading = true;
		this.height = 0;
		this.timer = 0;
		this.countdown = 0;
		this.keepOpen = keepOpen;
		if (source != null) {
			source.pause();
		}
		init(message, source);
		if (this.keepOpen) {
			// This overrides the 5 set by init, so a keep-open box ignores keys for 16 frames
			// instead of 6.
			this.countdown = 15;
		}
	}

	public static void show(String message) {
		ScreenManager.push(new MessageScreen(message), true);
	}

	/**
	 * 显示消息.
	 *
	 * @param message
	 *            要显示的消息
	 */
	private void init(String message, ScriptEngine source) {
		this.source = source;
		// Wraps the text to the screen width minus two sample characters and 2 pixels.
		textLayout.setText(message, screenWidth - 2 * sampleCharWidth - 2);
		if (this.source != null) {
			this.source.pause();
		}
		this.countdown = 5;
	}

	@Override
	public final void handleKey(int code) {
		if (this.countdown < 0) {
			this.done = true;
		}
	}

	@Override
	public final void paint(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		// Target box height; 3 lines with fontHeight 20 give 68, reached on the ninth growing
		// frame, when 72 is clamped.
		int height = this.textLayout.getLineCount() * fontHeight + 8;
		int top = (screenHeight - height) / 2;
		g.setColor(1841428);
		g.fillRect(-1, top - this.height / 2, screenWidth + 2, this.height);
		if (this.started) {
			g.setColor(15866651);
			this.textLayout.drawLines(g,
							top - this.height / 2 + 4);
			if (this.timer < 61) {
				this.timer = (byte) (this.timer + 1);
			}
		}
		if (this.timer > 60 && !this.keepOpen) {
			this.done = true;
			this.timer = 0;
		}
		if (this.height > 0) {
			g.setColor(8947316);
			g.drawRect(-1, top - this.height / 2 - 2, screenWidth + 2,
					this.height + 3);
			g.setColor(1184012);
			g.drawRect(-1, top - this.height / 2 - 1, screenWidth + 2,
					this.height + 1);
		}
		// fading stays true while opening or open; done switches to shrinking.
		if (!this.fading || this.done) {
			this.height -= 8;
			this.started = false;
			if (this.height < 0) {
				this.height = 0;
				ScreenManager.pop();
				if (this.source != null) {
					this.source.resume();
				}
				this.fading = false;
			}
		} else {
			this.height += 8;
			if (this.height > height) {
				this.height = height;
				this.started = true;
			}
			this.countdown -= 1;
		}
	}

	@Override
	public final void handleEvent(Point point) {
		GameMain.keySound.play();
		handleKey(0);
	}
}
