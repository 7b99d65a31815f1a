/*
 * Keeps a static list of Achievement entries, one per table row, and feeds game signals to them by
 * type. Each signal method touches only open (state 0) entries of its own type, adds progress
 * where there is any, and calls markReady when the goal is met. readState and writeState walk the
 * list in table-row order, so the saved layout follows the table. An instance paints the grid,
 * records the highlighted entry while painting, and updateSelected claims that entry.
 */
package com.sy.achievement;

import com.sy.data.InfoPanel;
import com.sy.event.GameEvent;
import com.sy.main.dx0061.GameMain;
import com.sy.screen.GameContext;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.a.Archive;
import javax.microedition.a.Table;
import javax.microedition.d.RecordReader;
import javax.microedition.d.RecordWriter;
import javax.microedition.support.Graphics;
import javax.microedition.support.Image;
import javax.microedition.support.Point;

public final class AchievementManager {

    static final short TYPE_EVENT = 1;

    static final short TYPE_MATCH_EVENT = 2;

    static final short TYPE_OPEN_SCREEN = 3;

    static final short TYPE_PROGRESS = 4;

    static final short TYPE_ABS_PROGRESS = 5;

    static final short TYPE_COMBO = 6;

    static final short TYPE_SCORE = 7;

    private static Vector<Achievement> achievements = new Vector<>();

    public static int pendingCount; // achievements ready to be claimed, i.e.
                                    // completed

    private Achievement selected; // currently highlighted
    /**
     * Derived in paint from the menu focus index minus 7.
     */
    int selectedIndex; // index of currently highlighted achievement
    private InfoPanel panel;

    static Table table;

    /**
     * Each construction appends table.rowCount entries to the shared static list, and loadTable
     * must already have set table.
     */
    public AchievementManager() {
        for (int i = 0; i < table.rowCount; ++i) {
            achievements.add(new Achievement(this, i));
        }
        this.panel = new InfoPanel();
    }

    public static void loadTable(Archive archive) {
        table = archive.getTable("/achievement.xls");
    }

    /**
     * Reads one entry per list element in order, so the record must come from writeState with the
     * same row count.
     */
    public static void readState(RecordReader in) throws IOException {
        for (Achievement e : achievements) {
            e.load(in);
        }
    }

    public static void writeState(RecordWriter out) throws IOException {
        for (Achievement e : achievements) {
            e.save(out);
        }
    }

    /**
     * A TYPE_EVENT entry gains one progress point per event with its id, when its filter accepts
     * the player's hero type. For example, with goal 3 the third matching event makes it ready.
     * The second loop readies every open TYPE_SCORE entry whenever the script variable jd exceeds
     * 80, whatever the event.
     */
    public static void checkEvent(GameEvent event) {
        Achievement e;
        for (Iterator<Achievement> iter = achievements.iterator(); iter.hasNext();) {
            e = iter.next();
            if (e.isOpen() && e.type == TYPE_EVENT) {
                // a filter of 0 accepts every hero type
                boolean typeMatches = e.filter == 0
                        || e.filter == GameMain.player.getType();
                if (e.matchId == event.id && typeMatches) {
                    // The pre-increment counts this event before comparing it with the goal.
                    if (++e.progress >= e.goal) {
                        e.markReady();
                    }
                }
            }
        }

        for (Achievement e2 : achievements) {
            if (e2.isOpen() && e2.type == TYPE_SCORE
                    && GameMain.scriptEngine.getVariable("jd") > 80)
                e2.markReady();
        }
    }

    /**
     * Acts on the entry last highlighted by paint; before the first paint, selected is null and
     * nothing happens.
     */
    public final void updateSelected() {
        if (selected != null && selected.isComplete()) {
            selected.claim();
        }
    }

    /**
     * A matching id completes the entry at once, with no progress count and no hero filter.
     */
    public static void completeOnMatch(GameEvent event) {
        for (Achievement e : achievements) {
            if (e.isOpen() && e.type == TYPE_MATCH_EVENT
                    && e.matchId == event.id) {
                e.markReady();
            }
        }
    }

    /**
     * Called each time AchievementScreen opens, so every open TYPE_OPEN_SCREEN entry becomes ready
     * then.
     */
    public static void completeType3() {
        for (Achievement e : achievements) {
            if (e.isOpen() && e.type == TYPE_OPEN_SCREEN) {
                e.markReady();
            }
        }
    }

    public static void addProgress(int amount) {
        for (Achievement e : achievements) {
            if (e.isOpen() && e.type == TYPE_PROGRESS) {
                e.progress += amount;
                if (e.isComplete()) {
                    e.markReady();
                }
            }
        }
    }

    /**
     * Adds the magnitude, so amounts of -30 and 30 both add 30.
     */
    public static void addAbsProgress(int amount) {
        Achievement e;
        for (Iterator<Achievement> iter = achievements.iterator(); iter.hasNext();) {
            e = iter.next();
            if (e.isOpen() && e.type == TYPE_ABS_PROGRESS) {
                e.progress += Math.abs(amount);
                if (e.isComplete()) {
                    e.markReady();
                }
            }
        }
    }

    /**
     * Adds one step per call, and the entry becomes ready when the count reaches its goal.
     */
    public static void incrementType6() {
        for (Achievement e : achievements) {
            if (e.isOpen() && e.type == TYPE_COMBO) {
                e.progress++;
                if (e.isComplete()) {
                    e.markReady();
                }
            }
        }
    }

    /**
     * Focus positions 7 to 30 map to entries 0 to 23; other focus values leave selectedIndex
     * unchanged. Entry 5 is drawn at x = 37 + 1*135 + 40 = 212 and y = 167 + 1*49 = 216.
     */
    public final void paint(Graphics graphics, GameContext ctx) {
        int index = ctx.focusIndex - 7;
        if (index >= 0 && index < 24) {
            selectedIndex = index;
        }
        Point origin = new Point(37, 167);
        int i = 0;
        for (Achievement e : achievements) {
            // entries are laid out in rows of four
            int x = origin.x + i % 4 * 135 + 40;
            int y = origin.y + i / 4 * 49;
            int state = e.getState();
            // Ready entries get a frame and the highlight color, claimed entries get a frame at a
            // slightly different offset, and open entries get no frame.
            if (state == 1) {
                graphics.drawImage(ctx.itemFrame, x - 48, y - 10);
                graphics.setColor(65280);
            } else {
                if (state == 2) {
                    graphics.drawImage(ctx.itemFrame, x - 50, y - 8);
                }
                graphics.setColor(0);
            }
            graphics.drawString(e.title, x + 10, y + 3, 17);
            // Setting selected here means updateSelected claims whatever entry was drawn as
            // highlighted on the last paint.
            if (i == selectedIndex) {
                this.selected = e;
                panel.setText(e.getLabel(), 200);
                panel.drawAt(graphics, 610, 166);
                graphics.drawString(e.title, 620, 115);
                Image selectionFrame = ctx.selectionFrame;
                x -= 57;
                y -= 16;
                graphics.drawImage(selectionFrame, x, y);
                switch (e.getState()) {
                case 0:
                    graphics.drawImage(ctx.inProgressIcon, 665, 405);
                    break;
                case 1:
                    graphics.drawImage(ctx.claimButton, 645, 380);
                    break;
                case 2:
                    graphics.drawImage(ctx.claimedIcon, 665, 405);
                    break;
                default:
                    break;
                }
            }
            i++;
        }
    }
}
