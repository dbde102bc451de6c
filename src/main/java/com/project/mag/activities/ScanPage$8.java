package com.project.mag.activities;

/**
 * Holds the page for the connection dialog actions in ScanPage$8$1.
 */
class ScanPage$8 {
   public final ScanPage page;

   public ScanPage$8(ScanPage page) {
      this.page = page;
   }
}
