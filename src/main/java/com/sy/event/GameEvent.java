package com.sy.event;

/**
 * Something that happened in the game, by id.
 */
public final class GameEvent {
	/**
	 * Actor.getEvent sets it from the actor's extra parameter.
	 */
	public int id;
}
