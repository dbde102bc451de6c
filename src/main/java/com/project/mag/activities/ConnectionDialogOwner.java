package com.project.mag.activities;

/**
 * Holds the page for the connection dialog actions in ConnectionDialogClickListener.
 */
class ConnectionDialogOwner {
   public final ScanPage page;

   public ConnectionDialogOwner(ScanPage page) {
      this.page = page;
   }
}
