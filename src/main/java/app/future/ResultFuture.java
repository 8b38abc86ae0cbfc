/*
 * A BaseFuture subtype that declares no members of its own.
 */
package app.future;

public interface ResultFuture<V> extends BaseFuture<V> {
}
