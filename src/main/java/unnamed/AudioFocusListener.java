package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusManager manager;

    public AudioFocusListener(AudioFocusManager audioFocusManager) {
        this.manager = audioFocusManager;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        AudioFocusManager audioFocusManager = this.manager;
        // Gain (1) sets state 2 and sends command 33 with argument 1.
        if (focusChange == 1) {
            audioFocusManager.setAudioFocusState(2);
            PlayerHandle playerHandle = audioFocusManager.playerControl;
            if (playerHandle != null) {
                playerHandle.commands.send(33, 1, 0).send();
            }
        } else if (focusChange == -3 || focusChange == -2) {
            FocusRequest focusRequest = audioFocusManager.audioAttributes;
            // Transient loss (-2), or a duck request (-3) when the focus type is 1, sends argument
            // 0 and sets state 3. A plain duck only sets state 4.
            if (focusChange == -2 || (focusRequest != null && focusRequest.type == 1)) {
                PlayerHandle playerHandle = audioFocusManager.playerControl;
                if (playerHandle != null) {
                    playerHandle.commands.send(33, 0, 0).send();
                }
                audioFocusManager.setAudioFocusState(3);
                return;
            }
            audioFocusManager.setAudioFocusState(4);
        } else if (focusChange == -1) {
            // Permanent loss (-1) sends -1, gives up held focus, then sets state 1.
            PlayerHandle playerHandle = audioFocusManager.playerControl;
            if (playerHandle != null) {
                playerHandle.commands.send(33, -1, 0).send();
            }
            audioFocusManager.abandonAudioFocusIfHeld();
            audioFocusManager.setAudioFocusState(1);
        } else {
            Logs.warn(focusChange, "Unknown focus change type: ", "AudioFocusManager");
        }
    }
}
