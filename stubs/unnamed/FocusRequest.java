package unnamed;

/** Stand-in for media3's AudioAttributes as AudioFocusManager reads it (R8 name FocusRequest): type is the content type, 1 for speech. */
public final class FocusRequest {
    public final int type;

    public FocusRequest(int type) {
        this.type = type;
    }
}
