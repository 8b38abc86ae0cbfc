// Stand-in for the coroutine library's empty-state marker object.
package coroutines;

public class EmptyMarker {
}
