package unnamed;

/** Stand-in for kotlin.jvm.internal.Ref.LongRef under the name ReadCounter: a mutable long a lambda shares. */
public final class ReadCounter {
    public long count;
}
