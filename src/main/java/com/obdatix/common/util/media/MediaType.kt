/*
 * The kinds of media pick: one picture, several, a camera shot, a video.
 */
package com.obdatix.common.util.media

/** What SelectMediaFIleCallbackFragment picks. */
enum class MediaType {
    SINGLE_PICTURE, MULTI_PICTURE, TAKE_CAMERA_PICTURE, VIDEO
}
