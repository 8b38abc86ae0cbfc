/*
 * Lets the user pick an app font from FontFamilies.fontFamilies in a checked list and saves the
 * choice under the "fontName" preference. The activity holds the selection; FontAdapter draws each
 * row in its own font with a check mark on the selected one, and FontViewHolder changes the
 * selection on tap and redraws the list. Full-version fonts are loaded from assets and can be
 * picked only with paid access; otherwise a yes/no dialog is shown. Nothing is saved until the Up
 * or Done item is pressed.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.about.AboutDialogClickListener;
import app.samples.App;
import app.samples.FontFamilies;
import app.samples.Preferences;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import app.model.FontItem;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public class FontsActivity extends AppCompatActivity {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Created in onCreate; view holders call it to redraw rows after a selection.
     */
    public FontAdapter fontAdapter;
    /**
     * Starts as the saved preference and changes on each allowed tap; only its name is persisted.
     */
    public FontItem selectedFont;
    /**
     * Read once in onCreate and used to choose the check mark drawable that fits the theme.
     */
    public boolean darkTheme;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.currentActivity = this;

        darkTheme = Preferences.isDarkThemeEnabled();
        if (darkTheme) {
            setTheme(R.style.AppThemeDark);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorNavBarDark));
        }
        // Reuses the locale screen's layout and its recycler view id for the font list.
        setContentView(R.layout.activity_locals);

        selectedFont = Preferences.getFont();
        fontAdapter = new FontAdapter();
        RecyclerView fontRecycleView = findViewById(R.id.locals_recycler_view);
        // vertical orientation
        fontRecycleView.setLayoutManager(new LinearLayoutManager(this));
        fontRecycleView.setAdapter(fontAdapter);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up and Done both save and close, so leaving by the Up arrow keeps the selection too.
        if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.menu_done) {
            SharedPreferences.Editor editor = Preferences.getPrefs().edit();
            editor.putString("fontName", selectedFont.name);
            editor.apply();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.local_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();

        App.currentActivity = this;
    }

    public final class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemCount() {
            return FontFamilies.fontFamilies.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(FontsActivity.this);
            View view = inflater.inflate(R.layout.list_item_checked, parent, false);
            return new FontViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FontViewHolder viewHolder = (FontViewHolder) holder;
            FontItem font = FontFamilies.fontFamilies.get(position);

            viewHolder.font = font;

            String name = font.name;
            // Full-version fonts get the localized full-version title appended in brackets after
            // the name, e.g. a font named X shows as "X [title]".
            if (font.fullVersion) {
                String premiumTitle = App.getResString(R.string.full_version_title);
                name += " [" + premiumTitle + "]";
            }
            viewHolder.checkedText.setText(name);

            Typeface typeface;
            // Regular fonts are created as a system family by name.
            typeface = Typeface.create(font.name, Typeface.NORMAL);

            if (font.fullVersion) {
                String ttfPath = "fonts/" + font.getFileName();
                typeface = Typeface.createFromAsset(getAssets(), ttfPath);
            }
            viewHolder.checkedText.setTypeface(typeface);

            // Names compare ignoring case, so a saved name that differs only in capitalization
            // still marks its row.
            boolean isCurrent = selectedFont.name.equalsIgnoreCase(font.name);
            if (isCurrent) {
                viewHolder.checkedText.setCheckMarkDrawable(darkTheme ? R.drawable.checked_dark : R.drawable.checked);
            } else {
                viewHolder.checkedText.setCheckMarkDrawable(null);
            }
        }
    }

    /**
     * Each holder stores the font of the row it last bound, so a tap acts on that font and not on
     * an adapter position.
     */
    public final class FontViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

        public static final int DEFAULT_POSITION = 0;
        public final CheckedTextView checkedText;
        public FontItem font;

        public FontViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            checkedText = itemView.findViewById(R.id.checked_text);
        }

        @Override
        public final void onClick(View v) {
            // Without paid access a full-version font cannot be picked; the dialog is shown and
            // the selection stays as it was.
            if (font.fullVersion && !App.getTranslator().hasPaidAccess()) {
                String question = App.getResString(R.string.font_qestion);
                App.showYesNoDialog(question, AboutDialogClickListener.instance, null);
            } else {
                selectedFont = font;

                // Every row is redrawn so the check mark moves: the old row loses it and the new
                // one gains it.
                fontAdapter.notifyItemRangeChanged(0, FontFamilies.fontFamilies.size());
            }
        }
    }
}
