package unnamed;

/** Stand-in for media compat's MediaSessionManager.RemoteUserInfo (R8 name CallerInfo): who a client is. */
public final class CallerInfo {
    public final int pid;
    public final String packageName;
    public final int uid;

    public CallerInfo(int pid, String packageName, int uid) {
        this.pid = pid;
        this.packageName = packageName;
        this.uid = uid;
    }
}
