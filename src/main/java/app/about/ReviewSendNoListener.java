/*
 * Handles "no" on the send step by hiding it and saving today under "reviweTimeKey".
 * ReviewFragment then waits at least a day from that date before asking again.
 */
package app.about;

import android.view.View;

import app.samples.Preferences;

import java.util.Date;

public final class ReviewSendNoListener implements android.view.View.OnClickListener {

    public final ReviewFragment reviewFragment;

    public ReviewSendNoListener(ReviewFragment reviewFragment) {
        this.reviewFragment = reviewFragment;
    }

    @Override
    public final void onClick(View v) {
        reviewFragment.sendQuestionLayout.setVisibility(View.GONE);
        Preferences.saveDate(new Date(), "reviweTimeKey");
    }
}
