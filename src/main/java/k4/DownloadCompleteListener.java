package k4;

/**
 * Told when a downloader has finished fetching the item with the given id.
 */
public interface DownloadCompleteListener {
    void onDownloadComplete(String id);
}
