/*
 * Lets the user choose which languages are shown and in what order, in a RecyclerView of checkable
 * rows that can be reordered by dragging. The order in langs and the checked ids in selectedLangs
 * come from Preferences and are written back after every move and every tap. One ItemTouchHelper
 * drives all drags. draggedHolder is shared by its callback, the row touch listener and
 * MoveButtonTouchListener to track which row is marked grey.
 */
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.ArrayList;

import app.model.LangItem;
import app.samples.App;
import app.samples.Preferences;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public class LanguageSelectFragment extends Fragment {

    /**
     * Ids of the checked languages, replaced from Preferences in onCreateView. onClick never
     * removes the last id and never adds one beyond App.getColumnCount().
     */
    public ArrayList<Integer> selectedLangs = new ArrayList<>();
    /**
     * Display order of all languages, loaded from Preferences when the fragment is constructed.
     * onMove reorders it in place, and the adapter reads rows by position straight from it.
     */
    public ArrayList<LangItem> langs = new ArrayList<>(Preferences.getOrderedLangs());
    public LanguageAdapter langAdapter;
    public ItemTouchHelper touchHelper;
    /**
     * The row currently marked grey for a drag, or null. It is set in onSelectedChanged and
     * cleared in clearView, on a finger-up over a row, and by MoveButtonTouchListener.
     */
    public RecyclerView.ViewHolder draggedHolder = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lang_select, container, false);
        selectedLangs = new ArrayList<>(Preferences.getSelectedLangs());
        langAdapter = new LanguageAdapter();
        RecyclerView langRecyclerView = view.findViewById(R.id.lang_select_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        langRecyclerView.setLayoutManager(layoutManager);
        langRecyclerView.setAdapter(langAdapter);

        touchHelper = new ItemTouchHelper( new ItemTouchHelper.Callback() {        //determines event type (swipe, drag ) and its direction

            // Rows are dragged up and down only; there is no swipe.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            // Moves the dragged row over the target row and stores the new order.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Removing and then inserting at the target index shifts the rows in between by
                // one: moving from 1 to 3 in [A,B,C,D] gives [A,C,D,B].
                langs.add(to, langs.remove(from));
                langAdapter.notifyItemMoved(from, to);
                // The order is saved at each step of a drag, not once when the drag ends.
                Preferences.saveLangOrder(langs);
                // Returning true tells ItemTouchHelper the move was applied to the data.
                return true;
            }

            // Empty because getMovementFlags allows no swipe direction.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override   //makes line grey for drag'n'drop use
            public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Only a row being picked up for a drag is marked.
                if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                    return;
                }

                int color = LanguageSelectFragment.this.getResources().getColor(R.color.colorLightGray);
                viewHolder.itemView.setBackgroundColor(color);
                // Storing the holder lets the touch listeners find the grey row later and reset
                // its colour.
                draggedHolder = viewHolder;

            }

            // The drag is over: the row loses its grey, as on a finger-up in RowTouchListener.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                draggedHolder = null;
            }
        });

        // attaches the touch helper to the list, detaching it from a previous one first
        touchHelper.attachToRecyclerView(langRecyclerView);

        return view;

    }

    /**
     * Writes the selected ids in the current display order by walking langs and keeping those
     * found in selectedLangs, so a selected id that is absent from langs is dropped. The full
     * order is saved as well.
     */
    public static void saveSelectedLanguages(LanguageSelectFragment fragment){
        ArrayList<Integer> selectedIds = new ArrayList<>();
        for (LangItem li : fragment.langs) {
            if (fragment.selectedLangs.contains(li.id)) {
                selectedIds.add(li.id);
            }
        }
        Preferences.saveLangList(selectedIds);
        Preferences.saveLangOrder(fragment.langs);
    }

    /**
     * Attached to every whole row by the adapter. A finger-up clears the grey mark and
     * draggedHolder. A finger-down restarts a drag on draggedHolder if one is still set. It
     * returns false, so the row's click handling still runs.
     */
    public final class RowTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final boolean onTouch(View v, MotionEvent event) {

            if(event.getAction() == MotionEvent.ACTION_UP){
                v.setBackgroundColor(Color.TRANSPARENT);
                draggedHolder = null;
            }
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                if (draggedHolder != null){
                    touchHelper.startDrag(draggedHolder);
                }
            }
            return false;
        }
    }

    /**
     * Holds one row. item is reassigned on every bind. A click toggles that item's id in
     * selectedLangs, then saves and redraws all rows.
     */
    public final class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LangItem item;
        public final CheckedTextView checkedText;
        final LanguageSelectFragment outer;
        /**
         * The theme flag is read once, when the holder is created, so a theme change only affects
         * newly created rows.
         */
        public final Boolean isDark = Preferences.isDarkThemeEnabled();

        @SuppressLint("ClickableViewAccessibility")
        public LanguageViewHolder(View view) {
            super(view);
            // outer is the enclosing fragment; MoveButtonTouchListener is a separate class and
            // reaches the shared drag state through it.
            this.outer = LanguageSelectFragment.this;
            view.setOnClickListener(this);
            checkedText = view.findViewById(R.id.checked_text);
            ImageButton moveButton = view.findViewById(R.id.move_button);
            // Pressing the move handle starts a drag through MoveButtonTouchListener.
            moveButton.setOnTouchListener(new MoveButtonTouchListener(this));
        }

        @Override
        public final void onClick(View v) {

            Toast toast;
            // max caps the number of checked languages. For example, with 5 columns, a tap on an
            // unchecked row when five are already checked shows the toast with [count] replaced by
            // 5.
            int max = App.getColumnCount();

            if(selectedLangs.contains(item.id)){
                // The last checked language cannot be unchecked; a toast is shown instead.
                if(selectedLangs.size() > 1){
                    // The cast to Integer makes remove look up the value rather than treat the id
                    // as a list index.
                    selectedLangs.remove((Integer)item.id);
                }
                else{
                    toast =  Toast.makeText(LanguageSelectFragment.this.getActivity(),  App.getResString(R.string.min_one_lang), Toast.LENGTH_LONG);
                    toast.show();
                }
            }else{
                if(selectedLangs.size() < max) {
                    selectedLangs.add(item.id);
                }
                else{
                    String toastMsg = App.getResString(R.string.max_five_lang).replace("[count]", ""+max);
                    toast = Toast.makeText(LanguageSelectFragment.this.getActivity(), toastMsg, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            // Preferences are written even when a toast rejected the change.
            saveSelectedLanguages(LanguageSelectFragment.this);
            // All rows are rebound, so every check mark is redrawn from selectedLangs.
            langAdapter.notifyItemRangeChanged(0, langs.size());

        }

    }

    public final class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(LanguageSelectFragment.this.getActivity());
            View v = inflater.inflate(R.layout.list_item_checked, parent, false);
            // Both this touch listener and the holder's click listener take effect, because
            // onTouch returns false.
            v.setOnTouchListener(new RowTouchListener());
            return new LanguageViewHolder(v);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            LanguageViewHolder holder = (LanguageViewHolder) viewHolder;
            LangItem li = langs.get(position);
            holder.item = li;

            // Languages not marked ready get the localised under-development label appended in
            // brackets, as in "Name [ label ]".
            String langText = li.name + (li.isReady ? "" : " [ " + App.getResString(R.string.under_development) + " ]");
            holder.checkedText.setText(langText);

            if(holder.outer.selectedLangs.contains(li.id)){

                // The check-mark drawable follows the holder's dark-theme flag; unchecked rows get
                // no check mark at all.
                int checkMarkId = holder.isDark
                        ? R.drawable.checked_dark
                        : R.drawable.checked;

                holder.checkedText.setCheckMarkDrawable(checkMarkId);

            }
            else{
                holder.checkedText.setCheckMarkDrawable(null);
            }
        }

        @Override
        public final int getItemCount() {
            return langs.size();
        }

    }
}
