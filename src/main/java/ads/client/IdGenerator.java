/*
 * Builds a shared set of configuration, component registry, clock and random source, and along the
 * way derives decimal id strings from a fresh random UUID.
 */
package ads.client;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

import adcore.Clock;
import adcore.ConfigSettings;
import adcore.SettingsFactory;

public final class IdGenerator {
    public static final IdGenerator SHARED = new IdGenerator();
    public final ConfigSettings settings;
    public final ComponentRegistry registry;
    public final Clock clock;
    public final Random random;

    public IdGenerator() {
        ConfigSettings settings = new ConfigSettings();
        ComponentRegistry components = new ComponentRegistry(new AdServiceFactory(), new EventBusFactory(), new LoaderFactory(), new SettingsFactory());
        UUID uuid = UUID.randomUUID();
        // toByteArray gives the minimal two's-complement bytes, at most eight for a long; for
        // example, a value of 255 becomes {0x00, 0xFF}.
        byte[] lowBytes = BigInteger.valueOf(uuid.getLeastSignificantBits()).toByteArray();
        byte[] highBytes = BigInteger.valueOf(uuid.getMostSignificantBits()).toByteArray();
        // Signum 1 reads the bytes as unsigned, so a single byte 0xFF yields "255" rather than
        // "-1".
        String derivedId = new BigInteger(1, lowBytes).toString();
        // the derived id strings are computed but not kept
        for (int i = 0; i < 2; i++) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(lowBytes);
                md.update(highBytes);
                byte[] digest = md.digest();
                byte[] buf = new byte[8];
                // Only the first 8 of the 16 MD5 bytes are kept; if MD5 is unavailable, the
                // exception is swallowed and derivedId keeps its earlier value.
                System.arraycopy(digest, 0, buf, 0, 8);
                derivedId = new BigInteger(1, buf).toString();
            } catch (NoSuchAlgorithmException e) {
            }
        }
        Clock clock = new Clock(0, 223104000);
        Random random = new Random();
        this.settings = settings;
        this.registry = components;
        this.clock = clock;
        this.random = random;
    }
}
