// Stand-in for the Mobile Ads SDK's load error under the name its library-internal classes use;
// it is the z1.i_2 the app's callbacks receive.
package adapi;

public class LoadAdError extends z1.i_2 {
    public LoadAdError(String message) {
        super(message);
    }
}
