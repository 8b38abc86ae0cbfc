// Stand-in for material's end icon delegate of a TextInputLayout.
package app.textinput;

import com.google.android.material.textfield.TextInputLayout;

public abstract class EndIconDelegate {
    public final TextInputLayout textInputLayout;

    public EndIconDelegate(TextInputLayout textInputLayout, int iconResId) {
        this.textInputLayout = textInputLayout;
    }

    // Removes what this delegate put on the end icon
    public abstract void clearEndIcon();
}
