package unnamed;

/**
 * Supplies the current session handle.
 */
public interface SessionProvider {

    SessionHandle getSession();

}
