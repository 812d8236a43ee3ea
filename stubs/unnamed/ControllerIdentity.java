package unnamed;

/** Stand-in for the platform's MediaSessionManager.RemoteUserInfo (R8 name ControllerIdentity): who a controller is. */
public final class ControllerIdentity {
    public final String packageName;

    public ControllerIdentity(String packageName) {
        this.packageName = packageName;
    }
}
