package unnamed;

import java.util.AbstractCollection;

/** Stand-in for kotlin.collections.AbstractCollection. */
public abstract class BaseCollection<E> extends AbstractCollection<E> {
}
