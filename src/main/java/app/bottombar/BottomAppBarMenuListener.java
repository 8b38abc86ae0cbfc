/*
 * Finishes a BottomAppBar menu animation by applying a pending menu and then setting the
 * ActionMenuView's horizontal position. onAnimationCancel sets a flag that onAnimationEnd checks
 * first, so a cancelled animation leaves the menu alone. When the bar's a0_3 is non-zero, that
 * value is cleared, the menu is emptied and rebuilt through n, and the positioning step is posted
 * to the menu view. Otherwise the positioning step runs at once.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public final class BottomAppBarMenuListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;
    /**
     * Only onAnimationCancel sets this. Android still calls onAnimationEnd after a cancel, so this
     * flag is what skips the end work.
     */
    public boolean cancelled;
    public final boolean animateMenu;
    public final int gravity;
    public final ActionMenuView menuView;

    public BottomAppBarMenuListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int gravity, boolean animateMenu) {
        this.bottomAppBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.gravity = gravity;
        this.animateMenu = animateMenu;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        boolean menuReplaced = false;
        if (!this.cancelled) {
            BottomAppBar bottomAppBar = this.bottomAppBar;
            int pendingMenu = bottomAppBar.a0_3;
            if (pendingMenu != 0) {
                menuReplaced = true;
            }
            if (pendingMenu != 0) {
                // Reset before rebuilding, so a later animation end does not apply the same
                // pending value again.
                bottomAppBar.a0_3 = 0;
                bottomAppBar.getMenu().clear();
                bottomAppBar.n(pendingMenu);
            }
            Objects.requireNonNull(bottomAppBar);
            MenuLayoutRunnable menuLayoutRunnable = new MenuLayoutRunnable(bottomAppBar, this.menuView, this.gravity, this.animateMenu);
            if (menuReplaced) {
                // Posted so it runs on a later message-queue turn, not in the same call that just
                // cleared and refilled the menu.
                this.menuView.post(menuLayoutRunnable);
            } else {
                menuLayoutRunnable.run();
            }
        }
    }
}
