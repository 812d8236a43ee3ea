package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for media3's AudioFocusManager: its focus state (0 not requested, 1 no focus, 2 held,
 * 3 lost for a while, 4 ducked), the player's handler it tells of focus changes, and the audio
 * attributes played.
 */
public final class AudioFocusManager {
    public final PlayerHandle playerControl;
    public AudioAttributes audioAttributes;
    public int audioFocusState;
    private final AudioManager audioManager;
    private final AudioFocusListener listener = new AudioFocusListener(this);

    public AudioFocusManager(Context context, PlayerHandle playerControl) {
        this.audioManager = context.getSystemService(AudioManager.class);
        this.playerControl = playerControl;
    }

    public void setAudioFocusState(int state) {
        audioFocusState = state;
    }

    /** Asks for audio focus for music playback unless it is held; the listener hears its changes. */
    public void request() {
        if (audioFocusState != 2) {
            int granted = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            setAudioFocusState(granted == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? 2 : 1);
        }
    }

    public void abandonAudioFocusIfHeld() {
        if (audioFocusState != 0 && audioFocusState != 1) {
            audioManager.abandonAudioFocus(listener);
        }
    }
}
