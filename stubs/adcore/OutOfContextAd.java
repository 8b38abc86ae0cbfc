// Stand-in for the Mobile Ads SDK's internal OutOfContextAd binder; no member of it is called.
package adcore;

public interface OutOfContextAd {
}
