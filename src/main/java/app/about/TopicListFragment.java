/*
 * Shows topics from TopicSearcher in a RecyclerView, filtered by a search query, and handles taps
 * on them. Navigation state is shared through AppDatabase's repository (parentId, topicId),
 * App.topicId and preferences. refresh compares snapshots of language, parent id, theme and locale
 * with their current values and reloads only when one differs. A tap updates the repository, may
 * use up a try or offer a reward dialog, counts toward an interstitial ad, and may start
 * MainActivity. setTitle stores the query and starts a reload that waits in an AsyncTask, then
 * searches again on the main thread.
 */
package app.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import ads.InterstitialAd;
import app.samples.App;
import app.samples.Preferences;
import app.samples.SwipeTouchListener;
import app.database.AppDatabase;
import app.database.TopicRepository;
import model.TopicCacheKey;
import model.TopicItem;
import reward.RewardCallback;
import search.TopicSearcher;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public class TopicListFragment extends Fragment implements ProgressCallback {
    public static final int DEFAULT_VALUE = 0;

    public RelativeLayout selectedView;
    public TopicAdapter adapter;
    /**
     * selectedTopic and lastParentId hold the parent id read at the last onCreate or refresh; -1
     * means no snapshot yet. getCount returns selectedTopic.
     */
    public int selectedTopic = -1, lastParentId = -1;
    /**
     * When set, a tapped example does not start MainActivity, and the listener is refreshed after
     * each tap and each reload.
     */
    public ProgressCallback listener;
    public int lastLanguage = -1;
    public boolean lastDarkTheme = false;
    public String lastLocale = "";
    /**
     * An empty query means no filter. A non-empty one gives rows longer path details and
     * underlined links, and keeps the load task waiting.
     */
    public String query = "";

    /** Create view with topics */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_topic_list, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.topic_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The first list is searched with an empty query, synchronously on the main thread.
        List<TopicItem> topics = TopicSearcher.search("");
        adapter = new TopicAdapter(topics);
        recyclerView.setAdapter(adapter);

        view.setOnTouchListener(new SwipeListener(getContext()));

        return view;
    }

    @Override
    public void refresh() {
        // Before onCreateView has run there is no adapter, so refresh does nothing.
        if (adapter == null) { return; }

        // Any single difference triggers a reload; for example, App.topicId changing from 1 to 2
        // is enough even if the theme and locale are unchanged.
        boolean refresh = lastLanguage != App.topicId || lastParentId != AppDatabase.getRepository().parentId;
        refresh = refresh || lastDarkTheme != Preferences.isDarkThemeEnabled();
        refresh = refresh || !lastLocale.equals(Preferences.getLocale());

        if (refresh) {
            TopicRepository repository = AppDatabase.getRepository();
            // The parent id is read before loading so the new list and lastParentId refer to the same
            // parent.
            selectedTopic = repository.parentId;
            // loadTopics only schedules the work, so listener.refresh below runs before the new
            // rows arrive.
            adapter.loadTopics();
            if (listener != null) { listener.refresh(); }
            lastLanguage = App.topicId;
            lastParentId = selectedTopic;
            lastDarkTheme = Preferences.isDarkThemeEnabled();
            lastLocale = Preferences.getLocale();
        }
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static final int DEFAULT_VALUE = 0;

        public final TextView titleView, detailView, countView;
        public final ImageView iconView, arrowView;
        public final RelativeLayout itemLayout;
        public final TopicListFragment fragment = TopicListFragment.this;
        public TopicItem topic;

        @Override
        public void onClick(View view) {
            boolean needAd = false;

            // Only locked examples pass through this gate; locked lists and all unlocked topics
            // skip it.
            if (topic.locked && topic.example) {
                if (App.getTranslator().isLocked()) {
                    boolean needAsk = Preferences.shouldShowTopicPrompt();
                    // With a prompt due, the tap never opens the topic. It either shows the reward
                    // dialog or, when no rewarded ad is ready, the translator's sample question.
                    if (needAsk) {
                        boolean shown = true;
                        int topicId = topic.id;
                        RewardCallback callback = new RewardCallback(fragment, 1);
                        // The rewarded dialog is offered only when an ad is loaded and no reward
                        // is already pending; otherwise the purchase question is shown.
                        if (AdFragment.isRewardedLoaded() && !AdFragment.rewardPending) {
                            // Both static fields are set before the dialog appears: adRetryCount
                            // receives the tapped topic's id and pendingAction the callback.
                            AdFragment.adRetryCount = topicId;
                            AdFragment.pendingAction = callback;
                            String question = App.getResString(R.string.reward_qestion);
                            App.showYesNoDialog(question, FeedbackDialogListener.ACCEPT, DialogActionListener.DISMISS);
                        }
                        else {
                            // The chained assignment clears rewardPending and shown together, so
                            // the code falls through to the sample question.
                            AdFragment.rewardPending = shown = false;
                        }

                        if (shown) { return; }
                        App.getTranslator().showSampleQuestion(App.topicId);
                        return;
                    }
                    // Without a prompt, the topic still opens but is flagged as needing payment,
                    // which changes the icon and the NEED_PAY extra.
                    needAd = true;
                }

                // Opening a locked sample uses up one try
                int tryCount = Preferences.getPrefs().getInt("topicTryKey", 3) - 1;
                SharedPreferences.Editor editor = Preferences.getPrefs().edit();
                editor.putInt("topicTryKey", tryCount);
                editor.apply();
            }

            if (topic.example) {
                AppDatabase.getRepository().topicId = topic.id;
                iconView.setImageResource(needAd ? R.drawable.code_lock : R.drawable.code);
            }
            else {
                // Opening a list moves the repository to that parent and clears the selected
                // example.
                AppDatabase.getRepository().parentId = topic.id;
                AppDatabase.getRepository().topicId = DEFAULT_VALUE;
            }

            // Every tenth click shows an interstitial ad
            AdFragment.clickCount = (AdFragment.clickCount + 1) % 10;
            if (AdFragment.clickCount == 0) {
                InterstitialAd interstitialAd = AdFragment.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(App.currentActivity);
                }
            }

            boolean isExample = topic.example;
            // Lists always start MainActivity; examples start it only when no listener is
            // attached.
            if (!isExample || listener == null) {
                startMainActivity(isExample, needAd);
            }
            if (selectedView != null) {
                // The old highlight is cleared with colour 0 before this row is highlighted and
                // remembered.
                selectedView.setBackgroundColor(DEFAULT_VALUE);
            }
            itemLayout.setBackgroundColor(getSelectedColor(TopicListFragment.this));
            selectedView = itemLayout;
            if (listener != null) { listener.refresh(); }
        }

        @SuppressLint("ClickableViewAccessibility")
        public TopicViewHolder(View view) {
            super(view);

            // A swipe to the right inside a sub-topic closes the activity
            View.OnTouchListener touchListener = new View.OnTouchListener() {
                private float startX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            startX = event.getX();
                            return false;
                        }
                        case MotionEvent.ACTION_UP: {
                            float endX = event.getX();
                            float deltaX = endX - startX;
                            if (deltaX > 50) {
                                TopicRepository repository = AppDatabase.getRepository();
                                if (repository.parentId > 0) {
                                    TopicListFragment.this.requireActivity().finish();
                                    return true;
                                }
                            }
                        }
                    }

                    return false;
                }
            };

            view.setOnClickListener(this);
            // The same listener is attached to the row, its layout and its title, so a swipe is
            // seen whichever of them receives the touch.
            view.setOnTouchListener(touchListener);
            itemLayout = view.findViewById(R.id.topic_item_main_layout);
            itemLayout.setOnTouchListener(touchListener);
            titleView = view.findViewById(R.id.topic_title_text_view);
            titleView.setOnTouchListener(touchListener);
            countView = view.findViewById(R.id.topic_count);
            detailView = view.findViewById(R.id.topic_detail_text_view);
            iconView = view.findViewById(R.id.item_image);
            arrowView = view.findViewById(R.id.arrow_right_image);
        }
    }

    public class TopicAdapter extends RecyclerView.Adapter {
        /**
         * loading allows at most one TopicLoadTask at a time. lastLoadTime is updated on every
         * loadTopics, even while a task runs, which extends that task's wait.
         */
        public boolean loading = false;
        public List<TopicItem> topics;
        public Date lastLoadTime;

        public TopicAdapter(List<TopicItem> topics) { this.topics = topics; }

        @Override
        public int getItemCount() { return topics.size(); }

        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(TopicListFragment.this.getActivity());
            View view = inflater.inflate(R.layout.list_item_topic, parent, false);
            return new TopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TopicViewHolder viewHolder = (TopicViewHolder)holder;
            String title, detail = "";
            boolean isExample, locked;

            viewHolder.topic = topics.get(position);
            isExample = viewHolder.topic.example;
            locked = viewHolder.topic.locked;
            title = viewHolder.topic.title;
            viewHolder.titleView.setText(title);
            // Counts appear only on lists with a positive count. Above 100 the text shrinks, so
            // 150 uses size 9 and 42 uses size 12.
            if (viewHolder.topic.count > DEFAULT_VALUE && !isExample) {
                viewHolder.countView.setText("" + viewHolder.topic.count);
                if (viewHolder.topic.count > 100) {
                    viewHolder.countView.setTextSize(9);
                } else {
                    viewHolder.countView.setTextSize(12);
                }
            } else {
                viewHolder.countView.setText("");
            }
            // While searching, or when selectedTopic is 1000, every row shows up to 3 path
            // entries; otherwise only the row at position 0 shows up to 2.
            boolean full = query.length() > 0 || selectedTopic == 1000;
            if (full || position <= 0)
            {
                int maxLength = full ? 3 : 2;
                List<String> path = viewHolder.topic.path;

                if (path.size() != DEFAULT_VALUE) {
                    StringBuilder detailBuilder = new StringBuilder();
                    // The path is read from its end backwards. For example, path [A, B, C, D] with
                    // maxLength 3 gives startIndex 1 and detail "D -> C -> B".
                    int startIndex = Math.max(DEFAULT_VALUE, path.size() - maxLength);

                    for (int j = path.size() - 1; j >= startIndex; j--) {
                        String separator = detailBuilder.toString().equals("") ? "" : " -> ";
                        detailBuilder.append(separator).append(path.get(j));
                    }

                    detail = detailBuilder.toString();
                }
            }

            // A detail already contained in the activity title is dropped as redundant.
            if (((String) TopicListFragment.this.requireActivity().getTitle()).contains(detail)) { detail = ""; }
            // The subtitle is used instead when the detail is shorter than 2 characters and the
            // subtitle is longer than 1.
            if (detail.length() < 2 && viewHolder.topic.subtitle.length() > 1) {
                detail = viewHolder.topic.subtitle;
            }

            // In this mode the detail becomes an underlined, primary-coloured link.
            // ActionClickListener's default branch then jumps to the topic's root list.
            if (query.length() > 0 || AppDatabase.getRepository().parentId == 1000) {
                SpannableString spanString = new SpannableString(detail);
                spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                viewHolder.detailView.setText(spanString);
                viewHolder.detailView.setTextColor(TopicListFragment.this.getResources().getColor(R.color.colorPrimary));
                viewHolder.detailView.setOnClickListener(new ActionClickListener(viewHolder, 2));
            } else {
                viewHolder.detailView.setText(detail);
                viewHolder.detailView.setTextColor(viewHolder.titleView.getTextColors());
            }

            if (detail.length() == DEFAULT_VALUE) {
                viewHolder.detailView.setVisibility(View.GONE);
            } else {
                viewHolder.detailView.setVisibility(View.VISIBLE);
            }

            // Topics already earned are no longer locked
            if (locked) {
                int itemId = viewHolder.topic.id;
                // Earned entries are stored as "language,topic|" in one string, so App.topicId 3
                // and topic 17 look for "3,17|".
                String value = App.topicId + "," + itemId + "|";
                String earnedTopics = Preferences.getPrefs().getString("earnedTopics", "");
                if (earnedTopics.contains(value)) {
                    viewHolder.topic.locked = false;
                }
            }

            locked = viewHolder.topic.locked;
            if (!locked) {
                // An unlocked topic is marked locked again when the no-ad prompt is due and a
                // rewarded ad is loaded. The change is written into the list item, so onClick
                // later sees it.
                locked = Preferences.shouldShowNoAdPrompt() && AdFragment.isRewardedLoaded();
                viewHolder.topic.locked = locked;
            }

            // A lock icon appears only when the translator also reports locked.
            locked = viewHolder.topic.locked && App.getTranslator().isLocked();
            if (isExample) {
                int id = viewHolder.topic.id;
                boolean newSample = !Preferences.isSampleViewed(id);
                if (locked) {
                    viewHolder.iconView.setImageResource(newSample ? R.drawable.code_new_lock : R.drawable.code_lock);
                } else {
                    viewHolder.iconView.setImageResource(newSample ? R.drawable.code_new : R.drawable.code);
                }
            } else {
                if (locked) {
                    viewHolder.iconView.setImageResource(R.drawable.list_lock);
                } else {
                    viewHolder.iconView.setImageResource(R.drawable.list);
                }
            }

            // The row whose id equals the repository's topicId is highlighted and remembered, so
            // the next tap can clear it.
            if (viewHolder.topic.id == AppDatabase.getRepository().topicId) {
                viewHolder.itemLayout.setBackgroundColor(getSelectedColor(viewHolder.fragment));
                selectedView = viewHolder.itemLayout;
            } else {
                viewHolder.itemLayout.setBackgroundColor(DEFAULT_VALUE);
            }

            if (Preferences.isDarkThemeEnabled()) {
                viewHolder.arrowView.setImageResource(R.drawable.arrow_right_dark);
            }
        }

        public void loadTopics() {
            lastLoadTime = new Date();

            if (!loading) {
                loading = true;
                // execute runs the task on AsyncTask's background executor. The result is
                // delivered to onPostExecute on the main thread.
                new TopicLoadTask().execute();
            }
        }

        @SuppressLint("StaticFieldLeak")
        public final class TopicLoadTask extends AsyncTask<Void, Void, Void> {
            @Override
            public final Void doInBackground(Void... params) {
                TopicRepository repository = AppDatabase.getRepository();
                final int langId = repository.getLangId();
                final String lang = repository.getLangCode();
                final TopicCacheKey key = new TopicCacheKey(langId, lang);
                // Wait shorter when the search result is already cached
                final int minMillis = repository.searchCache.containsKey(key) ? 200 : 500;
                long elapsed;
                // elapsed is measured before each 100 ms sleep, so the loop ends about minMillis
                // plus 100 ms after the last loadTopics. With an empty query it ends after one
                // sleep.
                do {
                    elapsed = new Date().getTime() - lastLoadTime.getTime();
                    try { Thread.sleep(100); }
                    catch (Exception ex) { ex.printStackTrace(); }
                } while (elapsed < minMillis && query.length() > 0);
                return null;
            }

            @Override
            public final void onPostExecute(Void param) {
                int oldCount = topics.size();
                // The search runs on the main thread with the query as it is now, not as it was
                // when the task started.
                topics = TopicSearcher.search(query);
                // When the list shrinks, removed rows are reported first, and then all rows that
                // remain are reported changed.
                if (oldCount > topics.size()) {
                    notifyItemRangeRemoved(topics.size(), oldCount);
                }
                if (topics.size() > 0) {
                    notifyItemRangeChanged(0, topics.size());
                }

                // The flag is cleared only after the update, so a loadTopics call made meanwhile
                // starts no second task.
                loading = false;
            }
        }
    }

    /**
     * The list's swipe listener: SwipeTouchListener closes this fragment's activity on a right
     * swipe in a sub-list.
     */
    public class SwipeListener extends SwipeTouchListener {
        public final TopicListFragment fragment = TopicListFragment.this;

        public SwipeListener(Context context) { super(context); }
    }

    public void startMainActivity(boolean isExample, boolean needAd) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // ACTIVITY_INFO marks the target as an example. NEED_PAY carries the needAd flag set in
        // onClick.
        intent.putExtra("ACTIVITY_INFO", isExample);
        intent.putExtra("NEED_PAY", needAd);
        requireActivity().startActivity(intent);
    }

    public static int getSelectedColor(TopicListFragment fragment) {
        boolean isDarkTheme = Preferences.isDarkThemeEnabled();
        // The highlight is black in the dark theme and light gray otherwise.
        int colorId = isDarkTheme ? R.color.colorBlack : R.color.colorLightGray;
        return fragment.getResources().getColor(colorId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int id;
        TopicRepository repository = AppDatabase.getRepository();

        // With no repository, the snapshots stay at -1 and "", so the first refresh with a
        // repository reloads.
        if (repository != null) {
            // poll removes one queued id per onCreate; a null value becomes 0.
            if (AppDatabase.recentTopicIds != null && AppDatabase.recentTopicIds.size() > 0) {
                Integer value = AppDatabase.recentTopicIds.poll();
                id = (value == null) ? 0 : value;
                // The id goes with the intent: this activity puts its own parent id back into
                // the repository (onResume, tab changes) before the new one reads it.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("ID_TOPIC", id);
                requireActivity().startActivity(intent);
            }

            id = repository.parentId;
            selectedTopic = lastParentId = id;
            lastLanguage = App.topicId;
            lastDarkTheme = Preferences.isDarkThemeEnabled();
            lastLocale = Preferences.getLocale();
        }
    }

    @Override
    public void setTitle(String title) {
        // The adapter must already exist, which means onCreateView has run; otherwise this throws
        // NullPointerException.
        query = title;
        adapter.loadTopics();
    }

    @Override
    public int getCount() { return selectedTopic; }
}
