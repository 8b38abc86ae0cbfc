// Stand-in for the coroutine library's named marker of a job's completion state.
package states;

public class CompletionState {
    public final String name;

    public CompletionState(String name, int kind) {
        this.name = name;
    }
}
