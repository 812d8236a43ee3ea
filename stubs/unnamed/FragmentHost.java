package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.fragment's FragmentHostCallback (R8 name FragmentHost), with the
 * controller, manager and store ComponentStateProvider walks through: only the members it reads.
 * This app adds no fragments, so the store stays empty.
 */
public class FragmentHost {
    public final Manager fragmentManager = new Manager();

    public static final class Controller {
        public final Object host;

        public Controller(FragmentHost host) {
            this.host = host;
        }
    }

    public static final class Manager {
        public final Store store = new Store();
    }

    public static final class Store {
        private final ArrayList<Object> fragments = new ArrayList<>();

        public List<Object> getFragments() {
            return new ArrayList<>(fragments);
        }
    }
}
