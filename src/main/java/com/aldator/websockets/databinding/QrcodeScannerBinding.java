/*
 * Binds the QR scanner layout, a FrameLayout root holding a camera PreviewView, an image view and
 * three text views, into final fields resolved once by id. Both inflate overloads build the view
 * tree and pass it to bind. bind checks each required child in declaration order and throws with
 * the resource name of the first one missing, so every returned instance has all six views set.
 */
package com.aldator.websockets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldator.websockets.R;

public final class QrcodeScannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView gifImageView;

  @NonNull
  public final TextView overlayText;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final FrameLayout qrScanner;

  @NonNull
  public final TextView quit;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, after all lookups have succeeded.
   */
  private QrcodeScannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView gifImageView,
      @NonNull TextView overlayText, @NonNull PreviewView previewView,
      @NonNull FrameLayout qrScanner, @NonNull TextView quit, @NonNull TextView title) {
    this.rootView = rootView;
    this.gifImageView = gifImageView;
    this.overlayText = overlayText;
    this.previewView = previewView;
    this.qrScanner = qrScanner;
    this.quit = quit;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater derive layout parameters for the root
    // from the parent; the explicit addView below then attaches it, which assumes parent is
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.qrcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("UnusedAssignment")
  @NonNull
  public static QrcodeScannerBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break skips the constructor call; id still holds the id just tried,
    // which the code after the block turns into a resource name for the exception.
    missingId: {
      id = R.id.gifImageView;
      ImageView gifImageView = ViewBindings.findChildViewById(rootView, id);
      if (gifImageView == null) {
        break missingId;
      }

      id = R.id.overlayText;
      TextView overlayText = ViewBindings.findChildViewById(rootView, id);
      if (overlayText == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // qrScanner is the root's own id, so the root is reused through a cast instead of being
      // searched for among its children.
      FrameLayout qrScanner = (FrameLayout) rootView;

      id = R.id.quit;
      TextView quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new QrcodeScannerBinding((FrameLayout) rootView, gifImageView, overlayText,
          previewView, qrScanner, quit, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
