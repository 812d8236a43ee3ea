/*
 * Hashes text with SHA-256 over its UTF-8 bytes and writes the 32-byte digest as 64 lowercase hex
 * characters, high nibble first.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stable text digest of the local library: the lowercase hex SHA-256 of the UTF-8 text. */
public final class TextHasher {
    public final int kind;

    public TextHasher(int kind) {
        this.kind = kind;
    }

    public static String hash(String text) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is rethrown unchecked rather than
            // handled.
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 15 drops the sign extension: byte -1 gives (-1 >> 4) & 15 = 15 and -1 &
            // 15 = 15, so "ff".
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }
}
