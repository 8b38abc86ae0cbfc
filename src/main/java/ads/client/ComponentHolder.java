/*
 * Process-wide holder, created once at class initialisation as SHARED, that builds and keeps one
 * AdService, one EventBus and one AdLoader.
 */
package ads.client;

import adcore.AdLoader;
import adcore.AdService;
import adcore.EventBus;

public final class ComponentHolder {
    public static final ComponentHolder SHARED = new ComponentHolder();
    public final AdService adService;
    public final EventBus eventBus;
    public final AdLoader loader;

    public ComponentHolder() {
        AdService adService = new AdService();
        EventBus eventBus = new EventBus();
        AdLoader loader = new AdLoader();
        this.adService = adService;
        this.eventBus = eventBus;
        this.loader = loader;
    }
}
