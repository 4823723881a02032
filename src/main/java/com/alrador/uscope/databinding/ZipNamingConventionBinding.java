/*
 * Binds the zip_naming_convention layout to typed fields. inflate builds the view tree and passes
 * its root to bind, which finds eleven required child views by id: three RadioButtons, three
 * LinearLayouts, a RadioGroup, a Button, an ImageView and two TextViews. bind stores them with the
 * root in one immutable holder. The root must be a ConstraintLayout, or the cast in bind throws
 * ClassCastException. Lookups run in a fixed order and stop at the first view that is absent.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ZipNamingConventionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RadioGroup compressionModeRadioGroup;

  @NonNull
  public final Button exportAndShareZip;

  @NonNull
  public final RadioButton first;

  @NonNull
  public final LinearLayout firstOption;

  @NonNull
  public final RadioButton second;

  @NonNull
  public final LinearLayout secondOption;

  @NonNull
  public final RadioButton third;

  @NonNull
  public final LinearLayout thirdOption;

  @NonNull
  public final TextView viewDescription;

  @NonNull
  public final TextView viewTitle;

  private ZipNamingConventionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull RadioGroup compressionModeRadioGroup,
      @NonNull Button exportAndShareZip, @NonNull RadioButton first,
      @NonNull LinearLayout firstOption, @NonNull RadioButton second,
      @NonNull LinearLayout secondOption, @NonNull RadioButton third,
      @NonNull LinearLayout thirdOption, @NonNull TextView viewDescription,
      @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.compressionModeRadioGroup = compressionModeRadioGroup;
    this.exportAndShareZip = exportAndShareZip;
    this.first = first;
    this.firstOption = firstOption;
    this.second = second;
    this.secondOption = secondOption;
    this.third = third;
    this.thirdOption = thirdOption;
    this.viewDescription = viewDescription;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZipNamingConventionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZipNamingConventionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent without
    // attaching; the addView below attaches only when asked, and that needs parent to be non-null.
    View root = inflater.inflate(R.layout.zip_naming_convention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZipNamingConventionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each null lookup breaks out of this labeled block with id still set to the view that was
    // missing, so the first absent view in this order is the one reported; a full match returns
    // from inside the block.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.compressionModeRadioGroup;
      RadioGroup compressionModeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (compressionModeRadioGroup == null) {
        break missingId;
      }

      id = R.id.exportAndShareZip;
      Button exportAndShareZip = ViewBindings.findChildViewById(rootView, id);
      if (exportAndShareZip == null) {
        break missingId;
      }

      id = R.id.first;
      RadioButton first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.firstOption;
      LinearLayout firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.second;
      RadioButton second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.secondOption;
      LinearLayout secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = R.id.third;
      RadioButton third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      id = R.id.thirdOption;
      LinearLayout thirdOption = ViewBindings.findChildViewById(rootView, id);
      if (thirdOption == null) {
        break missingId;
      }

      // The resource ids view_description and view_title fill the fields viewDescription and
      // viewTitle.
      id = R.id.view_description;
      TextView viewDescription = ViewBindings.findChildViewById(rootView, id);
      if (viewDescription == null) {
        break missingId;
      }

      id = R.id.view_title;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a layout with another root type fails
      // with ClassCastException after every lookup has succeeded.
      return new ZipNamingConventionBinding((ConstraintLayout) rootView, closeButton,
          compressionModeRadioGroup, exportAndShareZip, first, firstOption, second, secondOption,
          third, thirdOption, viewDescription, viewTitle);
    }
    // Reached only through a break; getResourceName makes the report readable, so a missing
    // thirdOption is named by its resource name instead of its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
