/*
 * Keeps the map's actors in one shared list, draws each at its position shifted by the camera, and
 * finds whose body covers a point for movement checks.
 */
package com.sy.main.dx0061;

import com.sy.engine.actor.Region;
import com.sy.entity.Actor;

import java.util.Vector;

import javax.microedition.support.Graphics;
import javax.microedition.support.Point;
import javax.microedition.support.Rectangle;

/**
 * The actors on the map.
 */
public final class ActorList {
	private static final Vector<Region> actors = new Vector<>();

	public static void add(Region actor) {
		actors.add(actor);
	}

	public static void clear() {
		actors.clear();
	}

	public static void draw(Graphics g, Point camera) {
		for (Region actor : actors) {
			Point p = actor.getPosition();
			actor.getBody().drawAt(g, p.x + camera.x, p.y + camera.y);
			Rectangle body = actor.getBody().getBounds();
			// The icon sits at the top centre of the body; the cast needs every listed region to
			// be an Actor.
			GameMain.missTable.drawItemIcon(g, p.x + camera.x + body.x + body.width / 2, p.y + camera.y + body.y,
					((Actor) actor).getEvent());
		}
	}

	/** The first actor other than mover whose body contains p, or null. */
	public static Region findCollider(Region mover, Point p) {
		for (Region actor : actors) {
			Rectangle body = actor.getBody().getBounds();
			// Body bounds are relative to the feet, so they are moved to map coordinates before
			// the test.
			body.x += actor.getPosition().x;
			body.y += actor.getPosition().y;
			if (actor != mover && body.contains(p)) {
				return actor;
			}
		}
		return null;
	}
}
