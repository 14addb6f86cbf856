package com.support.imageloader;

import image.load.callback.BitmapLoadListener;

/** Receives a loaded bitmap (ImageLoader's BitmapLoadListener, under the shop's name). */
public abstract class ImageLoadCallback extends BitmapLoadListener {
}
