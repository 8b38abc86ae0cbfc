// Stand-in for the Mobile Ads SDK's internal EventBusFactory; only made, never called.
package ads.client;

public final class EventBusFactory {
}
