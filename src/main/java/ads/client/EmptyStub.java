/*
 * Binder proxy built with a null delegate and a null descriptor.
 */
package ads.client;

import adcore.AbstractBinderProxy;

public final class EmptyStub extends AbstractBinderProxy {
    protected EmptyStub() {
        super(null, null);
    }
}
