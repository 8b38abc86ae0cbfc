// Stand-in for the Mobile Ads SDK's pair of ints read by PairParcelCreator.
package ads.client;

public final class PairParcel {
    public final int implementationVersion;
    public final int addressPointer;

    public PairParcel(int implementationVersion, int addressPointer) {
        this.implementationVersion = implementationVersion;
        this.addressPointer = addressPointer;
    }
}
