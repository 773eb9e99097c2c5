/*
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), written from the app's calls:
 * the handle dragged to scroll through the pages.
 */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
