package unnamed;

import android.os.Bundle;

/** Stand-in for media3's MediaControllerImpl (R8 name ControllerImpl): the controller's link to its session. */
public interface ControllerImpl {
    boolean isConnected();

    CommandSet getAvailableCommands();

    ListenableFuture sendCustomCommand(CustomCommand command, Bundle args);
}
