// Stand-in for the Mobile Ads SDK's clock settings (two numbers, kept as given).
package adcore;

public final class Clock {
    public final long start;
    public final long period;

    public Clock(long start, long period) {
        this.start = start;
        this.period = period;
    }
}
