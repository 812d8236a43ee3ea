package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

/**
 * Kind 1: tells EqualizerController when audio outputs come or go, since a new output may drop the
 * effect's levels; the controller then applies the setting again.
 */
public final class DeviceChangeCallback extends AudioDeviceCallback {
    public final int kind;
    public final EqualizerController owner;

    public DeviceChangeCallback(int kind, EqualizerController owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        changed();
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        changed();
    }

    private void changed() {
        owner.mainHandler.removeCallbacks(owner.reapplyTask);
        owner.mainHandler.post(owner.reapplyTask);
    }
}
