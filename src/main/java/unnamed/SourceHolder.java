/*
 * Keeps a fixed MediaSource with a session that stays null until assigned.
 */
package unnamed;

public final class SourceHolder {
    public final MediaSource source;
    public SourceSession session;

    public SourceHolder(MediaSource source) {
        this.source = source;
    }
}
