/*
 * Binds the screen sharing layout, whose FrameLayout root holds an image view and a
 * CursorOverlayView, to final fields. inflate builds the tree and calls bind, which resolves both
 * children by id and either returns the binding or throws with the name of the first missing id.
 */
package com.aldator.websockets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldator.websockets.CursorOverlayView;
import com.aldator.websockets.R;

public final class ScreenShareActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CursorOverlayView cursorOverlayView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout screen;

  private ScreenShareActivityBinding(@NonNull FrameLayout rootView,
      @NonNull CursorOverlayView cursorOverlayView, @NonNull ImageView imageView,
      @NonNull FrameLayout screen) {
    this.rootView = rootView;
    this.cursorOverlayView = cursorOverlayView;
    this.imageView = imageView;
    this.screen = screen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenShareActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenShareActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.screen_share_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("UnusedAssignment")
  @NonNull
  public static ScreenShareActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cursorOverlayView;
      // findChildViewById is generic, so the result is typed as CursorOverlayView with no cast
      // written here; a view with this id but of another class fails with ClassCastException on
      // assignment.
      CursorOverlayView cursorOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (cursorOverlayView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // screen and rootView name the same object, because the root carries the screen id.
      FrameLayout screen = (FrameLayout) rootView;

      return new ScreenShareActivityBinding((FrameLayout) rootView, cursorOverlayView, imageView,
          screen);
    }
    // Reached only through a break, when id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
