package unnamed;

import android.os.Bundle;

/** Stand-in for media3's SessionCommand (R8 name CustomCommand): a custom command has code 0 and an action. */
public final class CustomCommand {
    public final int commandCode;
    public final String customAction;
    public final Bundle customExtras;

    public CustomCommand(String action, Bundle extras) {
        this.commandCode = 0;
        this.customAction = action;
        this.customExtras = extras;
    }
}
