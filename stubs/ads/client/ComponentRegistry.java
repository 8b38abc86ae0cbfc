// Stand-in for the Mobile Ads SDK's registry of its component factories.
package ads.client;

import adcore.SettingsFactory;

public final class ComponentRegistry {
    public final AdServiceFactory adServices;
    public final EventBusFactory eventBuses;
    public final LoaderFactory loaders;
    public final SettingsFactory settings;

    public ComponentRegistry(AdServiceFactory adServices, EventBusFactory eventBuses, LoaderFactory loaders, SettingsFactory settings) {
        this.adServices = adServices;
        this.eventBuses = eventBuses;
        this.loaders = loaders;
        this.settings = settings;
    }
}
