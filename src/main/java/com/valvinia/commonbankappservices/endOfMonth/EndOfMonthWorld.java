/*
 * Shows an end-of-month forecast screen, where onCreateViewInit inflates one of two layouts, binds
 * every widget into fields and wires the input, picker and close listeners. initData must come
 * after it, because the later methods dereference those fields. initData chains two requests: a
 * summary that fills the dashboard totals, then a detail list that setListData turns into rows.
 * The user can add income or expense rows, and each one is kept in the session's end-of-month item
 * list under the same id as its row view, so setListData can replay it. initDashBoardValues seeds
 * futureIncomes, futureExpenses and eomSum, and after that they change only through updateAmounts,
 * which rewrites the dashboard texts and calls reAlignSums.
 */
package com.valvinia.commonbankappservices.endOfMonth;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.EndOfMonthMemoryItem;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.invocation.api.EndOfMonthInvocation;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalDigitsInputFilter;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.transaction.SafeToSpendDetail;
import com.branotec.entities.transaction.SafeToSpendSummary;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the bound widgets, the income/expense choice, the row id counter and the running totals as
 * instance state, so every method here assumes onCreateViewInit has already run on this instance.
 */
public class EndOfMonthWorld extends BranotecFragment {

    private WorldsLoader worldsLoader = WorldsLoader.getInstance();
    private ViewGroup mainLayoutRLInclude;
    private AutoResizeEditText eomCommentValue, eomAmountValue;
    private View eomIncludeAmount, eomIncludeComment, eomIncludePicker;
    private RelativeLayout EOM_layoutCustomEditTextTxt;
    private FontableTextView eomTxtTitleMonth, EOM_txtDescLabel, EOM_txtOptional;
    private FontableButton CPL_btnPicker1, CPL_btnPicker2, btnEOMAddIncome, btnEOMAddExpense, eomBtnAdd;
    private FontableButton[] FontableButtons;
    private ImageView CPL_imgArrowLeft, CPL_imgArrowRight;
    private FYIButton eomFyiIcon;
    /**
     * Both touch listeners on the picker set these two flags together. Only isExpense is read,
     * when the Add button builds a row, and the default choice is income.
     */
    private boolean isIncome = true, isExpense = false;
    /**
     * Next view id to hand out. generateNewItemView gives it to each row it builds and then
     * increments it, so server rows and user rows share one sequence starting at 0. A memory item
     * stores the value that its row is about to receive.
     */
    private int customViewsIdCounter = 0;
    /**
     * Filled from resources in onCreateViewInit. formatStringWithNIS prefixes it, and the cancel
     * handler strips it out of displayed amounts before parsing them.
     */
    String nisSign = "";
    private DecimalTextView txtEOMBalance, txtEOMIncome, txtEOMExpenses, txtEOMBalanceBig;
    private FontableTextView txtEOMComment, txtEOMTransactionsDate;
    private ScrollView eomScrollView;
    private LinearLayout eomLoading;
    private ImageButton eomImgClose;
    private ImageView imgEOMListTopWhitePart;
    /**
     * previousYPos records the picker's on-screen y from the last translateView call, and
     * screenHeight is the usable display height in pixels read in onCreateViewInit.
     */
    private int previousYPos = 0, screenHeight = 0;
    private ViewGroup endMainLayout;
    private RelativeLayout eomRelativeLayoutTitle;
    /**
     * 53.3 dp converted to pixels for the current density. For example, at density 2.0 it becomes
     * 106.6 px.
     */
    private float titleBarHeight = 0;

    private List<View> newlyAddedCustomItemViews = new ArrayList<>();

    /**
     * futureIncomes and futureExpenses are kept as magnitudes, while eomSum is the signed balance
     * shown in the big text. futureSum comes from the formatted balance and is read only by
     * reAlignSums, and updateAmounts never changes it.
     */
    private double futureIncomes = 0;
    private double futureExpenses = 0;
    private double eomSum = 0;
    private double futureSum = 0;

    @Inject
    private CacheWithMetaData cache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the whole view tree. Every field used later is assigned here, including
     * eomAmountValue and eomCommentValue, which the two setCustem helpers assign as a side effect.
     * The listener code below relies on that order.
     */
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("preprod", "onCreateView");
        View v;
        // Picks the layout by application id. Both layouts must define every id looked up below,
        // because the lookups that follow are the same for either branch.
        if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
            v = inflater.inflate(R.layout.end_of_month_layout_beonline, container, false);
        }else{
            v = inflater.inflate(R.layout.end_of_month_layout, container, false);
        }
        // Read before any row or total is formatted, since formatStringWithNIS and the cancel
        // parser both depend on it.
        nisSign = getResources().getString(R.string.nis_sign);

        mainLayoutRLInclude = (ViewGroup) v.findViewById(R.id.eomMainLayoutRL);
        eomScrollView = (ScrollView) v.findViewById(R.id.eomScrollView);
        eomLoading = (LinearLayout) v.findViewById(R.id.eomLoading);
        eomFyiIcon = (FYIButton) v.findViewById(R.id.eomImgIcon);
        eomImgClose = (ImageButton) v.findViewById(R.id.eomImgClose);

        // The accessibility labels come from the session's static data, so that data must already
        // be loaded when the view is built.
        eomFyiIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
        eomImgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        // Acts only on ACTION_UP and consumes it. backPressed first moves focus off the two input
        // fields, and then the hosting activity is finished.
        eomImgClose.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    backPressed();
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });

        eomTxtTitleMonth = (FontableTextView) v.findViewById(R.id.eomTxtTitleMonth);

        endMainLayout = (ViewGroup) v.findViewById(R.id.endMainLayout);
        eomRelativeLayoutTitle = (RelativeLayout) v.findViewById(R.id.eomRelativeLayoutTitle);
        txtEOMBalance = (DecimalTextView) v.findViewById(R.id.txtEOMBalance);
        txtEOMIncome = (DecimalTextView) v.findViewById(R.id.txtEOMIncome);
        txtEOMIncome.setColor(getResources().getColor(R.color.green));
        txtEOMExpenses = (DecimalTextView) v.findViewById(R.id.txtEOMExpenses);
        txtEOMExpenses.setColor(getResources().getColor(R.color.eom_red));
        txtEOMComment = (FontableTextView) v.findViewById(R.id.txtEOMComment);
        txtEOMBalanceBig = (DecimalTextView) v.findViewById(R.id.txtEOMBalanceBig);
        txtEOMTransactionsDate = (FontableTextView) v.findViewById(R.id.txtEOMDashboardTransactionsDate);

        imgEOMListTopWhitePart = (ImageView) v.findViewById(R.id.imgEOMListTopWhitePart);

        // setCustemEditText assigns eomAmountValue, which the editor action and touch listeners
        // below depend on.
        eomIncludeAmount = v.findViewById(R.id.eomAddSumInclude);
        // For InputType.TYPE_NUMBER_FLAG_DECIMAL, setCustemEditText installs a decimal filter: up
        // to 13 characters and 2 decimal places.
        setCustemEditText(eomIncludeAmount, getResources().getString(R.string.eom_sum), InputType.TYPE_NUMBER_FLAG_DECIMAL, 13);
        // Assigns eomCommentValue and caps the comment at 20 characters through a LengthFilter.
        eomIncludeComment = v.findViewById(R.id.eomAddCommentInclude);
        setCustemEditTextComment(eomIncludeComment, 20);
        EditText amount = (EditText)eomIncludeAmount.findViewById(R.id.CETTL_txtValue);
        // Pressing Done on the amount keyboard moves focus to the comment field. Returning false
        // lets the framework's default handling of the action run as well.
        amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_DONE){
                    EditText desc = (EditText)eomIncludeComment.findViewById(R.id.CETCL_txtCommentValue);
                    desc.requestFocus();
                }
                return false;
            }
        });

        eomBtnAdd = (FontableButton) v.findViewById(R.id.eomBtnAdd);
        // On release, this listener validates the amount, records it in the session, adds a row
        // and resets both fields. An empty field, text that Double.valueOf cannot parse (such as a
        // lone ".") and values of zero or less all queue the same error and stop. For example,
        // "0.00" parses to 0 and is rejected, while "12.5" is accepted.
        eomBtnAdd.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Hides the keyboard before any validation, so it is dismissed even when an
                    // error dialog follows.
                    hideKeyboard(eomBtnAdd);

                    if (eomAmountValue.getText().length() == 0) {
                        getMessageQueue().add(getResources().getString(R.string.eom_enter_number_err));
                        displayMessage();
                        return true;
                    }
                    String eomComment = "";
                    if (eomCommentValue.getText().length() > 0) {
                        eomComment = eomCommentValue.getText().toString();
                    }

                    double enteredAmount;
                    try {
                        enteredAmount = Double.valueOf(eomAmountValue.getText().toString());
                    } catch (NumberFormatException e) {
                        enteredAmount = 0;
                    }
                    if (enteredAmount <= 0) {
                        getMessageQueue().add(getResources().getString(R.string.eom_enter_number_err));
                        displayMessage();
                        return true;
                    }
                    // The memory item takes customViewsIdCounter before addNewItem builds the row,
                    // which is the moment generateNewItemView uses the same value as the row id.
                    // Swapping these steps would make removeEndOfMonthMemItem(viewId) miss the
                    // stored item.
                    String amount = eomAmountValue.getText().toString();
                    EndOfMonthMemoryItem memoryItem = new EndOfMonthMemoryItem(amount, eomComment, isExpense, customViewsIdCounter);
                    UserSessionData.getInstance().getEndOfMonthCustomItemsArr().add(memoryItem);
                    // At least one row now exists, so the list header image is shown even if it
                    // was hidden after an empty or failed load.
                    imgEOMListTopWhitePart.setVisibility(View.VISIBLE);
                    addNewItem(amount, eomComment, isExpense);

                    // Clears both fields and restores their starting text sizes, 30 dip for the
                    // amount and 32 dip for the comment, since the auto-resizing fields may have
                    // shrunk them.
                    eomAmountValue.setText("");
                    eomCommentValue.setText("");
                    eomAmountValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    eomCommentValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                    return true;
                }
                return false;
            }
        });

        // One listener serves both fields. It chooses the field by view id, focuses it and toggles
        // the keyboard. Returning false leaves the touch to the EditText itself, so cursor
        // placement and its click listener (translateView) still run.
        View.OnTouchListener touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                final int i = v.getId();
                if (i == R.id.CETTL_txtValue) {
                    eomAmountValue.requestFocus();
                    if (imm != null) {
                        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is
                        // shown.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                } else if (i == R.id.CETCL_txtCommentValue) {
                    eomCommentValue.requestFocus();
                    if (imm != null) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                }

                return false;
            }
        };
        eomAmountValue.setOnTouchListener(touchListener);
        eomCommentValue.setOnTouchListener(touchListener);

        eomIncludePicker = v.findViewById(R.id.eomIncludePicker);
        // setCustemPicker returns the buttons in argument order, so index 0 is the income button
        // and index 1 is the expense button.
        FontableButtons = setCustemPicker(eomIncludePicker, getResources().getString(R.string.end_add_income), getResources().getString(R.string.end_add_expense));
        btnEOMAddIncome = FontableButtons[0];
        btnEOMAddExpense = FontableButtons[1];
        // These picker listeners run for every touch event passed to them, not only on release,
        // and they return false so the button still receives the event. setClickPicker1 and
        // setClickPicker2 do not read the flags, so the order of the calls inside each listener
        // does not matter.
        btnEOMAddIncome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                setClickPicker1();
                isIncome = true;
                isExpense = false;
                return false;
            }

        });
        btnEOMAddExpense.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                isExpense = true;
                isIncome = false;
                setClickPicker2();
                return false;
            }

        });

        initLoadingView(eomLoading, eomScrollView, R.layout.loading_big, R.id.loadingBigImg);

        // The usable display size in pixels, taken once when the view is built.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        titleBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53.3f, metrics);
        Log.d("EOM", "titleBarHeight = "+titleBarHeight);

        return v;
    }

    /**
     * Loads the FYI icon only when the summary carries comments. Otherwise the icon keeps whatever
     * content the layout gave it.
     */
    private void initFieldsData(SafeToSpendSummary data) {
        if(data.getComments() != null){
            eomFyiIcon.setFyiContent(data.getComments());
            eomFyiIcon.hideSubTitle();
        }
    }


    /**
     * Shows the loading overlay and, once it is up, requests the summary. A summary success fills
     * the title, FYI and dashboard and then requests the detail list, whose success builds rows
     * and hides the overlay. A failure at either step hides the overlay and shows the error. A
     * warning shows its message and then goes through the same success path.
     */
    @Override
    protected void initData() {
        log("initData");

        try {
            showLoading(new LoadingView.OnPostShowLoading() {
                @Override
                public void onPostShowLoading() {
                    final DefaultCallback<SafeToSpendSummary> safeToSpendSummaryCallback = new DefaultCallback<SafeToSpendSummary>(getActivity(), getErrorManager()) {
                        @Override
                        public void onPostSuccess(SafeToSpendSummary result) {
                            // A null summary ends the chain here without requesting details.
                            if (result != null) {
                                eomTxtTitleMonth.setText(result.getMonthHatchalaHeb());
                                initFieldsData(result);
                                initDashBoardValues(result);
                                // Details are requested only after initDashBoardValues has seeded
                                // the totals. This matters because setListData replays the user's
                                // rows through addNewItem, and addNewItem adds their amounts on
                                // top of those totals.
                                final DefaultCallback<SafeToSpendSummary> safeToSpendDetailCallback = new DefaultCallback<SafeToSpendSummary>(getActivity(), getErrorManager()) {
                                    @Override
                                    public void onPostSuccess(SafeToSpendSummary result) {
                                        setListData(result);
                                        hideLoading();
                                    }

                                    @Override
                                    public void onFailure(BranotecException ex) {
                                        hideLoading();
                                        imgEOMListTopWhitePart.setVisibility(View.GONE);
                                        getMessageQueue().add(ex.getMessage());
                                        displayMessage();
                                    }

                                    @Override
                                    public void onWarning(SafeToSpendSummary result, BranotecException ex) {
                                        getMessageQueue().add(ex.getMessage());
                                        displayMessage();
                                        onPostSuccess(result);
                                    }

                                };
                                InvocationApi iApi = EndOfMonthWorld.this.getInvocationApi();
                                EndOfMonthInvocation eomInvoc = iApi.getEndOfMonthInvocation();
                                eomInvoc.safeToSpendDetail(safeToSpendDetailCallback);
                            }

                        }

                        @Override
                        public void onFailure(BranotecException ex) {
                            hideLoading();
                            getMessageQueue().add(ex.getMessage());
                            displayMessage();
                        }

                        @Override
                        public void onWarning(SafeToSpendSummary result, BranotecException ex) {
                            getMessageQueue().add(ex.getMessage());
                            displayMessage();
                            onPostSuccess(result);
                        }
                    };
                    InvocationApi iApi = EndOfMonthWorld.this.getInvocationApi();
                    EndOfMonthInvocation eomInvoc = iApi.getEndOfMonthInvocation();
                    eomInvoc.safeToSpendSummary(safeToSpendSummaryCallback);
                }
            });

        } catch (Exception e) {

        }
    }

    private void hideDetails() {
    }

    /**
     * Appends server rows in list order, with the final one marked as last for the bottom shadow.
     * It then replays the user's session items on top of them. A null or empty server list hides
     * the header image, and the replay can show it again only through the Add button.
     */
    public void setListData(SafeToSpendSummary result) {
        if(result.getSafeToSpendDetailList() != null) {
            int i = 0;
            int numOfItems = result.getSafeToSpendDetailList().size();
            if(numOfItems == 0){
                imgEOMListTopWhitePart.setVisibility(View.GONE);
            }
            for (SafeToSpendDetail item : result.getSafeToSpendDetailList()) {

                CustomSafeToSpendDetail customItem = new CustomSafeToSpendDetail(false);
                customItem.copy(item);

                // Only the row at index numOfItems - 1 gets the closing shadow. For example, with
                // 3 items that is the row at index 2.
                View newItemView = generateNewItemView(customItem, i == numOfItems - 1 ? true : false);
                if (newItemView != null) {
                    Log.d("BLA", "not null");
                    mainLayoutRLInclude.addView(newItemView);
                } else {
                    Log.d("BLA", "null");
                }
                i++;
            }
        }else{
            imgEOMListTopWhitePart.setVisibility(View.GONE);
        }
        // Re-add the items the user entered earlier in this session
        ArrayList<EndOfMonthMemoryItem> memItemsArr = UserSessionData.getInstance().getEndOfMonthCustomItemsArr();
        if(memItemsArr.size() > 0){
            for(int m = 0; m < memItemsArr.size(); m++){
                EndOfMonthMemoryItem memItem = memItemsArr.get(m);
                // The replayed row gets the current counter value as its id, so the stored item takes it too
                memItemsArr.set(m, new EndOfMonthMemoryItem(memItem.getAmount(), memItem.getDescription(), memItem.isExpense(), customViewsIdCounter));
                addNewItem(memItem.getAmount(), memItem.getDescription(), memItem.isExpense());
            }
        }
    }

    /**
     * Inflates one list row and fills it from the item. A custom row shows the cancel and person
     * icons and hides the date, and its cancel click parses the shown amount back and calls
     * removeCustomItem. A server row shows its date instead. The tag image is red for code "2" and
     * green for code "1", and any other code leaves it unset.
     */
    public View generateNewItemView(CustomSafeToSpendDetail item, boolean isLast) {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View row = inflater.inflate(R.layout.end_of_month_new_group_row, null);
        FontableTextView txtValueDate = (FontableTextView) row.findViewById(R.id.txtValueDate);
        DecimalTextView txtAmount = (DecimalTextView) row.findViewById(R.id.txtAmount);
        final ImageView imgCancelRow = (ImageView) row.findViewById(R.id.imgCancelRow);
        AutoResizeTextView txtDetails = (AutoResizeTextView) row.findViewById(R.id.txtDetails);
        ImageView imgPlusMinusTag = (ImageView) row.findViewById(R.id.imgPlusMinusTag);
        ImageView imgMan = (ImageView) row.findViewById(R.id.imgMan);
        ImageView eomGroupShadow = (ImageView) row.findViewById(R.id.eomGroupShadow);


        final String details = item.getTeurPeula();

        String removeLine = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getRemoveLine();
        // Screen readers announce the remove action together with the row's description.
        imgCancelRow.setContentDescription(removeLine + " . " + details);

        // The last server row swaps in the bottom white box and a 10-pixel bottom margin. The cast
        // requires the shadow's parent to be a LinearLayout.
        if (isLast) {
            eomGroupShadow.setBackgroundResource(R.drawable.whitebox_bottom);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) eomGroupShadow.getLayoutParams();
            params.setMargins(0, 0, 0, 10);
            eomGroupShadow.setLayoutParams(params);
        }

        // The row id is the same id stored with the user's memory item, so it can be removed later
        row.setId(customViewsIdCounter);
        final int viewId = row.getId();

        if (item.isCustom()) {
            imgCancelRow.setVisibility(View.VISIBLE);
            imgMan.setVisibility(View.VISIBLE);
            txtValueDate.setVisibility(View.GONE);
            imgCancelRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Reverses the formatting done in addNewItem. With sign S, "S -1,234.50" loses
                    // S and the comma, becoming "-1234.50", then loses the minus with isNegative
                    // set, and parses to 1234.5, which is negated to -1234.5. Text that is empty
                    // after trimming counts as 0. A parse failure is only logged, and the row
                    // stays.
                    String formattedSchumTnua = item.getSchumTnua();

                    formattedSchumTnua = formattedSchumTnua.replace(nisSign, "").replace(",", "");
                    boolean isNegative = false;
                    if (formattedSchumTnua.contains("-")) {
                        formattedSchumTnua = formattedSchumTnua.replace("-", "");
                        isNegative = true;
                    }
                    formattedSchumTnua = formattedSchumTnua.trim();
                    try {
                        double amount = 0.0;
                        if (!TextUtils.isEmpty(formattedSchumTnua)) {
                            amount = Double.parseDouble(formattedSchumTnua);
                        }
                        if (isNegative) {
                            amount *= -1;
                        }
                        removeCustomItem(viewId, amount);
                    } catch (NumberFormatException e) {
                        LogUtils.d("EndOfMonthWorld", e.getMessage());
                    }
                }
            });
        } else {
            imgCancelRow.setVisibility(View.GONE);
            imgMan.setVisibility(View.GONE);
            txtValueDate.setVisibility(View.VISIBLE);
            txtValueDate.setText(item.getTaarich8Tnua());
        }

        txtAmount.setText(item.getSchumTnua());
        txtDetails.setText(item.getTeurPeula());
        if (item.getKodZchutChova().equals("2")) {
            imgPlusMinusTag.setBackgroundResource(R.drawable.red_tag);
        } else if (item.getKodZchutChova().equals("1")) {
            imgPlusMinusTag.setBackgroundResource(R.drawable.green_tag);
        }

        // Incremented after setId, so the next row built gets a distinct id.
        customViewsIdCounter++;

        return row;
    }

    /**
     * Removes every character other than newline, carriage return, tab and printable ASCII,
     * because \p{Print} covers only US-ASCII here. appendReplacement copies the text between
     * matches and drops each match, and appendTail copies the rest. For example, "Café\n" becomes
     * "Caf\n".
     */
    public StringBuffer removeUTFCharacters(String data) {
        Pattern p = Pattern.compile("[^\\n\\r\\t\\p{Print}]");

        Matcher m = p.matcher( data );

        StringBuffer buf = new StringBuffer( data.length() );

        while( m.find() ) {
            String ch = "";
            m.appendReplacement( buf, Matcher.quoteReplacement( ch ) );
        }

        m.appendTail( buf );

        return buf;
    }

    /**
     * Takes a positive amount string, which becomes negative with code "2" for an expense and
     * stays positive with code "1" for income. For example, expense "50" becomes -50, shown as "S
     * -50.00" with sign S. Double.valueOf throws on text it cannot parse, so callers pass strings
     * that already passed validation.
     */
    public void addNewItem(String txtAmount, String desc, boolean isExpense) {
        CustomSafeToSpendDetail newItem = new CustomSafeToSpendDetail(true);
        double amount = Double.valueOf(txtAmount);
        if (isExpense) {
            amount *= -1;
            newItem.setKodZchutChova("2");
        } else {
            newItem.setKodZchutChova("1");
        }
        newItem.setSchumTnua(formatStringWithNIS(amount));
        newItem.setTeurPeula(desc);
        View newItemView = generateNewItemView(newItem, false);
        if (newItemView != null) {
            Log.d("BLA", "not null");
            // Inserts the row directly after the header image, so the newest user row appears
            // above older user rows and above all server rows. If the image is not a direct child,
            // indexOfChild returns -1 and the row goes to index 0.
            int topWhiteListImgIndex = mainLayoutRLInclude.indexOfChild(imgEOMListTopWhitePart);
            mainLayoutRLInclude.addView(newItemView, topWhiteListImgIndex+1);
        } else {
            Log.d("BLA", "null");
        }
        updateAmounts(amount, false);
    }

    /**
     * Removes the first view with this id under the list container and the session item with the
     * same id, then reverses the totals using the signed amount parsed from the row.
     */
    public void removeCustomItem(int viewId, double amount) {

        View customView = mainLayoutRLInclude.findViewById(viewId);
        mainLayoutRLInclude.removeView(customView);
        UserSessionData.getInstance().removeEndOfMonthMemItem(viewId);
        updateAmounts(amount, true);
    }


    private void showNoDetailsData(String aValue) {
    }


    @Override
    public void displayMessage() {
        // Opens one alert per queued message and clears the queue only after the loop, so the list
        // is not modified while it is being iterated.
        for (String message : getMessageQueue()) {
            getErrorManager().openAlertDialog(getActivity(), message);
        }
        getMessageQueue().clear();
    }

    /**
     * Binds the comment field and its labels. On high or medium density metrics the label shrinks
     * to 20 sp and the optional hint is hidden for good, because the text watcher below re-shows
     * it only on other metrics. Screen readers get one description, label then hint, on the field,
     * while the labels are removed from accessibility and focus.
     */
    public void setCustemEditTextComment(View view, int maxLength) {
        EOM_txtOptional = (FontableTextView) view.findViewById(R.id.CETCL_txtOptional);
        eomCommentValue = (AutoResizeEditText) view.findViewById(R.id.CETCL_txtCommentValue);
        EOM_txtDescLabel = (FontableTextView) view.findViewById(R.id.CETCL_txtLabel);


        if (ResolutionUtils.isMetricsHighOrMEDIUM(getActivity().getResources())) {
            EOM_txtDescLabel.setTextSize(20);
            EOM_txtOptional.setVisibility(View.GONE);
        }

        eomCommentValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        eomCommentValue.setFilters(fArray);

        String contentDescription = EOM_txtDescLabel.getText().toString();

        if (EOM_txtOptional.getText() != null) {
            String hint = EOM_txtOptional.getText().toString();
            if (!hint.equals("")) {
                contentDescription += " . " + hint;
            }
        }

        ViewCompat.setImportantForAccessibility(EOM_txtDescLabel, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(EOM_txtOptional, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        EOM_txtDescLabel.setFocusable(false);
        EOM_txtOptional.setFocusable(false);

        eomCommentValue.setContentDescription(contentDescription);

        // Hides the optional hint while the field has text. When the field empties, the hint is
        // shown again except on high or medium density metrics.
        eomCommentValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (eomCommentValue.getText().length() > 0) {
                    EOM_txtOptional.setVisibility(View.GONE);
                } else {
                    if (!ResolutionUtils.isMetricsHighOrMEDIUM(getActivity().getResources())) {
                        EOM_txtOptional.setVisibility(View.VISIBLE);

                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        eomCommentValue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                translateView();
            }
        });


    }


    /**
     * Sets the label text and binds the amount field into eomAmountValue, centring it vertically.
     * The cast assumes its parent is a RelativeLayout. For the decimal input type the field
     * accepts at most maxLength characters with 2 digits after the point.
     */
    public void setCustemEditText(View view, String lable, int inputType, int maxLength) {
        getResources();

        final FontableTextView CETTL_txtLabel = (FontableTextView) view.findViewById(R.id.CETTL_txtLabel);
        CETTL_txtLabel.setText(lable);
        eomAmountValue = (AutoResizeEditText) view.findViewById(R.id.CETTL_txtValue);
        eomAmountValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
        EOM_layoutCustomEditTextTxt = (RelativeLayout) view.findViewById(R.id.CETTL_layoutCustomEditTextTxt);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) eomAmountValue.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        eomAmountValue.setLayoutParams(params);

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

        // This setFilters call replaces any filters the field already has.
        if (InputType.TYPE_NUMBER_FLAG_DECIMAL == inputType) {
            eomAmountValue.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(maxLength, 2)});
        }

        eomAmountValue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                translateView();
            }
        });

        // The spoken description joins the label and a non-empty hint with " . ", and the label
        // itself is hidden from accessibility, so the field is read once.
        String contentDescription = lable;
        if (eomAmountValue.getHint() != null) {
            String hint = eomAmountValue.getHint().toString();
            if (!hint.equals("")) {
                contentDescription += " . " + hint;
            }
        }

        ViewCompat.setImportantForAccessibility(CETTL_txtLabel, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        CETTL_txtLabel.setFocusable(false);
        eomAmountValue.setContentDescription(contentDescription);
    }

    /**
     * If either input field has focus, focus moves to the scroll view. requestFocus has an effect
     * only when the scroll view can take focus.
     */
    public void backPressed(){
        if(eomAmountValue.hasFocus() || eomCommentValue.hasFocus()){
            eomScrollView.requestFocus();
        }
    }

    /**
     * Uses the button's window token, which works for any view attached to the same window.
     * HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly. Focus then moves to the scroll
     * view so neither field keeps it.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        eomScrollView.requestFocus();
    }

    /**
     * Records the picker's on-screen y in previousYPos, then scrolls to an absolute offset of 410
     * pixels wherever the picker is. ScrollView clamps that offset to its scrollable range, so
     * short content stops at the bottom.
     */
    private void translateView(){
        int[] xy = new int[2];
        eomIncludePicker.getLocationOnScreen(xy);
        Log.d("EOM", "previousYPos = "+previousYPos);
        Log.d("EOM", "xy[1] = "+xy[1]);
        previousYPos = xy[1];
        int moveHeight = screenHeight - -xy[1];
        Log.d("EOM", "screenHeight = "+screenHeight);
        Log.d("EOM", "moveHeight = "+moveHeight);

        Log.d("EOM", "eomScrollView pos = "+eomScrollView.getScrollY());
        eomScrollView.scrollTo(0, 410);
        eomIncludePicker.getLocationOnScreen(xy);
        Log.d("EOM", "new xy[1] = "+xy[1]);

    }


    /**
     * Binds the two picker buttons and both arrows into fields, which setClickPicker1 and
     * setClickPicker2 require before they run. It then returns the buttons in argument order.
     */
    public FontableButton[] setCustemPicker(View view, String picker1, String picker2) {

        CPL_btnPicker1 = (FontableButton) view.findViewById(R.id.CPL_btnPicker1);
        CPL_btnPicker2 = (FontableButton) view.findViewById(R.id.CPL_btnPicker2);
        CPL_imgArrowLeft = (ImageView) view.findViewById(R.id.CPL_imgArrowLeft);
        CPL_imgArrowRight = (ImageView) view.findViewById(R.id.CPL_imgArrowRight);

        CPL_btnPicker1.setText(picker1);
        CPL_btnPicker2.setText(picker2);

        FontableButton[] FontableButtons = {CPL_btnPicker1, CPL_btnPicker2};
        return FontableButtons;
    }

    /**
     * Marks the first button as chosen, using a background that depends on the application id and
     * white text, and shows the right arrow. The second button is greyed and its arrow hidden.
     * Screen readers then hear the first button's text followed by the "chosen" string.
     */
    public void setClickPicker1() {
        if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
            BitmapUtils.setBackground(CPL_btnPicker1, getResources().getDrawable(R.drawable.deep_blue_round_rect_right));
        }else{
            BitmapUtils.setBackground(CPL_btnPicker1, getResources().getDrawable(R.drawable.picker_button_right_on));
        }
        CPL_btnPicker1.setTextColor(getResources().getColor(R.color.white));
        CPL_imgArrowRight.setVisibility(View.VISIBLE);
        BitmapUtils.setBackground(CPL_btnPicker2, getResources().getDrawable(R.drawable.picker_button_left_off));
        CPL_btnPicker2.setTextColor(getResources().getColor(R.color.grey_light));
        CPL_imgArrowLeft.setVisibility(View.INVISIBLE);
        CPL_btnPicker1.setSelected(true);
        CPL_btnPicker2.setSelected(false);
        BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),
                (CPL_btnPicker1.getText().toString() + " . " + UserSessionData.getInstance()
                        .getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChosen()));
    }

    /**
     * Mirror of setClickPicker1 for the second button, which pairs with the left arrow.
     */
    public void setClickPicker2() {
        try {
            BitmapUtils.setBackground(CPL_btnPicker1, getResources().getDrawable(R.drawable.picker_button_right_off));
            CPL_btnPicker1.setTextColor(getResources().getColor(R.color.grey_light));
            CPL_imgArrowRight.setVisibility(View.INVISIBLE);
            if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
                BitmapUtils.setBackground(CPL_btnPicker2, getResources().getDrawable(R.drawable.deep_blue_round_rect_left));
            }else {
                BitmapUtils.setBackground(CPL_btnPicker2, getResources().getDrawable(R.drawable.picker_button_left_on));
            }
            CPL_btnPicker2.setTextColor(getResources().getColor(R.color.white));
            CPL_imgArrowLeft.setVisibility(View.VISIBLE);
            CPL_btnPicker2.setSelected(true);
            CPL_btnPicker1.setSelected(false);
            BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),
                    (CPL_btnPicker2.getText().toString() + " . " + UserSessionData.getInstance()
                            .getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChosen()));
        } catch (Exception ex) {

        }
    }

    /**
     * Shows the server's formatted strings and parses the numeric fields into the totals before
     * aligning. futureSum is parsed from the formatted balance: with sign S, "S 1,234.56" becomes
     * "1234.56". This expects exactly one space after the sign. Only the first of the summary
     * comments is shown.
     */
    public void initDashBoardValues(SafeToSpendSummary result) {
        List<String> safeToSpendComments = (List) result.getSafeToSpendComments();
        txtEOMBalance.setText(result.getYitraAdkanit());
        futureSum = Double.valueOf(result.getYitraAdkanit().replace(getString(R.string.nis_sign) + " ", "").replace(",", ""));
        txtEOMIncome.setText(result.getSchumHachnasotFormatted());
        txtEOMExpenses.setText(result.getSchumHotzaotFormatted());
        if(safeToSpendComments != null && !safeToSpendComments.isEmpty()){
            txtEOMComment.setText(safeToSpendComments.get(0));
        }
        txtEOMBalanceBig.setText(result.getSchumFormatted());
        txtEOMTransactionsDate.setText(result.getTaarich8Nechonut());
        futureIncomes = Double.valueOf(result.getSchumHachnasot());
        futureExpenses = Double.valueOf(result.getSchumHotzaot());
        eomSum = Double.valueOf(result.getYitAcsvtMsarSofCdsh());
        reAlignSums();
    }

    // Aligns the three sums to whichever of them has the largest absolute value
    private void reAlignSums() {
        // Each alignment rule is reset to anchor 0, which removes it, before new rules are added.
        // updateAmounts calls this repeatedly, and a stale rule from an earlier branch could, for
        // example, align income to balance while balance aligns to income.
        RelativeLayout.LayoutParams txtEOMBalanceLP = (RelativeLayout.LayoutParams) txtEOMBalance.getLayoutParams();
        RelativeLayout.LayoutParams txtEOMIncomeLP = (RelativeLayout.LayoutParams) txtEOMIncome.getLayoutParams();
        RelativeLayout.LayoutParams txtEOMExpensesLP = (RelativeLayout.LayoutParams) txtEOMExpenses.getLayoutParams();

        txtEOMIncomeLP.addRule(RelativeLayout.ALIGN_LEFT, 0);
        txtEOMExpensesLP.addRule(RelativeLayout.ALIGN_LEFT, 0);
        txtEOMBalanceLP.addRule(RelativeLayout.ALIGN_LEFT, 0);

        txtEOMIncomeLP.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        txtEOMExpensesLP.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        txtEOMBalanceLP.addRule(RelativeLayout.ALIGN_RIGHT, 0);

        // On ties the earlier branch wins, so equal magnitudes anchor on the balance. For example,
        // with balance 1000, incomes 3000 and expenses 2500, the second branch applies: income is
        // anchored left to the shadow, and the other two align right to it.
        if (Math.abs(futureSum) >= Math.abs(futureIncomes) && Math.abs(futureSum) >= Math.abs(futureExpenses)) {
            txtEOMIncomeLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.txtEOMBalance);
            txtEOMIncome.setLayoutParams(txtEOMIncomeLP);
            txtEOMExpensesLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.txtEOMBalance);
            txtEOMExpenses.setLayoutParams(txtEOMExpensesLP);
            txtEOMBalanceLP.addRule(RelativeLayout.ALIGN_LEFT, R.id.imgEomShadow_1);
            txtEOMBalance.setLayoutParams(txtEOMBalanceLP);
        } else if (Math.abs(futureIncomes) >= Math.abs(futureSum) && Math.abs(futureIncomes) >= Math.abs(futureExpenses)) {
            txtEOMBalanceLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.txtEOMIncome);
            txtEOMBalance.setLayoutParams(txtEOMBalanceLP);
            txtEOMExpensesLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.txtEOMIncome);
            txtEOMExpenses.setLayoutParams(txtEOMExpensesLP);
            txtEOMIncomeLP.addRule(RelativeLayout.ALIGN_LEFT, R.id.imgEomShadow_1);
            txtEOMIncome.setLayoutParams(txtEOMIncomeLP);
        } else if (Math.abs(futureExpenses) >= Math.abs(futureSum) && Math.abs(futureExpenses) >= Math.abs(futureIncomes)) {
            txtEOMExpensesLP.addRule(RelativeLayout.ALIGN_LEFT, R.id.imgEomShadow_1);
            txtEOMExpenses.setLayoutParams(txtEOMExpensesLP);
            txtEOMBalanceLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.txtEOMExpenses);
            txtEOMBalance.setLayoutParams(txtEOMBalanceLP);
            txtEOMIncomeLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.txtEOMExpenses);
            txtEOMIncome.setLayoutParams(txtEOMIncomeLP);
        }
    }

    /**
     * Formats with two decimals, a grouping comma and the sign prefix. Zero gives "S 0.00". Below
     * one in magnitude, the pattern drops the leading zero, so 0.5 gives ".50", which is fixed to
     * "S 0.50", and -0.5 gives "-.50", which becomes "S -0.50". Otherwise 1234.5 gives "S
     * 1,234.50".
     */
    private String formatStringWithNIS(double aValue){
        String s;
        if(aValue == 0){
            s = nisSign+" 0.00";
        }else if(Math.abs(aValue) < 1){
            // "#,###.00" drops the leading zero for values below one
            String formattedDecimal = new DecimalFormat("#,###.00").format(aValue);
            if(aValue < 0){
                formattedDecimal = formattedDecimal.replace("-", "-0");
                s = nisSign + " "+ formattedDecimal;
            }else{
                s = nisSign + " 0"+ formattedDecimal;
            }
        }else{
            String formattedDecimal = new DecimalFormat("#,###.00").format(aValue);
            s = nisSign+" "+ formattedDecimal;
        }

        return s;
    }

    /**
     * newAmount is signed, negative for an expense, and zero counts as income. Adding an expense
     * of -50 raises futureExpenses by 50 and lowers eomSum by 50. Removing it with the same -50
     * lowers futureExpenses by 50 and raises eomSum by 50. Income works the same way on
     * futureIncomes. The big balance is then rewritten and the sums realigned, while txtEOMBalance
     * and futureSum stay as loaded.
     */
    public void updateAmounts(double newAmount, boolean shouldRemove) {
        if(shouldRemove) {
            if (newAmount < 0) {
                futureExpenses += newAmount;
                txtEOMExpenses.setText(formatStringWithNIS(futureExpenses));
            } else {
                futureIncomes -= newAmount;
                txtEOMIncome.setText(formatStringWithNIS(futureIncomes));
            }
            eomSum -= newAmount;
        }else{
            if (newAmount < 0) {
                futureExpenses -= newAmount;
                txtEOMExpenses.setText(formatStringWithNIS(futureExpenses));
            } else {
                futureIncomes += newAmount;
                txtEOMIncome.setText(formatStringWithNIS(futureIncomes));
            }
            eomSum += newAmount;
        }

        txtEOMBalanceBig.setText(formatStringWithNIS(eomSum));


        reAlignSums();


    }

}
