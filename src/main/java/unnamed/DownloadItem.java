package unnamed;

/**
 * A download the server agreed to, waiting for the user to choose where to save it: what
 * CloudTransferManager.createDownload returns and enqueueDownload accepts within ten minutes of
 * createdAt. session is the hex SHA-256 of the token it was made under.
 */
public final class DownloadItem {
    public final String id;
    public final String uid;
    public final String session;
    public final String mediaType;
    public final String mediaId;
    public final String fileName;
    public final long size;
    public final long createdAt;

    public DownloadItem(String id, String uid, String session, String mediaType, String mediaId, String fileName, long size, long createdAt) {
        this.id = id;
        this.uid = uid;
        this.session = session;
        this.mediaType = mediaType;
        this.mediaId = mediaId;
        this.fileName = fileName;
        this.size = size;
        this.createdAt = createdAt;
    }
}
