// Stand-in for the Mobile Ads SDK's full-screen ad load callback (k loaded, h failed).
package f2;

public abstract class b_2 extends androidx.activity.result.d_2 {
}
