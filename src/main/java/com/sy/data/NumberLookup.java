/*
 * Reads integer script variables by index, asking the engine for the variable named by the stored
 * prefix followed by the index.
 */
package com.sy.data;

import javax.microedition.b.a.a.ScriptEngine;

/**
 * 简单的变量访问类
 */
public final class NumberLookup {
	private String prefix;
	ScriptEngine engine;

	public NumberLookup(ScriptEngine engine) {
		prefix = "m";
		this.engine = engine;
	}

	public final int getValue(int i) {
		return engine.getVariable(prefix + i);
	}
}
