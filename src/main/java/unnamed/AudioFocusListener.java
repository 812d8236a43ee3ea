/*
 * Maps AudioManager focus changes to a focus state on AudioFocusManager and to command 33 sent to
 * the player. Gain sets state 2 and sends argument 1. Permanent loss sends -1, abandons focus and
 * sets state 1. Unknown values are only logged.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusManager manager;

    public AudioFocusListener(AudioFocusManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            manager.setAudioFocusState(2);
            // The player handle may be null; the focus state is still updated in that case.
            PlayerHandle playerHandle = manager.playerControl;
            if (playerHandle != null) {
                playerHandle.commands.send(33, 1, 0).send();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            AudioAttributes audioAttributes = manager.audioAttributes;
            // Transient loss (-2), or a duck request (-3) when the content type is 1 (speech), sends
            // argument 0 and sets state 3. A plain duck only sets state 4.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || (audioAttributes != null && audioAttributes.contentType == 1)) {
                PlayerHandle playerHandle = manager.playerControl;
                if (playerHandle != null) {
                    playerHandle.commands.send(33, 0, 0).send();
                }
                manager.setAudioFocusState(3);
                return;
            }
            manager.setAudioFocusState(4);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            PlayerHandle playerHandle = manager.playerControl;
            if (playerHandle != null) {
                playerHandle.commands.send(33, -1, 0).send();
            }
            // Focus is abandoned before state 1 is recorded, and after the player has been sent
            // -1.
            manager.abandonAudioFocusIfHeld();
            manager.setAudioFocusState(1);
        } else {
            Logs.warn(focusChange, "Unknown focus change type: ", "AudioFocusManager");
        }
    }
}
