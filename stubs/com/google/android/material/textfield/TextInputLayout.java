// Stand-in for material's TextInputLayout: only the members app/textinput uses. It shows no
// end icon.
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    // The edit text, null until one is added
    public EditText g;

    public TextInputLayout(Context context) {
        super(context);
    }

    /**
     * These three setters are ignored, unlike material's TextInputLayout.
     */
    public void setEndIconOnClickListener(View.OnClickListener listener) {
    }

    public void setEndIconDrawable(Drawable drawable) {
    }

    public void setEndIconContentDescription(CharSequence description) {
    }

    // Told that the start row changed; the stand-in lays itself out again.
    public void v() {
        requestLayout();
    }
}
