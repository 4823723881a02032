/*
 * Maps layout resource ids and view tags to the generated binding classes for three bound layouts.
 * A layout id is first turned into a small local code through INTERNAL_LAYOUT_ID_LOOKUP, and then
 * the root view's tag must match that layout's tag for a binding to be built; layouts outside the
 * table give null. getLayoutId performs the reverse lookup from tag to layout id, and
 * convertBrIdToString turns binding ids back into names. collectDependencies adds the base
 * adapters mapper, so its bindings are found as well.
 */
package com.alrador.uscope;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrador.uscope.databinding.ActivityAssignmentCreationBindingImpl;
import com.alrador.uscope.databinding.DialogBaseBindingImpl;
import com.alrador.uscope.databinding.ViewVipLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYASSIGNMENTCREATION = 1;

  private static final int LAYOUT_DIALOGBASE = 2;

  private static final int LAYOUT_VIEWVIPLAYOUT = 3;

  /**
   * SparseIntArray.get returns 0 for ids that are not in the table, so the local codes start at 1
   * and 0 means the layout is not bound here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alrador.uscope.R.layout.activity_assignment_creation, LAYOUT_ACTIVITYASSIGNMENTCREATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alrador.uscope.R.layout.dialog_base, LAYOUT_DIALOGBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alrador.uscope.R.layout.view_vip_layout, LAYOUT_VIEWVIPLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is not one of the three, so the method returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged root throws instead of returning null, because the tag is what identifies the
      // layout variant.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYASSIGNMENTCREATION: {
          // Only the _0 tag is accepted; any other tag on a known layout throws an
          // IllegalArgumentException naming that tag.
          if ("layout/activity_assignment_creation_0".equals(tag)) {
            return new ActivityAssignmentCreationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_assignment_creation is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBASE: {
          if ("layout/dialog_base_0".equals(tag)) {
            return new DialogBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_base is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIPLAYOUT: {
          if ("layout/view_vip_layout_0".equals(tag)) {
            return new ViewVipLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_vip_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root variant. Null or empty input gives null, and since the switch has no cases, a
    // tagged known layout also falls through to null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the no-layout value, and so does any tag missing from the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0, the only entry.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base adapters mapper so that bindings outside these three layouts are still
    // covered.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      // The keys match the tags checked in getDataBinder, so getLayoutId and getDataBinder agree
      // on each layout.
      sKeys.put("layout/activity_assignment_creation_0", com.alrador.uscope.R.layout.activity_assignment_creation);
      sKeys.put("layout/dialog_base_0", com.alrador.uscope.R.layout.dialog_base);
      sKeys.put("layout/view_vip_layout_0", com.alrador.uscope.R.layout.view_vip_layout);
    }
  }
}
