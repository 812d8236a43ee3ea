package unnamed;

import java.util.Objects;

/** The checks a staged folder operation passes before it runs; each failure throws IllegalArgumentException. */
public final class OperationChecks {
    private OperationChecks() {
    }

    /**
     * The confirmation must name the staged operation, the stage must not have expired, and the folder's
     * fingerprint must be the one seen when it was staged.
     */
    public static void verify(String operation, String confirmation, long now, long expiresAt, String expectedFingerprint,
            String actualFingerprint) {
        if (now > expiresAt || !operation.equals(confirmation) || !Objects.equals(expectedFingerprint, actualFingerprint)) {
            throw new IllegalArgumentException();
        }
    }
}
