package com.lorvaza.host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Optional;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

/**
 * Stand-in for a device's equalizer, which Robolectric's lacks: the app holds control of the effect, which has five
 * bands of ±15 dB (60 Hz, 240 Hz, 960 Hz, 3.84 kHz, 15.36 kHz) and three presets. Levels and the preset in use
 * are kept as Robolectric keeps an effect's parameters. Both classes go in a test's shadows.
 */
public final class DeviceEqualizer {
    private static final String[] PRESETS = {"Normal", "Rock", "Jazz"};

    private DeviceEqualizer() {
    }

    @Implements(AudioEffect.class)
    public static class Effect extends ShadowAudioEffect {
        @Implementation
        protected boolean native_hasControl() {
            return true;
        }
    }

    @Implements(Equalizer.class)
    public static class Bands extends Effect {
        /** What the device answers for a parameter the app has not set: [parameter, band or preset]. */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            ByteBuffer in = parameter.duplicate().order(ByteOrder.nativeOrder());
            int which = in.getInt(0);
            int index = in.remaining() >= 8 ? in.getInt(4) : 0;
            ByteBuffer out = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
            switch (which) {
                case 0: // PARAM_NUM_BANDS
                    out.putShort((short) 5);
                    break;
                case 1: // PARAM_LEVEL_RANGE
                    out.putShort((short) -1500).putShort((short) 1500);
                    break;
                case 3: // PARAM_CENTER_FREQ, in milliHertz
                    out.putInt(60_000 << (2 * index));
                    break;
                case 7: // PARAM_GET_NUM_OF_PRESETS
                    out.putShort((short) PRESETS.length);
                    break;
                case 8: // PARAM_GET_PRESET_NAME, zero-terminated
                    out.put(PRESETS[index].getBytes(StandardCharsets.ISO_8859_1)).put((byte) 0);
                    break;
                default:
                    return Optional.empty();
            }
            return Optional.of(ByteBuffer.wrap(Arrays.copyOf(out.array(), out.position())));
        }
    }
}
