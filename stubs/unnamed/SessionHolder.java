package unnamed;

/** Stand-in for media3's MediaSessionStub (R8 name SessionHolder): its connected controllers. */
public final class SessionHolder {
    public final ControllerRegistry controllers = new ControllerRegistry();
}
