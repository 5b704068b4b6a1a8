// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.util.FitPolicy): how pages are fitted to the view.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
