package unnamed;

import android.net.Uri;

import java.util.Map;

/** Factory for arrays of {@link StreamExtractor} instances. */
public interface ExtractorsFactory {

  /**
   * Returns an array of new {@link StreamExtractor} instances.
   *
   * @return The created array of extractors.
   */
  StreamExtractor[] createExtractors();

  /**
   * Returns extractors for the given media; by default the same as {@link #createExtractors()}.
   *
   * @return The created array of extractors.
   */
  default StreamExtractor[] getExtractors(Uri uri, Map responseHeaders) {
    // The default ignores uri and responseHeaders and returns whatever createExtractors() returns.
    return createExtractors();
  }
}
