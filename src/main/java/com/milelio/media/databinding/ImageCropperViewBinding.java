package com.milelio.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.canhub.cropper.CropImageView;
import com.milelio.bdcamera.R;

/**
 * View binding of layout image_cropper_view (what the view-binding generator would write): the
 * layout's root is the CropImageView.
 */
public final class ImageCropperViewBinding implements ViewBinding {
  @NonNull
  private final CropImageView rootView;

  @NonNull
  public final CropImageView cropImageView;

  private ImageCropperViewBinding(@NonNull CropImageView rootView, @NonNull CropImageView cropImageView) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
  }

  @Override
  @NonNull
  public CropImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCropperViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCropperViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_cropper_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCropperViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    CropImageView cropImageView = (CropImageView) rootView;
    return new ImageCropperViewBinding(cropImageView, cropImageView);
  }
}
