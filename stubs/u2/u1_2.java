// Stand-in for the Mobile Ads SDK's mediation adapter creator handed to the settings manager.
package u2;

public final class u1_2 {
}
