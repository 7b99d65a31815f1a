package com.sy.main.dx0061;

import com.sy.engine.actor.Region;
import com.sy.entity.Actor;

import java.util.Vector;

import javax.microedition.support.l;
import javax.microedition.support.n;
import javax.microedition.support.o;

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

	public static void draw(l g, n camera) {
		for (Region actor : actors) {
			n p = actor.getPosition();
			actor.getBody().drawAt(g, p.a + camera.a, p.b + camera.b);
			o body = actor.getBody().getBounds();
			GameMain.missTable.drawItemIcon(g, p.a + camera.a + body.a + body.c / 2, p.b + camera.b + body.b,
					((Actor) actor).getEvent());
		}
	}

	/** The first actor other than mover whose body contains p, or null. */
	public static Region findCollider(Region mover, n p) {
		for (Region actor : actors) {
			o body = actor.getBody().getBounds();
			body.a += actor.getPosition().a;
			body.b += actor.getPosition().b;
			if (actor != mover && body.b(p)) {
				return actor;
			}
		}
		return null;
	}
}
