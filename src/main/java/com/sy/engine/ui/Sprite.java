package com.sy.engine.ui;

import java.util.Vector;

import javax.microedition.a.Archive;
import javax.microedition.a.Table;
import javax.microedition.a.TableRow;
import javax.microedition.support.Graphics;
import javax.microedition.support.Image;
import javax.microedition.support.Point;
import javax.microedition.support.Rectangle;

/**
 * An animation with buttons, from the table name.xls in system.z1: one row a frame (state, image,
 * x, y, ticks) or a button (state -1, x, y, width, height).
 */
public final class Sprite {
	private static final class Frame {
		int state;
		Image image;
		int x;
		int y;
		int ticks;
	}

	private final Vector<Frame> frames = new Vector<>();
	private final Vector<Rectangle> buttons = new Vector<>();
	private int state;
	private int frameIndex;
	private int tick;
	private boolean finished;

	public Sprite(String name) {
		Archive archive = Archive.open("/system.z1");
		Table table = archive.getTable("/" + name + ".xls");
		for (int i = 0; i < table.rowCount; i++) {
			TableRow row = table.getRow(i);
			// A negative state marks a button row. Buttons take their size from columns 5 and 6,
			// frames their ticks from column 7.
			if (row.getInt(1) < 0) {
				Rectangle button = new Rectangle();
				button.x = row.getInt(3);
				button.y = row.getInt(4);
				button.setSize(row.getInt(5), row.getInt(6));
				this.buttons.add(button);
			} else {
				Frame frame = new Frame();
				frame.state = row.getInt(1);
				frame.image = archive.getImage(row.getString(2));
				frame.x = row.getInt(3);
				frame.y = row.getInt(4);
				frame.ticks = row.getInt(7);
				this.frames.add(frame);
			}
		}
	}

	/**
	 * The current state's frames in table order, built anew on each call.
	 */
	private Vector<Frame> stateFrames() {
		Vector<Frame> list = new Vector<>();
		for (Frame frame : this.frames) {
			if (frame.state == this.state) {
				list.add(frame);
			}
		}
		return list;
	}

	public final void draw(Graphics g) {
		drawAt(g, 0, 0);
	}

	/** Draws the current frame offset from x, y and moves the animation on. */
	public final void drawAt(Graphics g, int x, int y) {
		Vector<Frame> list = stateFrames();
		if (list.isEmpty()) {
			return;
		}
		// setState resets frameIndex to 0, so it stays within this state's list.
		Frame frame = list.elementAt(this.frameIndex);
		g.drawImage(frame.image, x + frame.x, y + frame.y);
		// A frame stays up for its ticks draws; ticks of 0 or 1 move on at every draw.
		if (++this.tick >= frame.ticks) {
			this.tick = 0;
			// Wrapping restarts the loop, and finished stays true until the state changes.
			if (++this.frameIndex >= list.size()) {
				this.frameIndex = 0;
				this.finished = true;
			}
		}
	}

	public final void setState(int state) {
		// Setting the current state again keeps the animation going instead of restarting it.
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
	public final int pressedButton(Point p) {
		// The first button in table order wins where buttons overlap.
		for (int i = 0; i < this.buttons.size(); i++) {
			if (this.buttons.elementAt(i).contains(p)) {
				return i;
			}
		}
		return -1;
	}

	/** The current frame's rectangle. */
	public final Rectangle getBounds() {
		// An empty rectangle at 0, 0 when the state has no frames.
		Rectangle bounds = new Rectangle();
		Vector<Frame> list = stateFrames();
		if (!list.isEmpty()) {
			Frame frame = list.elementAt(this.frameIndex);
			bounds.x = frame.x;
			bounds.y = frame.y;
			bounds.setSize(frame.image.getWidth(), frame.image.getHeight());
		}
		return bounds;
	}
}
