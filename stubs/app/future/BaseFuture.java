// Stand-in for a futures library's base future type that ResultFuture names.
package app.future;

public interface BaseFuture<V> {
}
