// Stand-in for one of the Mobile Ads SDK's feature flags; c() is its value. Here every flag keeps
// its default, off, so loads and initialisation run on the calling thread.
package u2;

public final class f_2 {
    private final Object value;

    public f_2(Object value) {
        this.value = value;
    }

    public Object c() {
        return value;
    }
}
