package security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Derives the key that the video API's calls carry from the app's signature.
 */
public class KeyProvider {

    public static String generateKey(String signature) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(signature.getBytes(StandardCharsets.UTF_8));
        StringBuilder key = new StringBuilder();
        for (byte b : hash) {
            key.append(String.format("%02x", b));
        }
        return key.toString();
    }
}
