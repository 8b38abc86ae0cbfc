package app.billing;

import java.util.List;

/**
 * Told the products the store lists for a details query.
 */
public interface ProductDetailsListener {
    /**
     * The list is untyped, so each receiver casts the elements itself.
     */
    void onProductsLoaded(List list);
}
