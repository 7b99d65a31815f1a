/*
 * Holds one achievement: its definition, read from a row of the manager's shared table, plus a
 * progress counter and a state that goes from 0 (in progress) to 1 (ready) to 2 (claimed). The
 * manager raises progress and calls markReady, and claim then pays the reward. Both steps adjust
 * AchievementManager.pendingCount. Only progress and state are saved and loaded; the definition is
 * re-read from the table on construction.
 */
package com.sy.achievement;

import com.sy.main.dx0061.GameMain;
import com.sy.screen.MessageScreen;

import java.io.IOException;

import javax.microedition.a.TableRow;
import javax.microedition.d.RecordReader;
import javax.microedition.d.RecordWriter;

final class Achievement {
    
    /**
     * description
     */
    private String description;
    /**
     * 0:gold
     */
    public int rewardType;
    /**
     * reward quantity
     */
    public int reward;
    public String title;
    public int type;

    public int matchId;
    public final int goal;
    /**
     * 0 accepts any hero type, otherwise the hero type must match
     */
    public int filter;

    /**
     * finished progress,related with {@link #state}
     */
    int progress;
    /**
     * 0-inprogress, 1-completed, 2-claimed
     */
    private int state;

    final AchievementManager owner;

    /**
     * Reads columns 1 to 8 of the given row from AchievementManager.table, so loadTable must have
     * run first; column 0 is never read.
     */
    public Achievement(AchievementManager owner, int index) {
        this.owner = owner;
        progress = 0;
        state = 0;

        TableRow record = AchievementManager.table.getRow(index);
        title = record.getString(1);

        description = record.getString(2);
        type = record.getInt(3);
        matchId = record.getInt(4);
        goal = record.getInt(5);
        filter = record.getInt(6);
        rewardType = record.getInt(7);
        reward = record.getInt(8);
    }
    
    public final String getLabel() {
        return description + "\n" + "奖励金钱:" + reward;
    }

    /**
     * Reads an int and then a byte, the same order save writes them. A restored state of 1 adds to
     * pendingCount, so ready entries are counted again after loading.
     */
    public final void load(RecordReader in) throws IOException {
        progress = in.readInt();
        state = in.readByte();
        if (state == 1) {
            AchievementManager.pendingCount++;
        }
    }

    public final void save(RecordWriter out) throws IOException {
        out.writeInt(progress);
        out.writeByte(state);
    }

    public final boolean isOpen() {
        return state == 0;
    }

    /**
     * Also true while state is still 0 once progress reaches the goal; for example goal 5 with
     * progress 5 returns true before markReady runs.
     */
    public final boolean isComplete() {
        return goal <= progress || state > 0;
    }

    /**
     * Every manager call site checks isOpen first, so each entry is counted into pendingCount once
     * on its way to state 1.
     */
    public final void markReady() {
        state = 1;
        if (state == 1)
            AchievementManager.pendingCount++;
    }

    /**
     * The state 2 guard makes repeat claims do nothing. The first claim takes one from
     * pendingCount, and only reward type 0 pays money and shows a message.
     */
    public final void claim() {
        if (state != 2) {
            state = 2;
            --AchievementManager.pendingCount;

            if (rewardType == 0) {
                GameMain.player.addMoney(reward);
                MessageScreen.show("获得金钱" + reward);
            }
        }
    }

    public final int getState() {
        return state;
    }

    @Override
    public final String toString() {
        return title + "-" + description;
    }

}
