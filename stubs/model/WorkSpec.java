// Stand-in for WorkManager's WorkSpec, a stored unit of work.
package model;

public abstract class WorkSpec {
    // Whether the work has constraints to track
    public abstract boolean b();
}
