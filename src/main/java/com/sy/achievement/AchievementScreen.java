/*
 * Shows the achievement list as a screen while the script engine is paused. The constructor reads
 * the mode from the first script argument (0 by default), resets the menu offsets, pauses the
 * engine, opens the menu according to the mode and completes open-screen achievements. Painting is
 * handed to the shared Renderer. Keys move the menu focus, claim the selected entry, or close the
 * screen and resume the engine.
 */
package com.sy.achievement;

import com.sy.main.dx0061.GameMain;
import com.sy.screen.Renderer;

import javax.microedition.a.Archive;
import javax.microedition.b.a.a.ScriptCommand;
import javax.microedition.support.Graphics;
import javax.microedition.support.Image;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;

public final class AchievementScreen extends Screen {

    private static final Image cursor = Archive.open("/system.z1").getImage("cursor.png");

    private int mode;

    public AchievementScreen(ScriptCommand param) {
        this.mode = param.getInt(0, 0);
        GameMain.menu.offsetY = 0;
        GameMain.menu.offsetX = 0;

        // Paired with the resume on key 7; if the engine is not resumed, scripts stay paused after
        // this screen.
        param.getEngine().pause();
        switch (this.mode) {
        case 1:
            GameMain.menu.openFromMenu();
            break;

        case 2:
            GameMain.menu.openFromGame();
            break;
        default:
            break;
        }
        AchievementManager.completeType3();
    }

    @Override
    public final void paint(Graphics g) {

        Renderer.instance.setStyle(6);
        // Style 6 is drawn at half of screenWidth and screenHeight.
        Renderer.instance.draw(g, screenWidth / 2, screenHeight / 2);
    }

    /**
     * Draws the cursor centred on x, y.
     */
    public static void drawCursor(Graphics g, int x, int y) {
        g.drawImage(cursor, x - cursor.getWidth() / 2, y - cursor.getHeight() / 2);
    }

    /**
     * Up and down move the selection a row of four, left and right one entry; fire claims the
     * selected entry and 7 closes the screen.
     */
    @Override
    public final void handleKey(int code) {
        int[] moves = { -4, 4, -1, 1 };
        switch (code) {
        case 0:
        case 1:
        case 2:
        case 3:
            // The key code indexes moves, so codes 0 and 1 jump a row and 2 and 3 step one entry.
            // For example, a focus of 8 with code 0 gives 4, which is rejected.
            int index = GameMain.menu.focusIndex + moves[code];
            // The valid range starts at 7 to match the minus 7 offset in AchievementManager.paint.
            if (index >= 7 && index < 7 + AchievementManager.table.rowCount) {
                GameMain.menu.focusIndex = index;
            }
            break;
        case 4:
        case 6:
        case 53:
            GameMain.achievements.updateSelected();
            break;
        case 7:
            ScreenManager.pop();
            // Only mode 2 hands focus back to the player when the screen closes.
            if (this.mode == 2) {
                GameMain.focus = GameMain.player;
            }
            GameMain.scriptEngine.resume();
            break;
        default:
            break;
        }
    }
    
}
