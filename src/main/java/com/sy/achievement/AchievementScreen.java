package com.sy.achievement;

import com.sy.main.dx0061.GameMain;
import com.sy.screen.Renderer;

import javax.microedition.support.l;
import javax.microedition.support.p;

public final class AchievementScreen extends p {

    private int mode;

    public AchievementScreen(javax.microedition.b.a.a.f param) {
        // The first parameter value chooses how the menu opens: 1 from the menu, 2 from the game.
        // Any other value opens neither.
        this.mode = param.b(0, 0);
        // The offsets are reset before opening so that no earlier scroll position carries over.
        GameMain.menu.offsetY = 0;
        GameMain.menu.offsetX = 0;

        param.f().e();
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
    }

    @Override
    public final void a(l g) {

        Renderer.instance.setStyle(6);
        // Style 6 is drawn at half of bs and bt.
        Renderer.instance.draw(g, bs / 2, bt / 2);
    }
    
}
