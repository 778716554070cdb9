/*
 * First wizard step: shows one row per account from the response, each with a tick to opt in or
 * out, plus notice messages, and exposes the rows so the activity can read the ticks.
 * initFieldData must run after onCreateViewInit, because it writes into rootView and
 * chosenListContainer. When no account is registered, a single account is shown pre-ticked without
 * a tick box, and several accounts are sorted and shown with tick boxes. Otherwise all accounts
 * are sorted and shown with tick boxes, and the agreement button is hidden. The agreement button
 * calls loadAgreementPdf on the attached activity if it implements the listener.
 */
package com.valvinia.commonbankappservices.doarnet;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetDataItem;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetDataObject;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetFyiMessageItem;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableLinearLayout;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoarnetStep1 extends AbstractWizardStep {
    DoarnetStepStepListener doarnetStepStepListener;
    View rootView;
    FontableButton btnAgreement;
    DoarNetDataObject doarNetDataObject;
    LinearLayout chosenListContainer;
    /**
     * Each initFieldData call appends rows both to this list and to the container, in display
     * order; nothing here clears them.
     */
    List<CheckDoarNet> doarNetList = new ArrayList<>();

    /**
     * Implemented by the hosting activity; onAttach picks it up so the agreement button can ask
     * for the PDF.
     */
    public interface DoarnetStepStepListener{
        void loadAgreementPdf();
    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        // With no container, no view is built and rootView stays null.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.doarnet_step1, container, false);

        btnAgreement = (FontableButton)rootView.findViewById(R.id.doarnet_step1_agreement_button);
        btnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doarnetStepStepListener != null) {
                    doarnetStepStepListener.loadAgreementPdf();
                }
            }
        });

        TextView title1 = (TextView)rootView.findViewById(R.id.doarnet_step1_title1);
        // Passed through Html.fromHtml so that markup in the string resource is applied.
        title1.setText(Html.fromHtml(getResources().getString(R.string.doarnet_step1_title1_change)));
        chosenListContainer = (LinearLayout) rootView.findViewById(R.id.doarnet_step1_chosen_layout_container);
        return rootView;
    }

    public void initFieldData(DoarNetDataObject doarNetDataObject) {
        this.doarNetDataObject = doarNetDataObject;
        // Picks the register or update layout from the response flag.
        if (doarNetDataObject.isAllUserAccountNotRegister()) {
            inflateCheckNumberViewRegister();
        } else {
            inflateCheckNumberViewsUpdate();
        }
        rootView.findViewById(R.id.doarnet_step1_scroll).setVisibility(View.VISIBLE);
    }

    private void inflateCheckNumberViewRegister() {
        // With exactly one account, its row is pre-ticked and its tick box is hidden. It is
        // therefore sent with flag 1 whenever its switch is 1.
        if (doarNetDataObject.getDoarNetData().getDoarNetDataList().size() == 1) {
            ((TextView) rootView.findViewById(R.id.doarnet_step1_chosen_title)).setText(getResources().getString(R.string.doarnet_step1_choose_one_account));
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.doarnet_choose_item, null);
            chosenListContainer.addView(v);
            doarNetList.add(new CheckDoarNet(v, doarNetDataObject.getDoarNetData().getDoarNetDataList().get(0), true));

        } else {
            ((TextView) rootView.findViewById(R.id.doarnet_step1_chosen_title)).setText(getResources().getString(R.string.doarnet_step1_choose_multi_account));
            // Sorts the response's own list in place by the items' natural order before the rows
            // are built.
            Collections.sort(doarNetDataObject.getDoarNetData().getDoarNetDataList());
            for (DoarNetDataItem doarNetData : doarNetDataObject.getDoarNetData().getDoarNetDataList()) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.doarnet_choose_item, null);
                chosenListContainer.addView(v);
                doarNetList.add(new CheckDoarNet(v, doarNetData, false));
            }
            rootView.findViewById(R.id.doarnet_step1_scroll).setVisibility(View.VISIBLE);
        }
        setSetFyiLayout(doarNetDataObject);
        rootView.setVisibility(View.VISIBLE);
    }

    private void inflateCheckNumberViewsUpdate() {
        ((TextView) rootView.findViewById(R.id.doarnet_step1_chosen_title)).setText(getResources().getString(R.string.doarnet_step1_choose_account_update));
        Collections.sort(doarNetDataObject.getDoarNetData().getDoarNetDataList());
        for (DoarNetDataItem doarNetData : doarNetDataObject.getDoarNetData().getDoarNetDataList()) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.doarnet_choose_item, null);
            chosenListContainer.addView(v);
            doarNetList.add(new CheckDoarNet(v, doarNetData, false));
        }
        // Update mode hides the agreement button and its title; they stay visible only when
        // registering.
        rootView.findViewById(R.id.doarnet_step1_agreement_button).setVisibility(View.GONE);
        rootView.findViewById(R.id.doarnet_step1_agreement_title).setVisibility(View.GONE);
        setSetFyiLayout(doarNetDataObject);
        rootView.findViewById(R.id.doarnet_step1_scroll).setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * One row: pairs an account item with its tick state. In one-account mode the row is ticked
     * and cannot be changed.
     */
    public class CheckDoarNet {
        DoarNetDataItem doarNetDataItem;
        boolean isChecked;
        boolean oneAccountRegisterMode;
        public CheckDoarNet(View view, DoarNetDataItem doarNetDataItem, boolean oneAccountRegisterMode) {
            this.doarNetDataItem = doarNetDataItem;
            this.oneAccountRegisterMode = oneAccountRegisterMode;
            if(oneAccountRegisterMode) {
                initializeOneAccountRegistrationMode(view);
                isChecked = true;
            } else {
                initializeAllView(view);
            }
        }

        void initializeOneAccountRegistrationMode(View v){
            v.findViewById(R.id.dornet_checkitem_check_layout).setVisibility(View.INVISIBLE);
            setAccountTextView(v);
        }

        void initializeAllView(View v){
            // Tapping the account label forwards to the tick area, and the tick toggles only for
            // items whose switch is 1. Items with switch 0 show the cannot-register note, hide the
            // tick and dim the label to 20% opacity. Other items start ticked when their
            // subscription indication is 1.
            final ImageView checkImageView = (ImageView)v.findViewById(R.id.doarnet_checkitem_check_image);
            final FrameLayout clickLayout = (FrameLayout)v.findViewById(R.id.dornet_checkitem_check_layout);
            ClickableLinearLayout accLayout = (ClickableLinearLayout) v.findViewById(R.id.acc_1);
            accLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    clickLayout.performClick();
                }
            });

            clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(doarNetDataItem.getMyMailEntitlementSwitch()==1) {
                        isChecked = !isChecked;
                        changeStatus(checkImageView);
                    }
                }
            });
            setAccountTextView(v);
            if(doarNetDataItem.getMyMailEntitlementSwitch() == 0) {
                v.findViewById(R.id.doarnet_checkitem_count_id_cannot_register).setVisibility(View.VISIBLE);
                v.findViewById(R.id.dornet_checkitem_check_layout).setVisibility(View.INVISIBLE);
                v.findViewById(R.id.doarnet_checkitem_count_id).setAlpha(0.2f);
            }else {
                v.findViewById(R.id.doarnet_checkitem_count_id_cannot_register).setVisibility(View.GONE);
                // Initial tick state comes from the server's subscription indication, not from any
                // earlier user choice.
                isChecked = doarNetDataItem.getNetMailSubscriptionIndication() == 1;
                changeStatus(checkImageView);
            }
        }

        void setAccountTextView(View v) {
            TextView accountNumberTextView = (TextView)v.findViewById(R.id.doarnet_checkitem_count_id);
            accountNumberTextView.setText(doarNetDataItem.getProductLabel());
            // Account labels are forced left-to-right; setTextDirection exists only from API 17.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                accountNumberTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }

        void changeStatus(ImageView checkImageView) {
            if(isChecked) {
                checkImageView.setVisibility(View.VISIBLE);
            } else {
                checkImageView.setVisibility(View.GONE);
            }
        }
    }

    void setSetFyiLayout(DoarNetDataObject doarNetDataObject) {
        // Collects each notice's screen text in order and hands the list to initFyi, together with
        // the header string and the scroll view.
        List<String> results = new ArrayList<>();
        for(DoarNetFyiMessageItem m: doarNetDataObject.getDoarNetFyiMessageData().getDoarNetFyiMessageItem()) {
            results.add(m.getScreenCommentText());
        }
        initFyi(rootView.findViewById(R.id.doarnet_step1_note_fyi_layout), getString(R.string.doarnet_fyi_message), results, (ScrollView) rootView.findViewById(R.id.doarnet_step1_scroll));
    }

    public List<CheckDoarNet> getDoarNetList() {
        return doarNetList;
    }

    public DoarNetDataObject getDoarNetDataObject() {
        return doarNetDataObject;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the listener is kept; otherwise the agreement button does
        // nothing.
        if(context instanceof DoarnetStepStepListener) {
            doarnetStepStepListener = (DoarnetStepStepListener) context;
        }
    }
}
