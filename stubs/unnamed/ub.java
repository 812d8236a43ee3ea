package unnamed;

/** Stand-in for media3's AudioProcessor.UnhandledAudioFormatException (R8 name ub). */
public final class ub extends Exception {
    public ub(rb inputFormat) {
        super("Unhandled input format: " + inputFormat);
    }
}
