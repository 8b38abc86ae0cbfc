// Stand-in for the coroutine library's context elements looked up by key.
package contexts;

public interface CoroutineContextMap {
    Object get(Object key);
}
