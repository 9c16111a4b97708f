/*
 * Queries the device's media store for images and videos in parallel and turns each usable row
 * into a LocalMediaInfo. The shared query method reads eight common columns and then hands the
 * cursor to a per-type handler that reads the extra columns appended for that type. For mp4 videos
 * whose duration, height or width is missing, the video handler reads those values from the file
 * itself. The two result lists are joined and then ordered by LocalMediaInfo's own ordering.
 */
package com.tencent.watch.qzone_impl.album

import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.tencent.mobileqq.activity.photo.LocalMediaInfo
import com.tencent.qphone.base.util.BaseApplication
import com.tencent.qphone.base.util.QLog
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class QZoneGalleryRepository {

    companion object {
        private const val TAG = "MediaDataHub"

        /**
         * Base projection shared by both queries. Its eight columns take cursor indices 0 to 7, so
         * extra columns passed to queryMediaInfo start at index 8, which the handlers in
         * getMediaInfo depend on.
         */
        private val imageProjection = arrayOf(
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
        )

        /**
         * Appended after the base projection, so orientation, latitude and longitude are read at
         * indices 8, 9 and 10.
         */
        private val imageExifColumns = arrayOf(
            MediaStore.Images.ImageColumns.ORIENTATION,
            "latitude",
            "longitude"
        )

        /**
         * Appended after the base projection, so duration is read at index 8.
         */
        private val videoColumns = arrayOf(
            MediaStore.Video.VideoColumns.DURATION
        )
    }

    /**
     * Returns one LocalMediaInfo per row whose size is positive and whose file exists on disk. The
     * base fields are filled first, then mediaInfoHandler runs while the cursor is still on that
     * row.
     */
    fun queryMediaInfo(
        uri: Uri,
        extraColumns: Array<String>,
        mediaInfoHandler: (LocalMediaInfo, Cursor) -> Unit
    ): List<LocalMediaInfo> {
        // Rows come newest-modified first, with ties broken by newest-added. A null cursor gives
        // an empty list.
        val cursor = BaseApplication.context.contentResolver.query(
            uri,
            imageProjection + extraColumns,
            null,
            null,
            MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC, " + MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
        ) ?: return emptyList()

        val list = mutableListOf<LocalMediaInfo>()
        try {
            QLog.d(TAG, 1, "getMediaInfo cursor count: ${cursor.count}")
            var last = -1

            // The comparison uses the value before the increment. For a count of 3, positions 0, 1
            // and 2 are visited, and the loop stops when the old value 2 is not less than 2.
            while (last++ < cursor.count - 1 && cursor.moveToPosition(last)) {
                val path = cursor.getString(1)
                // Rows with a zero size or a missing file are skipped without creating an entry.
                if (cursor.getLong(5) > 0 && File(path).exists()) {
                    val mediaInfo = LocalMediaInfo().apply {
                        if (!cursor.isClosed) {
                            id = cursor.getLong(0)
                            this.path = cursor.getString(1)
                            mimeType = cursor.getString(2)
                            addedDate = cursor.getLong(3)
                            modifiedDate = cursor.getLong(4)
                            fileSize = cursor.getLong(5)
                            mediaWidth = cursor.getInt(6)
                            mediaHeight = cursor.getInt(7)
                            mediaInfoHandler(this, cursor)
                        }
                    }

                    list.add(mediaInfo)
                }
            }
        } finally {
            // Runs even if a handler throws, so the cursor is closed on every path.
            cursor.close()
        }

        return list
    }

    /**
     * Both queries run concurrently within this scope, and a failure in either one cancels the
     * other. The final sort replaces the date order that each query returned.
     */
    suspend fun getMediaInfo(): List<LocalMediaInfo> = coroutineScope {

        listOf(
            async {
                queryMediaInfo(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageExifColumns
                ) { mediaInfo, cursor ->
                    mediaInfo.mediaType = 0
                    mediaInfo.orientation = cursor.getInt(8) //orientation
                    mediaInfo.latitude = cursor.getInt(9) //latitude
                    mediaInfo.longitude = cursor.getInt(10) //longitude
                }
            },
            async {
                queryMediaInfo(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoColumns
                ) { mediaInfo, cursor ->
                    mediaInfo.mediaType = 1
                    mediaInfo.duration = cursor.getLong(8) //duration
                    // Fill in a missing duration or size of an mp4 video from the file's own metadata
                    if (mediaInfo.mediaType == 1 && !TextUtils.isEmpty(mediaInfo.mimeType) && mediaInfo.mimeType.contains("video/mp4")
                        && (mediaInfo.duration == 0L || mediaInfo.mediaHeight <= 0 || mediaInfo.mediaWidth <= 0)
                    ) {
                        val mediaMetadataRetriever: MediaMetadataRetriever

                        try {
                            // If the retriever cannot be created, only the handler returns. The
                            // entry is still added with whatever values the cursor supplied.
                            mediaMetadataRetriever = MediaMetadataRetriever()
                        } catch (e: Exception) {
                            QLog.e(TAG, 1, "get mmr failed: ${mediaInfo.path}", e)
                            return@queryMediaInfo
                        }

                        try {
                            mediaMetadataRetriever.setDataSource(mediaInfo.path)

                            if (mediaInfo.duration == 0L) {
                                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).let {
                                    // A missing metadata value makes the non-null assertion throw.
                                    // The catch below handles it, and any fields not yet repaired
                                    // keep their original values.
                                    mediaInfo.duration = it!!.toLong()
                                    QLog.d(TAG, 1, "fixVideoInfo timeString: $it")
                                }
                            }

                            if (mediaInfo.mediaHeight <= 0) {
                                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).let {
                                    mediaInfo.mediaHeight = it!!.toInt()
                                    QLog.d(TAG, 1, "fixVideoInfo height: $it")
                                }
                            }

                            if (mediaInfo.mediaWidth <= 0) {
                                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).let {
                                    mediaInfo.mediaWidth = it!!.toInt()
                                    QLog.d(TAG, 1, "fixVideoInfo width: $it")
                                }
                            }
                        } catch (e: Exception) {
                            QLog.e(TAG, 1, "get mmr failed: ${mediaInfo.path}", e)
                        } finally {
                            // Releases the retriever whether or not extraction succeeded.
                            mediaMetadataRetriever.release()
                        }
                    }
                }
            },
        ).awaitAll().flatten().sorted()
    }
}
