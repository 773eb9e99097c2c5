/*
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), written from the app's calls:
 * told when a document can't be opened.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
