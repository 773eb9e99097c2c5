/*
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), written from the app's calls:
 * told when a document is open, with its number of pages.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
