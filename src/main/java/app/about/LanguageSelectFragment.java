package app.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.m_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.n_2;

import java.util.ArrayList;

import app.lang.LangItem;
import app.samples.App;
import app.samples.Preferences;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/**
 * Lets the user pick which languages are shown and reorder them by dragging.
 */
public class LanguageSelectFragment extends m_2 {

    public ArrayList<Integer> selectedLangs = new ArrayList<>();
    /**
     * Display order of the rows; saved back as the language order on every toggle.
     */
    public ArrayList<LangItem> langs = Preferences.getOrderedLangs();
    public LanguageAdapter langAdapter;
    public n_2 touchHelper;
    /**
     * Row currently highlighted for dragging, or null; shared by the row and move-button
     * listeners.
     */
    public RecyclerView.b0_2 draggedHolder = null;

    @Override
    public final View F(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lang_select, container, false);
        // Reloaded on each view creation so the checks match what is stored.
        selectedLangs = Preferences.getSelectedLangs();
        langAdapter = new LanguageAdapter();
        RecyclerView langRecyclerView = view.findViewById(R.id.lang_select_recycler_view);
        l();
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);

        langRecyclerView.setLayoutManager(layoutManager);
        langRecyclerView.setAdapter(langAdapter);

        touchHelper = new n_2( new n_2.d_2() {        //determines event type (swipe, drag ) and its direction

            @Override   //makes line grey for drag'n'drop use
            public final void c(RecyclerView.b0_2 viewHolder ) {

                // Called when a row is picked up; the grey background marks it until the finger
                // lifts.
                int color = LanguageSelectFragment.this.x().getColor(R.color.colorLightGray);
                viewHolder.c.setBackgroundColor(color);
                draggedHolder = viewHolder;

            }
        });

        // attaches the touch helper to the list, detaching it from a previous one first
        RecyclerView attachedView = touchHelper.r;
        // Attaching again to the same list does nothing, so listeners are not registered twice.
        if (attachedView != langRecyclerView) {
            if (attachedView != null) {
                attachedView.a0(touchHelper);
                RecyclerView oldView = touchHelper.r;
                RecyclerView.q_2 itemTouchListener = touchHelper.z;
                oldView.r.remove(itemTouchListener);
                if (oldView.s == itemTouchListener) {
                    oldView.s = null;
                }
                ArrayList attachListeners = touchHelper.r.D;
                if (attachListeners != null) {
                    attachListeners.remove(touchHelper);
                }
                // Ends every running recover animation of the old list before it is cleared.
                int size = touchHelper.p.size();
                while (--size >= 0) {
                    n_2.f_2 recoverAnimation = (n_2.f_2) touchHelper.p.get(0);
                    touchHelper.m.a(recoverAnimation.e);
                }
                touchHelper.p.clear();
                touchHelper.w = null;
                VelocityTracker velocityTracker = touchHelper.t;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    touchHelper.t = null;
                }
                n_2.e_2 gestureListener = touchHelper.y;
                if (gestureListener != null) {
                    gestureListener.a = false;
                    touchHelper.y = null;
                }
                if (touchHelper.x != null) {
                    touchHelper.x = null;
                }
            }
            // Swipe velocities and touch slop are read from the new list's resources and context.
            touchHelper.r = langRecyclerView;
            Resources resources = langRecyclerView.getResources();
            touchHelper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
            touchHelper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
            touchHelper.q = ViewConfiguration.get(touchHelper.r.getContext()).getScaledTouchSlop();
            touchHelper.r.g(touchHelper);
            RecyclerView newView = touchHelper.r;
            RecyclerView.q_2 itemTouchListener = touchHelper.z;
            newView.r.add(itemTouchListener);
            RecyclerView attachTarget = touchHelper.r;
            if (attachTarget.D == null) {
                attachTarget.D = new ArrayList<>();
            }
            attachTarget.D.add(touchHelper);
            touchHelper.y = touchHelper.new e_2();
            Context context = touchHelper.r.getContext();
            n_2.e_2 gestureListener = touchHelper.y;
            touchHelper.x = new h0.e_2(context, gestureListener);
        }

        return view;

    }

    /**
     * Stores selected ids in the current display order, not in the order they were ticked.
     */
    public static void saveSelectedLanguages(LanguageSelectFragment listener){
        ArrayList<Integer> selectedIds = new ArrayList<>();
        for (LangItem li : listener.langs) {
            if (listener.selectedLangs.contains(li.id)) {
                selectedIds.add(li.id);
            }
        }
        Preferences.saveLangList(selectedIds);
        Preferences.saveLangOrder(listener.langs);
    }

    public final class RowTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final boolean onTouch(View v, MotionEvent event) {

            // Lifting the finger clears the drag highlight; returning false lets the row still
            // receive its click.
            if(event.getAction() == MotionEvent.ACTION_UP){
                int color = Color.TRANSPARENT;
                v.setBackgroundColor(color);
                draggedHolder = null;
            }
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                // A touch on a row while another row is highlighted starts dragging that
                // highlighted row.
                if (draggedHolder != null){
                    touchHelper.q(draggedHolder);
                }
            }
            return false;
        }
    }

    public final class LanguageViewHolder extends RecyclerView.b0_2 implements View.OnClickListener {

        public LangItem item;
        public final CheckedTextView checkedText;
        final LanguageSelectFragment outer;
        public final Boolean isDark = Preferences.isDarkThemeEnabled();

        @SuppressLint("ClickableViewAccessibility")
        public LanguageViewHolder(View view) {
            super(view);
            this.outer = LanguageSelectFragment.this;
            view.setOnClickListener(this);
            checkedText = view.findViewById(R.id.checked_text);
            ImageButton moveButton = view.findViewById(R.id.move_button);
            MoveButtonTouchListener moveButtonTouchListener = new MoveButtonTouchListener( this );
            moveButton.setOnTouchListener( moveButtonTouchListener );
        }

        @Override
        public final void onClick(View v) {

            Toast toast;
            // Upper limit of selected languages; it also fills the "[count]" placeholder in the
            // message.
            int max = App.getColumnCount();

            if(selectedLangs.contains(item.id)){
                // At least one language must stay selected; removing the last one only shows a
                // message.
                if(selectedLangs.size() > 1){
                    // The Integer cast removes by value; a plain int would remove by index.
                    selectedLangs.remove((Integer)item.id);
                }
                else{
                    toast =  Toast.makeText(LanguageSelectFragment.this.l(),  App.getResString(R.string.min_one_lang), Toast.LENGTH_LONG);
                    toast.show();
                }
            }else{
                if(selectedLangs.size() < max) {
                    selectedLangs.add(item.id);
                }
                else{
                    String toastMsg = App.getResString(R.string.max_five_lang).replace("[count]", ""+max);
                    toast = Toast.makeText(LanguageSelectFragment.this.l(), toastMsg, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            // Saved and redrawn even when the toggle was refused, so the list always matches the
            // stored state.
            saveSelectedLanguages(LanguageSelectFragment.this);
            langAdapter.c(langs.size());

        }

    }

    public final class LanguageAdapter extends RecyclerView.e_2 {

        @Override
        public final RecyclerView.b0_2 e(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(LanguageSelectFragment.this.l());
            View v = inflater.inflate(R.layout.list_item_checked, parent, false);
            v.setOnTouchListener(new RowTouchListener());
            return new LanguageViewHolder(v);
        }

        @Override
        public final void d(RecyclerView.b0_2 ho, int position) {

            LanguageViewHolder holder = (LanguageViewHolder) ho;
            LangItem li = langs.get(position);
            holder.item = li;

            // Languages not marked ready get an "under development" suffix.
            String lang_text = li.name + (li.isReady ? "" : " [ " + App.getResString(R.string.under_development) + " ]");
            holder.checkedText.setText(lang_text);

            if(holder.outer.selectedLangs.contains(li.id)){

                int themeId = holder.isDark
                        ? R.drawable.checked_dark
                        : R.drawable.checked;

                holder.checkedText.setCheckMarkDrawable(themeId);

            }
            else{
                holder.checkedText.setCheckMarkDrawable(null);
            }
        }

        @Override
        public final int a() {
            return langs.size();
        }

    }
}
