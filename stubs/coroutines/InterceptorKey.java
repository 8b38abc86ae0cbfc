// Stand-in for the coroutine library's key of the interceptor element in a context.
package coroutines;

public class InterceptorKey {
    public static final InterceptorKey key = new InterceptorKey();
}
