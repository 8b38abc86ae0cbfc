// Stand-in for the Mobile Ads SDK's video options.
package adapi;

public final class VideoSettings {
    public boolean startMuted;
    public boolean customControls;
    public boolean clickToExpand;
}
