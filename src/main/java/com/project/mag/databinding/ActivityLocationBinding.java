/*
 * Holds the location screen's views, including a map view, a loading spinner, and the text views
 * and icons around it. The constructor takes one view per layout slot but stores only some of
 * them. Several fields take a parameter with a different name, so the parameter order, not the
 * field names, decides which view each field holds.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.mapbox.mapboxsdk.maps.MapView;

public abstract class ActivityLocationBinding extends ViewDataBinding {

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView locateIcon;

  @NonNull
  public final ImageView zoomIcon;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final SpinKitView loadingView;

  @NonNull
  public final ImageView recenterIcon;

  @NonNull
  public final TextView coordinatesText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView backIcon;

  /**
   * The subclass must pass views in exactly this order. Two TextViews or ImageViews in swapped
   * positions compile but bind the wrong view.
   */
  public ActivityLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView leftIcon, ImageView rightIcon, TextView titleText3,
      ConstraintLayout panelLayout2, ConstraintLayout panelLayout4, View divider,
      ConstraintLayout rootLayout, MapView mapView, ConstraintLayout panelLayout,
      ConstraintLayout panelLayout6, ImageView locateIcon, ImageView zoomIcon,
      ConstraintLayout bottomPanel, TextView infoText, TextView subtitleText,
      SpinKitView loadingView, ImageView closeIcon3, ConstraintLayout panelLayout2_mapStyle,
      TextView subtitleText2, TextView subtitleText3, View overlayView9, View overlayView3,
      View overlayView4, View overlayView5, View overlayView8, View overlayView6,
      View overlayView2, ImageView backIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.divider = divider;
    this.rootLayout = rootLayout;
    this.mapView = mapView;
    this.locateIcon = locateIcon;
    this.zoomIcon = zoomIcon;
    this.bottomPanel = bottomPanel;
    // addressText holds the view passed as infoText.
    this.addressText = infoText;
    // distanceText holds the view passed as subtitleText.
    this.distanceText = subtitleText;
    this.loadingView = loadingView;
    // recenterIcon holds the view passed as closeIcon3.
    this.recenterIcon = closeIcon3;
    // coordinatesText and statusText take subtitleText2 and subtitleText3 in that order.
    this.coordinatesText = subtitleText2;
    this.statusText = subtitleText3;
    this.backIcon = backIcon;
  }
}
