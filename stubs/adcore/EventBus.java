// Stand-in for the Mobile Ads SDK's internal EventBus component; only made, never called.
package adcore;

public final class EventBus {
}
