/*
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), written from the app's calls:
 * which side of a page fills the view.
 */
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH
}
