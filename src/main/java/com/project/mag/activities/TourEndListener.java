package com.project.mag.activities;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

/**
 * Tap-target tour listener. Whether the tour is cancelled or finished, the four controls become
 * clickable again and scanPageLoaded is saved as true. A step does nothing.
 */
class TourEndListener implements TapTargetSequence.Listener {
   public final ScanPage page;

   public TourEndListener(ScanPage page) {
      this.page = page;
   }

   @Override
   public void onSequenceCanceled(TapTarget target) {
      this.page.binding.menuOpen.setClickable(true);
      this.page.binding.menuSettings.setClickable(true);
      this.page.binding.menuHelp.setClickable(true);
      this.page.binding.menu.setClickable(true);
      this.page.prefs.edit().putBoolean("scanPageLoaded", true).apply();
   }

   @Override
   public void onSequenceFinish() {
      this.page.binding.menuOpen.setClickable(true);
      this.page.binding.menuSettings.setClickable(true);
      this.page.binding.menuHelp.setClickable(true);
      this.page.binding.menu.setClickable(true);
      this.page.prefs.edit().putBoolean("scanPageLoaded", true).apply();
   }

   @Override
   public void onSequenceStep(TapTarget target, boolean clicked) {
   }
}
