/*
 * Formats per-entry counts into a markup string. buildSummary walks entryCount rows of the static
 * table and skips any entry whose count is not positive. Column 4 picks the line format and column
 * 1 gives the name. The table must be set before the call.
 */
package com.sy.achievement;

import javax.microedition.a.Table;
import javax.microedition.support.Widget;

public abstract class AchievementSummary extends Widget {
    
    /**
     * number of summary entries
     */
    public static int entryCount = 36;

    static Table table;

    public int[] counts;
    public int scrollX;
    public int scrollY;

    public AchievementSummary() {
        // The array is sized from entryCount at construction, so later changes to entryCount do
        // not resize existing arrays.
        counts = new int[entryCount];
    }

    /**
     * @see #table
     */
    public final String buildSummary() {
        byte format;
        String summary = "";
        for (int i = 0; i < entryCount; i++) {
            format = table.getByte(i, 4);
            if (counts[i] > 0) {
                // Format 0 shows the name and +count, format 1 the name only, and format 2 the
                // name and +count%. For example, a count of 15 with format 2 gives "<4name>:<2
                // +15%>". Other formats add nothing.
                switch (format) {
                case 0:
                    summary += "<4" + table.getString(i, 1) + ">:<2 +" + counts[i] + ">\n";
                    break;
                case 1:
                    summary += "<4" + table.getString(i, 1) + ">\n";
                    break;
                case 2:
                    summary += "<4" + table.getString(i, 1) + ">:<2 +" + counts[i]
                            + "%" + ">\n";
                    break;
                default:
                    break;
                }
            }
        }
        return summary;
    }

}
