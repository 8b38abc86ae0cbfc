// Stand-in for the shrunk build's switch map over the attribute value kinds: kinds 1 to 7 (as
// AttributeValue.parseStyleAttributes numbers them) are cases 0 to 6.
package types;

public final class TypeIndex {
    public static int of(int kind) {
        return kind - 1;
    }
}
