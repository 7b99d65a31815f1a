package com.sy.engine.ui;

import java.util.Vector;

import javax.microedition.a.a;
import javax.microedition.a.c;
import javax.microedition.a.d;
import javax.microedition.support.l;
import javax.microedition.support.m;
import javax.microedition.support.n;
import javax.microedition.support.o;

/**
 * An animation with buttons, from the table name.xls in system.z1: one row a frame (state, image,
 * x, y, ticks) or a button (state -1, x, y, width, height).
 */
public final class Sprite {
	private static final class Frame {
		int state;
		m image;
		int x;
		int y;
		int ticks;
	}

	private final Vector<Frame> frames = new Vector<>();
	private final Vector<o> buttons = new Vector<>();
	private int state;
	private int frameIndex;
	private int tick;
	private boolean finished;

	public Sprite(String name) {
		d archive = d.a("/system.z1");
		c table = archive.g("/" + name + ".xls");
		for (int i = 0; i < table.a; i++) {
			a row = table.a(i);
			if (row.d(1) < 0) {
				o button = new o();
				button.a = row.d(3);
				button.b = row.d(4);
				button.c(row.d(5), row.d(6));
				this.buttons.add(button);
			} else {
				Frame frame = new Frame();
				frame.state = row.d(1);
				frame.image = archive.b(row.b(2));
				frame.x = row.d(3);
				frame.y = row.d(4);
				frame.ticks = row.d(7);
				this.frames.add(frame);
			}
		}
	}

	private Vector<Frame> stateFrames() {
		Vector<Frame> list = new Vector<>();
		for (Frame frame : this.frames) {
			if (frame.state == this.state) {
				list.add(frame);
			}
		}
		return list;
	}

	public final void draw(l g) {
		drawAt(g, 0, 0);
	}

	/** Draws the current frame offset from x, y and moves the animation on. */
	public final void drawAt(l g, int x, int y) {
		Vector<Frame> list = stateFrames();
		if (list.isEmpty()) {
			return;
		}
		Frame frame = list.elementAt(this.frameIndex);
		g.a(frame.image, x + frame.x, y + frame.y);
		if (++this.tick >= frame.ticks) {
			this.tick = 0;
			if (++this.frameIndex >= list.size()) {
				this.frameIndex = 0;
				this.finished = true;
			}
		}
	}

	public final void setState(int state) {
		if (state != this.state) {
			this.state = state;
			this.frameIndex = 0;
			this.tick = 0;
			this.finished = false;
		}
	}

	/** True once the state's frames have all been shown. */
	public final boolean isFinished() {
		return this.finished;
	}

	/** The index of the button under p, or -1. */
	public final int pressedButton(n p) {
		for (int i = 0; i < this.buttons.size(); i++) {
			if (this.buttons.elementAt(i).b(p)) {
				return i;
			}
		}
		return -1;
	}

	/** The current frame's rectangle. */
	public final o getBounds() {
		o bounds = new o();
		Vector<Frame> list = stateFrames();
		if (!list.isEmpty()) {
			Frame frame = list.elementAt(this.frameIndex);
			bounds.a = frame.x;
			bounds.b = frame.y;
			bounds.c(frame.image.d(), frame.image.e());
		}
		return bounds;
	}
}
