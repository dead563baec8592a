/*
 * Binds the update prompt layout, a LinearLayout root with four text views, into final fields
 * resolved once by id. inflate creates the view tree, optionally adds it to a parent, and passes
 * it to bind. bind checks the children one by one and throws with the resource name of the first
 * absent one, so no field of a returned binding is null.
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

public final class UpdateActivityBinding implements ViewBinding {
  /**
   * rootView and updateActivity end up as the same LinearLayout, since bind casts the root for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadLater;

  @NonNull
  public final TextView downloadUpdate;

  @NonNull
  public final TextView tvUpdateTitle;

  @NonNull
  public final LinearLayout updateActivity;

  @NonNull
  public final TextView updateInstructions;

  private UpdateActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView downloadLater,
      @NonNull TextView downloadUpdate, @NonNull TextView tvUpdateTitle,
      @NonNull LinearLayout updateActivity, @NonNull TextView updateInstructions) {
    this.rootView = rootView;
    this.downloadLater = downloadLater;
    this.downloadUpdate = downloadUpdate;
    this.tvUpdateTitle = tvUpdateTitle;
    this.updateActivity = updateActivity;
    this.updateInstructions = updateInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attaching is done by the addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.update_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("UnusedAssignment")
  @NonNull
  public static UpdateActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.downloadLater;
      TextView downloadLater = ViewBindings.findChildViewById(rootView, id);
      if (downloadLater == null) {
        break missingId;
      }

      id = R.id.downloadUpdate;
      TextView downloadUpdate = ViewBindings.findChildViewById(rootView, id);
      if (downloadUpdate == null) {
        break missingId;
      }

      // The resource id uses underscores while the field is camel case, so tvUpdateTitle pairs
      // with R.id.tv_update_title.
      id = R.id.tv_update_title;
      TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      // The root itself has this id, so it is cast rather than looked up; a root of another type
      // throws ClassCastException.
      LinearLayout updateActivity = (LinearLayout) rootView;

      id = R.id.updateInstructions;
      TextView updateInstructions = ViewBindings.findChildViewById(rootView, id);
      if (updateInstructions == null) {
        break missingId;
      }

      return new UpdateActivityBinding((LinearLayout) rootView, downloadLater, downloadUpdate,
          tvUpdateTitle, updateActivity, updateInstructions);
    }
    // getResourceName turns the failed id into its full resource name for the message; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
