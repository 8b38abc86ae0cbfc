// Stand-in for WorkManager's SystemForegroundDispatcher: the tracked work specs and their
// constraints tracker, guarded by mLock.
package androidx.work.impl.foreground;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import model.WorkSpec;

public class SystemForegroundDispatcher {
    public final Object mLock = new Object();
    public final Map<String, WorkSpec> mWorkSpecById = new HashMap<>();
    public final Set<WorkSpec> mTrackedWorkSpecs = new HashSet<>();
    public ConstraintsTracker mConstraintsTracker;

    public interface ConstraintsTracker {
        // Observes the constraints of exactly these specs
        void replace(Iterable<WorkSpec> workSpecs);
    }
}
