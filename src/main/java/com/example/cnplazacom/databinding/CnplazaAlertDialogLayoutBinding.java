/*
 * Binds the alert dialog layout's two buttons and six image views to fields, each found by id
 * under a CoordinatorLayout root. Either inflate overload builds the tree from
 * cnplaza_alert_dialog_layout and hands it to bind, and bind can also take a tree inflated
 * elsewhere. bind either returns a fully populated instance or throws, naming the first id it
 * could not find, so the fields are never null.
 */
package com.example.cnplazacom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.example.cnplazacom.R;

/**
 * Fields are public and final, so callers read the views directly but cannot reassign them. Only
 * bind can create an instance.
 */
public final class CnplazaAlertDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Field names keep the capitalised PhoneCameraTake prefix of their ids with the underscores
   * removed; for example, PhoneCameraTake_button_Done becomes PhoneCameraTakeButtonDone.
   */
  @NonNull
  public final Button PhoneCameraTakeButtonDone;

  @NonNull
  public final Button PhoneCameraTakeButtonGoOn;

  /**
   * The six ImageView fields are numbered 1 to 6 after the ids PhoneCameraTake_imageView1 through
   * PhoneCameraTake_imageView6. Each is looked up separately, so one absent id stops the whole
   * bind.
   */
  @NonNull
  public final ImageView PhoneCameraTakeImageView1;

  @NonNull
  public final ImageView PhoneCameraTakeImageView2;

  @NonNull
  public final ImageView PhoneCameraTakeImageView3;

  @NonNull
  public final ImageView PhoneCameraTakeImageView4;

  @NonNull
  public final ImageView PhoneCameraTakeImageView5;

  @NonNull
  public final ImageView PhoneCameraTakeImageView6;

  /**
   * Private, so every instance comes from bind with all eight views already checked.
   */
  private CnplazaAlertDialogLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button PhoneCameraTakeButtonDone, @NonNull Button PhoneCameraTakeButtonGoOn,
      @NonNull ImageView PhoneCameraTakeImageView1, @NonNull ImageView PhoneCameraTakeImageView2,
      @NonNull ImageView PhoneCameraTakeImageView3, @NonNull ImageView PhoneCameraTakeImageView4,
      @NonNull ImageView PhoneCameraTakeImageView5, @NonNull ImageView PhoneCameraTakeImageView6) {
    this.rootView = rootView;
    this.PhoneCameraTakeButtonDone = PhoneCameraTakeButtonDone;
    this.PhoneCameraTakeButtonGoOn = PhoneCameraTakeButtonGoOn;
    this.PhoneCameraTakeImageView1 = PhoneCameraTakeImageView1;
    this.PhoneCameraTakeImageView2 = PhoneCameraTakeImageView2;
    this.PhoneCameraTakeImageView3 = PhoneCameraTakeImageView3;
    this.PhoneCameraTakeImageView4 = PhoneCameraTakeImageView4;
    this.PhoneCameraTakeImageView5 = PhoneCameraTakeImageView5;
    this.PhoneCameraTakeImageView6 = PhoneCameraTakeImageView6;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static CnplazaAlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CnplazaAlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the dialog layout's own root, which bind
    // needs; attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.cnplaza_alert_dialog_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CnplazaAlertDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Buttons are checked before the image views. If, say, both PhoneCameraTake_button_GoOn and
      // PhoneCameraTake_imageView3 are absent, only GoOn is reported.
      id = R.id.PhoneCameraTake_button_Done;
      Button PhoneCameraTakeButtonDone = rootView.findViewById(id);
      if (PhoneCameraTakeButtonDone == null) {
        break missingId;
      }

      id = R.id.PhoneCameraTake_button_GoOn;
      Button PhoneCameraTakeButtonGoOn = rootView.findViewById(id);
      if (PhoneCameraTakeButtonGoOn == null) {
        break missingId;
      }

      id = R.id.PhoneCameraTake_imageView1;
      ImageView PhoneCameraTakeImageView1 = rootView.findViewById(id);
      if (PhoneCameraTakeImageView1 == null) {
        break missingId;
      }

      id = R.id.PhoneCameraTake_imageView2;
      ImageView PhoneCameraTakeImageView2 = rootView.findViewById(id);
      if (PhoneCameraTakeImageView2 == null) {
        break missingId;
      }

      id = R.id.PhoneCameraTake_imageView3;
      ImageView PhoneCameraTakeImageView3 = rootView.findViewById(id);
      if (PhoneCameraTakeImageView3 == null) {
        break missingId;
      }

      id = R.id.PhoneCameraTake_imageView4;
      ImageView PhoneCameraTakeImageView4 = rootView.findViewById(id);
      if (PhoneCameraTakeImageView4 == null) {
        break missingId;
      }

      id = R.id.PhoneCameraTake_imageView5;
      ImageView PhoneCameraTakeImageView5 = rootView.findViewById(id);
      if (PhoneCameraTakeImageView5 == null) {
        break missingId;
      }

      id = R.id.PhoneCameraTake_imageView6;
      ImageView PhoneCameraTakeImageView6 = rootView.findViewById(id);
      if (PhoneCameraTakeImageView6 == null) {
        break missingId;
      }

      // Runs only after all eight lookups returned non-null; the cast fails with
      // ClassCastException when the root is not a CoordinatorLayout.
      return new CnplazaAlertDialogLayoutBinding((CoordinatorLayout) rootView,
          PhoneCameraTakeButtonDone, PhoneCameraTakeButtonGoOn, PhoneCameraTakeImageView1,
          PhoneCameraTakeImageView2, PhoneCameraTakeImageView3, PhoneCameraTakeImageView4,
          PhoneCameraTakeImageView5, PhoneCameraTakeImageView6);
    }
    // id still holds the value set just before the failed lookup, so the name returned belongs to
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
