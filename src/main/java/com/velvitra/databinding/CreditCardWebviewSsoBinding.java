/*
 * Wraps the credit_card_webview_sso layout, whose LinearLayout root holds a ToolbarView and a
 * WebView, and exposes both as fields. inflate builds the tree and forwards it to bind. bind looks
 * up the two children by id and throws with the missing name if either is absent.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.view.ToolbarView;

public final class CreditCardWebviewSsoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarView ssoToolBar;

  @NonNull
  public final WebView webview;

  private CreditCardWebviewSsoBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarView ssoToolBar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.ssoToolBar = ssoToolBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardWebviewSsoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardWebviewSsoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, and a parent, if given, only supplies
    // layout params. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.credit_card_webview_sso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardWebviewSsoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The toolbar is checked before the web view, so if both are missing only ssoToolBar is
    // reported.
    missingId: {
      id = R.id.ssoToolBar;
      ToolbarView ssoToolBar = rootView.findViewById(id);
      if (ssoToolBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new CreditCardWebviewSsoBinding((LinearLayout) rootView, ssoToolBar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
