// Stand-in for Play licensing's policy that keeps the last licence answer. It keeps none: no
// cached answer ever allows, so every check goes to the licensing service.
package licensing;

import android.content.Context;

public class ResponsePolicy {
    public final AppSecret secret;

    public ResponsePolicy(Context context, AppSecret secret) {
        this.secret = secret;
    }

    public boolean isCached() {
        return false;
    }
}
