// View binding for res/layout/fragment_camera.xml, in the form the view binding generator writes.
package com.milelio.bdcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.milelio.bdcamera.R;
import com.milelio.bdcamera.ui.camera.FocusCircleView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of the camera fragment layout, each looked up once by id so callers reach them
 * as fields. Both inflate overloads end in bind, which checks every required id in a fixed order
 * and throws a NullPointerException naming the first one it cannot find.
 */
public final class FragmentCameraBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the given root to that class; getRoot hands back
   * this same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FocusCircleView focusCircleView;

  @NonNull
  public final View gridHorizontal1;

  @NonNull
  public final View gridHorizontal2;

  @NonNull
  public final View gridVertical1;

  @NonNull
  public final View gridVertical2;

  /**
   * A ConstraintLayout Group, so one visibility change on it reaches every view it references in
   * the layout.
   */
  @NonNull
  public final Group groupGridLines;

  @NonNull
  public final PreviewView previewView;

  /**
   * A Guideline is a layout anchor for constraints and draws nothing itself.
   */
  @NonNull
  public final Guideline verticalCenterline;

  private FragmentCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull FocusCircleView focusCircleView, @NonNull View gridHorizontal1,
      @NonNull View gridHorizontal2, @NonNull View gridVertical1, @NonNull View gridVertical2,
      @NonNull Group groupGridLines, @NonNull PreviewView previewView,
      @NonNull Guideline verticalCenterline) {
    this.rootView = rootView;
    this.focusCircleView = focusCircleView;
    this.gridHorizontal1 = gridHorizontal1;
    this.gridHorizontal2 = gridHorizontal2;
    this.gridVertical1 = gridVertical1;
    this.gridVertical2 = gridVertical2;
    this.groupGridLines = groupGridLines;
    this.previewView = previewView;
    this.verticalCenterline = verticalCenterline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout parameters from,
    // so the root's layout_ attributes are not applied until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and the view is added by hand below instead. This way the
    // inflated view itself is bound as the root. An attaching inflate would return the parent.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the id that failed.
    // The single error path below can then report it. Because the lookups run in this order, the
    // first view missing in this order is the one named.
    missingId: {
      id = R.id.focusCircleView;
      // ViewBindings.findChildViewById looks the id up among the root's child views and returns
      // null when none matches.
      FocusCircleView focusCircleView = ViewBindings.findChildViewById(rootView, id);
      if (focusCircleView == null) {
        break missingId;
      }

      id = R.id.gridHorizontal1;
      View gridHorizontal1 = ViewBindings.findChildViewById(rootView, id);
      if (gridHorizontal1 == null) {
        break missingId;
      }

      id = R.id.gridHorizontal2;
      View gridHorizontal2 = ViewBindings.findChildViewById(rootView, id);
      if (gridHorizontal2 == null) {
        break missingId;
      }

      id = R.id.gridVertical1;
      View gridVertical1 = ViewBindings.findChildViewById(rootView, id);
      if (gridVertical1 == null) {
        break missingId;
      }

      id = R.id.gridVertical2;
      View gridVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (gridVertical2 == null) {
        break missingId;
      }

      id = R.id.groupGridLines;
      Group groupGridLines = ViewBindings.findChildViewById(rootView, id);
      if (groupGridLines == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The underscored layout id vertical_centerline is bound to the field verticalCenterline.
      id = R.id.vertical_centerline;
      Guideline verticalCenterline = ViewBindings.findChildViewById(rootView, id);
      if (verticalCenterline == null) {
        break missingId;
      }

      // The cast assumes the given root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentCameraBinding((ConstraintLayout) rootView, focusCircleView,
          gridHorizontal1, gridHorizontal2, gridVertical1, gridVertical2, groupGridLines,
          previewView, verticalCenterline);
    }
    // getResourceName gives the full package:type/entry name of the id, which makes the message
    // point at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
