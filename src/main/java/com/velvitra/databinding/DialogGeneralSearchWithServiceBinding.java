/*
 * Collects typed references to the views of the dialog_general_search_with_service layout, all
 * under a LinearLayout root. They are an input field with text below it, an error text, a title,
 * two shimmer views and a RecyclerView. Callers get an instance from inflate, which builds the
 * tree and calls bind, or from bind on a tree they already hold. bind looks up the seven children
 * in a fixed order and stops at the first missing one, so a binding it returns has every field
 * set.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

public final class DialogGeneralSearchWithServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView generalDialogLayoutList;

  @NonNull
  public final AppCompatTextView generalSearchDialogError;

  @NonNull
  public final BaseEditText generalSearchDialogInput;

  @NonNull
  public final AppCompatTextView generalSearchDialogInputBottomText;

  @NonNull
  public final ShimmerTextView generalSearchDialogLayoutShimmer1;

  @NonNull
  public final ShimmerTextView generalSearchDialogLayoutShimmer2;

  @NonNull
  public final AppCompatTextView generalSearchDialogLayoutTitle;

  private DialogGeneralSearchWithServiceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView generalDialogLayoutList,
      @NonNull AppCompatTextView generalSearchDialogError,
      @NonNull BaseEditText generalSearchDialogInput,
      @NonNull AppCompatTextView generalSearchDialogInputBottomText,
      @NonNull ShimmerTextView generalSearchDialogLayoutShimmer1,
      @NonNull ShimmerTextView generalSearchDialogLayoutShimmer2,
      @NonNull AppCompatTextView generalSearchDialogLayoutTitle) {
    this.rootView = rootView;
    this.generalDialogLayoutList = generalDialogLayoutList;
    this.generalSearchDialogError = generalSearchDialogError;
    this.generalSearchDialogInput = generalSearchDialogInput;
    this.generalSearchDialogInputBottomText = generalSearchDialogInputBottomText;
    this.generalSearchDialogLayoutShimmer1 = generalSearchDialogLayoutShimmer1;
    this.generalSearchDialogLayoutShimmer2 = generalSearchDialogLayoutShimmer2;
    this.generalSearchDialogLayoutTitle = generalSearchDialogLayoutTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGeneralSearchWithServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attach, so the caller is then responsible for adding getRoot
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGeneralSearchWithServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root. addView attaches it afterwards,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_general_search_with_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws, the root remains in the parent.
    return bind(root);
  }

  @NonNull
  public static DialogGeneralSearchWithServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is list, error, input, bottom text, shimmer 1, shimmer 2, title. For example,
    // with both shimmer views missing, the break happens at general_search_dialog_layout_shimmer1
    // and the message names only that id.
    missingId: {
      id = R.id.general_dialog_layout_list;
      RecyclerView generalDialogLayoutList = rootView.findViewById(id);
      if (generalDialogLayoutList == null) {
        break missingId;
      }

      id = R.id.general_search_dialog_error;
      AppCompatTextView generalSearchDialogError = rootView.findViewById(id);
      if (generalSearchDialogError == null) {
        break missingId;
      }

      id = R.id.general_search_dialog_input;
      // If the view under this id is of another type, the assignment throws ClassCastException
      // rather than taking the missing-id path. The same holds for every typed lookup here.
      BaseEditText generalSearchDialogInput = rootView.findViewById(id);
      if (generalSearchDialogInput == null) {
        break missingId;
      }

      id = R.id.general_search_dialog_input_bottom_text;
      AppCompatTextView generalSearchDialogInputBottomText = rootView.findViewById(id);
      if (generalSearchDialogInputBottomText == null) {
        break missingId;
      }

      id = R.id.general_search_dialog_layout_shimmer1;
      ShimmerTextView generalSearchDialogLayoutShimmer1 = rootView.findViewById(id);
      if (generalSearchDialogLayoutShimmer1 == null) {
        break missingId;
      }

      id = R.id.general_search_dialog_layout_shimmer2;
      ShimmerTextView generalSearchDialogLayoutShimmer2 = rootView.findViewById(id);
      if (generalSearchDialogLayoutShimmer2 == null) {
        break missingId;
      }

      id = R.id.general_search_dialog_layout_title;
      AppCompatTextView generalSearchDialogLayoutTitle = rootView.findViewById(id);
      if (generalSearchDialogLayoutTitle == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root. It is the last check, so it runs only once all
      // seven children are found.
      return new DialogGeneralSearchWithServiceBinding((LinearLayout) rootView,
          generalDialogLayoutList, generalSearchDialogError, generalSearchDialogInput,
          generalSearchDialogInputBottomText, generalSearchDialogLayoutShimmer1,
          generalSearchDialogLayoutShimmer2, generalSearchDialogLayoutTitle);
    }
    // getResourceName turns the numeric id into its package:id/entry name, which is easier to read
    // in the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
