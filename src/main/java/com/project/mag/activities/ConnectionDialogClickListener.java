/*
 * Reacts to the connection dialog on the owner's page. Close and toggle clicks do nothing, while
 * the first and third buttons record the choice in connectionViewModel.enabled and drop the
 * dialog. After the third button, Wi-Fi is turned on if it is off, or a network is requested if
 * Wi-Fi is on but ConnectionModel shows no connection.
 */
package com.project.mag.activities;

import com.project.mag.communications.WifiHandler;
import com.project.mag.dialog.Dialog;
import com.project.mag.utils.ConnectionModel;

/**
 * Dialog actions for ConnectionDialogOwner's page. The first click sets enabled to false, the third sets it
 * to true, and both clear dialog.
 */
class ConnectionDialogClickListener implements Dialog.OnClickListener {
   public final ConnectionDialogOwner owner;

   public ConnectionDialogClickListener(ConnectionDialogOwner owner) {
      this.owner = owner;
   }

   @Override
   public void onCloseClick() {
   }

   @Override
   public void onFirstClick() {
      this.owner.page.connectionViewModel.enabled = false;
      this.owner.page.dialog.dismiss();
      this.owner.page.dialog = null;
   }

   @Override
   public void onThirdClick() {
      this.owner.page.connectionViewModel.enabled = true;
      this.owner.page.dialog.dismiss();
      this.owner.page.dialog = null;
      // At most one Wi-Fi step runs: with Wi-Fi on and already connected, nothing more happens.
      if (!WifiHandler.isWifiEnabled(this.owner.page)) {
         WifiHandler.enableWifi(this.owner.page);
      } else if (!ConnectionModel.instance.connected) {
         WifiHandler.requestWifiSpecifierNetwork(this.owner.page);
      }

   }

   @Override
   public void onToggleClick(boolean checked) {
   }
}
