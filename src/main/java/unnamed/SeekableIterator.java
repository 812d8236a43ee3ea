/*
 * Declares stepping with next() and reading a position and a length, plus a shared constant, POOL.
 */
package unnamed;

public interface SeekableIterator {
    GlAttribute POOL = new GlAttribute(5);

    boolean next();

    long getPosition();

    long getLength();
}
