/*
 * Holds typed references to the picture-view activity layout's views so callers can use them
 * without repeated lookups. Either inflate overload builds the tree from activity_picture__view_
 * and ends in bind, or a caller passes an already inflated tree to bind directly. bind looks up
 * seventeen child views by id in a fixed order and throws as soon as one is absent; otherwise it
 * builds an instance whose final fields stay fixed for its lifetime. The root must be a
 * CoordinatorLayout, and getRoot returns it.
 */
package com.example.cnplazacom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.example.cnplazacom.R;
import com.example.cnplazacom.ZoomImageView;
import com.example.cnplazacom.util.PickerScrollView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Instances exist only through bind, since the constructor is private, so every public field
 * points at a view that was actually found.
 */
public final class ActivityPictureViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view object passed to bind, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Text input found by editText_add_print; like every view field it is final and set once in the
   * constructor.
   */
  @NonNull
  public final EditText editTextAddPrint;

  /**
   * Each of the ten FloatingActionButton fields maps to a fab_ id with the same stem, and bind
   * looks them up in the order the fields are declared.
   */
  @NonNull
  public final FloatingActionButton fabAddPrint;

  @NonNull
  public final FloatingActionButton fabBackMenu;

  @NonNull
  public final FloatingActionButton fabComebackCancel;

  @NonNull
  public final FloatingActionButton fabDelete;

  @NonNull
  public final FloatingActionButton fabModify;

  @NonNull
  public final FloatingActionButton fabPhotoExposure;

  @NonNull
  public final FloatingActionButton fabPhotoMakeUp;

  @NonNull
  public final FloatingActionButton fabSavePicture;

  @NonNull
  public final FloatingActionButton fabSend;

  @NonNull
  public final FloatingActionButton fabWifiPrintCancel;

  @NonNull
  public final ImageView imageViewPreview;

  @NonNull
  public final TextView intEditValue;

  /**
   * Declared as the project's PickerScrollView type; findViewById's generic result is cast to it
   * on assignment, so a layout holding a different view class under modify_secondary_toolbar fails
   * in bind with ClassCastException.
   */
  @NonNull
  public final PickerScrollView modifySecondaryToolbar;

  @NonNull
  public final LinearLayout modifyToolbar;

  @NonNull
  public final TextView textEditValue;

  /**
   * The same implicit cast applies here: zoom_image must be a ZoomImageView in the layout.
   */
  @NonNull
  public final ZoomImageView zoomImage;

  /**
   * Only stores references and does no checking; it relies on bind to reject nulls first.
   */
  private ActivityPictureViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText editTextAddPrint, @NonNull FloatingActionButton fabAddPrint,
      @NonNull FloatingActionButton fabBackMenu, @NonNull FloatingActionButton fabComebackCancel,
      @NonNull FloatingActionButton fabDelete, @NonNull FloatingActionButton fabModify,
      @NonNull FloatingActionButton fabPhotoExposure,
      @NonNull FloatingActionButton fabPhotoMakeUp,
      @NonNull FloatingActionButton fabSavePicture, @NonNull FloatingActionButton fabSend,
      @NonNull FloatingActionButton fabWifiPrintCancel, @NonNull ImageView imageViewPreview,
      @NonNull TextView intEditValue, @NonNull PickerScrollView modifySecondaryToolbar,
      @NonNull LinearLayout modifyToolbar, @NonNull TextView textEditValue,
      @NonNull ZoomImageView zoomImage) {
    this.rootView = rootView;
    this.editTextAddPrint = editTextAddPrint;
    this.fabAddPrint = fabAddPrint;
    this.fabBackMenu = fabBackMenu;
    this.fabComebackCancel = fabComebackCancel;
    this.fabDelete = fabDelete;
    this.fabModify = fabModify;
    this.fabPhotoExposure = fabPhotoExposure;
    this.fabPhotoMakeUp = fabPhotoMakeUp;
    this.fabSavePicture = fabSavePicture;
    this.fabSend = fabSend;
    this.fabWifiPrintCancel = fabWifiPrintCancel;
    this.imageViewPreview = imageViewPreview;
    this.intEditValue = intEditValue;
    this.modifySecondaryToolbar = modifySecondaryToolbar;
    this.modifyToolbar = modifyToolbar;
    this.textEditValue = textEditValue;
    this.zoomImage = zoomImage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the exact root that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityPictureViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params, and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, so inflate returns the layout's own root
    // rather than parent. The parent is still supplied so that layout params are made for that
    // container type.
    View root = inflater.inflate(R.layout.activity_picture__view_, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException; the one-argument overload avoids this by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPictureViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup skip the constructor call in one jump, while id
    // keeps the resource id that failed.
    missingId: {
      // Lookups run in declaration order. If several views are absent, only the earliest one in
      // this sequence is named in the exception.
      id = R.id.editText_add_print;
      EditText editTextAddPrint = rootView.findViewById(id);
      if (editTextAddPrint == null) {
        break missingId;
      }

      id = R.id.fab_add_print;
      FloatingActionButton fabAddPrint = rootView.findViewById(id);
      if (fabAddPrint == null) {
        break missingId;
      }

      id = R.id.fab_back_menu;
      FloatingActionButton fabBackMenu = rootView.findViewById(id);
      if (fabBackMenu == null) {
        break missingId;
      }

      id = R.id.fab_comeback_cancel;
      FloatingActionButton fabComebackCancel = rootView.findViewById(id);
      if (fabComebackCancel == null) {
        break missingId;
      }

      id = R.id.fab_delete;
      FloatingActionButton fabDelete = rootView.findViewById(id);
      if (fabDelete == null) {
        break missingId;
      }

      id = R.id.fab_modify;
      FloatingActionButton fabModify = rootView.findViewById(id);
      if (fabModify == null) {
        break missingId;
      }

      id = R.id.fab_Photo_exposure;
      FloatingActionButton fabPhotoExposure = rootView.findViewById(id);
      if (fabPhotoExposure == null) {
        break missingId;
      }

      id = R.id.fab_Photo_MakeUp;
      FloatingActionButton fabPhotoMakeUp = rootView.findViewById(id);
      if (fabPhotoMakeUp == null) {
        break missingId;
      }

      id = R.id.fab_save_picture;
      FloatingActionButton fabSavePicture = rootView.findViewById(id);
      if (fabSavePicture == null) {
        break missingId;
      }

      id = R.id.fab_send;
      FloatingActionButton fabSend = rootView.findViewById(id);
      if (fabSend == null) {
        break missingId;
      }

      id = R.id.fab_Wifi_Print_cancel;
      FloatingActionButton fabWifiPrintCancel = rootView.findViewById(id);
      if (fabWifiPrintCancel == null) {
        break missingId;
      }

      id = R.id.imageView_preview;
      ImageView imageViewPreview = rootView.findViewById(id);
      if (imageViewPreview == null) {
        break missingId;
      }

      id = R.id.int_edit_value;
      TextView intEditValue = rootView.findViewById(id);
      if (intEditValue == null) {
        break missingId;
      }

      id = R.id.modify_secondary_toolbar;
      PickerScrollView modifySecondaryToolbar = rootView.findViewById(id);
      if (modifySecondaryToolbar == null) {
        break missingId;
      }

      id = R.id.modify_toolbar;
      LinearLayout modifyToolbar = rootView.findViewById(id);
      if (modifyToolbar == null) {
        break missingId;
      }

      id = R.id.text_edit_value;
      TextView textEditValue = rootView.findViewById(id);
      if (textEditValue == null) {
        break missingId;
      }

      id = R.id.zoom_image;
      ZoomImageView zoomImage = rootView.findViewById(id);
      if (zoomImage == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // the root passed in is not a CoordinatorLayout.
      return new ActivityPictureViewBinding((CoordinatorLayout) rootView, editTextAddPrint,
          fabAddPrint, fabBackMenu, fabComebackCancel, fabDelete, fabModify, fabPhotoExposure,
          fabPhotoMakeUp, fabSavePicture, fabSend, fabWifiPrintCancel, imageViewPreview, intEditValue,
          modifySecondaryToolbar, modifyToolbar, textEditValue, zoomImage);
    }
    // Example: if fab_delete is absent, the four earlier checks pass, id holds R.id.fab_delete,
    // and getResourceName turns it into the package:id/fab_delete form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a half-filled binding; the
    // message carries the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
