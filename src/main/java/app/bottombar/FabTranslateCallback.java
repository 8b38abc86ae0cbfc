/*
 * FloatingActionButton callback for a BottomAppBar. When invoked with a button, it sets the
 * button's horizontal translation to what the bar's A returns for the stored offset. It then calls
 * the button's m with a nested callback and true.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

public final class FabTranslateCallback extends FloatingActionButton.a_2 {
    public final BottomAppBar bottomAppBar;
    public final int offset;

    public FabTranslateCallback(BottomAppBar bottomAppBar, int offset) {
        this.bottomAppBar = bottomAppBar;
        this.offset = offset;
    }

    @Override
    public final void a(FloatingActionButton floatingActionButton) {
        floatingActionButton.setTranslationX(this.bottomAppBar.A(this.offset));
        floatingActionButton.m(new FloatingActionButton.a_2() {
            @Override
            public final void b() {
                // The nested callback's b does nothing except check that the bar reference is
                // non-null.
                Objects.requireNonNull(FabTranslateCallback.this.bottomAppBar);
            }
        }, true);
    }
}
