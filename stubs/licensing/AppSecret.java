// Stand-in for Play licensing's obfuscator that would hide the cached answers with the salt, the
// package and the device id. The stand-in caches nothing, so it only holds the salt.
package licensing;

public class AppSecret {
    public final byte[] salt;

    public AppSecret(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
    }
}
