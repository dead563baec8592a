/*
 * Wraps the main activity layout so its LinearLayout root and four text views sit in final fields,
 * each resolved once by id. Callers either inflate the layout through one of the two inflate
 * methods or hand an existing view tree to bind. Both routes end in bind, which looks up each
 * required view in a fixed order and throws as soon as one is absent, so a returned binding never
 * holds a null view.
 */
package com.aldator.websockets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldator.websockets.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView connectButton;

  @NonNull
  public final TextView exitButton;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView newConnectionButton;

  @NonNull
  public final TextView tv0;

  /**
   * Private, so the only way to get an instance is through bind, and only after every lookup has
   * succeeded.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull TextView connectButton,
      @NonNull TextView exitButton, @NonNull LinearLayout main,
      @NonNull TextView newConnectionButton, @NonNull TextView tv0) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.exitButton = exitButton;
    this.main = main;
    this.newConnectionButton = newConnectionButton;
    this.tv0 = tv0;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root that fit
    // it; attaching happens separately below, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("UnusedAssignment")
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it. id is set
    // before each lookup, so after a break it holds the id that was not found: a layout lacking
    // tv0 leaves id equal to R.id.tv0, and the message names that resource.
    missingId: {
      id = R.id.connectButton;
      TextView connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.exitButton;
      TextView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      // main is the root view itself, so it is cast rather than looked up; a root of any other
      // type raises ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.newConnectionButton;
      TextView newConnectionButton = ViewBindings.findChildViewById(rootView, id);
      if (newConnectionButton == null) {
        break missingId;
      }

      id = R.id.tv0;
      TextView tv0 = ViewBindings.findChildViewById(rootView, id);
      if (tv0 == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, connectButton, exitButton, main,
          newConnectionButton, tv0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
