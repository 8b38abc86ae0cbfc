/*
 * Passes touches on a view to a GestureDetector; its listener claims down and tap events and
 * treats fast, long flings as swipes. The axis with the larger movement decides the swipe
 * direction. A right swipe finishes the hosting activity when the repository's parentId is above
 * 0, reaching the fragment through a cast of this listener to TopicListFragment.SwipeListener.
 */
package app.samples;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.about.TopicListFragment;
import app.database.AppDatabase;

/**
 * Touch listener that detects swipes on the sample screen
 */
public class SwipeTouchListener implements View.OnTouchListener
{

    public SwipeTouchListener (Context context)
    {
        detector = new GestureDetector(context, new Gesture());
    }

    public final GestureDetector detector;

    @SuppressLint("ClickableViewAccessibility")
    @Override public final boolean onTouch(View view, MotionEvent event)
    {
        return detector.onTouchEvent(event);
    }

    public final class Gesture extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public final boolean onDown(MotionEvent e)
        {
            // Returning true from onDown keeps the detector tracking the gesture, so onFling can
            // be delivered later.
            return true;
        }

        @Override public final boolean onSingleTapConfirmed(MotionEvent e)
        {
            return true;
        }

        @Override public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            boolean result = false;

            try
            {
                final float diffY = e2.getY() - e1.getY();
                final float diffX = e2.getX() - e1.getX();

                // Both the distance and the velocity on the dominant axis have to exceed 100.
                if (Math.abs(diffX) > Math.abs(diffY))
                {
                    if (Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F)
                    {
                        if (diffX > 0)
                        {
                            // A right swipe closes the sample screen unless the position is 0
                            TopicListFragment.SwipeListener listener = (TopicListFragment.SwipeListener) SwipeTouchListener.this;

                            // If this listener is not a TopicListFragment.SwipeListener, the cast
                            // above throws; the catch below logs it and the method returns false.
                            if (AppDatabase.getRepository().parentId > 0)
                                listener.fragment.requireActivity().finish();
                        }

                        // Any qualifying horizontal fling is consumed, including a left one that
                        // does nothing.
                        result = true;
                    }
                }
                else if (Math.abs(diffY) > 100.0F && Math.abs(velocityY) > 100.0F)
                {
                    result = true;
                }
            }
            catch (Exception exception)
            {
                // After an exception the fling is reported as not handled.
                exception.printStackTrace();
            }

            return result;
        }
    }
}
