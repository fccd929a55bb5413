package app.download;

/** Told when the image with the given id has been downloaded. */
public interface ImageDownloadListener extends k4.DownloadCompleteListener {
    void onImageDownloaded(String imageId);

    @Override
    default void onDownloadComplete(String id) {
        onImageDownloaded(id);
    }
}
