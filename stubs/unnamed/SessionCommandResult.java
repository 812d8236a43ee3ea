package unnamed;

/** Stand-in for media3's SessionResult under the R8 name SessionCallbackAdapter uses (SessionCommandResult); see CommandResult. */
public final class SessionCommandResult {
    public final int resultCode;

    public SessionCommandResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
