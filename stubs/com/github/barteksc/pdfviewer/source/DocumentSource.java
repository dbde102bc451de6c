// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which no registry serves.
package com.github.barteksc.pdfviewer.source;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Where a PDFView takes its document from.
 */
public interface DocumentSource {

    /**
     * A local file holding the document.
     */
    File getFile(Context context) throws IOException;
}
