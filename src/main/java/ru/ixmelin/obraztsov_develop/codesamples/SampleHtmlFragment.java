/*
 * Shows one code sample as an HTML page in a WebView, with share, hide, menu and best-list buttons
 * over it, and lets a two-finger pinch change and save the text zoom. onCreateView inflates the
 * layout, wires the touch handler, the link handler and the buttons, and then calls reloadContent.
 * reloadContent builds the page from the repository's current sample, sets the button states,
 * updates stored counters, marks the sample viewed and records what it rendered. refresh and
 * onResume compare that record and the font name with the current preferences, and reload only
 * when something changed. The current sample id lives in the shared repository and is saved and
 * restored under "HTML_CODE".
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.about.BestListClickListener;
import app.about.CopyLongClickListener;
import app.about.MenuItemClickListener;
import app.about.ActionClickListener;
import app.about.ProgressCallback;
import app.about.ReviewFragment;
import app.about.ShareClickListener;

import app.database.AppDatabase;

import app.samples.App;
import app.samples.Preferences;

import app.model.LangItem;

import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

import java.util.ArrayList;

public class SampleHtmlFragment extends Fragment implements ProgressCallback {
	public WebView htmlView;
	public ImageButton sendButton;
	public ImageButton hideButton;
	public ImageButton newLineButton;
	public ImageButton bestButton;
	/**
	 * Finger distance in pixels at the last applied zoom step; -1 means there is no baseline yet,
	 * and the value is set back to -1 when a gesture ends.
	 */
	public double pinchDistance = -1;
	public boolean needPay =false;
	public String fontName;
	/**
	 * Language id, sample id, theme flag and locale as of the last reloadContent, kept so refresh
	 * can skip reloading when none of them changed.
	 */
	public int renderedLanguage = -1;
	public int renderedCode = -1;
	public boolean renderedDarkTheme = false;
	public String renderedLocale = "";
	/**
	 * Static, so the count of resumes is shared by every instance of this fragment and survives
	 * the fragment being recreated.
	 */
	public static int adCounter =0;

@SuppressLint("ClickableViewAccessibility")
@Override
public View onCreateView(
  LayoutInflater inflater,
  ViewGroup container,
  Bundle savedInstanceState
) {
  if (savedInstanceState != null) {
    // Restores the id written by onSaveInstanceState, so after recreation the repository points at
    // the same sample again.
    AppDatabase.getRepository().topicId = savedInstanceState.getInt("HTML_CODE");
  }
  // newInstance sets this argument; without an arguments bundle, getArguments returns null and
  // this line throws.
  needPay = getArguments().getBoolean("NEED_PAY");

  fontName = Preferences.getFont().name;

  View view = inflater.inflate(
    R.layout.fragment_html,
    container,
    false
  );

  htmlView = view.findViewById(R.id.html_web_view);

  if (Preferences.isDarkThemeEnabled()) {
    view.setBackgroundColor(getResources().getColor(R.color.colorTextBackgroundDark));
    htmlView.setBackgroundColor(getResources().getColor(R.color.colorTextBackgroundDark));
  }

  try {
    FragmentManager fm = requireActivity().getSupportFragmentManager();
    Fragment reviewFragment = fm.findFragmentById(R.id.review_container);
    // Looking the fragment up first keeps a recreated activity from adding a second review
    // fragment to the same container.
    if (reviewFragment == null) {
      reviewFragment = new ReviewFragment();
      fm.beginTransaction().add(R.id.review_container, reviewFragment).commit();
    }
  } catch (Exception e) {
  }

  htmlView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
  htmlView.setOnTouchListener(
    new View.OnTouchListener() {
      public float startX;

@Override
public boolean onTouch(View v, MotionEvent event) {
    if (event.getPointerCount() == 2) {
      if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
        double x = Math.pow(event.getX(0) - event.getX(1), 2);
        double y = Math.pow(event.getY(0) - event.getY(1), 2);
        double dist = Math.sqrt(x + y);
        // The first two-finger move only records the baseline and returns false, so the WebView
        // still receives the event.
        if (pinchDistance == -1 || pinchDistance == 0) {
          pinchDistance = dist;
          return false;
        }
        // Example: a baseline of 200 px and a distance of 220 px give 110 percent, so a saved
        // scale of 100 becomes 110 and 220 becomes the new baseline. At 205 px (102.5 percent)
        // nothing changes and the baseline stays, so a slow pinch adds up until it passes 5
        // percent.
        double percent = dist / pinchDistance * 100;
        if (Math.abs(percent - 100) >= 5) {
          int oldScale = Preferences.getTextScale();
          int textScale = (int) Math.round(oldScale * percent / 100);
          // Small scales can round back to the old value: 5 at 108 percent gives 5.4, which rounds
          // to 5, so nothing is saved and the baseline is kept.
          if (textScale != oldScale) {
            htmlView.getSettings().setTextZoom(textScale);
            Preferences.setTextScale(textScale);
            pinchDistance = dist;
            return true;
          }
        }
      }
    } else if (event.getPointerCount() == 1) {
      // Uses the raw action, unlike the masked checks, so only plain single-pointer down and up
      // events match here.
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          startX = event.getX();
          break;
        case MotionEvent.ACTION_UP:
          // a swipe to the right closes the screen
          if (
            event.getX() - startX > 450
              && AppDatabase.getRepository().parentId > 0
          ) {
            requireActivity().finish();
            return true;
          }
      }
    }
    // Clears the baseline once the finger lifts, so the next pinch measures from its own starting
    // distance.
    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
      pinchDistance = -1;
    }
    return false;
}
}
  );
  htmlView.setWebViewClient(
    new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Always returning true keeps the WebView from navigating by itself: a link either starts
        // another screen or, for a non-http scheme, is ignored.
        if (url != null) {
          if (url.contains(App.siteUrl)) {
            Intent intent = AboutActivity.createIntent(App.currentActivity);
            App.currentActivity.startActivity(intent);
          } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // Links that contain neither word also lower the stored playTryKey count by one, which
            // starts from 10 when unset.
            if (
              !url.contains("dropbox") && !url.contains("code-samples")
            ) {
              int playTry = Preferences.getPrefs().getInt("playTryKey", 10);
              playTry = playTry - 1;
              SharedPreferences.Editor ed = Preferences.getPrefs().edit();
              ed.putInt("playTryKey", playTry);
              ed.apply();
            }

            Intent intent = new Intent(
              Intent.ACTION_VIEW,
              Uri.parse(url)
            );
            requireActivity().startActivity(intent);
          }
        }
        return true;
      }
    }
  );

  htmlView.setOnLongClickListener(CopyLongClickListener.instance);

  int textScale = Preferences.getTextScale();
  htmlView.getSettings().setTextZoom(textScale);

  sendButton = view.findViewById(R.id.send_button);
  sendButton.setOnClickListener(new ShareClickListener(this, 0));
  hideButton = view.findViewById(R.id.hide_button);
  hideButton.setOnClickListener(new ActionClickListener(this, 0));
  if (!isReviewAvailable()) {
    hideButton.setVisibility(View.GONE);
  }
  newLineButton = view.findViewById(R.id.new_line_button);
  newLineButton.setOnClickListener(new MenuItemClickListener(this, 0));
  bestButton = view.findViewById(R.id.best_button);
  bestButton.setOnClickListener(new BestListClickListener(this, 0));

  // Has to come after the findViewById calls, because reloadContent sets the icons and visibility
  // of all four buttons.
  reloadContent();

  htmlView.setVisibility(View.VISIBLE);

  return view;
}
@Override
public void onResume() {
  super.onResume();
  String currentFontName = Preferences.getFont().name;
  if (!fontName.equalsIgnoreCase(currentFontName)) {
    reloadContent();
    fontName = currentFontName;
  }
  // Reapplied on every resume, because the saved zoom may have changed while this screen was
  // paused.
  int textScale = Preferences.getTextScale();
  htmlView.getSettings().setTextZoom(textScale);

  if (needPay) {
    // When needPay is true, showSampleQuestion is called on every third pass through this method.
    adCounter = (adCounter+1) % 3;
    if (adCounter == 0) {
      App.getTranslator().showSampleQuestion(App.topicId);
    }
  }
}
@Override
public void setTitle(String title) {}
@Override
public int getCount() {
  return AppDatabase.getRepository().parentId;
}
@Override
public void refresh() {
  // Each stored value is compared with its current source, in pairs: renderedDarkTheme with the dark
  // theme flag, and renderedLocale with the locale.
  if (
    renderedLanguage != App.topicId
      || renderedCode != AppDatabase.getRepository().topicId
      || renderedDarkTheme != Preferences.isDarkThemeEnabled()
      || !renderedLocale.equals(Preferences.getLocale())
  ) {
    // reloadContent also updates the record, so a second refresh with the same state does nothing.
    reloadContent();
  }
}
public String buildHtml(boolean showHint) {
  String body = AppDatabase.getRepository().getExampleText(showHint);
  String html =
    "<html><head>\n" +
    "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
    "</head><body>" +
    body +
    "</body></html>";

  return html;
}
public void reloadContent() {
  String itemId = "" + AppDatabase.getRepository().topicId;
  if (Preferences.getBestList(App.topicId).contains(itemId)) {
    bestButton.setImageResource(R.drawable.best);
  } else {
    bestButton.setImageResource(R.drawable.best_add);
  }
  // An id of 0 or less means there is no sample to act on. The hide button also needs an open
  // review, and the other buttons become INVISIBLE rather than GONE, so the layout keeps their
  // space.
  boolean canShare = AppDatabase.getRepository().topicId > 0;
  hideButton.setVisibility(
    isReviewAvailable() && canShare ? View.VISIBLE : View.GONE
  );
  newLineButton.setVisibility(canShare ? View.VISIBLE : View.INVISIBLE);
  sendButton.setVisibility(canShare ? View.VISIBLE : View.INVISIBLE);
  bestButton.setVisibility(canShare ? View.VISIBLE : View.INVISIBLE);

  int topicId = App.topicId;
  ArrayList<LangItem> langItems = AppDatabase.getLangItems();
  for (LangItem langItem : langItems) {
    // For a language that is ready or has more than 170 examples, each load lowers its lang_<id>
    // count by one, starting from 3 when unset.
    if (langItem.id == topicId && (langItem.isReady || langItem.exampleCount > 170)) {
      String langKey = "lang_" + topicId;
      int playTry = Preferences.getPrefs().getInt(langKey, 3);
      playTry = playTry - 1;
      SharedPreferences.Editor ed = Preferences.getPrefs().edit();
      ed.putInt(langKey, playTry);
      ed.apply();
    }
  }
  // Every load lowers adPayCount by one; an unset count reads as 0, so the first load stores -1.
  int playTry = Preferences.getPrefs().getInt("adPayCount", 0);
  playTry = playTry - 1;
  SharedPreferences.Editor ed = Preferences.getPrefs().edit();
  ed.putInt("adPayCount", playTry);
  ed.apply();
  String html = buildHtml(true);
  htmlView.getSettings().setDefaultTextEncodingName("utf-8");
  // The asset base URL makes relative links and resources in the page resolve against the app's
  // assets folder.
  htmlView.loadDataWithBaseURL(
    "file:///android_asset/",
    html,
    "text/html; charset=utf-8",
    "utf-8",
    null
  );
  int code = AppDatabase.getRepository().topicId;
  // Viewed ids are kept per language as a list of ids each ending in a semicolon. Viewing sample
  // 12 in language 2 turns "3;7;" into "3;7;12;", which is written both to the cache and to
  // viewedSamples2.
  if (!Preferences.isSampleViewed(code)) {
    int topic = App.topicId;
    String viewed = Preferences.getViewedSamples();
    viewed += code + ";";
    Preferences.viewedCache.remove(topic);
    Preferences.viewedCache.put(topic, viewed);
    SharedPreferences.Editor editor = Preferences.getPrefs().edit();
    editor.putString("viewedSamples" + topic, viewed);
    editor.apply();
  }
  renderedLanguage = App.topicId;
  renderedCode = AppDatabase.getRepository().topicId;
  renderedDarkTheme = Preferences.isDarkThemeEnabled();
  renderedLocale = Preferences.getLocale();
}
public static SampleHtmlFragment newInstance(boolean isTablet, boolean needPay) {
  SampleHtmlFragment htmlFragment = new SampleHtmlFragment();
  Bundle args = new Bundle();
  args.putBoolean("IS_TABLET", isTablet);
  args.putBoolean("NEED_PAY", needPay);
  htmlFragment.setArguments(args);
  return htmlFragment;
}
@Override
public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
}
@Override
public void onSaveInstanceState(Bundle outState) {
  // Written under the same key that onCreateView reads back to restore the repository's sample id.
  outState.putInt("HTML_CODE", AppDatabase.getRepository().topicId);
}
public interface ReviewPanel {
  void hideReview();
  boolean isReviewShown();
}
/**
 * Returns false when the fragment is detached, since a null activity fails the instanceof check,
 * and also when the current sample id is 0 or less.
 */
public boolean isReviewAvailable() {
  return (
    this.getActivity() instanceof ReviewPanel
    && ((ReviewPanel) this.getActivity()).isReviewShown()
    && AppDatabase.getRepository().topicId > 0
  );
}
}
