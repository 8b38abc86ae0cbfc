/*
 * Lets the user pick the app language from the locales in AppDatabase and stores the choice under
 * the "localKey" preference. The activity holds the list and the current selection; LocalAdapter
 * draws them as checked rows and LocalViewHolder updates the selection on tap and redraws all
 * rows. Nothing is applied until Up or Done is pressed, which sets the app locale, applies it and
 * persists it before closing.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppDatabase;
import app.samples.App;
import app.samples.Preferences;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import app.model.LocaleInfo;

import java.util.List;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public class LocalsActivity extends AppCompatActivity {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Created in onCreate; view holders use it to redraw rows after a selection changes.
     */
    public LocalAdapter localAdapter;
    /**
     * Loaded once in onCreate; the adapter's row count and bindings read this same list.
     */
    public List<LocaleInfo> locales;
    /**
     * Starts as the app's current locale and changes with each tap; its code is what gets applied
     * and saved.
     */
    public LocaleInfo selectedLocale;
    /**
     * Chooses between the light and dark check mark drawable.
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
        // The layout is shared with the font screen, which uses the same recycler view id.
        setContentView(R.layout.activity_locals);

        locales = AppDatabase.getLocaleInfos();
        selectedLocale = App.getCurrentLocaleInfo();
        localAdapter = new LocalAdapter();
        RecyclerView localesRecycleView = findViewById(R.id.locals_recycler_view);
        // vertical orientation
        localesRecycleView.setLayoutManager(new LinearLayoutManager(this));
        localesRecycleView.setAdapter(localAdapter);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.menu_done) {
            // The code is used three times: stored on App, applied through Preferences, then
            // written to preferences so it persists.
            String localeCode = selectedLocale.code;
            App.currentLocale = localeCode;
            // Applied before saving, so the new locale takes effect whether or not the
            // asynchronous apply below has finished.
            Preferences.applyLocale(localeCode);

            SharedPreferences.Editor editor = Preferences.getPrefs().edit();
            editor.putString("localKey", localeCode);
            // apply() writes asynchronously; finish() does not wait for the write to complete.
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

    public final class LocalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemCount() {
            return locales.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(LocalsActivity.this);
            View view = inflater.inflate(R.layout.list_item_checked, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LocalViewHolder viewHolder = (LocalViewHolder) holder;

            LocaleInfo locale = locales.get(position);
            viewHolder.locale = locale;

            viewHolder.checkedText.setText(locale.displayName);

            // The check mark uses LocaleInfo.equals, so how that class defines equality decides
            // which row is marked.
            boolean isCurrent = locale.equals(selectedLocale);
            if (isCurrent) {
                viewHolder.checkedText.setCheckMarkDrawable(darkTheme? R.drawable.checked_dark : R.drawable.checked);
            } else {
                viewHolder.checkedText.setCheckMarkDrawable(null);
            }
        }
    }

    /**
     * Each holder remembers the locale of the row it last bound, and a tap selects that locale.
     */
    public final class LocalViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

        public final CheckedTextView checkedText;
        public LocaleInfo locale;

        public LocalViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            checkedText = itemView.findViewById(R.id.checked_text);
        }

        @Override
        public final void onClick(View v) {
            selectedLocale = locale;
            // All rows are redrawn so the previously checked row clears and the tapped one gains
            // the mark.
            localAdapter.notifyItemRangeChanged(0, locales.size());
        }
    }

}
