/*
 * Runs the first step of a transfer wizard. It inflates a form with beneficiary, bank, branch,
 * account number, amount, date and comment fields, and fills it with data that the hosting
 * OneClickMainActivity passes to initFieldsData, initBeneficiariesData, initBankData and
 * initBranches. A saved beneficiary can be picked from the horizontal list, from the full-screen
 * dialog or from an intent extra; each path goes through onBeneficiarySelected, which hides the
 * fields behind a combined contact card and fills them after a branch lookup. Two flags link the
 * text listeners: mBeneficiarySelected stops bank and branch edits from clearing dependent fields
 * while a beneficiary fills them, and mQueryBranches marks a branch list as requested but not yet
 * delivered. The getters read the final values back for the activity.
 */
package com.valvinia.mobile.commonwizards.oneclick;

import android.graphics.Bitmap;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.generalData.BranchesList;
import com.valvinia.mobile.bl.entities.onelick.OneClickBankListResponse;
import com.valvinia.mobile.bl.entities.onelick.OneClickBeneficiaryItem;
import com.valvinia.mobile.bl.entities.onelick.OneClickBranchesResponse;
import com.valvinia.mobile.bl.entities.onelick.OneClickStep1Response;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.oneclick.oneclickbeneficiaries.BeneficiariesDialog;
import com.valvinia.mobile.commonwizards.oneclick.oneclickbeneficiaries.OneClickBeneficiaryAdapter;
import com.valvinia.mobile.ui.asynctasks.ContactThumbnailTask;
import com.valvinia.mobile.ui.custom.CircleImageView;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.dialogs.InfoMessageDialog;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.views.WizardBanksEditText;
import com.valvinia.mobile.ui.wizard.views.WizardBeneficiariesEditText;
import com.valvinia.mobile.ui.wizard.views.WizardBranchesEditText;
import com.valvinia.mobile.ui.wizard.views.WizardCurrencyEditText;
import com.valvinia.mobile.ui.wizard.views.WizardDatePicker;
import com.valvinia.mobile.ui.wizard.views.WizardEditText;
import com.valvinia.mobile.ui.wizard.views.WizardNumericEditText;
import com.valvinia.mobile.ui.wizard.views.items.WizardBankItem;
import com.valvinia.mobile.ui.wizard.views.items.WizardBeneficiaryItem;
import com.valvinia.mobile.ui.wizard.views.items.WizardBranchItem;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * View fields are bound only in onCreateViewInit, and every later method uses them without null
 * checks, so that method must run before any other public method here.
 */
public class OneClickStep1 extends AbstractWizardStep {
    private MultiScrollView mRootScrollView;
    private ImageView mRootScrollViewShadow;
    private AutoResizeTextView mOneClickBalanceNumber;
    private AutoResizeTextView mOneClickBalanceNumberText;
    private ImageView mBalanceSeparator;
    private AutoResizeTextView mOneClickBalanceToWithdrawalNumber;
    private ImageView mOneClickInfo;
    private RecyclerView mOneClickBeneficiaryRecyclerView;
    private WizardBeneficiariesEditText mOneClickBeneficiaryText;
    private OneClickBeneficiaryAdapter mBeneficiaryAdapter;
    private WizardBanksEditText mOneClickWizardBankEditText;
    private WizardBranchesEditText mOneClickWizardBranchEditText;
    private WizardNumericEditText mOneClickAccountNumber;
    private WizardCurrencyEditText mOneClickAmount;
    private WizardDatePicker mOneClickDate;
    private LinearLayout mAddCommentLayout;
    private ImageButton mAddCommment;
    private WizardEditText mOneClickCommentText;
    private FontableTextView mOneClickDontWorryText;
    private LinearLayout mOneClickDontWorryLayout;
    private ClickableRelativeLayout mOneClickBeneficiaries;
    private LinearLayout mOneClickEditTextContainer;
    private LinearLayout mOneClickEditTextContainer2;
    private ImageView mOneClickEditChosenContactButton;
    private FontableTextView mOneClickChoosenBeneficiaryName;
    private FontableTextView mOneClickChoosenBeneficiaryData;
    private LinearLayout mOneClickContactsContainer;
    private RelativeLayout mOneClickCombinedContactContainer;
    private FrameLayout mOneClickContactsRootContainer;
    private BeneficiariesDialog mBeneficiaryDialog;
    private CircleImageView mOneClickChosenContactImage;

    private ImageView mAccountClickInfo;
    private View mFyi;
    private RelativeLayout mFyiLayout;

    /**
     * True while the form holds a chosen saved beneficiary. onBeneficiarySelected sets it and
     * showBeneficiaryFields clears it. The bank and branch text watchers do nothing while it is
     * true, and the scroll listener stops toggling the shadow.
     */
    private boolean mBeneficiarySelected = false;
    /**
     * Set to true wherever a branch list is requested and back to false in initBranches when the
     * list arrives. While it is true, a branch text change does not clear the account number.
     */
    private boolean mQueryBranches = false;

    /**
     * Only the accessor pair below reads or writes this value. Selecting a beneficiary here does
     * not set it.
     */
    private String mBeneficiaryPhoneNumber;
    /**
     * The adapter and the dialog receive this same list reference in initBeneficiaryAdapter.
     * initBeneficiariesData replaces it with a new copy and passes that copy to both again, so any
     * future reassignment must do the same or they keep the old list.
     */
    private List<OneClickBeneficiaryItem> mBeneficiaryItems = new ArrayList<>();

    /**
     * Spoken as an accessibility announcement when the comment field opens. It stays empty until
     * initFieldsData copies in the first comment explanation.
     */
    private String commentAccStr = "";

    /**
     * Binds every view, caps the beneficiary name at 36 characters and the comment at 75, and sets
     * initial visibility from the intent and the session. It creates the adapter and listeners
     * last because both read the bound fields.
     */
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.one_click_step1_layout, container, false);


        mOneClickBalanceNumber = (AutoResizeTextView)v.findViewById(R.id.one_click_balance);
        mOneClickBalanceNumberText = (AutoResizeTextView)v.findViewById(R.id.one_click_balance_text);
        mBalanceSeparator = (ImageView)v.findViewById(R.id.one_click_horizontal_seperator);
        mOneClickBalanceToWithdrawalNumber = (AutoResizeTextView)v.findViewById(R.id.one_click_balance_to_withdrawl);

        mOneClickInfo = (ImageView)v.findViewById(R.id.one_click_info);
        // The content description comes from session static data, so the session must already hold
        // its accessibility strings when this step is created.
        mOneClickInfo.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());
        mOneClickBeneficiaryRecyclerView = (RecyclerView)v.findViewById(R.id.one_click_beneficiary_recycler);
        mOneClickBeneficiaryText = (WizardBeneficiariesEditText)v.findViewById(R.id.one_click_beneficiary_text);
        mOneClickBeneficiaryText.setMaxTextLength(36);

        mOneClickWizardBankEditText = (WizardBanksEditText) v.findViewById(R.id.one_click_bank_wizard);
        mOneClickWizardBankEditText.getAutoCompleteText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("acc_edit_text_2", "input str: " + s.toString());

            }
        });
        mOneClickWizardBranchEditText = (WizardBranchesEditText) v.findViewById(R.id.one_click_branch_wizard);
        mOneClickAccountNumber = (WizardNumericEditText)v.findViewById(R.id.one_click_account_number);
        mAccountClickInfo = (ImageView) v.findViewById(R.id.account_click_info);
        mOneClickAmount = (WizardCurrencyEditText)v.findViewById(R.id.one_click_transfer_amount);
        mOneClickDate = (WizardDatePicker)v.findViewById(R.id.one_click_transfer_date);

        mAddCommentLayout = (LinearLayout) v.findViewById(R.id.one_click_add_comment_layout);
        mAddCommment = (ImageButton) v.findViewById(R.id.one_click_add_comment);
        mAddCommment.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getAdd() + "." + getString(R.string.one_click_step1_comment_desc));
        mOneClickCommentText = (WizardEditText) v.findViewById(R.id.one_click_comment_text);
        mOneClickCommentText.setMaxTextLength(75);

        mOneClickDontWorryText = (FontableTextView)v.findViewById(R.id.one_click_dont_worry_text);
        mOneClickDontWorryLayout = (LinearLayout)v.findViewById(R.id.one_click_dont_worry_layout);

        mOneClickBeneficiaries = (ClickableRelativeLayout) v.findViewById(R.id.one_click_beneficiary_text_button);

        mOneClickEditTextContainer = (LinearLayout)v.findViewById(R.id.one_click_edit_texts_container);
        mOneClickEditTextContainer2 = (LinearLayout)v.findViewById(R.id.one_click_edit_texts_container2);
        mOneClickContactsContainer = (LinearLayout)v.findViewById(R.id.one_click_choose_contacts_container);
        mOneClickCombinedContactContainer = (RelativeLayout)v.findViewById(R.id.one_click_combined_beneficiary);
        mOneClickContactsRootContainer = (FrameLayout)v.findViewById(R.id.one_click_contacts_container);
        mOneClickChoosenBeneficiaryName = (FontableTextView)v.findViewById(R.id.one_click_choosen_beneficiary_name);
        mOneClickChoosenBeneficiaryData = (FontableTextView)v.findViewById(R.id.one_click_choosen_beneficiary_data);
        mOneClickEditChosenContactButton = (ImageView)v.findViewById(R.id.one_click_edit_avatar_button);
        mOneClickEditChosenContactButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getEdit());
        mOneClickChosenContactImage = (CircleImageView)v.findViewById(R.id.one_click_beneficiary_avatar);
        mRootScrollViewShadow = (ImageView) v.findViewById(R.id.one_click_step1_scroll_shadow);
        mRootScrollView = (MultiScrollView)v.findViewById(R.id.one_click_step1_scroll_view);

        mFyiLayout = (RelativeLayout) v.findViewById(R.id.one_click_s1_fyi_layout);
        mFyi = v.findViewById(R.id.one_click_s1_fyi);

        // When the launching intent carries a "Beneficiary" parcelable, the chooser and the
        // editable fields are hidden and the combined card is shown immediately. The card's text
        // is filled later, when initFieldsData reads the same extra and calls
        // onBeneficiarySelected.
        if(getActivity().getIntent().getParcelableExtra("Beneficiary")!=null){//if there is parcelable beneficiary in the extras
           mOneClickContactsContainer.setVisibility(View.GONE);
            mOneClickEditTextContainer.setVisibility(View.GONE);
            mOneClickCombinedContactContainer.setVisibility(View.VISIBLE);
        }

        // The session flag is compared as the string "0". Either that flag or an empty
        // saved-beneficiary list hides the whole contacts area.
        if("0".equals(getUserSessionData().isOneClickBeneficiariesExists()) || getUserSessionData().getBeneficiaryItems().size() == 0){
            mOneClickContactsRootContainer.setVisibility(View.GONE);
        }

        // The business app hides the current balance, its label and the separator. It gives the
        // withdrawal balance a layout weight of 68.0 so that it widens within its row, and it
        // shows the FYI block, whose content initFieldsData fills.
        if(UserSessionData.getInstance().isBusinessApp()) {
            // Business behavior
            mOneClickBalanceNumber.setVisibility(View.GONE);
            mOneClickBalanceNumberText.setVisibility(View.GONE);
            mBalanceSeparator.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mOneClickBalanceToWithdrawalNumber.getLayoutParams();
            lp.weight = 68.0f;
            mOneClickBalanceToWithdrawalNumber.setLayoutParams(lp);

            mFyiLayout.setVisibility(View.VISIBLE);
        }
        initBeneficiaryAdapter();
        initListeners(v);

        return v;
    }

    @Override
    public void onReenterStep() {

    }

    @Override
    public boolean onFinishStep() {
        // Returns true no matter what the fields contain, so this step itself never blocks moving
        // on.
        super.onFinishStep();
        return true;
    }

    /**
     * The list adapter and the dialog both route a pick to onBeneficiarySelected, so picking from
     * either one has the same effect.
     */
    private void initBeneficiaryAdapter(){
        mBeneficiaryAdapter = new OneClickBeneficiaryAdapter(getActivity(), mBeneficiaryItems);
        mBeneficiaryAdapter.setOnItemClickListener(new OneClickBeneficiaryAdapter.OnBeneficiaryItemSelected() {
            @Override
            public void onItemSelected(OneClickBeneficiaryItem beneficiaryItem, OneClickBeneficiaryAdapter.BeneficiaryView beneficiaryView) {
                onBeneficiarySelected(beneficiaryItem);
            }
        });
        mOneClickBeneficiaryRecyclerView.setAdapter(mBeneficiaryAdapter);
        // A horizontal layout manager lays the saved beneficiaries out as one scrolling row.
        mOneClickBeneficiaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        mBeneficiaryDialog = new BeneficiariesDialog(getActivity());
        mBeneficiaryDialog.setBeneficiariesData(mBeneficiaryItems);
        mBeneficiaryDialog.setOnBeneficiarySelectedListener(new BeneficiariesDialog.onBeneficiarySelectedListener() {
            @Override
            public void onBeneficiarySelected(OneClickBeneficiaryItem beneficiaryItem) {
                OneClickStep1.this.onBeneficiarySelected(beneficiaryItem);
            }
        });
    }

    /**
     * Does nothing for null. For a beneficiary it switches the wizard buttons to next and back,
     * and sets mBeneficiarySelected before any text is written so that the bank watcher will not
     * wipe the branch fields it fills. It then starts the branch lookup, the thumbnail task and
     * the activity's branch load, and shows the card right away. The form fields get their text
     * only when the branch callback runs.
     */
    public void onBeneficiarySelected(final OneClickBeneficiaryItem beneficiaryItem){
        if(beneficiaryItem != null){
            ((OneClickMainActivity)getActivity()).setButtons(2, getResources().getString(R.string.wzd_next), getResources().getString(R.string.one_click_step1_back));
            mBeneficiarySelected = true;
            // The shadow is hidden here because the scroll listener no longer updates it while a
            // beneficiary is selected.
            mRootScrollViewShadow.setVisibility(View.INVISIBLE);
            // Branches are fetched only to resolve the branch name. All form fields are filled
            // inside this callback; on failure they are filled without the branch name.
            getInvocationApi().getOneClickInvocation().getBranches(beneficiaryItem.getDeliveryBankNumber(),
                    new DefaultRestCallback<OneClickBranchesResponse>(getActivity(), getErrorManager()) {

                        @Override
                        public void onPostFailure(BranotecException errorInfo) {
                            // Failure is routed to the success handler with a null result. The
                            // null check below then leaves branchName empty, and the form is still
                            // filled. Example: branch "800" gives the branch text "800 " with no
                            // name.
                            onPostSuccess(null, null);
                        }

                        @Override
                        public void onPostSuccess(OneClickBranchesResponse result, Response response) {
                            String branchName = "";
                            // Each branch number is turned into a string and compared with the
                            // beneficiary's branch string. The loop has no break, so if two
                            // entries match, the last one's name is used.
                            if(result != null && result.getBranches() != null && beneficiaryItem.getDeliveryBranchNumber() != null) {
                                for(BranchesList.Branch b : result.getBranches()) {
                                    if(beneficiaryItem.getDeliveryBranchNumber().equals(String.valueOf(b.getBranchNumber()))) {
                                        branchName = b.getBranchName();
                                    }
                                }
                            }

                            mOneClickBeneficiaryText.setText(beneficiaryItem.getBeneficiaryName());
                            // The bank field text is "number name", for example "10 Name". The
                            // number and name are also stored separately so that getBankId can
                            // fall back to the number when this text does not parse as an integer.
                            mOneClickWizardBankEditText.setText(String.format("%s %s", beneficiaryItem.getDeliveryBankNumber(), beneficiaryItem.getBankName()));
                            mOneClickWizardBankEditText.setBankNumber(beneficiaryItem.getDeliveryBankNumber());
                            mOneClickWizardBankEditText.setBankName(beneficiaryItem.getBankName());
                            // The branch text follows the same "number name" form, with an empty
                            // name when no branch matched.
                            mOneClickWizardBranchEditText.setText(String.format("%s %s", beneficiaryItem.getDeliveryBranchNumber(), branchName));
                            mOneClickWizardBranchEditText.setBranchNumber(beneficiaryItem.getDeliveryBranchNumber());
                            mOneClickWizardBranchEditText.setBranchName(branchName);
                            mOneClickAccountNumber.setText(beneficiaryItem.getDeliveryAccountNumber());
                            // Focus goes to the amount, the first field the beneficiary data does
                            // not fill.
                            mOneClickAmount.getAutoCompleteText().requestFocus();

                        }

                        @Override
                        public void onWarning(OneClickBranchesResponse result, Response response, BranotecException warningInfo) {
                            // A warning is handled exactly like a success, so its result is still
                            // searched for the branch name.
                            onPostSuccess(result, response);
                        }
                    });
            // Looks up a contact picture by the beneficiary's phone number. The avatar changes
            // only for a non-null bitmap; otherwise it keeps the image it had.
            new ContactThumbnailTask(getActivity(),beneficiaryItem.getPhoneNumber(), new ContactThumbnailTask.ContactThumbnailCallback() {
                @Override
                public void getContactThumbnail(Bitmap contactBitmap) {

                    if(contactBitmap != null){
                        mOneClickChosenContactImage.setImageBitmap(contactBitmap);
                        mOneClickChosenContactImage.invalidate();
                    }
                }
            }).execute();
            // Marks a branch request as pending and asks the activity to load the branch list for
            // this bank, so that the branch field has options if the user later edits it.
            mQueryBranches = true;
            ((OneClickMainActivity)getActivity()).initBranches(beneficiaryItem.getDeliveryBankNumber());

            // If no view holder is laid out for the beneficiary's position, the row scrolls to
            // bring it into view. A holder that is found is not used further.
            int position = mBeneficiaryAdapter.getPositionByOneClickItem(beneficiaryItem);
            OneClickBeneficiaryAdapter.BeneficiaryView beneficiaryView = (OneClickBeneficiaryAdapter.BeneficiaryView)mOneClickBeneficiaryRecyclerView.findViewHolderForAdapterPosition(position);
            if(beneficiaryView == null){
                mOneClickBeneficiaryRecyclerView.scrollToPosition(position);
            }
            mOneClickChoosenBeneficiaryName.setText(String.format("%s", beneficiaryItem.getBeneficiaryName()));
            // The card's second line is "bank name, account, branch", separated by spaces.
            mOneClickChoosenBeneficiaryData.setText(String.format("%s %s %s", beneficiaryItem.getBankName(), beneficiaryItem.getDeliveryAccountNumber(), beneficiaryItem.getDeliveryBranchNumber()));
            mOneClickContactsContainer.setVisibility(View.GONE);
            mOneClickEditTextContainer.setVisibility(View.GONE);
            mOneClickCombinedContactContainer.setVisibility(View.VISIBLE);
        }

    }

    private void initListeners(View v) {
        // The shadow is shown only once the view has scrolled away from the top (t greater than 0)
        // and hidden again at t equal to 0. It is left alone while a beneficiary is selected.
        mRootScrollView.setOnScrollViewListener(new MultiScrollView.OnScrollViewListener() {
            @Override
            public void onScrollChanged(MultiScrollView v, int l, int t, int oldl, int oldt) {
                if(!mBeneficiarySelected){
                    if(t == 0) { mRootScrollViewShadow.setVisibility(View.INVISIBLE); }
                    else if( mRootScrollViewShadow.getVisibility() == View.INVISIBLE) { mRootScrollViewShadow.setVisibility(View.VISIBLE);}
                }
            }
        });

        mOneClickInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoMessageDialog id = new InfoMessageDialog(getActivity());
                id.show();
                // Title and text are read from session mutual data on each click, after the dialog
                // is shown.
                id.setTitle(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardInfoTitle());
                id.setBackgroundDrawable(R.drawable.white_round_edges_oval_with_fill);
                id.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardInfoText());

            }
        });

        mAccountClickInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoMessageDialog id = new InfoMessageDialog(getActivity());
                id.show();
                id.setTitle(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardAccountInfoTitle());
                id.setBackgroundDrawable(R.drawable.white_round_edges_oval_with_fill);
                id.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardAccountInfoText());

            }
        });
        mOneClickBeneficiaries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog only while the trigger itself is visible.
                if(mOneClickBeneficiaries.getVisibility() == View.VISIBLE){
                    // Copies the dialog window's current attributes, sets width and height to
                    // MATCH_PARENT, and applies them after show(), so the dialog covers the whole
                    // screen.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(mBeneficiaryDialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    mBeneficiaryDialog.show();
                    mBeneficiaryDialog.getWindow().setAttributes(lp);
                }
            }
        });
        // Any edit of the beneficiary text marks the contact in the activity as not selected
        mOneClickBeneficiaryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any exception from the cast or the call is swallowed, so a text change never
                // fails when the host is not a OneClickMainActivity or is absent.
                try {
                    ((OneClickMainActivity) getActivity()).setContactSelected(false);
                } catch (Exception e){}
            }
        });
        mOneClickWizardBankEditText.setOnListItemListener(new WizardEditText.OnListItemListener() {
            @Override
            public void onListItemClick(Object listItem) {
                // The pending flag is set even when no request follows, which happens while a
                // beneficiary is selected. In that case initBranches from the earlier request
                // resets it.
                mQueryBranches = true;
                if(!mBeneficiarySelected) {
                    ((OneClickMainActivity) getActivity()).initBranches(((WizardBankItem) listItem).getBankId());
                }
            }
        });

        // In manual mode a new bank invalidates the branch, so its text, number, name and cached
        // list are cleared. This also fires when initBankData writes the preselected bank.
        mOneClickWizardBankEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!mBeneficiarySelected) {
                    mOneClickWizardBranchEditText.setText("");
                    mOneClickWizardBranchEditText.setBranchName("");
                    mOneClickWizardBranchEditText.setBranchNumber("");
                    mOneClickWizardBranchEditText.clearBranchesData();
                }
            }
        });

        // The account number is cleared on a branch change only in manual mode with no branch
        // request pending. Clears made while branches are loading therefore keep the account
        // number, but a user edit after initBranches has reset the flag empties it.
        mOneClickWizardBranchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!mBeneficiarySelected) {
                    if (!mQueryBranches) {
                        mOneClickAccountNumber.setText("");
                    }
                }
            }
        });
        mOneClickEditChosenContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Brings back the editable fields so that the selected beneficiary's details
                    // can be changed.
                    showBeneficiaryFields();
                }

        });

        // Replaces the add row with the comment input, announces commentAccStr through the
        // accessibility manager, and then moves focus into the input.
        mAddCommment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddCommentLayout.setVisibility(View.GONE);
                mOneClickCommentText.setVisibility(View.VISIBLE);
                mOneClickCommentText.invalidate();
                BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), commentAccStr);
                mOneClickCommentText.requestFocus();
            }
        });

    }

    /**
     * First replays any beneficiary passed in the intent, then fills balances, explanations, date
     * limits and the optional notice from the response. It takes the first entry of the date and
     * comment explanation lists, so each list must hold at least one entry or get(0) throws.
     */
    public void initFieldsData(OneClickStep1Response response){
        OneClickBeneficiaryItem beneficiaryItem = getActivity().getIntent().getParcelableExtra("Beneficiary");
        if(beneficiaryItem != null){
            onBeneficiarySelected(beneficiaryItem);
        }
        mOneClickBalanceNumber.setText(response.getFormattedCurrentBalance());
        mOneClickBalanceToWithdrawalNumber.setText(response.getFormattedWithdrawalBalance());
        mOneClickAmount.setDescriptionText(response.getConcatenatedAmountExplanation());
        mOneClickDate.setDescriptionText(response.getDateExplanation().get(0).getMessageDescription());

        mOneClickCommentText.setDescriptionText(response.getBankFromBnhpGroupExplanation().get(0).getMessageDescription());
        // The comment explanation is used three times: as the visible description, as the
        // announcement text, and as the input's content description.
        commentAccStr = response.getBankFromBnhpGroupExplanation().get(0).getMessageDescription();
        mOneClickCommentText.getAutoCompleteText().setContentDescription(response.getBankFromBnhpGroupExplanation().get(0).getMessageDescription());
        Log.d("acc_wow", "1: " + response.getBankFromBnhpGroupExplanation().get(0).getMessageDescription());

        // The input already carries this text as its content description, so the separate
        // description view is kept out of accessibility to avoid reading it twice.
        ViewCompat.setImportantForAccessibility(mOneClickCommentText.getDescriptionView(), View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The date starts at the earliest allowed day and is limited to the range from the minimum
        // to the maximum date.
        mOneClickDate.setText(response.getRetrievalMinDate());
        mOneClickDate.setMinDate(response.getRetrievalMinDate());
        mOneClickDate.setMaxDate(response.getRetrievalMaxDate());
        // Only the string "1" shows the notice, with its session text parsed as HTML. Any other
        // value, including null, hides it.
        if("1".equals(response.getDirectChannelFirstTransferSwitch())){
            mOneClickDontWorryText.setText(Html.fromHtml(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardS1DontWorryText()));
            mOneClickDontWorryLayout.setVisibility(View.VISIBLE);
        }else{
            mOneClickDontWorryLayout.setVisibility(View.GONE);
        }

        // The comment input stays hidden until the add-comment button is pressed.
        mOneClickCommentText.setVisibility(View.GONE);

        // Reg exp for comment filters.
        mOneClickCommentText.addInputFilterFromPattern("[#%&$*;<>\\-\\?/\\{|\\}.^]");

        // Business behavior
        if(getUserSessionData().isBusinessApp()) {
            // The FYI title and the business remarks go into the block that onCreateViewInit made
            // visible for the business app, and the scroll view is passed along with them.
            setFyiTitle(mFyi, getString(R.string.one_click_step1_fyi_title));
            initFyi(mFyi, response.getBusinessConcatenatedRemarks(), mRootScrollView);
        }
    }

    /**
     * Copies the session's list, so later changes to the session list do not reach the adapter,
     * the dialog or the autocomplete until this runs again. If the session list is null, none of
     * them are updated. The contacts permission is then requested if it is missing, using the
     * request code from PermissionsUtils.
     */
    public void initBeneficiariesData(){
        if(getUserSessionData().getBeneficiaryItems() != null){
            mBeneficiaryItems = new ArrayList<>(getUserSessionData().getBeneficiaryItems());
            mBeneficiaryAdapter.addTBeneficiariesList(mBeneficiaryItems);
            mBeneficiaryDialog.setBeneficiariesData(mBeneficiaryItems);
            setBeneficiariesEditText();
        }
        if(!PermissionsUtils.hasPermissions(getActivity(),"android.permission.READ_CONTACTS")){
            String[] permissions = {"android.permission.READ_CONTACTS"};
            requestPermissions(permissions, PermissionsUtils.CONTACT_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Rebuilds the autocomplete suggestions from mBeneficiaryItems and sets the listener that
     * fills the form from a suggestion.
     */
    public void setBeneficiariesEditText(){
        ArrayList<WizardBeneficiaryItem> list = new ArrayList<>();
        for(OneClickBeneficiaryItem item : mBeneficiaryItems){
            list.add(new WizardBeneficiaryItem(item.getBeneficiaryName(), item.getBankName(), item.getDeliveryBankNumber(), item.getDeliveryBranchNumber(), item.getDeliveryBranchNumber(), item.getDeliveryAccountNumber(),item.getPhoneNumber()));
        }
        mOneClickBeneficiaryText.setBeneficiariesData(list);
        mOneClickBeneficiaryText.setOnListItemListener(new WizardEditText.OnListItemListener() {
            @Override
            public void onListItemClick(Object item) {
                // Unlike onBeneficiarySelected, this fills the fields directly, with no branch
                // lookup and with only the number as branch text, and it leaves
                // mBeneficiarySelected false. The order matters: the bank is written first because
                // its watcher clears the branch fields, and the account is written last because a
                // branch change may clear it.
                WizardBeneficiaryItem beneficiaryItem = (WizardBeneficiaryItem) item;
                mOneClickBeneficiaryText.setText(beneficiaryItem.getBeneficiaryName());
                mOneClickWizardBankEditText.setText(String.format("%s %s", beneficiaryItem.getBeneficiaryBankNumber(), beneficiaryItem.getBeneficiaryBankName()));
                mOneClickWizardBankEditText.setBankNumber(beneficiaryItem.getBeneficiaryBankNumber());
                mOneClickWizardBankEditText.setBankName(beneficiaryItem.getBeneficiaryBankName());
                mOneClickWizardBranchEditText.setText(beneficiaryItem.getBeneficiaryBranchNumber());
                mOneClickWizardBranchEditText.setBranchNumber(beneficiaryItem.getBeneficiaryBranchNumber());
                mOneClickWizardBranchEditText.setBranchName(beneficiaryItem.getBeneficiaryBranchName());
                mOneClickAccountNumber.setText(beneficiaryItem.getBeneficiaryAccount());
            }
        });
    }

    /**
     * Every bank goes into the dropdown. When no beneficiary is selected, the entry whose number
     * is "12" is also written into the field, and its branches are requested. Example: banks "10"
     * and "12" give two options and the field text "12 Name".
     */
    public void initBankData(OneClickBankListResponse bankResponse){
        List<WizardBankItem> banks = new ArrayList<>();
        for(OneClickBankListResponse.BanksList bank : bankResponse.getBanksList()){
            if(!mBeneficiarySelected && "12".equals(bank.getBankNumber())){
                mOneClickWizardBankEditText.setText(String.format("%s %s", bank.getBankNumber(), bank.getBankName()));
                mOneClickWizardBankEditText.setBankNumber(bank.getBankNumber());
                mOneClickWizardBankEditText.setBankName(bank.getBankName());
                mQueryBranches = true;
                ((OneClickMainActivity)getActivity()).initBranches(bank.getBankNumber());
            }

            banks.add(new WizardBankItem(bank.getBankNumber(), bank.getBankName()));
        }
        mOneClickWizardBankEditText.setBanksData(banks);
    }

    /**
     * Converts each branch number to a string, tags each branch with bankId, and replaces the
     * branch dropdown data. It then clears the pending flag so that later branch edits reset the
     * account number again.
     */
    public void initBranches(OneClickBranchesResponse branchesResponse, String bankId){
        List<WizardBranchItem> branches = new ArrayList<>();
        for(BranchesList.Branch branch : branchesResponse.getBranches()){
            branches.add(new WizardBranchItem(bankId, String.valueOf(branch.getBranchNumber()), branch.getBranchName()));
        }
        mOneClickWizardBranchEditText.setBranchesData(branches);
        mQueryBranches = false;
    }
    /**
     * Rebinds all beneficiary items in the horizontal list.
     */
    public void refreshBeneficiariesIcons(){
        mBeneficiaryAdapter.notifyDataSetChanged();
    }

    public boolean isBeneficiarySelected() {
        return mBeneficiarySelected;
    }

    /**
     * Lets the activity switch the watchers between beneficiary mode and manual mode without
     * changing which containers are visible.
     */
    public void setBeneficiarySelected(boolean beneficiarySelected) {
        mBeneficiarySelected = beneficiarySelected;
    }

    public String getAmount(){
        return mOneClickAmount.getText();
    }

    public String getAccountToTransferTo(){
        return mOneClickAccountNumber.getText();
    }

    /**
     * Returns the field text as an integer string when it is a bare number, so "0123" becomes
     * "123". Text such as "123 Name", an empty field or a null value makes the parse throw, and
     * the stored branch number is returned instead.
     */
    public String getBranchId(){
        String s;
        try {
            s = String.valueOf(Integer.valueOf(mOneClickWizardBranchEditText.getText()));
        } catch (Exception e) {
            s = mOneClickWizardBranchEditText.getBranchNumber();
        }
        return s;
    }

    /**
     * Works the same way as getBranchId: a bare number such as "10" is returned as-is, and text
     * such as "10 Name" falls back to the stored bank number.
     */
    public String getBankId(){
        String s;
        try {
            s = String.valueOf(Integer.valueOf(mOneClickWizardBankEditText.getText()));
        } catch (Exception e) {
            s = mOneClickWizardBankEditText.getBankNumber();
        }
        return s;
    }

    public String getTransferDate(){
        return mOneClickDate.getText();
    }

    public String getBeneficiaryName(){
        return mOneClickBeneficiaryText.getText();
    }

    public String getComment(){
        return mOneClickCommentText.getText();
    }

    public String getBeneficiaryPhoneNumber() {
        return mBeneficiaryPhoneNumber;
    }

    public void setBeneficiaryPhoneNumber(String beneficiaryphoneNumber) {
        this.mBeneficiaryPhoneNumber = beneficiaryphoneNumber;
    }

    public void setBeneficiaryName(String name){
        mOneClickBeneficiaryText.setText(name);
    }

    /**
     * Acts only while the combined card is visible. It switches the secondary button to the clear
     * label, shows the chooser and the editable fields, and clears mBeneficiarySelected so the
     * watchers react to edits again. The values already filled stay in the fields.
     */
    public void showBeneficiaryFields(){
        if(mOneClickCombinedContactContainer.getVisibility() == View.VISIBLE){
            ((OneClickMainActivity)getActivity()).setButtons(2, getResources().getString(R.string.wzd_next), getResources().getString(R.string.one_click_step1_clear));
            mOneClickContactsContainer.setVisibility(View.VISIBLE);
            mOneClickCombinedContactContainer.setVisibility(View.GONE);
            mOneClickEditTextContainer.setVisibility(View.VISIBLE);
            mBeneficiarySelected = false;
        }
    }

    /**
     * Empties the text and the stored numbers and names of the beneficiary, bank, branch, account,
     * amount and comment fields. It leaves the date, mBeneficiarySelected and the container
     * visibility unchanged.
     */
    public void clearFields(){
        mOneClickBeneficiaryText.setText("");
        mOneClickWizardBankEditText.setBankName("");
        mOneClickWizardBankEditText.setBankNumber("");
        mOneClickWizardBankEditText.setText("");
        mOneClickWizardBranchEditText.setBranchNumber("");
        mOneClickWizardBranchEditText.setBankId("");
        mOneClickWizardBranchEditText.setBranchName("");
        mOneClickWizardBranchEditText.setText("");
        mOneClickAccountNumber.setText("");
        mOneClickAmount.setText("");
        mOneClickCommentText.setText("");
    }
}
