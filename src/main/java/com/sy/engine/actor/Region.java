package com.sy.engine.actor;

import com.sy.engine.ui.Sprite;

import javax.microedition.support.n;
import javax.microedition.support.o;

/**
 * Something placed on the map: a position (its feet), a direction and a body.
 */
public class Region {
	protected final n position = new n();
	private int direction;
	protected Sprite body;

	public final n getPosition() {
		return new n(this.position.a, this.position.b);
	}

	public final void setPosition(n p) {
		setPosition(p.a, p.b);
	}

	public void setPosition(int x, int y) {
		this.position.c(x, y);
	}

	public final int getDirection() {
		return this.direction;
	}

	public final void setDirection(int direction) {
		this.direction = direction;
	}

	public final Sprite getBody() {
		return this.body;
	}

	/** The position moved by dx, dy. */
	public final n offset(int dx, int dy) {
		return new n(this.position.a + dx, this.position.b + dy);
	}

	/** The centre of the body. */
	public final n getCenter() {
		o bounds = this.body.getBounds();
		return offset(bounds.a + bounds.c / 2, bounds.b + bounds.d / 2);
	}

	/** True when this region lets the other walk through it. */
	public boolean letsPass(Region other) {
		return false;
	}
}
