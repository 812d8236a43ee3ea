package unnamed;

import java.util.function.IntConsumer;

/** Stand-in for the device-id listener media3 registers with a Context on API 34 (R8 name DeviceChangeListener). */
public interface DeviceChangeListener extends IntConsumer {
}
