/*
 * Builds data-binding objects for this package's 21 layouts and translates between layout ids, tag
 * strings and binding names. getDataBinder maps an incoming layout id through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local code from 1 to 21. It then checks that the root view's tag
 * equals the expected string, such as layout/activity_help_0, and constructs the matching binding,
 * throwing when the tag is missing or different. getLayoutId goes the opposite way through
 * InnerLayoutIdLookup, so the two tables must list the same ids. Unknown ids, and every call to
 * the view-array form that doesn't throw, give null, and collectDependencies hands back the base
 * adapters mapper.
 */
package com.project.mag;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.project.mag.databinding.ActivityHelpBindingImpl;
import com.project.mag.databinding.ActivityLiveScanBindingImpl;
import com.project.mag.databinding.ActivityLocationBindingImpl;
import com.project.mag.databinding.ActivityRegisterHardwareBindingImpl;
import com.project.mag.databinding.ActivityScanBindingImpl;
import com.project.mag.databinding.ActivityScanListBindingImpl;
import com.project.mag.databinding.ActivitySettingsBindingImpl;
import com.project.mag.databinding.ActivitySplashBindingImpl;
import com.project.mag.databinding.ActivityTermOfServiceBindingImpl;
import com.project.mag.databinding.ActivityWelcomePageBindingImpl;
import com.project.mag.databinding.DialogAnalyzeBindingImpl;
import com.project.mag.databinding.DialogChooseLiveTypeBindingImpl;
import com.project.mag.databinding.DialogChooseScanBindingImpl;
import com.project.mag.databinding.DialogChooseScanGbTypeBindingImpl;
import com.project.mag.databinding.DialogErrorBindingImpl;
import com.project.mag.databinding.DialogInfoBindingImpl;
import com.project.mag.databinding.DialogInputBindingImpl;
import com.project.mag.databinding.DialogLoadingBindingImpl;
import com.project.mag.databinding.DialogPulseFilterBindingImpl;
import com.project.mag.databinding.DialogWarningBindingImpl;
import com.project.mag.databinding.ScanPage2BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adding a layout takes four matching edits: a local code constant, an entry in each lookup table,
 * and a case in getDataBinder; if any one is missing, lookups give 0 or null.
 */
@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * mean an id this mapper doesn't handle.
   */
  private static final int LAYOUT_ACTIVITYHELP = 1;

  private static final int LAYOUT_ACTIVITYLIVESCAN = 2;

  private static final int LAYOUT_ACTIVITYLOCATION = 3;

  private static final int LAYOUT_ACTIVITYREGISTERHARDWARE = 4;

  private static final int LAYOUT_ACTIVITYSCAN = 5;

  private static final int LAYOUT_ACTIVITYSCANLIST = 6;

  private static final int LAYOUT_ACTIVITYSETTINGS = 7;

  private static final int LAYOUT_ACTIVITYSPLASH = 8;

  private static final int LAYOUT_ACTIVITYTERMOFSERVICE = 9;

  private static final int LAYOUT_ACTIVITYWELCOMEPAGE = 10;

  private static final int LAYOUT_DIALOGANALYZE = 11;

  private static final int LAYOUT_DIALOGCHOOSELIVETYPE = 12;

  private static final int LAYOUT_DIALOGCHOOSESCAN = 13;

  private static final int LAYOUT_DIALOGCHOOSESCANGBTYPE = 14;

  private static final int LAYOUT_DIALOGERROR = 15;

  private static final int LAYOUT_DIALOGINFO = 16;

  private static final int LAYOUT_DIALOGINPUT = 17;

  private static final int LAYOUT_DIALOGLOADING = 18;

  private static final int LAYOUT_DIALOGPULSEFILTER = 19;

  private static final int LAYOUT_DIALOGWARNING = 20;

  private static final int LAYOUT_SCANPAGE2 = 21;

  /**
   * Keyed by the layout id passed to getDataBinder; each value is one of the local codes above,
   * and the capacity matches the 21 entries.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // The ids ascend but with gaps, so each one must be copied exactly rather than worked out from
    // its neighbor.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131623968, LAYOUT_ACTIVITYHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131623970, LAYOUT_ACTIVITYLIVESCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131623971, LAYOUT_ACTIVITYLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131623973, LAYOUT_ACTIVITYREGISTERHARDWARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131623974, LAYOUT_ACTIVITYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131623975, LAYOUT_ACTIVITYSCANLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131623976, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131623977, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131623978, LAYOUT_ACTIVITYTERMOFSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131623979, LAYOUT_ACTIVITYWELCOMEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131624000, LAYOUT_DIALOGANALYZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131624001, LAYOUT_DIALOGCHOOSELIVETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131624002, LAYOUT_DIALOGCHOOSESCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131624003, LAYOUT_DIALOGCHOOSESCANGBTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131624004, LAYOUT_DIALOGERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131624005, LAYOUT_DIALOGINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131624006, LAYOUT_DIALOGINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131624007, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131624009, LAYOUT_DIALOGPULSEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131624010, LAYOUT_DIALOGWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131624111, LAYOUT_SCANPAGE2);
  }

  /**
   * Handles a single root view. Only ids present in the lookup table reach the tag check, and each
   * case either returns a new binding or throws, so no listed code falls out of the switch.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unlisted id yields the default 0 and skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so views of unrelated layouts are never
      // required to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose view has no tag is treated as an error, not as a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHELP: {
          // This is exact String equality: for code 1 the tag must be layout/activity_help_0, and
          // any other value, including a non-String object, throws below.
          if ("layout/activity_help_0".equals(tag)) {
            return new ActivityHelpBindingImpl(component, view);
          }
          // The message includes the received tag so the mismatch shows in the exception.
          throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVESCAN: {
          if ("layout/activity_live_scan_0".equals(tag)) {
            return new ActivityLiveScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCATION: {
          if ("layout/activity_location_0".equals(tag)) {
            return new ActivityLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_location is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERHARDWARE: {
          if ("layout/activity_register_hardware_0".equals(tag)) {
            return new ActivityRegisterHardwareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_hardware is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCAN: {
          if ("layout/activity_scan_0".equals(tag)) {
            return new ActivityScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANLIST: {
          if ("layout/activity_scan_list_0".equals(tag)) {
            return new ActivityScanListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTERMOFSERVICE: {
          if ("layout/activity_term_of_service_0".equals(tag)) {
            return new ActivityTermOfServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_term_of_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOMEPAGE: {
          if ("layout/activity_welcome_page_0".equals(tag)) {
            return new ActivityWelcomePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome_page is invalid. Received: " + tag);
        }
        // Dialog layouts follow the same pattern, with local codes continuing from 11.
        case  LAYOUT_DIALOGANALYZE: {
          if ("layout/dialog_analyze_0".equals(tag)) {
            return new DialogAnalyzeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_analyze is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSELIVETYPE: {
          if ("layout/dialog_choose_live_type_0".equals(tag)) {
            return new DialogChooseLiveTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_live_type is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSESCAN: {
          if ("layout/dialog_choose_scan_0".equals(tag)) {
            return new DialogChooseScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSESCANGBTYPE: {
          if ("layout/dialog_choose_scan_gb_type_0".equals(tag)) {
            return new DialogChooseScanGbTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_scan_gb_type is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGERROR: {
          if ("layout/dialog_error_0".equals(tag)) {
            return new DialogErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_error is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINFO: {
          if ("layout/dialog_info_0".equals(tag)) {
            return new DialogInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINPUT: {
          if ("layout/dialog_input_0".equals(tag)) {
            return new DialogInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_input is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPULSEFILTER: {
          if ("layout/dialog_pulse_filter_0".equals(tag)) {
            return new DialogPulseFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pulse_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWARNING: {
          if ("layout/dialog_warning_0".equals(tag)) {
            return new DialogWarningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_warning is invalid. Received: " + tag);
        }
        // Code 21 is the last case; it must agree with LAYOUT_SCANPAGE2 and the
        // layout/scan_page2_0 key in InnerLayoutIdLookup.
        case  LAYOUT_SCANPAGE2: {
          if ("layout/scan_page2_0".equals(tag)) {
            return new ScanPage2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_page2 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from the table, so callers get null rather than an exception.
    return null;
  }

  /**
   * View-array form: for known ids it checks the first view's tag, but it builds no binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that doesn't throw ends here, so this method yields null for all inputs, listed
    // ids included.
    return null;
  }

  /**
   * Reverse lookup from a tag string to its layout id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: layout/dialog_info_0 gives an id that INTERNAL_LAYOUT_ID_LOOKUP turns into local
    // code 16, while an unlisted tag gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing, because unboxing a null Integer throws
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding id, or null for any id other than 0, since SparseArray.get
   * returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because that class shares this class's simple name; a new instance is
    // created on every call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding ids to names for convertBrIdToString.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only entry, and its name is _all.
      sKeys.put(0, "_all");
    }

    /**
     * The private constructor means the class can't be instantiated from outside, so only its
     * static table is used.
     */
    private InnerBrLookup() {}
  }

  /**
   * Tag-to-id table read by getLayoutId; each value must equal a key of INTERNAL_LAYOUT_ID_LOOKUP
   * so that a tag leads back to the same local code.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      // Keys are the exact tags getDataBinder expects, so a change to one string must be made in
      // both places.
      sKeys.put("layout/activity_help_0", 2131623968);
      sKeys.put("layout/activity_live_scan_0", 2131623970);
      sKeys.put("layout/activity_location_0", 2131623971);
      sKeys.put("layout/activity_register_hardware_0", 2131623973);
      sKeys.put("layout/activity_scan_0", 2131623974);
      sKeys.put("layout/activity_scan_list_0", 2131623975);
      sKeys.put("layout/activity_settings_0", 2131623976);
      sKeys.put("layout/activity_splash_0", 2131623977);
      sKeys.put("layout/activity_term_of_service_0", 2131623978);
      sKeys.put("layout/activity_welcome_page_0", 2131623979);
      sKeys.put("layout/dialog_analyze_0", 2131624000);
      sKeys.put("layout/dialog_choose_live_type_0", 2131624001);
      sKeys.put("layout/dialog_choose_scan_0", 2131624002);
      sKeys.put("layout/dialog_choose_scan_gb_type_0", 2131624003);
      sKeys.put("layout/dialog_error_0", 2131624004);
      sKeys.put("layout/dialog_info_0", 2131624005);
      sKeys.put("layout/dialog_input_0", 2131624006);
      sKeys.put("layout/dialog_loading_0", 2131624007);
      sKeys.put("layout/dialog_pulse_filter_0", 2131624009);
      sKeys.put("layout/dialog_warning_0", 2131624010);
      sKeys.put("layout/scan_page2_0", 2131624111);
    }

    /**
     * The private constructor keeps this a static holder.
     */
    private InnerLayoutIdLookup() {}
  }
}
