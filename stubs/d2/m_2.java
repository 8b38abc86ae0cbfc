// Stand-in for the Mobile Ads SDK's reader of its feature flags: d.c.a(flag) gives the flag's
// value, which here is always its default.
package d2;

import u2.f_2;

public final class m_2 {
    public static final m_2 d = new m_2();

    public final Flags c = new Flags();

    public static final class Flags {
        public Object a(f_2 flag) {
            return flag.c();
        }
    }
}
