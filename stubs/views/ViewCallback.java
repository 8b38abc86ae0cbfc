// Stand-in for a library-internal callback told when a view is attached and when it is reset.
package views;

import android.view.View;

public interface ViewCallback {
    void onViewAttached(View view);

    void onReset();
}
