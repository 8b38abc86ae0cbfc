// Stand-in for the Mobile Ads SDK's banner listener: f() a banner loaded, d(error) it failed.
package z1;

public abstract class c_2 {
    public void f() {
    }

    public void d(i_2 error) {
    }
}
