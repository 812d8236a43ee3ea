/*
 * Listens to animation start, cancel and end events in one of two modes fixed by the constructor,
 * and kind picks the branch in each callback. In mode 1 it serves an AnimationSequence. It
 * forwards only the first start to the sequence listener and counts each end. When the count
 * reaches the number of animations, it sends onEnd and resets the counter, the start flag and the
 * sequence's running flag. In mode 0 it shows a toolbar on start and, unless cancelled first,
 * applies a stored visibility on end.
 */
package unnamed;

import android.view.View;

public final class AnimationStepListener extends Checks {
    public final int kind;
    public final Object owner;
    /**
     * In mode 0 this means the animation was cancelled; in mode 1 it means the start has already
     * been forwarded to the sequence listener.
     */
    public boolean fired;
    /**
     * Holds the target visibility in mode 0 and the number of finished animations in mode 1.
     */
    public int value;

    public AnimationStepListener(AnimationSequence sequence) {
        super();
        this.kind = 1;
        this.owner = sequence;
        this.fired = false;
        this.value = 0;
    }

    @Override // unnamed.Checks
    public final void onEnd() {
        switch (this.kind) {
            case 0:
                if (!this.fired) {
                    ((ToolbarWidgetWrapper) this.owner).toolbar.setVisibility(this.value);
                    break;
                }
                break;
            default:
                // Example: with three animations the count goes 1, 2, 3, and only the third end
                // notifies the listener.
                int finished = this.value + 1;
                this.value = finished;
                AnimationSequence sequence = (AnimationSequence) this.owner;
                if (finished == sequence.animations.size()) {
                    SequenceListener listener = sequence.listener;
                    if (listener != null) {
                        listener.onEnd();
                    }
                    // Resetting the counter and the start flag lets the next run of the sequence
                    // count from zero and forward its start again.
                    this.value = 0;
                    this.fired = false;
                    sequence.running = false;
                    break;
                }
                break;
        }
    }

    @Override // unnamed.Checks
    public void onCancel() {
        switch (this.kind) {
            case 0:
                this.fired = true;
                return;
            default:
                return;
        }
    }

    @Override // unnamed.Checks
    public final void onStart() {
        switch (this.kind) {
            case 0:
                ((ToolbarWidgetWrapper) this.owner).toolbar.setVisibility(View.VISIBLE);
                return;
            default:
                if (!this.fired) {
                    this.fired = true;
                    SequenceListener listener = ((AnimationSequence) this.owner).listener;
                    if (listener != null) {
                        listener.onStart();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public AnimationStepListener(ToolbarWidgetWrapper wrapper, int visibility) {
        super();
        this.kind = 0;
        this.owner = wrapper;
        this.value = visibility;
        this.fired = false;
    }
}
