/*
 * Binds the cropper layout's views to typed fields. inflate builds the layout and passes its root
 * to bind. bind looks up the crop view by id and fails at once if it is missing.
 */
package com.milelio.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.canhub.cropper.CropImageView;
import com.milelio.bdcamera.R;

/**
 * View binding of layout image_cropper_view (what the view-binding generator would write): a
 * FrameLayout holding the CropImageView.
 */
public final class ImageCropperViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  private ImageCropperViewBinding(@NonNull FrameLayout rootView, @NonNull CropImageView cropImageView) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCropperViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCropperViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach false and added afterwards, so it still receives layout
    // params generated from the parent; attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.image_cropper_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCropperViewBinding bind(@NonNull View rootView) {
    // This explicit check makes a null root fail with a named NullPointerException, even though
    // the parameter is annotated NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    CropImageView cropImageView = rootView.findViewById(R.id.cropImageView);
    if (cropImageView == null) {
      throw new NullPointerException("Missing required view with ID: cropImageView");
    }
    // The cast requires the layout's root to be a FrameLayout.
    return new ImageCropperViewBinding((FrameLayout) rootView, cropImageView);
  }
}
