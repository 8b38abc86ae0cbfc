// Stand-in for WorkManager's WorkDatabase: only the work spec lookup ForegroundUpdateTask uses.
package androidx.work.impl;

import model.WorkSpec;

public abstract class WorkDatabase {
    public abstract WorkSpecDao workSpecDao();

    public interface WorkSpecDao {
        WorkSpec getWorkSpec(String id);
    }
}
