// Stand-in for the coroutine library's context type.
package contexts;

public interface CoroutineContext {
}
