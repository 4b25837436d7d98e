/*
 * Holds typed references to seven child views of the phone camera layout under a ConstraintLayout
 * root: a picture table, a nested scroll view, a take-picture floating action button, a camera
 * image view, an image-combination button, a progress bar and a toolbar. Either inflate overload
 * reads phone_camera and passes the root to bind. bind finds each view by id in a fixed order and
 * throws on the first one absent, so a returned binding has no null fields.
 */
package com.example.cnplazacom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.example.cnplazacom.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Created only by bind, through the private constructor.
 */
public final class PhoneCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names follow the ids' mixed casing; for example, PhoneCamera_picture_list becomes
   * PhoneCameraPictureList and phoneCamera_load_progressBar becomes phoneCameraLoadProgressBar.
   */
  @NonNull
  public final TableLayout PhoneCameraPictureList;

  @NonNull
  public final NestedScrollView PhoneCameraScrollViewMain;

  /**
   * The id floatingActionButtonTakePicture has no underscores, so the field name matches it
   * exactly.
   */
  @NonNull
  public final FloatingActionButton floatingActionButtonTakePicture;

  @NonNull
  public final ImageView imageViewCameraView;

  @NonNull
  public final ImageButton phoneButtonImageCombination;

  @NonNull
  public final ProgressBar phoneCameraLoadProgressBar;

  @NonNull
  public final LinearLayout phoneImageCombinationToolbar;

  /**
   * Assigns references in the same order bind found them, with no checks here.
   */
  private PhoneCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull TableLayout PhoneCameraPictureList,
      @NonNull NestedScrollView PhoneCameraScrollViewMain,
      @NonNull FloatingActionButton floatingActionButtonTakePicture,
      @NonNull ImageView imageViewCameraView, @NonNull ImageButton phoneButtonImageCombination,
      @NonNull ProgressBar phoneCameraLoadProgressBar,
      @NonNull LinearLayout phoneImageCombinationToolbar) {
    this.rootView = rootView;
    this.PhoneCameraPictureList = PhoneCameraPictureList;
    this.PhoneCameraScrollViewMain = PhoneCameraScrollViewMain;
    this.floatingActionButtonTakePicture = floatingActionButtonTakePicture;
    this.imageViewCameraView = imageViewCameraView;
    this.phoneButtonImageCombination = phoneButtonImageCombination;
    this.phoneCameraLoadProgressBar = phoneCameraLoadProgressBar;
    this.phoneImageCombinationToolbar = phoneImageCombinationToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static PhoneCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params, and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the phone_camera root that bind expects.
    View root = inflater.inflate(R.layout.phone_camera, parent, false);
    // parent must be non-null when this flag is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneCameraBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the first lookup, so a layout that lacks both PhoneCamera_picture_list and
      // PhoneCameraScrollView_Main reports only the picture list.
      id = R.id.PhoneCamera_picture_list;
      TableLayout PhoneCameraPictureList = rootView.findViewById(id);
      if (PhoneCameraPictureList == null) {
        break missingId;
      }

      id = R.id.PhoneCameraScrollView_Main;
      NestedScrollView PhoneCameraScrollViewMain = rootView.findViewById(id);
      if (PhoneCameraScrollViewMain == null) {
        break missingId;
      }

      id = R.id.floatingActionButtonTakePicture;
      FloatingActionButton floatingActionButtonTakePicture = rootView.findViewById(id);
      if (floatingActionButtonTakePicture == null) {
        break missingId;
      }

      id = R.id.imageViewCameraView;
      ImageView imageViewCameraView = rootView.findViewById(id);
      if (imageViewCameraView == null) {
        break missingId;
      }

      id = R.id.phone_button_Image_Combination;
      ImageButton phoneButtonImageCombination = rootView.findViewById(id);
      if (phoneButtonImageCombination == null) {
        break missingId;
      }

      id = R.id.phoneCamera_load_progressBar;
      ProgressBar phoneCameraLoadProgressBar = rootView.findViewById(id);
      if (phoneCameraLoadProgressBar == null) {
        break missingId;
      }

      id = R.id.phone_image_combination_toolbar;
      LinearLayout phoneImageCombinationToolbar = rootView.findViewById(id);
      if (phoneImageCombinationToolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast fails with ClassCastException if
      // the root is another type.
      return new PhoneCameraBinding((ConstraintLayout) rootView, PhoneCameraPictureList,
          PhoneCameraScrollViewMain, floatingActionButtonTakePicture, imageViewCameraView,
          phoneButtonImageCombination, phoneCameraLoadProgressBar, phoneImageCombinationToolbar);
    }
    // id still holds the value of the failing lookup. For example, if
    // phone_image_combination_toolbar is absent, that id remains after six passing checks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing prevents a partly found layout from yielding a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
