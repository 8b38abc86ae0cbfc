// Stand-in for Play services' unwrapping of an ObjectWrapper.
package wrapper;

public final class ObjectWrappers {
    public static Object unwrap(ObjectWrapper wrapper) {
        return wrapper.value;
    }
}
