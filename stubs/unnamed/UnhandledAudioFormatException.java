package unnamed;

/** Stand-in for media3's AudioProcessor.UnhandledAudioFormatException. */
public final class UnhandledAudioFormatException extends Exception {
    /**
     * Unlike media3's class, this keeps no inputFormat field.
     */
    public UnhandledAudioFormatException(AudioFormat inputFormat) {
        super("Unhandled input format: " + inputFormat);
    }
}
