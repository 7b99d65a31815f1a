package com.sy.data;

import javax.microedition.b.a.a.ScriptEngine;

/**
 * 简单的变量访问类
 */
public final class NumberLookup {
	private String prefix;
	ScriptEngine table;

	public NumberLookup(ScriptEngine loader) {
		prefix = "m";
		table = loader;
	}

	public final int getValue(int i) {
		// The key is the prefix plus the index; for example, getValue(3) reads "m3".
		return table.getVariable(new StringBuilder(String.valueOf(prefix)).append(i)
				.toString());
	}
}
