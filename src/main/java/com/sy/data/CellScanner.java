package com.sy.data;

import com.sy.engine.actor.Region;
import com.sy.main.dx0061.ActorList;
import com.sy.main.dx0061.GameMain;
import javax.microedition.support.Point;
import javax.microedition.support.Rectangle;
import javax.microedition.support.Widget;

/**
 * 按方向逐格扫描角色的可移动距离。
 */
public final class CellScanner extends Widget {
	private Region map;
	public Region region;

	public CellScanner(Region region) {
		this.map = region;
	}

	/**
	 * Checks cells 1..fromIndex in order. At the first failed check it returns the count of cells
	 * that passed (k-1); if all pass it returns fromIndex. A negative fromIndex gives 0. Mode 0
	 * checks walkability, mode 1 checks colliders (skipped when the player has passThrough), and
	 * mode 2 checks for occupants.
	 */
	private int measureRun(int fromCard, int fromIndex, int mode) {
		for (int k = 1; k < fromIndex + 1; k++) {
			boolean keepGoing;
			switch (mode) {
			case 0:
				keepGoing = isBlocked(fromCard, k);
				break;
			case 1:
				Point point = makeRegion(fromCard, k, 1);
				region = ActorList.findCollider(map, point);
				keepGoing = region != null ? map == GameMain.player
						&& GameMain.player.passThrough ? true : region.letsPass(map) : true;
				break;
			case 2:
				Point target = makeRegion(fromCard, k, 2);
				region = ActorList.findCollider(map, target);
				keepGoing = region != null ? false : true;
				break;
			default:
				keepGoing = true;
			}
			if (!keepGoing) {
				return (k - 1 >= 0) ? k - 1 : 0;
			}
		}
		return fromIndex >= 0 ? fromIndex : 0;
	}

	private Point makeRegion(int i, int fromCard, int mode) {
		Rectangle sz = map.getBody().getBounds();
		// Outside mode 2, the horizontal offset starts past half the body width. For example, with
		// c 20 and fromCard 2, it is 10+2+1 = 13.
		int cardIndex = (mode != 2) ? sz.width / 2 + fromCard + 1 : fromCard;
		// Direction rows: 0 is negative y, 1 positive y, 2 negative x, 3 positive x.
		int[][] locations = { { 0, -(fromCard + 1) },
				{ 0, fromCard + 1 }, { -cardIndex, 0 },
				{ cardIndex, 0 } };
		return map.offset(locations[i][0], locations[i][1]);
	}

	private boolean isBlocked(int i, int fromCard) {
		Point point = makeRegion(i, fromCard, 0);
		return GameMain.world.isPassable(point, map);
	}

	/**
	 * 取两种扫描结果中较小的距离
	 */
	public final int getMinRun(int index, int fromCard) {
		// Takes the distance that is clear both for terrain and for colliders.
		return Math.min(measureRun(index, fromCard, 0), measureRun(index, fromCard, 1));
	}

	/**
	 * 由近及远扫描index方向，返回连续满足条件的格数
	 *
	 * @param index
	 *            方向
	 */
	public final int getRunStart(int index, int fromCard) {
		return measureRun(index, fromCard, 0);
	}

	/**
	 * 由远及近扫描i方向，找到第一个满足条件的格后返回其前一格的距离
	 *
	 * @param i
	 *            方向
	 */
	public final int getRunBack(int i, int fromCard) {
		// Walks inward from the far end. The first walkable cell found returns one less than its
		// distance.
		int k = fromCard;
		while (k > 0) {
			if (!isBlocked(i, k)) {
				k -= 1;
			} else {
				return (--k >= 0) ? k
						: 0;
			}
		}
		return 0;
	}

}
