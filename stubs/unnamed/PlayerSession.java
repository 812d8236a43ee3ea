package unnamed;

/**
 * Stand-in for media3's MediaController under its R8 name PlayerSession; see PlayerController.
 * impl is the controller's link to its session.
 */
public abstract class PlayerSession implements PlayerState {
    public ControllerImpl impl;

    /** Throws unless called on the controller's application thread. */
    public abstract void verifyApplicationThread();
}
