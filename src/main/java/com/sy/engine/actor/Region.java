package com.sy.engine.actor;

import com.sy.engine.ui.Sprite;

import javax.microedition.support.Point;
import javax.microedition.support.Rectangle;

/**
 * Something placed on the map: a position (its feet), a direction and a body.
 */
public class Region {
	protected final Point position = new Point();
	private int direction;
	protected Sprite body;

	public final Point getPosition() {
		// A copy, so changing the returned point doesn't move the region.
		return new Point(this.position.x, this.position.y);
	}

	public final void setPosition(Point p) {
		setPosition(p.x, p.y);
	}

	/**
	 * Not final: Player overrides it, and the Point overload goes through it.
	 */
	public void setPosition(int x, int y) {
		this.position.setLocation(x, y);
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
	public final Point offset(int dx, int dy) {
		// The position itself is left unchanged.
		return new Point(this.position.x + dx, this.position.y + dy);
	}

	/** The centre of the body. */
	public final Point getCenter() {
		// The bounds are relative to the position, so they are added as an offset; body must be
		// set.
		Rectangle bounds = this.body.getBounds();
		return offset(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
	}

	/** True when this region lets the other walk through it. */
	public boolean letsPass(Region other) {
		return false;
	}
}
