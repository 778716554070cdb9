/*
 * Turns one inflated screen layout into a single object that holds typed, final references to its
 * 29 named child views plus its root. The views form three parallel sets (branch, delivery and
 * mail), each with a button, title, description, image, shadow container and separator. The
 * delivery set adds cost, discount and total-amount rows, and the branch set adds a clickable
 * note. A shimmer text and a constraint Group are held as well. Callers either call inflate, which
 * inflates the layout resource and hands the root to bind, or call bind on a view they already
 * have. bind resolves every id in a fixed order and throws as soon as one is absent, so a returned
 * object never holds a null reference.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;
import com.branotec.utils.widgets.shadow.ShadowLayout;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

/**
 * Implementing ViewBinding obliges the class to expose getRoot. Instances can only come from bind,
 * directly or through inflate, because the constructor is private. Every field is final, so a
 * binding keeps pointing at the same views for its whole life and must be dropped when those views
 * are discarded.
 */
public final class FragmentOrderCreditCardDeliveryMethodsBinding implements ViewBinding {
    /**
     * The root is the very view passed to bind, cast to ConstraintLayout. It is kept private and
     * exposed only through getRoot, while the child references are public fields.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton orderCreditCardDeliveryMethodsBranchButton;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsBranchDescription;

    @NonNull
    public final AppCompatImageView orderCreditCardDeliveryMethodsBranchImage;

    /**
     * Held as a ShadowLayout, so the view inflated at this id must be that class or a subclass.
     * Otherwise the assignment in bind fails with a ClassCastException rather than the
     * missing-view exception.
     */
    @NonNull
    public final ShadowLayout orderCreditCardDeliveryMethodsBranchLayout;

    /**
     * Unlike the plain image and text views around it, this reference has the
     * ClickableLinearLayout type. Code that needs that class's members can use them here without a
     * cast.
     */
    @NonNull
    public final ClickableLinearLayout orderCreditCardDeliveryMethodsBranchNoteClickableLayout;

    @NonNull
    public final AppCompatImageView orderCreditCardDeliveryMethodsBranchNoteIcon;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsBranchNoteText;

    /**
     * Typed as plain View, so any kind of view placed at this id in the layout binds without a
     * cast failure. The same holds for the other two separator fields.
     */
    @NonNull
    public final View orderCreditCardDeliveryMethodsBranchSeparator;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsBranchTitle;

    /**
     * The delivery set has the same button, title, description, image, layout and separator
     * members as the branch and mail sets. It adds three title/value text pairs for cost, discount
     * and total amount, so it holds the most references of the three.
     */
    @NonNull
    public final AppCompatButton orderCreditCardDeliveryMethodsDeliveryButton;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsDeliveryCostTitle;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsDeliveryCostValue;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsDeliveryDescription;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsDeliveryDiscountTitle;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsDeliveryDiscountValue;

    @NonNull
    public final AppCompatImageView orderCreditCardDeliveryMethodsDeliveryImage;

    @NonNull
    public final ShadowLayout orderCreditCardDeliveryMethodsDeliveryLayout;

    @NonNull
    public final View orderCreditCardDeliveryMethodsDeliverySeparator;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsDeliveryTitle;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsDeliveryTotalAmountTitle;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsDeliveryTotalAmountValue;

    /**
     * The mail set mirrors the branch set's button, description, image, layout, separator and
     * title. It has no note views, so code written for the branch set cannot rely on those being
     * present here.
     */
    @NonNull
    public final AppCompatButton orderCreditCardDeliveryMethodsMailButton;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsMailDescription;

    @NonNull
    public final AppCompatImageView orderCreditCardDeliveryMethodsMailImage;

    @NonNull
    public final ShadowLayout orderCreditCardDeliveryMethodsMailLayout;

    @NonNull
    public final View orderCreditCardDeliveryMethodsMailSeparator;

    @NonNull
    public final AppCompatTextView orderCreditCardDeliveryMethodsMailTitle;

    /**
     * This is the only shimmer view bound by name, and it is held as a ShimmerTextView. If the
     * layout swaps it for another class, bind will throw at the assignment.
     */
    @NonNull
    public final ShimmerTextView orderCreditCardDeliveryMethodsShimmer1;

    /**
     * A ConstraintLayout Group is a helper, not a container. Changing its visibility or elevation
     * is applied by ConstraintLayout to every view the group references. Which views those are is
     * set in the layout resource, not here.
     */
    @NonNull
    public final Group orderCreditCardDeliveryMethodsShimmerGroup;

    /**
     * The constructor takes the root plus the 29 child views positionally, in the same order as
     * the fields. It copies them with no checks, relying on bind to have rejected nulls first.
     */
    private FragmentOrderCreditCardDeliveryMethodsBinding(@NonNull ConstraintLayout rootView,
                                                          @NonNull AppCompatButton orderCreditCardDeliveryMethodsBranchButton,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsBranchDescription,
                                                          @NonNull AppCompatImageView orderCreditCardDeliveryMethodsBranchImage,
                                                          @NonNull ShadowLayout orderCreditCardDeliveryMethodsBranchLayout,
                                                          @NonNull ClickableLinearLayout orderCreditCardDeliveryMethodsBranchNoteClickableLayout,
                                                          @NonNull AppCompatImageView orderCreditCardDeliveryMethodsBranchNoteIcon,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsBranchNoteText,
                                                          @NonNull View orderCreditCardDeliveryMethodsBranchSeparator,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsBranchTitle,
                                                          @NonNull AppCompatButton orderCreditCardDeliveryMethodsDeliveryButton,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsDeliveryCostTitle,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsDeliveryCostValue,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsDeliveryDescription,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsDeliveryDiscountTitle,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsDeliveryDiscountValue,
                                                          @NonNull AppCompatImageView orderCreditCardDeliveryMethodsDeliveryImage,
                                                          @NonNull ShadowLayout orderCreditCardDeliveryMethodsDeliveryLayout,
                                                          @NonNull View orderCreditCardDeliveryMethodsDeliverySeparator,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsDeliveryTitle,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsDeliveryTotalAmountTitle,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsDeliveryTotalAmountValue,
                                                          @NonNull AppCompatButton orderCreditCardDeliveryMethodsMailButton,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsMailDescription,
                                                          @NonNull AppCompatImageView orderCreditCardDeliveryMethodsMailImage,
                                                          @NonNull ShadowLayout orderCreditCardDeliveryMethodsMailLayout,
                                                          @NonNull View orderCreditCardDeliveryMethodsMailSeparator,
                                                          @NonNull AppCompatTextView orderCreditCardDeliveryMethodsMailTitle,
                                                          @NonNull ShimmerTextView orderCreditCardDeliveryMethodsShimmer1,
                                                          @NonNull Group orderCreditCardDeliveryMethodsShimmerGroup) {
        // Each argument is stored in the field of the same name. Many parameters share a type,
        // such as the many AppCompatTextView ones, so a reordered argument list would still
        // compile but would wire text views to the wrong fields.
        this.rootView = rootView;
        this.orderCreditCardDeliveryMethodsBranchButton = orderCreditCardDeliveryMethodsBranchButton;
        this.orderCreditCardDeliveryMethodsBranchDescription = orderCreditCardDeliveryMethodsBranchDescription;
        this.orderCreditCardDeliveryMethodsBranchImage = orderCreditCardDeliveryMethodsBranchImage;
        this.orderCreditCardDeliveryMethodsBranchLayout = orderCreditCardDeliveryMethodsBranchLayout;
        this.orderCreditCardDeliveryMethodsBranchNoteClickableLayout = orderCreditCardDeliveryMethodsBranchNoteClickableLayout;
        this.orderCreditCardDeliveryMethodsBranchNoteIcon = orderCreditCardDeliveryMethodsBranchNoteIcon;
        this.orderCreditCardDeliveryMethodsBranchNoteText = orderCreditCardDeliveryMethodsBranchNoteText;
        this.orderCreditCardDeliveryMethodsBranchSeparator = orderCreditCardDeliveryMethodsBranchSeparator;
        this.orderCreditCardDeliveryMethodsBranchTitle = orderCreditCardDeliveryMethodsBranchTitle;
        this.orderCreditCardDeliveryMethodsDeliveryButton = orderCreditCardDeliveryMethodsDeliveryButton;
        this.orderCreditCardDeliveryMethodsDeliveryCostTitle = orderCreditCardDeliveryMethodsDeliveryCostTitle;
        this.orderCreditCardDeliveryMethodsDeliveryCostValue = orderCreditCardDeliveryMethodsDeliveryCostValue;
        this.orderCreditCardDeliveryMethodsDeliveryDescription = orderCreditCardDeliveryMethodsDeliveryDescription;
        this.orderCreditCardDeliveryMethodsDeliveryDiscountTitle = orderCreditCardDeliveryMethodsDeliveryDiscountTitle;
        this.orderCreditCardDeliveryMethodsDeliveryDiscountValue = orderCreditCardDeliveryMethodsDeliveryDiscountValue;
        this.orderCreditCardDeliveryMethodsDeliveryImage = orderCreditCardDeliveryMethodsDeliveryImage;
        this.orderCreditCardDeliveryMethodsDeliveryLayout = orderCreditCardDeliveryMethodsDeliveryLayout;
        this.orderCreditCardDeliveryMethodsDeliverySeparator = orderCreditCardDeliveryMethodsDeliverySeparator;
        this.orderCreditCardDeliveryMethodsDeliveryTitle = orderCreditCardDeliveryMethodsDeliveryTitle;
        this.orderCreditCardDeliveryMethodsDeliveryTotalAmountTitle = orderCreditCardDeliveryMethodsDeliveryTotalAmountTitle;
        this.orderCreditCardDeliveryMethodsDeliveryTotalAmountValue = orderCreditCardDeliveryMethodsDeliveryTotalAmountValue;
        this.orderCreditCardDeliveryMethodsMailButton = orderCreditCardDeliveryMethodsMailButton;
        this.orderCreditCardDeliveryMethodsMailDescription = orderCreditCardDeliveryMethodsMailDescription;
        this.orderCreditCardDeliveryMethodsMailImage = orderCreditCardDeliveryMethodsMailImage;
        this.orderCreditCardDeliveryMethodsMailLayout = orderCreditCardDeliveryMethodsMailLayout;
        this.orderCreditCardDeliveryMethodsMailSeparator = orderCreditCardDeliveryMethodsMailSeparator;
        this.orderCreditCardDeliveryMethodsMailTitle = orderCreditCardDeliveryMethodsMailTitle;
        this.orderCreditCardDeliveryMethodsShimmer1 = orderCreditCardDeliveryMethodsShimmer1;
        this.orderCreditCardDeliveryMethodsShimmerGroup = orderCreditCardDeliveryMethodsShimmerGroup;
    }

    /**
     * The return type is narrowed from View to ConstraintLayout, which is allowed by covariant
     * return. Callers can use ConstraintLayout methods on the root without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same instance on every call. A fragment usually hands it back from its
        // view-creation callback.
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching. With no parent, LayoutInflater does not
     * create layout params for the layout's root from its XML attributes. The caller has to attach
     * the returned root somewhere itself.
     */
    @NonNull
    public static FragmentOrderCreditCardDeliveryMethodsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing false is required here, since attaching to a null parent would reach
        // parent.addView on null in the three-argument overload.
        return inflate(inflater, null, false);
    }

    /**
     * The parent may be null only when attachToParent is false. When it is true, the parent must
     * be non-null, because the code calls addView on it directly.
     */
    @NonNull
    public static FragmentOrderCreditCardDeliveryMethodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here even when the caller wants attaching. With true,
        // LayoutInflater would return the parent instead of the layout's own root, and bind would
        // then search and cast the wrong view. A non-null parent is still passed so the root
        // receives layout params built for that parent.
        View root = inflater.inflate(R.layout.fragment_order_credit_card_delivery_methods, parent, false);
        if (attachToParent) {
            // addView appends the root as the parent's last child, keeping the layout params
            // inflate produced. The add happens before bind, so if bind then throws, the root
            // stays attached to the parent.
            parent.addView(root);
        }
        // Both inflate paths end here. A layout resource missing any bound id therefore fails at
        // inflate time with the same exception bind throws.
        return FragmentOrderCreditCardDeliveryMethodsBinding.bind(root);
    }

    /**
     * bind checks each id in field-name order. Each findViewById searches rootView and its
     * descendants, and the result is checked before the next id is tried. If the layout holds the
     * same id twice, only the first view the search finds is bound. rootView must itself be a
     * ConstraintLayout, because the cast happens only after all 29 lookups succeed.
     */
    @NonNull
    public static FragmentOrderCreditCardDeliveryMethodsBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so at any point it holds the last id tried. That
        // lets the code after the nested checks report which view was missing.
        int id = R.id.order_credit_card_delivery_methods_branch_button;
        // findViewById is generic, and the cast to the declared type is inserted at this
        // assignment. A view of another class at this id throws ClassCastException here instead of
        // being treated as missing.
        AppCompatButton orderCreditCardDeliveryMethodsBranchButton = rootView.findViewById(id);
        // A null result skips every inner block, falls out of the nesting with id still set to
        // this lookup, and reaches the exception at the bottom. The remaining ids are not checked,
        // so only the first missing one is reported.
        if (orderCreditCardDeliveryMethodsBranchButton != null) {
            id = R.id.order_credit_card_delivery_methods_branch_description;
            AppCompatTextView orderCreditCardDeliveryMethodsBranchDescription = rootView.findViewById(id);
            if (orderCreditCardDeliveryMethodsBranchDescription != null) {
                id = R.id.order_credit_card_delivery_methods_branch_image;
                AppCompatImageView orderCreditCardDeliveryMethodsBranchImage = rootView.findViewById(id);
                if (orderCreditCardDeliveryMethodsBranchImage != null) {
                    id = R.id.order_credit_card_delivery_methods_branch_layout;
                    ShadowLayout orderCreditCardDeliveryMethodsBranchLayout = rootView.findViewById(id);
                    if (orderCreditCardDeliveryMethodsBranchLayout != null) {
                        // For example, if the layout lacks this clickable note layout, the lookup
                        // returns null and the check below fails. id still holds this value, so
                        // the error names this entry even though the icon, text and later views
                        // were never searched.
                        id = R.id.order_credit_card_delivery_methods_branch_note_clickable_layout;
                        ClickableLinearLayout orderCreditCardDeliveryMethodsBranchNoteClickableLayout = rootView.findViewById(id);
                        if (orderCreditCardDeliveryMethodsBranchNoteClickableLayout != null) {
                            id = R.id.order_credit_card_delivery_methods_branch_note_icon;
                            AppCompatImageView orderCreditCardDeliveryMethodsBranchNoteIcon = rootView.findViewById(id);
                            if (orderCreditCardDeliveryMethodsBranchNoteIcon != null) {
                                id = R.id.order_credit_card_delivery_methods_branch_note_text;
                                AppCompatTextView orderCreditCardDeliveryMethodsBranchNoteText = rootView.findViewById(id);
                                if (orderCreditCardDeliveryMethodsBranchNoteText != null) {
                                    id = R.id.order_credit_card_delivery_methods_branch_separator;
                                    // Because the local variable is a plain View, any view at this
                                    // id passes. Only its absence can stop bind here.
                                    View orderCreditCardDeliveryMethodsBranchSeparator = rootView.findViewById(id);
                                    if (orderCreditCardDeliveryMethodsBranchSeparator != null) {
                                        id = R.id.order_credit_card_delivery_methods_branch_title;
                                        AppCompatTextView orderCreditCardDeliveryMethodsBranchTitle = rootView.findViewById(id);
                                        if (orderCreditCardDeliveryMethodsBranchTitle != null) {
                                            id = R.id.order_credit_card_delivery_methods_delivery_button;
                                            AppCompatButton orderCreditCardDeliveryMethodsDeliveryButton = rootView.findViewById(id);
                                            // From this point the delivery ids are resolved. The
                                            // ten delivery lookups and the seven mail lookups
                                            // after them use the same pattern: assign id, find,
                                            // check for null, nest.
                                            if (orderCreditCardDeliveryMethodsDeliveryButton != null) {
                                                id = R.id.order_credit_card_delivery_methods_delivery_cost_title;
                                                AppCompatTextView orderCreditCardDeliveryMethodsDeliveryCostTitle = rootView.findViewById(id);
                                                if (orderCreditCardDeliveryMethodsDeliveryCostTitle != null) {
                                                    id = R.id.order_credit_card_delivery_methods_delivery_cost_value;
                                                    AppCompatTextView orderCreditCardDeliveryMethodsDeliveryCostValue = rootView.findViewById(id);
                                                    if (orderCreditCardDeliveryMethodsDeliveryCostValue != null) {
                                                        id = R.id.order_credit_card_delivery_methods_delivery_description;
                                                        AppCompatTextView orderCreditCardDeliveryMethodsDeliveryDescription = rootView.findViewById(id);
                                                        if (orderCreditCardDeliveryMethodsDeliveryDescription != null) {
                                                            id = R.id.order_credit_card_delivery_methods_delivery_discount_title;
                                                            AppCompatTextView orderCreditCardDeliveryMethodsDeliveryDiscountTitle = rootView.findViewById(id);
                                                            if (orderCreditCardDeliveryMethodsDeliveryDiscountTitle != null) {
                                                                id = R.id.order_credit_card_delivery_methods_delivery_discount_value;
                                                                AppCompatTextView orderCreditCardDeliveryMethodsDeliveryDiscountValue = rootView.findViewById(id);
                                                                if (orderCreditCardDeliveryMethodsDeliveryDiscountValue != null) {
                                                                    id = R.id.order_credit_card_delivery_methods_delivery_image;
                                                                    AppCompatImageView orderCreditCardDeliveryMethodsDeliveryImage = rootView.findViewById(id);
                                                                    if (orderCreditCardDeliveryMethodsDeliveryImage != null) {
                                                                        id = R.id.order_credit_card_delivery_methods_delivery_layout;
                                                                        ShadowLayout orderCreditCardDeliveryMethodsDeliveryLayout = rootView.findViewById(id);
                                                                        if (orderCreditCardDeliveryMethodsDeliveryLayout != null) {
                                                                            id = R.id.order_credit_card_delivery_methods_delivery_separator;
                                                                            View orderCreditCardDeliveryMethodsDeliverySeparator = rootView.findViewById(id);
                                                                            if (orderCreditCardDeliveryMethodsDeliverySeparator != null) {
                                                                                id = R.id.order_credit_card_delivery_methods_delivery_title;
                                                                                AppCompatTextView orderCreditCardDeliveryMethodsDeliveryTitle = rootView.findViewById(id);
                                                                                if (orderCreditCardDeliveryMethodsDeliveryTitle != null) {
                                                                                    id = R.id.order_credit_card_delivery_methods_delivery_total_amount_title;
                                                                                    AppCompatTextView orderCreditCardDeliveryMethodsDeliveryTotalAmountTitle = rootView.findViewById(id);
                                                                                    if (orderCreditCardDeliveryMethodsDeliveryTotalAmountTitle != null) {
                                                                                        id = R.id.order_credit_card_delivery_methods_delivery_total_amount_value;
                                                                                        AppCompatTextView orderCreditCardDeliveryMethodsDeliveryTotalAmountValue = rootView.findViewById(id);
                                                                                        if (orderCreditCardDeliveryMethodsDeliveryTotalAmountValue != null) {
                                                                                            id = R.id.order_credit_card_delivery_methods_mail_button;
                                                                                            AppCompatButton orderCreditCardDeliveryMethodsMailButton = rootView.findViewById(id);
                                                                                            if (orderCreditCardDeliveryMethodsMailButton != null) {
                                                                                                id = R.id.order_credit_card_delivery_methods_mail_description;
                                                                                                AppCompatTextView orderCreditCardDeliveryMethodsMailDescription = rootView.findViewById(id);
                                                                                                if (orderCreditCardDeliveryMethodsMailDescription != null) {
                                                                                                    id = R.id.order_credit_card_delivery_methods_mail_image;
                                                                                                    AppCompatImageView orderCreditCardDeliveryMethodsMailImage = rootView.findViewById(id);
                                                                                                    if (orderCreditCardDeliveryMethodsMailImage != null) {
                                                                                                        id = R.id.order_credit_card_delivery_methods_mail_layout;
                                                                                                        ShadowLayout orderCreditCardDeliveryMethodsMailLayout = rootView.findViewById(id);
                                                                                                        if (orderCreditCardDeliveryMethodsMailLayout != null) {
                                                                                                            id = R.id.order_credit_card_delivery_methods_mail_separator;
                                                                                                            View orderCreditCardDeliveryMethodsMailSeparator = rootView.findViewById(id);
                                                                                                            if (orderCreditCardDeliveryMethodsMailSeparator != null) {
                                                                                                                id = R.id.order_credit_card_delivery_methods_mail_title;
                                                                                                                AppCompatTextView orderCreditCardDeliveryMethodsMailTitle = rootView.findViewById(id);
                                                                                                                if (orderCreditCardDeliveryMethodsMailTitle != null) {
                                                                                                                    // The shimmer and group ids come last because their
                                                                                                                    // field names sort after the mail ones. A layout
                                                                                                                    // missing only these still costs the full run of
                                                                                                                    // earlier lookups before failing.
                                                                                                                    id = R.id.order_credit_card_delivery_methods_shimmer_1;
                                                                                                                    ShimmerTextView orderCreditCardDeliveryMethodsShimmer1 = rootView.findViewById(id);
                                                                                                                    if (orderCreditCardDeliveryMethodsShimmer1 != null) {
                                                                                                                        id = R.id.order_credit_card_delivery_methods_shimmer_group;
                                                                                                                        // findViewById can return a ConstraintLayout Group
                                                                                                                        // because Group is a View subclass inflated from the
                                                                                                                        // layout like any other child.
                                                                                                                        Group orderCreditCardDeliveryMethodsShimmerGroup = rootView.findViewById(id);
                                                                                                                        if (orderCreditCardDeliveryMethodsShimmerGroup != null) {
                                                                                                                            // This is reached only when all 29 lookups are
                                                                                                                            // non-null. The cast of rootView to ConstraintLayout
                                                                                                                            // happens here, so a root of another class throws
                                                                                                                            // ClassCastException rather than the missing-view
                                                                                                                            // exception. Arguments are positional and must
                                                                                                                            // follow the constructor's parameter order exactly.
                                                                                                                            return new FragmentOrderCreditCardDeliveryMethodsBinding((ConstraintLayout) rootView, orderCreditCardDeliveryMethodsBranchButton, orderCreditCardDeliveryMethodsBranchDescription, orderCreditCardDeliveryMethodsBranchImage, orderCreditCardDeliveryMethodsBranchLayout, orderCreditCardDeliveryMethodsBranchNoteClickableLayout, orderCreditCardDeliveryMethodsBranchNoteIcon, orderCreditCardDeliveryMethodsBranchNoteText, orderCreditCardDeliveryMethodsBranchSeparator, orderCreditCardDeliveryMethodsBranchTitle, orderCreditCardDeliveryMethodsDeliveryButton, orderCreditCardDeliveryMethodsDeliveryCostTitle, orderCreditCardDeliveryMethodsDeliveryCostValue, orderCreditCardDeliveryMethodsDeliveryDescription, orderCreditCardDeliveryMethodsDeliveryDiscountTitle, orderCreditCardDeliveryMethodsDeliveryDiscountValue, orderCreditCardDeliveryMethodsDeliveryImage, orderCreditCardDeliveryMethodsDeliveryLayout, orderCreditCardDeliveryMethodsDeliverySeparator, orderCreditCardDeliveryMethodsDeliveryTitle, orderCreditCardDeliveryMethodsDeliveryTotalAmountTitle, orderCreditCardDeliveryMethodsDeliveryTotalAmountValue, orderCreditCardDeliveryMethodsMailButton, orderCreditCardDeliveryMethodsMailDescription, orderCreditCardDeliveryMethodsMailImage, orderCreditCardDeliveryMethodsMailLayout, orderCreditCardDeliveryMethodsMailSeparator, orderCreditCardDeliveryMethodsMailTitle, orderCreditCardDeliveryMethodsShimmer1, orderCreditCardDeliveryMethodsShimmerGroup);
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full name in package:type/entry form, not the bare number.
        // For example, a missing shimmer group produces a message ending in
        // id/order_credit_card_delivery_methods_shimmer_group, prefixed by the app package.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning null, so callers of bind and
        // inflate never receive a partly bound object. Any catch that wants to handle a mismatched
        // layout has to catch this type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
