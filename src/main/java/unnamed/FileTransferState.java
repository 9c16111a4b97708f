package unnamed;

/** Where the file of FileViewerActivity stands: what its status text and action button show. */
public enum FileTransferState {
	unknown, request, upload_done, uploading, upload_pause, download_done, downloading, download_pause
}
