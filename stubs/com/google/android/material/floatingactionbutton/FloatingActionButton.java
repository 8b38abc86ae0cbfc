// Stand-in for material's FloatingActionButton: an image button with only the members
// app/bottombar uses. It tells no listener of visibility changes.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) {
        super(context);
    }

    // Shows the button and tells the listener; the stand-in does neither.
    public void m(a_2 listener, boolean fromUser) {
    }

    // Listener told when the button was shown (a) and hidden (b)
    public abstract static class a_2 {
        public void a(FloatingActionButton button) {
        }

        public void b() {
        }
    }
}
