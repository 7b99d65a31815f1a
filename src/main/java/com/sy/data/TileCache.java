/*
 * Keeps a wrap-around off-screen image of map tiles a little larger than the screen, so scrolling
 * redraws only the strip of tiles that comes into view. init() sizes and creates the buffer and
 * must run first; reset() or refresh() fills it. scrollTo() clamps the view, then steps the buffer
 * origin (cellX, cellY) a tile at a time, drawing each new strip into the slot of the strip that
 * leaves. drawBuffer() copies the image to the screen in up to four pieces, since map pixel p sits
 * at buffer position p mod viewW (or viewH).
 */
package com.sy.data;

import javax.microedition.support.Graphics;
import javax.microedition.support.Image;

/* 
 * 地图缓冲类
 */
final class TileCache {
	TileCache (MapLayer owner) {
		this.owner = owner;
	}

	/** 
	 * 缓冲区内容对应的地图坐标 
	 */
	int cellX;
	/**
	 * Buffer origin in map pixels; scrollTo leaves cellY <= offsetY <= cellY + margin, and
	 * likewise for x.
	 */
	int cellY;
	Image image;
	private Graphics graphics;
	int viewW;		//缓冲区宽（高）
	int viewH;		//缓冲区宽（高）
	private int cols, rows;	//缓冲区能容纳多少列(行)
	/**
	 * Two tiles of slack: init adds it to the buffer size, and scrollTo lets the view run this far
	 * past the origin before drawing a new strip.
	 */
	int margin;
	final MapLayer owner;
	/** 
	 * 视图左上角的地图坐标 
	 */
	int offsetX, offsetY;

	/**
	 * Draws a part of the buffer with its size capped at the screen size screenWidth by screenHeight. A zero or
	 * negative width or height draws nothing.
	 */
	static void clampViewport(Graphics g, Image image, int sx, int sy, int w, int h, int dx, int dy) {
		if (w > 0 && h > 0) {
			if (w > MapLayer.screenWidth)
				w = MapLayer.screenWidth;
			if (h > MapLayer.screenHeight)
				h = MapLayer.screenHeight;
			g.drawRegion(image, sx, sy, w, h, 0, dx, dy);
		}
	}

	/** 
	 * 清空坐标并重绘整个缓冲区 
	 */
	static void reset(TileCache cache) {
		cache.offsetX = 0;
		cache.offsetY = 0;
		cache.cellX = 0;
		cache.cellY = 0;
		cache.drawAll();
	}

	/** 
	 * 移动视图到(x, y)，并补绘新露出的瓦片 
	 */
	static void scrollTo(TileCache cache, int x, int y) {
		// Keeps the view inside the map: y stays in 0..mapHeight-screenHeight and x stays in 0..mapWidth-screenWidth.
		if (y < 0) {
			y = 0;
		}
		if (x < 0) {
			x = 0;
		}
		if (y > cache.owner.getMapHeight() - MapLayer.screenHeight) {
			y = cache.owner.getMapHeight() - MapLayer.screenHeight;
		}
		if (x >= cache.owner.getMapWidth() - MapLayer.screenWidth) {
			x = cache.owner.getMapWidth() - MapLayer.screenWidth;
		}
		cache.offsetX = x;
		cache.offsetY = y;
		// While the view is more than margin right of the origin, draw the map column just past
		// the buffer's right edge and move the origin one tile. That column lands at cellX mod
		// viewW, the slot of the leftmost column, since (cellX + viewW) mod viewW equals cellX mod
		// viewW.
		while (x > cache.cellX + cache.margin) {
			int column = (cache.cellX + cache.viewW) / cache.owner.tileWidth;
			// Past the map's last column nothing is drawn, but the origin still moves.
			if (column <= cache.owner.mapCols - 1) {
				int row = cache.getCellY();
				// Rows from the wrapped origin to the buffer bottom, drawn before the rest wrap to
				// the top.
				int count = cache.getRowsLeft();
				cache.getRemainderX();
				cache.getRemainderY();
				cache.drawTiles(column, row, count);
			}
			cache.cellX += cache.owner.tileWidth;
		}
		// Leftward the origin moves first, so the new leftmost column is drawn in its own slot.
		while (x < cache.cellX) {
			cache.cellX -= cache.owner.tileWidth;
			int column = cache.getCellX();
			int row = cache.getCellY();
			int count = cache.getRowsLeft();
			cache.getRemainderX();
			cache.getRemainderY();
			cache.drawTiles(column, row, count);
		}
		// The vertical loops mirror the horizontal ones, drawing a row with drawColumns.
		while (y > cache.cellY + cache.margin) {
			int row = (cache.cellY + cache.viewH) / cache.owner.tileHeight;
			if (row <= cache.owner.mapRows - 1) {
				int column = cache.getCellX();
				int count = cache.getColsLeft();
				cache.getRemainderX();
				cache.getRemainderY();
				cache.drawColumns(column, row, count);
			}
			cache.cellY += cache.owner.tileHeight;
		}
		while (y < cache.cellY) {
			cache.cellY -= cache.owner.tileHeight;
			int column = cache.getCellX();
			int row = cache.getCellY();
			int count = cache.getColsLeft();
			cache.getRemainderX();
			cache.getRemainderY();
			cache.drawColumns(column, row, count);
		}
	}

	/** 
	 * 按视图坐标把环绕的缓冲区分四块绘制 
	 */
	static void drawBuffer(TileCache cache, Graphics g) {
		// Example with a 240-pixel screen: viewW 272 and offsetX 400 give x 128 and w 144, so
		// buffer columns 128..271 fill screen 0..143 and buffer columns 0..95 fill screen
		// 144..239.
		int x = cache.offsetX % cache.viewW;
		int y = cache.offsetY % cache.viewH;
		int w = cache.viewW - x;
		int h = cache.viewH - y;
		Image topLeft = cache.image;
		clampViewport(g, topLeft, x, y, w, h, 0, 0);
		Image topRight = cache.image;
		// When the view does not cross the buffer seam, this piece's width comes out zero or
		// negative and clampViewport skips it.
		clampViewport(g, topRight, 0, y, MapLayer.screenWidth - w, h, w, 0);
		Image bottomLeft = cache.image;
		clampViewport(g, bottomLeft, x, 0, w, MapLayer.screenHeight - h, 0, h);
		Image bottomRight = cache.image;
		clampViewport(g, bottomRight, 0, 0, MapLayer.screenWidth - w, MapLayer.screenHeight - h, w, h);
	}

	/** 
	 * <b>功能说明：</b> 横向滚动时补绘一列瓦片 
	 */
	final void drawTiles(int cy, int cx, int rows) {
		// cy is used as the map column and cx as the first map row; tiles go at buffer x = cellX
		// mod viewW and y = (cellY mod viewH + n * tile) mod viewH.
		for (int n = 0; n < rows; n++) {
			int srcX = MapLayer.getTileSourceX(owner, cx + n, cy, 1);
			int srcY = MapLayer.getTileSourceY(owner, cx + n, cy, 1);
			byte index = owner.getTileIndex(cx + n, cy, 1);
			int size = owner.tileHeight;
			Graphics target = graphics;
			Image[] images = owner.tileSheets;
			// The sheet is tileSheets[index / 10] and index % 10 goes to drawTile; index 23 uses
			// sheet 2 with 3.
			MapLayer.drawTile(target, images[index / 10], srcX, srcY, size, size, index % 10, getRemainderX(), (getRemainderY() + n * size) % viewH);
			// The layer-2 tile is drawn over it only where getUpperCellValue is positive.
			if (MapLayer.getUpperCellValue(owner, cy, cx + n) > 0) {
				int topSrcX = MapLayer.getTileSourceX(owner, cx + n, cy, 2);
				int topSrcY = MapLayer.getTileSourceY(owner, cx + n, cy, 2);
				byte topIndex = owner.getTileIndex(cx + n, cy, 2);
				int topSize = owner.tileHeight;
				Graphics topTarget = graphics;
				Image[] topImages = owner.tileSheets;
				MapLayer.drawTile(topTarget, topImages[topIndex / 10], topSrcX, topSrcY, topSize, topSize, topIndex % 10, getRemainderX(), (getRemainderY() + n * topSize) % viewH);
			}
		}
		// Goes on from count to this.rows, so the strip gets a full column of tiles, with these
		// wrapping to the buffer top.
		for (; rows < this.rows; rows++) {
			int srcX = MapLayer.getTileSourceX(owner, cx + rows, cy, 1);
			int srcY = MapLayer.getTileSourceY(owner, cx + rows, cy, 1);
			byte index = owner.getTileIndex(cx + rows, cy, 1);
			int size = owner.tileHeight;
			Graphics target = graphics;
			Image[] images = owner.tileSheets;
			MapLayer.drawTile(target, images[index / 10], srcX, srcY, size, size, index % 10, getRemainderX(), (getRemainderY() + rows * size) % viewH);
			if (MapLayer.getUpperCellValue(owner, cy, cx + rows) > 0) {
				int topSrcX = MapLayer.getTileSourceX(owner, cx + rows, cy, 2);
				int topSrcY = MapLayer.getTileSourceY(owner, cx + rows, cy, 2);
				byte topIndex = owner.getTileIndex(cx + rows, cy, 2);
				int topSize = owner.tileHeight;
				Graphics topTarget = graphics;
				Image[] topImages = owner.tileSheets;
				MapLayer.drawTile(topTarget, topImages[topIndex / 10], topSrcX, topSrcY, topSize, topSize, topIndex % 10, getRemainderX(), (getRemainderY() + rows * topSize) % viewH);
			}
		}
	}

	/** 
	 * <b>功能说明：</b> 纵向滚动时补绘一行瓦片 
	 * @param cy 左上角列号 
	 * @param cx 左上角行号 
	 * @param cols 绘制列数 
	 */
	final void drawColumns(int cy, int cx, int cols) {
		// The row version of drawTiles: cy is the first map column and cx the map row, y is fixed
		// at cellY mod viewH and x wraps modulo viewW.
		for (int n = 0; n < cols; n++) {
			int srcX = MapLayer.getTileSourceX(owner, cx, cy + n, 1);
			int srcY = MapLayer.getTileSourceY(owner, cx, cy + n, 1);
			byte index = owner.getTileIndex(cx, cy + n, 1);
			int size = owner.tileHeight;
			Graphics target = graphics;
			Image[] images = owner.tileSheets;
			MapLayer.drawTile(target, images[index / 10], srcX, srcY, size, size, index % 10, (getRemainderX() + n * size) % viewW, getRemainderY());
			if (MapLayer.getUpperCellValue(owner, cy + n, cx) > 0) {
				int topSrcX = MapLayer.getTileSourceX(owner, cx, cy + n, 2);
				int topSrcY = MapLayer.getTileSourceY(owner, cx, cy + n, 2);
				byte topIndex = owner.getTileIndex(cx, cy + n, 2);
				int topSize = owner.tileHeight;
				Graphics topTarget = graphics;
				Image[] topImages = owner.tileSheets;
				MapLayer.drawTile(topTarget, topImages[topIndex / 10], topSrcX, topSrcY, topSize, topSize, topIndex % 10, (getRemainderX() + n * topSize) % viewW, getRemainderY());
			}
		}
		for (; cols < this.cols; cols++) {
			int srcX = MapLayer.getTileSourceX(owner, cx, cy + cols, 1);
			int srcY = MapLayer.getTileSourceY(owner, cx, cy + cols, 1);
			byte index = owner.getTileIndex(cx, cy + cols, 1);
			int size = owner.tileHeight;
			Graphics target = graphics;
			Image[] images = owner.tileSheets;
			MapLayer.drawTile(target, images[index / 10], srcX, srcY, size, size, index % 10, (getRemainderX() + cols * size) % viewW, getRemainderY());
			if (MapLayer.getUpperCellValue(owner, cy + cols, cx) > 0) {
				int topSrcX = MapLayer.getTileSourceX(owner, cx, cy + cols, 2);
				int topSrcY = MapLayer.getTileSourceY(owner, cx, cy + cols, 2);
				byte topIndex = owner.getTileIndex(cx, cy + cols, 2);
				int topSize = owner.tileHeight;
				Graphics topTarget = graphics;
				Image[] topImages = owner.tileSheets;
				MapLayer.drawTile(topTarget, topImages[topIndex / 10], topSrcX, topSrcY, topSize, topSize, topIndex % 10, (getRemainderX() + cols * topSize) % viewW, getRemainderY());
			}
		}
	}

	/**
	 * Draws rows by cols tiles starting at map row 0, column 0, placed relative to the current
	 * remainders.
	 */
	final void drawAll() {
		int h ;
		for ( h = 0; h < this.rows; ++h) {
			for (int w = 0; w < this.cols; ++w) {
				int srcX = MapLayer.getTileSourceX(owner, h, w, 1);
				int srcY = MapLayer.getTileSourceY(owner, h, w, 1);
				byte index = owner.getTileIndex(h, w, 1);
				int width = owner.tileHeight;
				int height = owner.tileHeight;
				Graphics target = graphics;
				Image[] images = owner.tileSheets;
				MapLayer.drawTile(target, images[index / 10], srcX, srcY, width, height, index % 10, (getRemainderX() + w * width) % viewW, (getRemainderY() + h * height) % viewH);
				if (MapLayer.getUpperCellValue(owner, w, h) > 0) {
					int topSrcX = MapLayer.getTileSourceX(owner, h, w, 2);
					int topSrcY = MapLayer.getTileSourceY(owner, h, w, 2);
					byte topIndex = owner.getTileIndex(h, w, 2);
					int topWidth = owner.tileHeight;
					int topHeight = owner.tileHeight;
					Graphics topTarget = graphics;
					Image[] topImages = owner.tileSheets;
					MapLayer.drawTile(topTarget, topImages[topIndex / 10], topSrcX, topSrcY, topWidth, topHeight, topIndex % 10, (getRemainderX() + w * topWidth) % viewW, (getRemainderY() + h * topHeight) % viewH);
				}
			}
		}
	}

	final int getCellX() {
		return cellX / owner.tileHeight;
	}

	final int getCellY() {
		return cellY / owner.tileHeight;
	}

	final int getRemainderX() {
		return cellX % viewW;
	}

	final int getRemainderY() {
		return cellY % viewH;
	}

	/**
	 * Example: viewH 272, 16-pixel tiles and cellY 400 leave (272 - 128) / 16 = 9 rows before the
	 * bottom.
	 */
	final int getRowsLeft() {
		return (viewH - (cellY % viewH)) / owner.tileHeight;
	}

	final int getColsLeft() {
		return (viewW - (cellX % viewW)) / owner.tileHeight;
	}

	public final void init() {
		//重设缓冲区的宽（高），由于不好确定，在这利用了一些方法，虽然计算有
		//一些误差，但不会造成很大影响。
		for (margin = 2 * owner.tileHeight, this.viewW = 0; this.viewW < MapLayer.screenWidth; this.viewW += owner.tileHeight) {
			;
		}//调准宽度到tile大小的整数倍数
		this.viewW += margin;//比较安全加值
		if (this.viewW >= owner.getMapWidth()) {
			this.viewW = owner.getMapWidth();
		}
		for (this.viewH = 0; this.viewH < MapLayer.screenHeight; this.viewH += owner.tileHeight) {
			;
		}//调准高度到tile大小的整数倍数
		this.viewH += margin;//比较安全加值
		if (this.viewH > owner.getMapHeight()) {
			this.viewH = owner.getMapHeight();
		}
		//获得行列数
		this.cols = this.viewW / owner.tileHeight;
		// The counts come before the screen-size raise below, so on a map narrower or shorter than
		// the screen they cover only the map.
		this.rows = this.viewH / owner.tileHeight;
		//对舞台比地图大时进行修正
		if (this.viewW < MapLayer.screenWidth) {
			this.viewW = MapLayer.screenWidth;
		}
		if (this.viewH < MapLayer.screenHeight) {
			this.viewH = MapLayer.screenHeight;
		}
		// Created after that raise, so the image is never smaller than the screen.
		image = Image.createImage(this.viewW, this.viewH);
		graphics = image.getGraphics();
	}

	public final void refresh() {
		this.drawAll();
	}
}
