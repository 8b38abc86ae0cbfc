/*
 * Mutable holder for request options, filled in field by field.
 */
package ads.client;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public final class RequestConfig {
    public boolean tagForChildProtection;
    public Date expiration;
    /**
     * The collections are final and created empty, so each instance starts with its own empty
     * sets, bundles, map and list, which callers add to rather than replace.
     */
    public final HashSet testDeviceIds = new HashSet();
    public final Bundle extras = new Bundle();
    public final HashMap mediationExtras = new HashMap();
    public final HashSet keywords = new HashSet();
    public final Bundle networkExtras = new Bundle();
    public final HashSet categories = new HashSet();
    public final ArrayList customTemplateIds = new ArrayList();
    public int orientation = -1;
    public int requestType = -1;
    public int timeoutMillis = 60000;
}
