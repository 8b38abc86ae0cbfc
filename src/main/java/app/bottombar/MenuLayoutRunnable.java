/*
 * Runnable that sets an ActionMenuView's horizontal translation to the value the BottomAppBar's z
 * computes from that view, a gravity and an animate flag. BottomAppBarMenuListener either runs it
 * directly or posts it to the menu view's queue.
 */
package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuLayoutRunnable implements Runnable {
    public final BottomAppBar bottomAppBar;
    public final boolean animateMenu;
    public final int gravity;
    public final ActionMenuView menuView;

    public MenuLayoutRunnable(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int gravity, boolean animateMenu) {
        this.bottomAppBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.gravity = gravity;
        this.animateMenu = animateMenu;
    }

    @Override
    public final void run() {
        this.menuView.setTranslationX(this.bottomAppBar.z(this.menuView, this.gravity, this.animateMenu));
    }
}
