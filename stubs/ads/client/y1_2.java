// Stand-in for the Mobile Ads SDK's initialisation listener: a() marks the manager done and tells
// every listener waiting on it.
package ads.client;

import java.util.ArrayList;

public final class y1_2 {
    private final z1_2 manager;

    public y1_2(z1_2 manager) {
        this.manager = manager;
    }

    public void a() {
        ArrayList<c2.b_2> waiting;
        synchronized (manager.a) {
            manager.c = false;
            manager.d = true;
            waiting = new ArrayList<>(manager.b);
            manager.b.clear();
        }
        for (c2.b_2 listener : waiting) {
            listener.a();
        }
    }
}
