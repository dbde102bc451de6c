/*
 * Exposes the PDF viewer from the help screen's layout as a public final field, so callers reach
 * it directly instead of looking it up by id.
 */
package com.project.mag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;

public abstract class ActivityHelpBinding extends ViewDataBinding {

  @NonNull
  public final PDFView pdfView;

  public ActivityHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PDFView pdfView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pdfView = pdfView;
  }
}
