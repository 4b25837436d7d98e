/*
 * Collects ten child views of the home fragment layout under a ConstraintLayout root: a progress
 * bar, a nested scroll view, three buttons, an image button, a toolbar, an image preview, a table
 * and a text view. Either inflate overload reads fragment_home and ends in bind. bind checks each
 * id in turn and builds the instance only if all are found; otherwise it throws, naming the first
 * one absent. The fields are final, so a binding always reflects the tree it was built from.
 */
package com.example.cnplazacom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.example.cnplazacom.R;

/**
 * Only bind constructs this class, so holding an instance means all ten views were present.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar HomeFragmentLoadProgressBar;

  @NonNull
  public final NestedScrollView HomeScrollViewMain;

  /**
   * buttonDelete, buttonPTP and buttonSend are plain Buttons, while buttonImageCombination is an
   * ImageButton. findViewById casts to the declared type, so changing a widget's class in the
   * layout requires changing the field type too.
   */
  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final ImageButton buttonImageCombination;

  @NonNull
  public final Button buttonPTP;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final LinearLayout imageCombinationToolbar;

  @NonNull
  public final ImageView imagePreView;

  @NonNull
  public final TableLayout pictureList;

  @NonNull
  public final TextView textHome;

  /**
   * Stores references only; code outside this class cannot call it.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar HomeFragmentLoadProgressBar,
      @NonNull NestedScrollView HomeScrollViewMain, @NonNull Button buttonDelete,
      @NonNull ImageButton buttonImageCombination, @NonNull Button buttonPTP,
      @NonNull Button buttonSend, @NonNull LinearLayout imageCombinationToolbar,
      @NonNull ImageView imagePreView, @NonNull TableLayout pictureList,
      @NonNull TextView textHome) {
    this.rootView = rootView;
    this.HomeFragmentLoadProgressBar = HomeFragmentLoadProgressBar;
    this.HomeScrollViewMain = HomeScrollViewMain;
    this.buttonDelete = buttonDelete;
    this.buttonImageCombination = buttonImageCombination;
    this.buttonPTP = buttonPTP;
    this.buttonSend = buttonSend;
    this.imageCombinationToolbar = imageCombinationToolbar;
    this.imagePreView = imagePreView;
    this.pictureList = pictureList;
    this.textHome = textHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that was given to bind.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the fragment_home root rather than parent, which
    // bind requires.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order matches field order. If HomeFragment_load_progressBar and text_home are both
      // absent, only the progress bar's id is named.
      id = R.id.HomeFragment_load_progressBar;
      ProgressBar HomeFragmentLoadProgressBar = rootView.findViewById(id);
      if (HomeFragmentLoadProgressBar == null) {
        break missingId;
      }

      id = R.id.HomeScrollView_Main;
      NestedScrollView HomeScrollViewMain = rootView.findViewById(id);
      if (HomeScrollViewMain == null) {
        break missingId;
      }

      id = R.id.button_delete;
      Button buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Image_Combination;
      ImageButton buttonImageCombination = rootView.findViewById(id);
      if (buttonImageCombination == null) {
        break missingId;
      }

      // The id button_PTP maps to the field buttonPTP and keeps its upper-case part.
      id = R.id.button_PTP;
      Button buttonPTP = rootView.findViewById(id);
      if (buttonPTP == null) {
        break missingId;
      }

      id = R.id.button_send;
      Button buttonSend = rootView.findViewById(id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.image_combination_toolbar;
      LinearLayout imageCombinationToolbar = rootView.findViewById(id);
      if (imageCombinationToolbar == null) {
        break missingId;
      }

      id = R.id.imagePreView;
      ImageView imagePreView = rootView.findViewById(id);
      if (imagePreView == null) {
        break missingId;
      }

      id = R.id.picture_list;
      TableLayout pictureList = rootView.findViewById(id);
      if (pictureList == null) {
        break missingId;
      }

      id = R.id.text_home;
      TextView textHome = rootView.findViewById(id);
      if (textHome == null) {
        break missingId;
      }

      // Reached only after ten successful lookups; the root cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, HomeFragmentLoadProgressBar,
          HomeScrollViewMain, buttonDelete, buttonImageCombination, buttonPTP, buttonSend,
          imageCombinationToolbar, imagePreView, pictureList, textHome);
    }
    // Turns the numeric id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
