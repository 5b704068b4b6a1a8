// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener): the document was opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
