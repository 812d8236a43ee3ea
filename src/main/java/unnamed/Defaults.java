package unnamed;

public interface Defaults {
    /**
     * A single shared instance that every user of DEFAULT gets.
     */
    DefaultFactory DEFAULT = new DefaultFactory(2);
}
