/*
 * Holds one item entry read from a binary stream: a kind code, a name and an area that contains()
 * tests points against.
 */
package com.sy.data;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.support.Point;
import javax.microedition.support.Rectangle;

/**
 * 物品属性记录类
 */
public final class ItemRecord {
	private int kind;
	private String name;
	private Rectangle area;

	public ItemRecord() {
		this.area = new Rectangle();
	}

	public final int getKind() {
		return this.kind;
	}

	/**
	 * Field order is fixed: kind as a short, then x, y, width and height as shorts, then a UTF
	 * name. An IOException in the area reads is only printed, and reading goes on to the name.
	 */
	public final void load(DataInputStream in) throws IOException {
		this.kind = in.readShort();
		try {
			this.area.x = in.readShort();
			this.area.y = in.readShort();
			this.area.width = in.readShort();
			this.area.height = in.readShort();
		} catch (IOException ioe) {
			System.out.println("\ufffd\ufffd\ufffd\u03b6\ufffd\u0221error");
		}
		name = in.readUTF();
	}

	/**
	 * 判断点是否落在记录的区域内。
	 */
	public final boolean contains(Point p) {
		return area.contains(p);
	}

	public final String getName() {
		return this.name;
	}

	@Override
	public final String toString() {
		return this.name + this.area;
	}
}
