/*
 * Click handler for a ReviewFragment: it hides that fragment's send-question layout, then calls
 * ReviewFragment.openPlayStore.
 */
package app.about;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final ReviewFragment fragment;


    public DismissClickListener(ReviewFragment reviewFragment) {
        fragment = reviewFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.sendQuestionLayout.setVisibility(View.GONE);
        ReviewFragment.openPlayStore();
    }

}
