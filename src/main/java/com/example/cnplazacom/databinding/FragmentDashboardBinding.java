/*
 * Gives typed access to the dashboard fragment layout: a WebView, a TextView and the
 * ConstraintLayout root. Either inflate overload creates the tree from fragment_dashboard and
 * passes it to bind, which looks up the two children by id and throws if either is absent.
 */
package com.example.cnplazacom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.cnplazacom.R;

/**
 * Exposes the root twice, through getRoot and through the fragmentDashboard field, and both hold
 * the same object.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by CloudAlbum_web_View_Index, which is the first id bind checks.
   */
  @NonNull
  public final WebView CloudAlbumWebViewIndex;

  @NonNull
  public final ConstraintLayout fragmentDashboard;

  @NonNull
  public final TextView textDashboard;

  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView CloudAlbumWebViewIndex, @NonNull ConstraintLayout fragmentDashboard,
      @NonNull TextView textDashboard) {
    this.rootView = rootView;
    this.CloudAlbumWebViewIndex = CloudAlbumWebViewIndex;
    this.fragmentDashboard = fragmentDashboard;
    this.textDashboard = textDashboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root reaches bind; parent only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // Needs a non-null parent whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.CloudAlbum_web_View_Index;
      WebView CloudAlbumWebViewIndex = rootView.findViewById(id);
      if (CloudAlbumWebViewIndex == null) {
        break missingId;
      }

      // The root layout itself is the fragment_dashboard view.
      ConstraintLayout fragmentDashboard = (ConstraintLayout) rootView;

      // The root was already cast above, before this lookup, so a root of another type throws
      // ClassCastException even if text_dashboard exists.
      id = R.id.text_dashboard;
      TextView textDashboard = rootView.findViewById(id);
      if (textDashboard == null) {
        break missingId;
      }

      // rootView is effectively passed twice: once as the root and once, already cast, as
      // fragmentDashboard.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, CloudAlbumWebViewIndex,
          fragmentDashboard, textDashboard);
    }
    // Only the two looked-up ids can reach here; the root itself never needs a lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
