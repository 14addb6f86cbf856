package com.obdatix.customer.homepage.gaodeMap

/** which of a job's marker pictures a rendered view becomes: with title and salary, or the icon alone, in each size */
enum class RenderBitmapType {
    FULL_SMALL_BITMAP, FULL_BIG_BITMAP, ICON_BIG_BITMAP, ICON_SMALL_BITMAP, ICON_MINI_BITMAP
}
