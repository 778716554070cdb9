/*
 * Binds the existing_deals_view_credit_card layout, exposing an AppCompatButton and a RecyclerView
 * under a ConstraintLayout root. inflate builds the tree and hands it to bind. bind finds both
 * children by id and constructs the binding, or throws naming the first id not found.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class ExistingDealsViewCreditCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addMoreDealsBtn;

  @NonNull
  public final RecyclerView oldTransactionLines;

  private ExistingDealsViewCreditCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addMoreDealsBtn, @NonNull RecyclerView oldTransactionLines) {
    this.rootView = rootView;
    this.addMoreDealsBtn = addMoreDealsBtn;
    this.oldTransactionLines = oldTransactionLines;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExistingDealsViewCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExistingDealsViewCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value as the layout root; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.existing_deals_view_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExistingDealsViewCreditCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The resource id is add_more_deals_Btn in mixed case, while the field is addMoreDealsBtn.
      // Renaming the id in the layout means changing this reference too.
      id = R.id.add_more_deals_Btn;
      AppCompatButton addMoreDealsBtn = rootView.findViewById(id);
      if (addMoreDealsBtn == null) {
        break missingId;
      }

      id = R.id.oldTransactionLines;
      RecyclerView oldTransactionLines = rootView.findViewById(id);
      if (oldTransactionLines == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type throws ClassCastException here.
      return new ExistingDealsViewCreditCardBinding((ConstraintLayout) rootView, addMoreDealsBtn,
          oldTransactionLines);
    }
    // Reached only through a break, with id holding whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
