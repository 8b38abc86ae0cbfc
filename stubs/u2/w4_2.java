// Stand-in for the Mobile Ads SDK's background executors.
package u2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class w4_2 {
    public static final Executor a = Executors.newCachedThreadPool();
    public static final Executor b = Executors.newCachedThreadPool();
}
