// Stand-in for the Mobile Ads SDK's banner view: a plain view that shows nothing. There is no ad
// network here, so each load reports "no fill" to the listener later on the main thread, unless a
// test has set z1.e_2.testFill, which makes it report a loaded banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private z1.c_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Nothing to show, so it takes no room unless its size is given exactly.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    public void setAdListener(z1.c_2 listener) {
        this.listener = listener;
    }

    /** Loads a banner; the result goes to the listener set by then. */
    public void a(z1.e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (z1.e_2.testFill) {
                listener.f();
            } else {
                listener.d(z1.i_2.noFill());
            }
        });
    }
}
