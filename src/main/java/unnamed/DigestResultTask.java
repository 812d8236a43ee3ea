/*
 * Turns the finished hash into lowercase hex and resolves the invoke with ok set to true and a
 * data object holding that hex string and the counter's byte count. MessageDigest.digest()
 * completes the hash and resets the digest, so it belongs after every read byte has been fed in.
 */
package unnamed;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.LorvazaMediaPlugin;

import java.security.MessageDigest;

/** Kind 1: answers the read check with the hex SHA-256 of the bytes read and their count. */
public final class DigestResultTask implements Runnable {
    public final LorvazaMediaPlugin plugin;
    public final ReadCounter counter;
    public final MessageDigest digest;
    public final Invoke invoke;
    public final int kind;

    public DigestResultTask(LorvazaMediaPlugin plugin, ReadCounter counter, MessageDigest digest, Invoke invoke,
            int kind) {
        this.plugin = plugin;
        this.counter = counter;
        this.digest = digest;
        this.invoke = invoke;
        this.kind = kind;
    }

    @Override
    public void run() {
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two hex digits, high nibble first; masking with 15 drops the sign
        // extension, so byte -1 (0xFF) gives "ff" and byte 10 gives "0a".
        for (byte b : digest.digest()) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        invoke.resolve(new JSObject().put("ok", true)
                .put("data", new JSObject().put("sha256", hex.toString()).put("bytes", counter.count)));
    }
}
