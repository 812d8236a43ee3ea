/*
 * Pairs a type code with a boolean and hands the boolean to one listener callback picked by the
 * code: accept casts its argument to StateListener, and applyValue casts its argument to
 * PlayerListener.
 */
package unnamed;

public final class BooleanSetterAdapter implements ObjectConsumer, ListenerEvent {

    public final int type;

    public final boolean flag;

    public BooleanSetterAdapter(int type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }

    @Override
    public final void accept(Object listener) {
        // Codes 3 and 4 select enabled and active. Every other code, including 0 and 1, calls
        // onVisibleChanged, so a code meant for applyValue still lands on a callback here.
        switch (type) {
            case 3: ((StateListener) listener).onEnabledChanged(this.flag); break;
            case 4: ((StateListener) listener).onActiveChanged(this.flag); break;
            default: ((StateListener) listener).onVisibleChanged(this.flag);
        }

    }

    @Override
    public final void applyValue(Object receiver) {
        // Type 1 calls onShuffleModeEnabledChanged. Type 0 and any unknown type call onLoadingChanged.
        switch (type) {
            case 0:
            default: ((PlayerListener) receiver).onLoadingChanged(this.flag); break;
            case 1: ((PlayerListener) receiver).onShuffleModeEnabledChanged(this.flag);
        }

    }
}
