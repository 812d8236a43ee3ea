package unnamed;

/**
 * The one setting that points the hosts written in ApiClient, CloudTransferManager, LyricsManager and
 * UpdateClient at another server: the system property "lorvaza.server", e.g. http://127.0.0.1:8080,
 * read at request time. Unset or blank, every URL keeps its written host.
 */
public final class CloudHosts {
    private CloudHosts() {
    }

    /** Swaps the scheme and host of url for the setting's, keeping the path and query. */
    public static String at(String url) {
        String server = System.getProperty("lorvaza.server", "").trim();
        if (server.isEmpty()) return url;
        return server.replaceAll("/+$", "") + url.substring(url.indexOf('/', url.indexOf("://") + 3));
    }
}
