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

/**
 * Holds the views of the scan page. Every field is final and is set once in the constructor.
 */
public abstract class ScanPage2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Seven CheckBox fields are kept: enableCheck, optionCheck, modeCheck, repeatCheck, autoCheck,
   * selectCheck and gridCheck. Their checked state lives in the view, not in this binding.
   */
  @NonNull
  public final CheckBox enableCheck;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final CheckBox optionCheck;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final CheckBox modeCheck;

  /**
   * inputEdit, searchEdit, noteEdit and pageEdit are the only EditText fields here. Text typed
   * into them is read from the views directly.
   */
  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView saveIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final TextView refreshText;

  @NonNull
  public final ImageView upIcon;

  @NonNull
  public final ImageView downIcon;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView playText;

  @NonNull
  public final ImageView pauseIcon;

  @NonNull
  public final CheckBox repeatCheck;

  @NonNull
  public final TextView repeatText;

  @NonNull
  public final ImageView repeatIcon;

  @NonNull
  public final ConstraintLayout controlLayout;

  /**
   * dividerView is typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final CheckBox autoCheck;

  @NonNull
  public final TextView autoText;

  @NonNull
  public final ImageView autoIcon;

  @NonNull
  public final ConstraintLayout panelLayout1;

  @NonNull
  public final ConstraintLayout panelLayout2;

  @NonNull
  public final ConstraintLayout panelLayout3;

  @NonNull
  public final ConstraintLayout panelLayout4;

  @NonNull
  public final ConstraintLayout panelLayout5;

  @NonNull
  public final ConstraintLayout panelLayout6;

  @NonNull
  public final ConstraintLayout panelLayout7;

  /**
   * itemList is a ListView and resultRecycler is a RecyclerView. Each needs its own adapter type,
   * and the two cannot share one.
   */
  @NonNull
  public final ListView itemList;

  @NonNull
  public final CheckBox selectCheck;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final TextView searchHint;

  @NonNull
  public final TextView searchResultText;

  @NonNull
  public final EditText noteEdit;

  @NonNull
  public final RecyclerView resultRecycler;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView bottomIcon;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final ImageView extraIcon;

  @NonNull
  public final ImageView extraIconTwo;

  @NonNull
  public final EditText pageEdit;

  @NonNull
  public final ImageView pageIcon;

  @NonNull
  public final TextView pageText;

  @NonNull
  public final ImageView pageLeftIcon;

  @NonNull
  public final ImageView pageRightIcon;

  @NonNull
  public final ConstraintLayout pageLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeValueText;

  /**
   * plotSeekBar uses the project's own CircularSeekBar type. The subclass cast and the layout
   * element must both use that class.
   */
  @NonNull
  public final CircularSeekBar plotSeekBar;

  @NonNull
  public final ImageView zoomInIcon;

  @NonNull
  public final ImageView zoomOutIcon;

  /**
   * loadingSpinner is a SpinKitView from the spinkit library. The layout element in that slot must
   * be of that type.
   */
  @NonNull
  public final SpinKitView loadingSpinner;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ImageView rotateIcon;

  @NonNull
  public final ImageView flipIcon;

  @NonNull
  public final ImageView resetIcon;

  @NonNull
  public final ConstraintLayout settingsLayout;

  @NonNull
  public final CheckBox gridCheck;

  @NonNull
  public final ImageView gridIcon;

  @NonNull
  public final ImageView gridIconTwo;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final ConstraintLayout saveSettingsLayout;

  @NonNull
  public final ImageView menuDescription1;

  @NonNull
  public final ConstraintLayout saturationAndProgress;

  @NonNull
  public final ImageView menuAr;

  @NonNull
  public final ImageView menuExpand;

  @NonNull
  public final ImageView menuVr;

  @NonNull
  public final ImageView menuShrink;

  @NonNull
  public final ConstraintLayout gprLay;

  @NonNull
  public final ConstraintLayout settingsSavePathLay;

  @NonNull
  public final ImageView menuEdit;

  @NonNull
  public final ImageView menuInsight;

  @NonNull
  public final ImageView changeColor;

  @NonNull
  public final ConstraintLayout zScaleLayout;

  @NonNull
  public final ImageView zScaleButton;

  @NonNull
  public final CircularSeekBar circularProgress;

  @NonNull
  public final ImageView lipju;

  @NonNull
  public final TextView progressTxt;

  @NonNull
  public final ConstraintLayout adjustmentLay;

  @NonNull
  public final ImageView seekbar1;

  @NonNull
  public final ImageView seekbar2;

  @NonNull
  public final ImageView seekbar0;

  @NonNull
  public final ImageView menuCamera;

  @NonNull
  public final ConstraintLayout lina;

  @NonNull
  public final CheckBox soilTypeCheck;

  @NonNull
  public final ConstraintLayout soilTypeSelect;

  @NonNull
  public final TextView soilTypeButtonBtn;

  @NonNull
  public final ImageView soilTypeIcon;

  @NonNull
  public final TextView progressInfo;

  @NonNull
  public final ConstraintLayout copyRightLay;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView reviewTitle;

  @NonNull
  public final EditText review;

  @NonNull
  public final ConstraintLayout historyIdentificationLay;

  @NonNull
  public final TextView groundBalanceTitle;

  @NonNull
  public final ImageView jpgImageSelection;

  @NonNull
  public final ImageView pdfImageSelection;

  @NonNull
  public final ImageView encscanImageSelection;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final CheckBox showLoactionCheck;

  @NonNull
  public final TextView gprSize;

  @NonNull
  public final CheckBox groundSizeCheck;

  @NonNull
  public final TextView timeTxt;

  @NonNull
  public final CheckBox timeCheck;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final CheckBox dateCheck;

  @NonNull
  public final CheckBox nameCheck;

  @NonNull
  public final TextView descriptionTitle;

  @NonNull
  public final CheckBox descriptionCheck;

  @NonNull
  public final EditText description;

  @NonNull
  public final TextView selectSavePath;

  @NonNull
  public final ImageView savePathImageSelection;

  @NonNull
  public final EditText savePath;

  @NonNull
  public final ImageView homeProgressBar;

  @NonNull
  public final ConstraintLayout colorModeLay;

  @NonNull
  public final RecyclerView colorModeRlv;

  @NonNull
  public final ConstraintLayout euler1Lay;

  @NonNull
  public final ListView eulerTypeList;

  @NonNull
  public final LinearLayout contourDirection;

  @NonNull
  public final TextView contourDirectionTxt;

  @NonNull
  public final LinearLayout memoryIndicator;

  @NonNull
  public final TextView memoryIndicatorTxt;

  @NonNull
  public final LinearLayout plotSettings;

  @NonNull
  public final TextView plotSettingsTxt;

  @NonNull
  public final LinearLayout location;

  @NonNull
  public final TextView locationTxt;

  @NonNull
  public final LinearLayout menuSaveBtn;

  @NonNull
  public final TextView menuSaveBtnTxt;

  @NonNull
  public final ImageView copyRightImg;

  @NonNull
  public final ImageView majorIds;

  @NonNull
  public final ImageView adjustment;

  @NonNull
  public final ImageView gprImg;

  @NonNull
  public final ImageView information;

  @NonNull
  public final ImageView menuOpen;

  @NonNull
  public final ImageView saveSettings;

  @NonNull
  public final ImageView menuSettings;

  @NonNull
  public final ImageView menuHelp;

  @NonNull
  public final View scanButton;

  @NonNull
  public final ImageView menuLocation;

  @NonNull
  public final TextView surface2;

  @NonNull
  public final ImageView bottomSheetCollapsedTitle;

  @NonNull
  public final ConstraintLayout menu;

  @NonNull
  public final TextView bottomSheetExpandedTitle;

  @NonNull
  public final SpinKitView bottomSheetCollapsedIcon;

  @NonNull
  public final TextView bottomSheetExpandedIcon;

  @NonNull
  public final ImageView collapsedBodyLayout;

  @NonNull
  public final ImageView expandedBodyLayout;

  @NonNull
  public final TextView lottieAnim;

  @NonNull
  public final TextView adjustmentTxt;

  /**
   * Arguments are matched by position, not by name. Adding, removing or moving one parameter
   * shifts every later argument, so the subclass call must change in step.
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
    // The ViewDataBinding state is initialised before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.closeIcon = closeIcon;
    this.enableCheck = enableCheck;
    this.contentLayout = contentLayout;
    this.valueText = valueText;
    this.unitText = unitText;
    this.helpIcon = helpIcon;
    this.labelText = labelText;
    this.optionCheck = optionCheck;
    this.optionLayout = optionLayout;
    this.arrowIcon = arrowIcon;
    this.hintText = hintText;
    this.modeCheck = modeCheck;
    this.inputEdit = inputEdit;
    this.summaryText = summaryText;
    this.detailLayout = detailLayout;
    this.statusText = statusText;
    this.leftIcon = leftIcon;
    this.leftText = leftText;
    this.centerText = centerText;
    this.footerLayout = footerLayout;
    this.footerIcon = footerIcon;
    this.footerText = footerText;
    this.shareIcon = shareIcon;
    this.saveIcon = saveIcon;
    this.deleteIcon = deleteIcon;
    this.refreshIcon = refreshIcon;
    this.refreshText = refreshText;
    this.upIcon = upIcon;
    this.downIcon = downIcon;
    this.playIcon = playIcon;
    this.playText = playText;
    this.pauseIcon = pauseIcon;
    this.repeatCheck = repeatCheck;
    this.repeatText = repeatText;
    this.repeatIcon = repeatIcon;
    this.controlLayout = controlLayout;
    this.dividerView = dividerView;
    this.autoCheck = autoCheck;
    this.autoText = autoText;
    this.autoIcon = autoIcon;
    this.panelLayout1 = panelLayout1;
    this.panelLayout2 = panelLayout2;
    this.panelLayout3 = panelLayout3;
    this.panelLayout4 = panelLayout4;
    this.panelLayout5 = panelLayout5;
    this.panelLayout6 = panelLayout6;
    this.panelLayout7 = panelLayout7;
    this.itemList = itemList;
    this.selectCheck = selectCheck;
    this.searchEdit = searchEdit;
    this.searchHint = searchHint;
    this.searchResultText = searchResultText;
    this.noteEdit = noteEdit;
    this.resultRecycler = resultRecycler;
    // firstIcon, secondIcon and thirdIcon take the parameters named token, icon and appIcon.
    // toolbarLayout takes appLayout. Field and parameter names differ here, so renaming one side
    // does not rename the other.
    this.firstIcon = token;
    this.secondIcon = icon;
    this.thirdIcon = appIcon;
    this.toolbarLayout = appLayout;
    this.bottomLayout = bottomLayout;
    this.bottomIcon = bottomIcon;
    this.bottomText = bottomText;
    this.extraIcon = extraIcon;
    this.extraIconTwo = extraIconTwo;
    this.pageEdit = pageEdit;
    this.pageIcon = pageIcon;
    this.pageText = pageText;
    this.pageLeftIcon = pageLeftIcon;
    this.pageRightIcon = pageRightIcon;
    this.pageLayout = pageLayout;
    this.progressText = progressText;
    this.percentText = percentText;
    this.progressLayout = progressLayout;
    this.timeText = timeText;
    this.timeLayout = timeLayout;
    this.timeIcon = timeIcon;
    this.timeValueText = timeValueText;
    this.plotSeekBar = plotSeekBar;
    this.zoomInIcon = zoomInIcon;
    this.zoomOutIcon = zoomOutIcon;
    this.loadingSpinner = loadingSpinner;
    this.loadingLayout = loadingLayout;
    this.rotateIcon = rotateIcon;
    this.flipIcon = flipIcon;
    this.resetIcon = resetIcon;
    this.settingsLayout = settingsLayout;
    this.gridCheck = gridCheck;
    // gridIcon and gridIconTwo come from the last two parameters, iconViewEight and iconViewNine.
    // They do not come from any parameter with a grid name, so those two positions must stay last.
    this.gridIcon = iconViewEight;
    this.gridIconTwo = iconViewNine;
    this.bottomSheet = progressLayout;
    this.saveSettingsLayout = appLayout;
    this.menuDescription1 = saveIcon;
    this.saturationAndProgress = panelLayout3;
    this.menuAr = extraIcon;
    this.menuExpand = icon;
    this.menuVr = iconViewNine;
    this.menuShrink = appIcon;
    this.gprLay = panelLayout5;
    this.settingsSavePathLay = settingsLayout;
    this.menuEdit = rotateIcon;
    this.menuInsight = pageRightIcon;
    this.changeColor = resetIcon;
    this.zScaleLayout = contentLayout;
    this.zScaleButton = playIcon;
    this.circularProgress = plotSeekBar;
    this.lipju = helpIcon;
    this.progressTxt = unitText;
    this.adjustmentLay = panelLayout1;
    this.seekbar1 = downIcon;
    this.seekbar2 = upIcon;
    this.seekbar0 = deleteIcon;
    this.menuCamera = refreshIcon;
    this.lina = controlLayout;
    this.soilTypeCheck = enableCheck;
    this.soilTypeSelect = loadingLayout;
    this.soilTypeButtonBtn = titleText;
    this.soilTypeIcon = zoomOutIcon;
    this.progressInfo = refreshText;
    this.copyRightLay = panelLayout2;
    this.infoTitle = centerText;
    this.infoText = leftText;
    this.reviewTitle = searchResultText;
    this.review = noteEdit;
    this.historyIdentificationLay = panelLayout4;
    this.groundBalanceTitle = playText;
    this.jpgImageSelection = repeatIcon;
    this.pdfImageSelection = token;
    this.encscanImageSelection = shareIcon;
    this.locationTitle = autoText;
    this.showLoactionCheck = autoCheck;
    this.gprSize = repeatText;
    this.groundSizeCheck = repeatCheck;
    this.timeTxt = searchHint;
    this.timeCheck = selectCheck;
    this.name = searchEdit;
    this.dateTxt = labelText;
    this.dateCheck = optionCheck;
    this.nameCheck = gridCheck;
    this.descriptionTitle = summaryText;
    this.descriptionCheck = modeCheck;
    this.description = inputEdit;
    this.selectSavePath = pageText;
    this.savePathImageSelection = pageIcon;
    this.savePath = pageEdit;
    this.homeProgressBar = extraIconTwo;
    this.colorModeLay = panelLayout6;
    this.colorModeRlv = resultRecycler;
    this.euler1Lay = panelLayout7;
    this.eulerTypeList = itemList;
    this.contourDirection = footerLayout;
    this.contourDirectionTxt = footerText;
    this.memoryIndicator = timeLayout;
    this.memoryIndicatorTxt = timeValueText;
    this.plotSettings = optionLayout;
    this.plotSettingsTxt = hintText;
    this.location = detailLayout;
    this.locationTxt = statusText;
    this.menuSaveBtn = bottomLayout;
    this.menuSaveBtnTxt = bottomText;
    this.copyRightImg = footerIcon;
    this.majorIds = timeIcon;
    this.adjustment = arrowIcon;
    this.gprImg = leftIcon;
    this.information = bottomIcon;
    this.menuOpen = pauseIcon;
    this.saveSettings = autoIcon;
    this.menuSettings = zoomInIcon;
    this.menuHelp = backIcon;
    this.scanButton = dividerView;
    this.menuLocation = flipIcon;
    this.surface2 = valueText;
    this.bottomSheetCollapsedTitle = pageLeftIcon;
    this.menu = pageLayout;
    this.bottomSheetExpandedTitle = percentText;
    this.bottomSheetCollapsedIcon = loadingSpinner;
    this.bottomSheetExpandedIcon = progressText;
    this.collapsedBodyLayout = iconViewEight;
    this.expandedBodyLayout = closeIcon;
    this.lottieAnim = subtitleText;
    this.adjustmentTxt = timeText;
  }
}
