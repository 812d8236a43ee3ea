package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for AppCompat's ViewPropertyAnimatorCompatSet (R8 name AnimationSequence): animations
 * run together, a listener told when they start and when the last one ends, and whether they run.
 */
public final class AnimationSequence {
    public final ArrayList animations = new ArrayList();
    public SequenceListener listener;
    public boolean running;
}
