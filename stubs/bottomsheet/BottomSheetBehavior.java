// Stand-in for material's bottom sheet behaviour: only the shadow state that
// CoroutineUtils.updateTranslation reads and the update it asks for.
package bottomsheet;

public class BottomSheetBehavior {
    public final State state = new State();

    // Redraws the sheet with the new offset; the stand-in draws nothing.
    public void update() {
    }

    public static class State {
        public Shadow shadow;
        public float offset;
    }

    public static class Shadow {
        public boolean enabled;
    }
}
