// Stand-in for the Mobile Ads SDK's listener told when initialisation completes.
package c2;

public interface b_2 {
    void a();
}
