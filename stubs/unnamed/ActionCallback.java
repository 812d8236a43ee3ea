package unnamed;

/** Stand-in for media3's MediaSessionStub.ControllerPlayerTask (R8 name ActionCallback): work for one connected controller. */
public interface ActionCallback {
    void perform(ConnectedController controller, int sequence);
}
