// Stand-in for Play licensing's request that would validate the service's signed answer. The
// stand-in service signs nothing: a request only carries the callback that hears the answer.
package licensing;

import callback.LicenseCallback;

public class CheckRequest {
    public final LicenseCallback callback;

    public CheckRequest(ResponsePolicy policy, Object deviceLimiter, LicenseCallback callback,
            int nonce, String deviceKey, String accountId) {
        this.callback = callback;
    }
}
