/*
 * Keeps text as lines split to a width and draws them one font height apart, either centred on the
 * screen or from a given left point.
 */
package com.sy.data;

import javax.microedition.support.Graphics;
import javax.microedition.support.Widget;

/**
 * Text wrapped to a width.
 */
public final class InfoPanel {
	/**
	 * Starts empty, so drawing before setText draws nothing.
	 */
	private String[] lines = new String[0];

	public final void setText(String text, int width) {
		this.lines = Widget.splitLines(text, width);
	}

	public final int getLineCount() {
		return this.lines.length;
	}

	/** Draws the lines centred on the screen from y. */
	public final void drawLines(Graphics g, int y) {
		for (int i = 0; i < this.lines.length; i++) {
			g.drawString(this.lines[i], Widget.screenWidth / 2, y + i * Widget.fontHeight, 17);
		}
	}

	public final void drawAt(Graphics g, int x, int y) {
		for (int i = 0; i < this.lines.length; i++) {
			g.drawString(this.lines[i], x, y + i * Widget.fontHeight);
		}
	}
}
