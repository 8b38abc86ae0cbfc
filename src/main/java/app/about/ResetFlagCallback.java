/*
 * Shared singleton callback; calling a() clears AdFragment.shouldInitAds.
 */
package app.about;

import c2.b_2;

public final class ResetFlagCallback implements b_2 {

    public static final ResetFlagCallback INSTANCE = new ResetFlagCallback();

    @Override
    public final void a() {
        AdFragment.shouldInitAds = false;
    }
}
