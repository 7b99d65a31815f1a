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
	private Region mover;
	public Region region;

	public CellScanner(Region region) {
		this.mover = region;
	}

	/**
	 * Checks cells 1..maxDistance in order. At the first failed check it returns the count of cells
	 * that passed (k-1); if all pass it returns maxDistance. A negative maxDistance gives 0. Mode 0
	 * checks walkability, mode 1 checks colliders (skipped when the player has passThrough), and
	 * mode 2 checks for occupants.
	 */
	private int measureRun(int direction, int maxDistance, int mode) {
		for (int k = 1; k < maxDistance + 1; k++) {
			boolean keepGoing;
			switch (mode) {
			case 0:
				keepGoing = isPassable(direction, k);
				break;
			case 1:
				Point point = probePoint(direction, k, 1);
				region = ActorList.findCollider(mover, point);
				keepGoing = region != null ? mover == GameMain.player
						&& GameMain.player.passThrough ? true : region.letsPass(mover) : true;
				break;
			case 2:
				Point target = probePoint(direction, k, 2);
				region = ActorList.findCollider(mover, target);
				keepGoing = region != null ? false : true;
				break;
			default:
				keepGoing = true;
			}
			if (!keepGoing) {
				return (k - 1 >= 0) ? k - 1 : 0;
			}
		}
		return maxDistance >= 0 ? maxDistance : 0;
	}

	private Point probePoint(int direction, int distance, int mode) {
		Rectangle bounds = mover.getBody().getBounds();
		// Outside mode 2, the horizontal offset starts past half the body width. For example, with
		// width 20 and distance 2, it is 10+2+1 = 13.
		int reach = (mode != 2) ? bounds.width / 2 + distance + 1 : distance;
		// Direction rows: 0 is negative y, 1 positive y, 2 negative x, 3 positive x.
		int[][] locations = { { 0, -(distance + 1) },
				{ 0, distance + 1 }, { -reach, 0 },
				{ reach, 0 } };
		return mover.offset(locations[direction][0], locations[direction][1]);
	}

	private boolean isPassable(int direction, int distance) {
		Point point = probePoint(direction, distance, 0);
		return GameMain.world.isPassable(point, mover);
	}

	/**
	 * 取两种扫描结果中较小的距离
	 */
	public final int getMinRun(int direction, int distance) {
		// Takes the distance that is clear both for terrain and for colliders.
		return Math.min(measureRun(direction, distance, 0), measureRun(direction, distance, 1));
	}

	/**
	 * 由近及远扫描direction方向，返回连续满足条件的格数
	 *
	 * @param direction
	 *            方向
	 */
	public final int getRunStart(int direction, int distance) {
		return measureRun(direction, distance, 0);
	}

	/**
	 * 由远及近扫描direction方向，找到第一个满足条件的格后返回其前一格的距离
	 *
	 * @param direction
	 *            方向
	 */
	public final int getRunBack(int direction, int distance) {
		// Walks inward from the far end. The first walkable cell found returns one less than its
		// distance.
		int k = distance;
		while (k > 0) {
			if (!isPassable(direction, k)) {
				k -= 1;
			} else {
				return (--k >= 0) ? k
						: 0;
			}
		}
		return 0;
	}

}
