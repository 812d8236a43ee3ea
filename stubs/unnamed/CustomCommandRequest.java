package unnamed;

/** Stand-in for media3's SessionCommand as a controller listener receives it (R8 name CustomCommandRequest): its action. */
public final class CustomCommandRequest {
    public final String action;

    public CustomCommandRequest(String action) {
        this.action = action;
    }
}
