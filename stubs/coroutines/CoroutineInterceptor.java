// Stand-in for the coroutine library's continuation interceptor (a dispatcher).
package coroutines;

public interface CoroutineInterceptor {
}
