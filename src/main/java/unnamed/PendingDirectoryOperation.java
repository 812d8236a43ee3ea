package unnamed;

/** A staged folder operation: valid until expiresAt (elapsed realtime) while the folder keeps its fingerprint. */
public final class PendingDirectoryOperation {
    public final DirectoryOperation operation;
    public final long expiresAt;
    public final String fingerprint;

    public PendingDirectoryOperation(DirectoryOperation operation, long expiresAt, String fingerprint) {
        this.operation = operation;
        this.expiresAt = expiresAt;
        this.fingerprint = fingerprint;
    }
}
