/*
 * Horizontal strip placed at the start of a TextInputLayout, holding a checkable start icon and a
 * prefix text, both set up from the layout's styled attributes. The strip is visible only while
 * the icon or the prefix is visible. Every visibility change ends in updateVisibility, which also
 * calls the layout's v(). The prefix's padding follows the edit text's padding and is recomputed
 * on each measure and whenever the icon's visibility changes. The long-click listener is kept in a
 * field so that setting either listener can recompute clickability from both.
 */
package app.textinput;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import q3.s_2;
import t3.c_2;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

@SuppressLint({"ViewConstructor"})
public final class StartIconLayout extends LinearLayout {
    public View.OnLongClickListener startIconLongClickListener;
    public boolean prefixSuppressed;
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton startIconView;
    public final AppCompatTextView prefixTextView;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    public CharSequence prefixText;

    public StartIconLayout(TextInputLayout textInputLayout, TintTypedArray attributes) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // The strip starts hidden; updateVisibility at the end of the constructor decides its real
        // state.
        setVisibility(View.GONE);
        setOrientation(HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        this.startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
        this.prefixTextView = new AppCompatTextView(getContext(), null);
        // The icon's end margin is set to zero when c_2.d returns true for this context.
        if (c_2.d(getContext())) {
            MarginLayoutParamsCompat.setMarginEnd((ViewGroup.MarginLayoutParams) this.startIconView.getLayoutParams(), 0);
        }
        // Passing null still lets IconUtils set the icon's clickability to match having no
        // listeners.
        setStartIconOnClickListener(null);
        setStartIconOnLongClickListener(null);
        // Tint list and mode are read before the drawable so that setStartIconDrawable can apply
        // them right away.
        if (attributes.hasValue(62)) {
            this.startIconTintList = c_2.b(getContext(), attributes, 62);
        }
        if (attributes.hasValue(63)) {
            this.startIconTintMode = s_2.b(attributes.getInt(63, -1), null);
        }
        if (attributes.hasValue(61)) {
            setStartIconDrawable(attributes.getDrawable(61));
            if (attributes.hasValue(60)) {
                setStartIconContentDescription(attributes.getText(60));
            }
            // Checkable defaults to true and is set only when a drawable attribute exists.
            this.startIconView.setCheckable(attributes.getBoolean(59, true));
        }
        this.prefixTextView.setVisibility(View.GONE);
        this.prefixTextView.setId(R.id.textinput_prefix_text);
        this.prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ViewCompat.setAccessibilityLiveRegion(this.prefixTextView, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);
        TextViewCompat.setTextAppearance(this.prefixTextView, attributes.getResourceId(55, 0));
        if (attributes.hasValue(56)) {
            this.prefixTextView.setTextColor(attributes.getColorStateList(56));
        }
        CharSequence prefix = attributes.getText(54);
        // An empty or missing prefix is stored as null, which keeps the prefix hidden in
        // updateVisibility; the view itself still receives the raw text.
        this.prefixText = TextUtils.isEmpty(prefix) ? null : prefix;
        this.prefixTextView.setText(prefix);
        updateVisibility();
        addView(this.startIconView);
        addView(this.prefixTextView);
    }

    public final void setStartIconContentDescription(CharSequence charSequence) {
        // This is a reference comparison: only the identical object is skipped, and an equal but
        // different CharSequence is still set.
        if (this.startIconView.getContentDescription() != charSequence) {
            this.startIconView.setContentDescription(charSequence);
        }
    }

    public final void setStartIconDrawable(Drawable drawable) {
        this.startIconView.setImageDrawable(drawable);
        // A non-null drawable is tinted, shown and then refreshed. A null drawable hides the icon
        // and clears its listeners and description, so a hidden icon keeps no stale handlers.
        if (drawable != null) {
            IconUtils.applyIconTint(this.textInputLayout, this.startIconView, this.startIconTintList, this.startIconTintMode);
            setStartIconVisible(true);
            IconUtils.refreshIcon(this.textInputLayout, this.startIconView, this.startIconTintList);
            return;
        }
        setStartIconVisible(false);
        setStartIconOnClickListener(null);
        setStartIconOnLongClickListener(null);
        setStartIconContentDescription(null);
    }

    public final void setStartIconVisible(boolean visible) {
        int visibility = View.VISIBLE;
        // The method acts only on a real change, so padding and strip visibility are not
        // recomputed when the icon already has the requested state.
        if ((this.startIconView.getVisibility() == View.VISIBLE) != visible) {
            CheckableImageButton checkableImageButton = this.startIconView;
            if (!visible) {
                visibility = View.GONE;
            }
            checkableImageButton.setVisibility(visibility);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    public final void updatePrefixPadding() {
        int startPadding;
        // Until the layout's g field holds a view, the prefix padding is left unchanged.
        TextView editText = this.textInputLayout.g;
        if (editText != null) {
            // With the icon visible, the prefix gets no start padding. Without it, the prefix
            // copies the edit text's start padding.
            if (this.startIconView.getVisibility() == View.VISIBLE) {
                startPadding = 0;
            } else {
                startPadding = ViewCompat.getPaddingStart(editText);
            }
            AppCompatTextView prefixView = this.prefixTextView;
            int compoundPaddingTop = editText.getCompoundPaddingTop();
            int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
            int compoundPaddingBottom = editText.getCompoundPaddingBottom();
            // Top and bottom copy the edit text's compound padding, and the end gap is the fixed
            // prefix/suffix dimension.
            ViewCompat.setPaddingRelative(prefixView, startPadding, compoundPaddingTop, dimensionPixelSize, compoundPaddingBottom);
        }
    }

    public final void setStartIconOnClickListener(View.OnClickListener onClickListener) {
        CheckableImageButton checkableImageButton = this.startIconView;
        // The stored long-click listener is used because clickability depends on both listeners;
        // setting a click listener leaves the stored long-click listener unchanged.
        View.OnLongClickListener onLongClickListener = this.startIconLongClickListener;
        checkableImageButton.setOnClickListener(onClickListener);
        IconUtils.setIconClickable(checkableImageButton, onLongClickListener);
    }

    public final void setStartIconOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        // Stored so that later setStartIconOnClickListener calls can pass it to IconUtils.
        this.startIconLongClickListener = onLongClickListener;
        CheckableImageButton checkableImageButton = this.startIconView;
        checkableImageButton.setOnLongClickListener(onLongClickListener);
        IconUtils.setIconClickable(checkableImageButton, onLongClickListener);
    }

    public final void updateVisibility() {
        int prefixVisibility;
        // The prefix shows only when it has non-empty text and has not been suppressed.
        if (this.prefixText != null && !this.prefixSuppressed) {
            prefixVisibility = View.VISIBLE;
        } else {
            prefixVisibility = View.GONE;
        }
        // Example: icon GONE and prefixText null hide the whole strip; either the icon or the
        // prefix being visible shows it.
        boolean shown = this.startIconView.getVisibility() == View.VISIBLE || prefixVisibility == View.VISIBLE;
        setVisibility(shown ? View.VISIBLE : View.GONE);
        this.prefixTextView.setVisibility(prefixVisibility);
        this.textInputLayout.v();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The prefix padding is recomputed on every measure so it follows the edit text's current
        // padding.
        updatePrefixPadding();
    }
}
