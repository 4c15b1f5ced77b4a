/*
 * Empty view contract for the image viewer; it declares no methods.
 */
package com.jalnerex.distribution.fragments.ImageViewer;

public interface ImageViewerView {
}
