// Stand-in for Play Billing's internal read-only list, as far as the purchase code reads it.
package playbillingutil;

public abstract class ReadOnlyList {
    public static final ReadOnlyListIterator EMPTY_ITERATOR = new ArrayReadOnlyList(new Object[0]).listIterator(0);

    public abstract int size();

    public abstract Object get(int index);

    public boolean isEmpty() {
        return size() == 0;
    }

    public ReadOnlyListIterator listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }
}
