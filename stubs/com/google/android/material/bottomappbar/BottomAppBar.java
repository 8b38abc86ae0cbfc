// Stand-in for material's BottomAppBar: a Toolbar with only the members app/bottombar uses. It
// runs no animation and moves neither the button nor the menu.
package com.google.android.material.bottomappbar;

import android.animation.Animator;
import android.content.Context;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

public class BottomAppBar extends Toolbar {
    // The running button and menu animations
    public Animator S;
    public Animator T;
    // A menu waiting to replace the current one, 0 for none
    public int a0_3;

    public BottomAppBar(Context context) {
        super(context);
    }

    // Puts the menu of this resource in
    public void n(int menuRes) {
        inflateMenu(menuRes);
    }

    // The button's horizontal offset for this alignment
    public float A(int alignment) {
        // Material derives this from the alignment; here always 0.
        return 0;
    }

    // The menu's horizontal offset for this alignment
    public int z(ActionMenuView menuView, int alignment, boolean animate) {
        return 0;
    }
}
