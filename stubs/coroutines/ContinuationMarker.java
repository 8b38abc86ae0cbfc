// Stand-in for the coroutine library's marker frame where a walk up the caller chain stops.
package coroutines;

public interface ContinuationMarker {
}
