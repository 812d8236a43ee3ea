package unnamed;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Stand-in for media3's SessionCommands (R8 name CommandSet; ListenerForwarder passes Player.Commands
 * under the same name): the commands a controller may send.
 */
public final class CommandSet {
    public static final CommandSet EMPTY = new CommandSet();

    public final Commands commands;

    public CommandSet(CustomCommand... commands) {
        this.commands = new Commands(commands);
    }

    /** Guava's ImmutableSet as the commands are held. */
    public static final class Commands extends AbstractSet<CustomCommand> {
        private final LinkedHashSet<CustomCommand> items = new LinkedHashSet<>();

        Commands(CustomCommand[] commands) {
            Collections.addAll(items, commands);
        }

        public Iterator<CustomCommand> unmodifiableIterator() {
            return Collections.unmodifiableSet(items).iterator();
        }

        @Override
        public Iterator<CustomCommand> iterator() {
            return unmodifiableIterator();
        }

        @Override
        public int size() {
            return items.size();
        }
    }
}
