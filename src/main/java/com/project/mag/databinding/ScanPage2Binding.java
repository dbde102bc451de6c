/*
 * Holds typed references to the views of a scan screen: menu icons, save-setting checkboxes, edit
 * fields, a list, a recycler, a circular seek bar and a loading spinner. A subclass passes the
 * found views into the single constructor, which copies a chosen subset into final fields. After
 * that the fields never change and carry no state beyond the views themselves. Field names and
 * parameter names follow different schemes, so the assignment lines, not declaration order or
 * names, tell which argument ends in which field.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.project.mag.plots.plot3D.views.Plot3DView;
import com.project.mag.seekbar.CircularSeekBar;

public abstract class ScanPage2Binding extends ViewDataBinding {
  /**
   * Set from the first view argument, backIcon.
   */
  @NonNull
  public final ImageView menuHelp;

  /**
   * Filled from titleText, the second view argument.
   */
  @NonNull
  public final TextView soilTypeButtonBtn;

  /**
   * Typed as TextView and filled from subtitleText, so only TextView methods apply without a cast.
   */
  @NonNull
  public final TextView lottieAnim;

  /**
   * An ImageView, not a layout, filled from closeIcon.
   */
  @NonNull
  public final ImageView expandedBodyLayout;

  /**
   * Seven CheckBox fields are kept: soilTypeCheck, dateCheck, descriptionCheck, groundSizeCheck,
   * showLoactionCheck, timeCheck and nameCheck. Their checked state lives in the view, not in this
   * binding.
   */
  @NonNull
  public final CheckBox soilTypeCheck;

  /**
   * Filled from contentLayout, the eighth view argument.
   */
  @NonNull
  public final ConstraintLayout zScaleLayout;

  @NonNull
  public final TextView surface2;

  @NonNull
  public final TextView progressTxt;

  /**
   * Filled from helpIcon.
   */
  @NonNull
  public final ImageView lipju;

  @NonNull
  public final TextView dateTxt;

  /**
   * Filled from optionCheck.
   */
  @NonNull
  public final CheckBox dateCheck;

  /**
   * Filled from optionLayout; plotSettingsTxt below comes from hintText.
   */
  @NonNull
  public final LinearLayout plotSettings;

  /**
   * Filled from arrowIcon.
   */
  @NonNull
  public final ImageView adjustment;

  @NonNull
  public final TextView plotSettingsTxt;

  /**
   * Filled from modeCheck.
   */
  @NonNull
  public final CheckBox descriptionCheck;

  /**
   * description, name, review and savePath are the only EditText fields here. Text typed
   * into them is read from the views directly.
   */
  @NonNull
  public final EditText description;

  @NonNull
  public final TextView descriptionTitle;

  /**
   * A LinearLayout taken from detailLayout; locationTxt below comes from statusText.
   */
  @NonNull
  public final LinearLayout location;

  @NonNull
  public final TextView locationTxt;

  /**
   * gprImg, infoText and infoTitle come from leftIcon, leftText and centerText.
   */
  @NonNull
  public final ImageView gprImg;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final LinearLayout contourDirection;

  @NonNull
  public final ImageView copyRightImg;

  @NonNull
  public final TextView contourDirectionTxt;

  /**
   * This field and the next three take shareIcon, saveIcon, deleteIcon and refreshIcon in that
   * order.
   */
  @NonNull
  public final ImageView encscanImageSelection;

  @NonNull
  public final ImageView menuDescription1;

  @NonNull
  public final ImageView seekbar0;

  @NonNull
  public final ImageView menuCamera;

  @NonNull
  public final TextView progressInfo;

  /**
   * seekbar2 is filled from upIcon and seekbar1 from downIcon.
   */
  @NonNull
  public final ImageView seekbar2;

  @NonNull
  public final ImageView seekbar1;

  /**
   * Filled from playIcon; groundBalanceTitle and menuOpen come from playText and pauseIcon.
   */
  @NonNull
  public final ImageView zScaleButton;

  @NonNull
  public final TextView groundBalanceTitle;

  @NonNull
  public final ImageView menuOpen;

  /**
   * Filled from repeatCheck; gprSize and jpgImageSelection come from repeatText and repeatIcon.
   */
  @NonNull
  public final CheckBox groundSizeCheck;

  @NonNull
  public final TextView gprSize;

  @NonNull
  public final ImageView jpgImageSelection;

  /**
   * Filled from controlLayout, while scanButton comes from dividerView.
   */
  @NonNull
  public final ConstraintLayout lina;

  /**
   * scanButton is typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View scanButton;

  /**
   * Filled from autoCheck; locationTitle and saveSettings come from autoText and autoIcon.
   */
  @NonNull
  public final CheckBox showLoactionCheck;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final ImageView saveSettings;

  /**
   * This field and the six ConstraintLayout fields after it take panelLayout1 to panelLayout7 in
   * order.
   */
  @NonNull
  public final ConstraintLayout adjustmentLay;

  @NonNull
  public final ConstraintLayout copyRightLay;

  @NonNull
  public final ConstraintLayout saturationAndProgress;

  @NonNull
  public final ConstraintLayout historyIdentificationLay;

  @NonNull
  public final ConstraintLayout gprLay;

  @NonNull
  public final ConstraintLayout colorModeLay;

  @NonNull
  public final ConstraintLayout euler1Lay;

  /**
   * eulerTypeList is a ListView and colorModeRlv is a RecyclerView. Each needs its own adapter
   * type, and the two cannot share one.
   */
  @NonNull
  public final ListView eulerTypeList;

  /**
   * Filled from selectCheck.
   */
  @NonNull
  public final CheckBox timeCheck;

  /**
   * Filled from searchEdit; review below comes from noteEdit.
   */
  @NonNull
  public final EditText name;

  @NonNull
  public final TextView timeTxt;

  @NonNull
  public final TextView reviewTitle;

  @NonNull
  public final EditText review;

  /**
   * Filled from resultRecycler. Like any RecyclerView, it shows nothing until given an adapter and
   * a layout manager.
   */
  @NonNull
  public final RecyclerView colorModeRlv;

  @NonNull
  public final ImageView pdfImageSelection;

  @NonNull
  public final ImageView menuExpand;

  @NonNull
  public final ImageView menuShrink;

  @NonNull
  public final ConstraintLayout saveSettingsLayout;

  /**
   * Filled from bottomLayout; information and menuSaveBtnTxt take bottomIcon and bottomText.
   */
  @NonNull
  public final LinearLayout menuSaveBtn;

  @NonNull
  public final ImageView information;

  @NonNull
  public final TextView menuSaveBtnTxt;

  /**
   * menuAr and homeProgressBar come from extraIcon and extraIconTwo, and homeProgressBar is an
   * ImageView, not a progress widget.
   */
  @NonNull
  public final ImageView menuAr;

  @NonNull
  public final ImageView homeProgressBar;

  /**
   * Filled from pageEdit; savePathImageSelection and selectSavePath come from pageIcon and
   * pageText.
   */
  @NonNull
  public final EditText savePath;

  @NonNull
  public final ImageView savePathImageSelection;

  @NonNull
  public final TextView selectSavePath;

  /**
   * An ImageView filled from pageLeftIcon; menuInsight comes from pageRightIcon.
   */
  @NonNull
  public final ImageView bottomSheetCollapsedTitle;

  @NonNull
  public final ImageView menuInsight;

  /**
   * Filled from pageLayout.
   */
  @NonNull
  public final ConstraintLayout menu;

  /**
   * A TextView filled from progressText; bottomSheetExpandedTitle and bottomSheet come from
   * percentText and progressLayout.
   */
  @NonNull
  public final TextView bottomSheetExpandedIcon;

  @NonNull
  public final TextView bottomSheetExpandedTitle;

  @NonNull
  public final ConstraintLayout bottomSheet;

  /**
   * The only field whose parameter shares its name, so its assignment needs this. to tell them
   * apart.
   */
  @NonNull
  public final TextView timeText;

  /**
   * Filled from timeLayout; majorIds and memoryIndicatorTxt come from timeIcon and timeValueText.
   */
  @NonNull
  public final LinearLayout memoryIndicator;

  @NonNull
  public final ImageView majorIds;

  @NonNull
  public final TextView memoryIndicatorTxt;

  /**
   * circularProgress uses the project's own CircularSeekBar type. The subclass cast and the layout
   * element must both use that class.
   */
  @NonNull
  public final CircularSeekBar circularProgress;

  /**
   * Filled from zoomInIcon; soilTypeIcon below comes from zoomOutIcon.
   */
  @NonNull
  public final ImageView menuSettings;

  @NonNull
  public final ImageView soilTypeIcon;

  /**
   * bottomSheetCollapsedIcon is a SpinKitView from the spinkit library. The layout element in
   * that slot must be of that type.
   */
  @NonNull
  public final SpinKitView bottomSheetCollapsedIcon;

  /**
   * Filled from loadingLayout.
   */
  @NonNull
  public final ConstraintLayout soilTypeSelect;

  /**
   * menuEdit, menuLocation and changeColor come from rotateIcon, flipIcon and resetIcon.
   */
  @NonNull
  public final ImageView menuEdit;

  @NonNull
  public final ImageView menuLocation;

  @NonNull
  public final ImageView changeColor;

  /**
   * Filled from settingsLayout.
   */
  @NonNull
  public final ConstraintLayout settingsSavePathLay;

  /**
   * Filled from gridCheck, the last CheckBox argument.
   */
  @NonNull
  public final CheckBox nameCheck;

  @NonNull
  public final ImageView collapsedBodyLayout;

  @NonNull
  public final ImageView menuVr;

  /**
   * Every argument is positional and many share a type. A subclass that shifts one argument by a
   * place still compiles but puts views in the wrong fields, and the casts it makes are the only
   * type check.
   */
  public ScanPage2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, TextView titleText, TextView subtitleText, ImageView closeIcon,
      CheckBox enableCheck, ConstraintLayout checkLayout, ConstraintLayout cursorLayout,
      ConstraintLayout contentLayout, TextView valueText, TextView unitText, ImageView helpIcon,
      TextView labelText, CheckBox optionCheck, LinearLayout optionLayout, ImageView iconView,
      View dividerViewThree, ImageView arrowIcon, TextView hintText, CheckBox modeCheck,
      EditText inputEdit, TextView summaryText, ConstraintLayout activitySnapshot,
      ScrollView descriptionScroll, LinearLayout detailLayout, TextView statusText,
      ImageView iconViewTwo, ImageView leftIcon, TextView leftText, TextView centerText,
      ImageView iconViewThree, LinearLayout footerLayout, ImageView iconViewFour,
      ImageView footerIcon, TextView footerText, ImageView shareIcon, ImageView saveIcon,
      ImageView deleteIcon, ImageView refreshIcon, TextView refreshText, ImageView upIcon,
      ConstraintLayout refreshLayout,
      ImageView downIcon, ImageView playIcon, TextView playText, ImageView pauseIcon,
      CheckBox repeatCheck, TextView repeatText, ConstraintLayout repeatLayout,
      ImageView repeatIcon, View dividerViewTwo, ConstraintLayout controlLayout,
      ConstraintLayout playLayout,
      View dividerView, CheckBox autoCheck, TextView autoText, ImageView autoIcon,
      ConstraintLayout panelLayout1, ConstraintLayout panelLayout2,
      ConstraintLayout panelLayout3, ConstraintLayout panelLayout4,
      ConstraintLayout panelLayout5, ConstraintLayout panelLayout6,
      ConstraintLayout panelLayout7, ConstraintLayout panelLayout8,
      ConstraintLayout panelLayout9, ListView itemList, CheckBox selectCheck,
      EditText searchEdit, TextView searchHint, TextView searchResultText, EditText noteEdit,
      RecyclerView resultRecycler, ImageView token, ImageView icon, ImageView appIcon,
      ConstraintLayout appLayout, Plot3DView plotView, LinearLayout bottomLayout,
      ImageView iconViewFive, ImageView bottomIcon, TextView bottomText, ImageView extraIcon,
      ImageView extraIconTwo, EditText pageEdit, ImageView pageIcon, TextView pageText,
      ImageView pageLeftIcon, ImageView pageRightIcon, ConstraintLayout pageLayout,
      TextView progressText, TextView percentText, ConstraintLayout progressLayout,
      TextView timeText, LinearLayout timeLayout, ImageView iconViewSix, ImageView timeIcon,
      TextView timeValueText, CircularSeekBar plotSeekBar, ConstraintLayout zoomLayout,
      ImageView zoomInIcon, ConstraintLayout labelLayout, ConstraintLayout zoomOutLayout,
      ImageView zoomOutIcon, SpinKitView loadingSpinner,
      ConstraintLayout loadingLayout, ConstraintLayout rotateLayout, ImageView iconViewSeven,
      ImageView rotateIcon, ImageView flipIcon,
      ImageView resetIcon, ConstraintLayout settingsLayout, TextView timeTextTwo,
      CheckBox gridCheck, ConstraintLayout switchLayout, View separatorInput,
      View gridSettingView, View normalSettingView, View separatorCursor,
      View separatorBack, View separatorFront, View separatorHeader,
      View cursorView, View separatorSide, View separatorTop, View scaleView,
      View separatorLeftScale, View separatorFrontCursor, View separatorRef0,
      View separatorRef1, View separatorHeaderTwo,
      View separatorSlide, View separatorTwo, ImageView iconViewEight, ImageView iconViewNine) {
    // Every field below is still null while the superclass constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.menuHelp = backIcon;
    this.soilTypeButtonBtn = titleText;
    this.lottieAnim = subtitleText;
    this.expandedBodyLayout = closeIcon;
    this.soilTypeCheck = enableCheck;
    this.zScaleLayout = contentLayout;
    this.surface2 = valueText;
    this.progressTxt = unitText;
    this.lipju = helpIcon;
    this.dateTxt = labelText;
    this.dateCheck = optionCheck;
    this.plotSettings = optionLayout;
    this.adjustment = arrowIcon;
    this.plotSettingsTxt = hintText;
    this.descriptionCheck = modeCheck;
    this.description = inputEdit;
    this.descriptionTitle = summaryText;
    this.location = detailLayout;
    this.locationTxt = statusText;
    this.gprImg = leftIcon;
    this.infoText = leftText;
    this.infoTitle = centerText;
    this.contourDirection = footerLayout;
    this.copyRightImg = footerIcon;
    this.contourDirectionTxt = footerText;
    this.encscanImageSelection = shareIcon;
    this.menuDescription1 = saveIcon;
    this.seekbar0 = deleteIcon;
    this.menuCamera = refreshIcon;
    this.progressInfo = refreshText;
    this.seekbar2 = upIcon;
    this.seekbar1 = downIcon;
    this.zScaleButton = playIcon;
    this.groundBalanceTitle = playText;
    this.menuOpen = pauseIcon;
    this.groundSizeCheck = repeatCheck;
    this.gprSize = repeatText;
    this.jpgImageSelection = repeatIcon;
    this.lina = controlLayout;
    this.scanButton = dividerView;
    this.showLoactionCheck = autoCheck;
    this.locationTitle = autoText;
    this.saveSettings = autoIcon;
    this.adjustmentLay = panelLayout1;
    this.copyRightLay = panelLayout2;
    this.saturationAndProgress = panelLayout3;
    this.historyIdentificationLay = panelLayout4;
    this.gprLay = panelLayout5;
    this.colorModeLay = panelLayout6;
    this.euler1Lay = panelLayout7;
    this.eulerTypeList = itemList;
    this.timeCheck = selectCheck;
    this.name = searchEdit;
    this.timeTxt = searchHint;
    this.reviewTitle = searchResultText;
    this.review = noteEdit;
    this.colorModeRlv = resultRecycler;
    // pdfImageSelection, menuExpand and menuShrink take the parameters named token, icon and
    // appIcon. saveSettingsLayout takes appLayout. Field and parameter names differ here, so
    // renaming one side does not rename the other.
    this.pdfImageSelection = token;
    this.menuExpand = icon;
    this.menuShrink = appIcon;
    this.saveSettingsLayout = appLayout;
    this.menuSaveBtn = bottomLayout;
    this.information = bottomIcon;
    this.menuSaveBtnTxt = bottomText;
    this.menuAr = extraIcon;
    this.homeProgressBar = extraIconTwo;
    this.savePath = pageEdit;
    this.savePathImageSelection = pageIcon;
    this.selectSavePath = pageText;
    this.bottomSheetCollapsedTitle = pageLeftIcon;
    this.menuInsight = pageRightIcon;
    this.menu = pageLayout;
    this.bottomSheetExpandedIcon = progressText;
    this.bottomSheetExpandedTitle = percentText;
    this.bottomSheet = progressLayout;
    this.timeText = timeText;
    this.memoryIndicator = timeLayout;
    this.majorIds = timeIcon;
    this.memoryIndicatorTxt = timeValueText;
    this.circularProgress = plotSeekBar;
    this.menuSettings = zoomInIcon;
    this.soilTypeIcon = zoomOutIcon;
    this.bottomSheetCollapsedIcon = loadingSpinner;
    this.soilTypeSelect = loadingLayout;
    this.menuEdit = rotateIcon;
    this.menuLocation = flipIcon;
    this.changeColor = resetIcon;
    this.settingsSavePathLay = settingsLayout;
    this.nameCheck = gridCheck;
    // collapsedBodyLayout and menuVr come from the last two parameters, iconViewEight and
    // iconViewNine, so those two positions must stay last.
    this.collapsedBodyLayout = iconViewEight;
    this.menuVr = iconViewNine;
  }
}
