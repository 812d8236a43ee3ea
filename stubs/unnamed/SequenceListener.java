package unnamed;

/**
 * Stand-in for androidx.core's ViewPropertyAnimatorListener (R8 name SequenceListener), as
 * AnimationSequence calls it.
 */
public interface SequenceListener {
    void onStart();

    void onEnd();
}
