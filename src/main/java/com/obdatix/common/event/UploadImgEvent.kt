package com.obdatix.common.event

/** The resume photos were changed and the photo page closed. */
class UploadImgEvent
