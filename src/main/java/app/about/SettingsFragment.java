/*
 * Builds the settings screen: a zoom bar and plus/minus buttons for text scale, locale and font
 * pickers, an update button, and switches for dark theme, last topic and back button, each seeded
 * from Preferences. Theme changes restart the hosting activity through applyTheme. ProgressTask
 * steps the zoom bar from a background loop while running is true, posting each step to the UI
 * thread as a ProgressRunnable.
 */
package app.about;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;

import androidx.core.content.ContextCompat;

import app.model.LocaleInfo;

import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

import app.samples.App;
import app.samples.Preferences;

public class SettingsFragment extends Fragment {
    /**
     * Any stored last topic id above -1 shows the last-topic switch checked.
     */
    private static final int NO_OPTION = -1;
    public static final int DEFAULT_VALUE = 0;
    public TextView fontSizeLabel;
    public SeekBar zoomSeekBar;
    public Button localeButton;
    public Button fontButton;
    public SwitchCompat darkSwitch;

    /**
     * Loop condition of ProgressTask; volatile so that the background loop sees writes made on
     * other threads.
     */
    public volatile boolean running = false;
    /**
     * Wait between zoom steps. ProgressTask lowers it by 10 after each wait until it reaches 50
     * and never resets it, so the waits run 200, 190 and so on, then 50 from the sixteenth on.
     */
    public int delayMillis = 200;

    @Override
    public void onResume() {
        super.onResume();
        updateLocaleLabel();
        updateFontPreview();
    }

    public void updateFontPreview() {
        String fontName = Preferences.getFont().name;

        String text = fontName + " >";
        this.fontButton.setText(text);
        // The stored font name doubles as the typeface family name for the preview.
        this.fontButton.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
    }

    public void updateLocaleLabel() {
        LocaleInfo currInfo = App.getCurrentLocaleInfo();
        String currentLocale = (currInfo != null) ? currInfo.displayName : "English";

        String text = currentLocale + " >";
        this.localeButton.setText(text);
    }

    public void applyTheme(int themeId) {
        // Restarts the activity to apply the theme. The new intent opens tab 1 when there are
        // several locales and tab 0 otherwise, and the zero transitions around finish and start
        // suppress the animation.
        requireActivity().setTheme(themeId);

        Intent intent = AboutActivity.createTabIntent(getContext(),
                AboutActivity.hasMultipleLocales() ? 1 : 0);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        requireActivity().finish();
        requireActivity().overridePendingTransition(0, 0);
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        ContextCompat.startActivity(context, intent, null);
        requireActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        this.fontSizeLabel = view.findViewById(R.id.font_size_label);

        updateFontSizeLabel();

        this.zoomSeekBar = view.findViewById(R.id.seek_bar_zoom);
        // The bar stores scale minus 30, so its 0–270 range maps to text scales 30–300; a stored
        // 100 shows as progress 70.
        this.zoomSeekBar.setMax(270);
        this.zoomSeekBar.setProgress(Preferences.getTextScale() - 30);
        this.zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, from a touch or from setProgress, writes the scale back and
                // refreshes the label.
                Preferences.setTextScale(progress + 30);
                SettingsFragment.this.updateFontSizeLabel();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        final ImageButton buttonIncrease = view.findViewById(R.id.plus_button);

        final ImageButton buttonDecrease = view.findViewById(R.id.minus_button);

        // One listener instance serves both buttons.
        View.OnTouchListener touchListener = new ZoomButtonTouchListener(this, buttonIncrease);

        buttonDecrease.setOnTouchListener(touchListener);
        buttonIncrease.setOnTouchListener(touchListener);

        if (Preferences.isDarkThemeEnabled()) {
            buttonDecrease.setImageResource(R.drawable.minus_dark);
            buttonIncrease.setImageResource(R.drawable.plus_dark);
        }

        this.localeButton = view.findViewById(R.id.select_local_button);

        updateLocaleLabel();
        localeButton.setOnClickListener(new MenuItemClickListener(this, 2));


        this.fontButton = view.findViewById(R.id.select_font_button);

        updateFontPreview();
        fontButton.setOnClickListener(new BestListClickListener(this, 2));


        Button updateButton = view.findViewById(R.id.update_button);

        updateButton.setAllCaps(false);

        updateButton.setOnClickListener(UpdateClickListener.INSTANCE);

        this.darkSwitch = view.findViewById(R.id.dark_switch);
        darkSwitch.setChecked(Preferences.isDarkThemeEnabled());
        darkSwitch.setOnCheckedChangeListener(new DarkThemeSwitchListener(this));


        SwitchCompat lastIdSwitch = view.findViewById(R.id.last_id_topic_switch);
        lastIdSwitch.setChecked(Preferences.getLastTopicId() > NO_OPTION);
        lastIdSwitch.setOnCheckedChangeListener(new CheckedChangeListener(lastIdSwitch, 1));

        SwitchCompat backButtonSwitch = view.findViewById(R.id.back_button_switch);
        backButtonSwitch.setChecked(Preferences.shouldShowBackButton());
        backButtonSwitch.setOnCheckedChangeListener(new BackButtonSwitchListener(backButtonSwitch));

        return view;
    }

    public void updateFontSizeLabel() {
        // Scales a base size of 12 by the percentage: scale 100 gives 12.00, 30 gives 3.60 and 300
        // gives 36.00. String.format uses the default locale's decimal separator.
        double fontSize = (12 * Preferences.getTextScale()) / 100.0D;

        String text = App.getResString(R.string.font_size) + "  " + String.format("%.2f", fontSize);
        this.fontSizeLabel.setText(text);
    }

    // Steps the zoom bar repeatedly while running, shortening the delay each time
    public final class ProgressTask extends AsyncTask<Boolean, Boolean, Void> {
        @Override
        protected Void doInBackground(Boolean[] booleans) {
            while (running) {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (delayMillis > 50)
                    delayMillis -= 10;

                boolean increase = booleans[0];

                ProgressRunnable callback = new ProgressRunnable(this, increase);

                // Views are touched only on the UI thread; requireActivity throws
                // IllegalStateException if the fragment is detached while the loop still runs.
                requireActivity().runOnUiThread(callback);
            }

            return null;
        }

        /**
         * Gives ProgressRunnable access to the outer fragment's zoom bar.
         */
        SettingsFragment getFragment() {
            return SettingsFragment.this;
        }
    }
}
