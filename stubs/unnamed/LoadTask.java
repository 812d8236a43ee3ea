package unnamed;

import java.io.IOException;

/** Stand-in for media3's Loader.Loadable. */
public interface LoadTask {
    void load() throws IOException;

    void cancelLoad();
}
