/*
 * Starts a drag of its row when the row's move handle is pressed, using the fragment's shared
 * touchHelper and draggedHolder. A press first clears any row still marked grey. If that row is
 * this one, nothing more happens, so a second press on the same handle cancels rather than
 * restarts the drag. onTouch returns false, so other touch handling still sees the event.
 */
package app.about;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MoveButtonTouchListener implements View.OnTouchListener{

    public final LanguageSelectFragment.LanguageViewHolder holder;

    public MoveButtonTouchListener(LanguageSelectFragment.LanguageViewHolder holder){
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){

            if(holder.outer.draggedHolder!=null){   //holder dragged on previous item
                holder.outer.draggedHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                RecyclerView.ViewHolder previousHolder = holder.outer.draggedHolder;
                holder.outer.draggedHolder = null;
                if(previousHolder == holder){
                    return false;   //double click, canceled
                }
            }
            holder.outer.touchHelper.startDrag(holder);
        }
        return false;
    }
}
