/*
 * Loads one work spec by id from the work database and, if it exists and its b() check passes,
 * adds it to the specs that a SystemForegroundDispatcher tracks. The dispatcher's spec map,
 * tracked list and constraints tracker are shared state, so all three are updated together under
 * the dispatcher's lock. Each run reads the database once and changes nothing when the spec is
 * missing.
 */
package app.work;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

import model.WorkSpec;

public final class ForegroundUpdateTask implements Runnable {

    public final SystemForegroundDispatcher mProcessor;
    public final WorkDatabase mWorkDatabase;
    public final String mWorkSpecId;

    public ForegroundUpdateTask(
        SystemForegroundDispatcher processor,
        WorkDatabase workDatabase,
        String workSpecId) {
        mProcessor = processor;
        mWorkDatabase = workDatabase;
        mWorkSpecId = workSpecId;
    }

    @Override
    public final void run() {
        WorkSpec workSpec =
            mWorkDatabase.workSpecDao().getWorkSpec(mWorkSpecId);

        // A spec that is absent (deleted or unknown id) or whose b() is false is ignored, leaving
        // the dispatcher untouched.
        if (workSpec != null && workSpec.b()) {
            synchronized (mProcessor.mLock) {
                // Remember the work spec and let the tracker observe all tracked specs
                mProcessor.mWorkSpecById.put(mWorkSpecId, workSpec);
                mProcessor.mTrackedWorkSpecs.add(workSpec);
                // The tracker is given the whole tracked list rather than just the new spec, so it
                // keeps observing the specs added earlier as well.
                mProcessor.mConstraintsTracker.replace(mProcessor.mTrackedWorkSpecs);
            }
        }
    }
}
