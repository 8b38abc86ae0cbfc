// Stand-in for the coroutine library's continuation frame, linked to the frame that called it.
package continuations;

import contexts.CoroutineContext;

public abstract class ContinuationImpl implements CoroutineContext {
    public abstract ContinuationImpl getCaller();
}
