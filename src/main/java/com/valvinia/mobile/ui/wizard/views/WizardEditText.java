/*
 * A composite form field that inflates a layout holding an autocomplete text box, a prompt label,
 * a hint, a description and an optional dropdown icon. It restyles those views across untouched,
 * focused, edited and error states. The constructors call initView, which inflates the layout and
 * copies XML attributes into fields. onFinishInflate, which runs after XML inflation, then looks
 * up the child views, applies those fields and installs the listeners, so the attributes must
 * already be read by then. Focus changes on the inner text box pick the state method to call. The
 * mShowDropDown flag is shared by the focus, item-click, setText and icon-click paths to decide
 * whether a tap opens or closes the suggestion list.
 */
package com.valvinia.mobile.ui.wizard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableLinearLayout;
import com.valvinia.mobile.ui.customfonts.EmojiInputFilter;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.PatternInputFilter;
import com.valvinia.mobile.ui.enums.FontText;
import com.valvinia.mobile.ui.utils.ResolutionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class WizardEditText extends RelativeLayout {

    /**
     * Sizes are in sp; initView converts them to pixels and uses them only as defaults when the
     * matching size attribute is absent.
     */
    private static final int PROMPT_LARGE_TEXT = 32;
    private static final int PROMPT_SMALL_TEXT = 24;

    private static final int TEXT_SIZE = 32;
    private static final int HINT_TEXT = 16;
    private static final int DESC_TEXT_SIZE = 16;


    private String mPromptTextAttribute;
    private String mDescriptionTextAttribute;
    private String mFontAttribute;
    private String mPromptFontAttribute;
    private String mDescFontAttribute;
    private float mPromptTextSizeAttribute;
    private String mHintTextAttribute;
    private String mHintFontAttribute;
    private float mHintTextSizeAttribute;
    private float mPromptTextSmallSizeAttribute;
    private float mTextMarginOffset;
    private float mTextSize;


    protected final String AUTOCOMPLETE_HIGHLIGTH_COLOR = "#398292";


    private WizardAutoCompleteTextView mAutoCompleteText;
    private FontableTextView mPromptView;
    private ImageView mPromptIcon;
    private FontableTextView mDescriptionView;
    private ClickableLinearLayout mIconViewLayout;
    private RelativeLayout mEditTextLayout;
    private ImageView mIconView;
    private FontableTextView mHintView;
    private float mDescTextSizeAttribute;
    /**
     * Holds the value last passed to setLastFilterText and is never null, since a null argument is
     * stored as an empty string.
     */
    private String mLastFilterText = "";

    /**
     * When true, the description starts hidden, appears only while focused and only if it has
     * text, and is hidden again on blur.
     */
    private boolean isDescEnabled = true;
    /**
     * Cleared by setFocused right after focusing may have opened the list, so the icon's next tap
     * re-shows the list instead of closing it; each other path sets it back to true.
     */
    private boolean mShowDropDown = true;
    private boolean mIsFocusEnabled = true;
    private OnListItemListener mOnListItemListener;
    /**
     * Set to true by setText with non-empty text and cleared only through setSetText.
     */
    private boolean mSetText = false;
    /**
     * Zero, the attribute default, means no length filter is installed at inflation.
     */
    private int maxLength;
    /**
     * Records the watchers added through this class so removeAllTextWatchers can detach exactly
     * those from the inner text box.
     */
    private ArrayList<TextWatcher> mTextWatchers = new ArrayList<TextWatcher>();
    /**
     * setOnFocusChangeListener stores the listener here instead of on the wrapper, and the inner
     * text box's focus listener calls it after updating the visual state.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private LinearLayout accessibilityLayout;
    /**
     * Set by setOnTouchListener and called from the inner text box's touch listener, with the
     * wrapper passed as the touched view.
     */
    private View.OnTouchListener onTouchListener;

    public WizardEditText(Context context) {
        super(context);
        initView(context, null);
    }

    public WizardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEditTextLayout = (RelativeLayout) findViewById(R.id.wizard_edit_layout);
        mAutoCompleteText = (WizardAutoCompleteTextView) findViewById(R.id.wizard_edit_text_autocomplete);
        // The length filter replaces the text box's filter array; the emoji filter appended later
        // is added after it, so both apply.
        if (maxLength > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            mAutoCompleteText.setFilters(filterArray);
        }
        mHintView = (FontableTextView) findViewById(R.id.wizard_edit_text_hint);
        // The margin offset from the attributes pushes the hint and the prompt down by the same
        // number of pixels, for example a 12px layout margin plus a 4px offset gives 16px.
        RelativeLayout.LayoutParams pHint = (RelativeLayout.LayoutParams) mHintView.getLayoutParams();
        pHint.topMargin = (int) (pHint.topMargin + mTextMarginOffset);
        mHintView.setLayoutParams(pHint);
        mPromptView = (FontableTextView) findViewById(R.id.wizard_edit_text_prompt);
        // The cast requires the prompt's parent in the layout to be a FrameLayout, unlike the
        // hint, whose parent is a RelativeLayout.
        FrameLayout.LayoutParams pPromt = (FrameLayout.LayoutParams) mPromptView.getLayoutParams();
        pPromt.topMargin = (int) (pPromt.topMargin + mTextMarginOffset);
        mPromptView.setLayoutParams(pPromt);
        // Tapping the label acts like tapping the field: it focuses the text box, puts the caret
        // after the last character and asks for the soft keyboard.
        mPromptView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutoCompleteText.requestFocus();
                mAutoCompleteText.setSelection(mAutoCompleteText.length());
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mAutoCompleteText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        mPromptIcon = (ImageView) findViewById(R.id.wizard_edit_text_prompt_icon);
        mDescriptionView = (FontableTextView) findViewById(R.id.wizard_edit_text_description);
        mIconViewLayout = (ClickableLinearLayout) findViewById(R.id.wizard_edit_text_icon_layout);
        mIconView = (ImageView) findViewById(R.id.wizard_edit_text_icon);
        accessibilityLayout = (LinearLayout) findViewById(R.id.accessibility_layout);
        // Accessibility is checked once at inflation; the extra keyboard-opening click handler
        // exists only if a service was on at that moment.
        final boolean isAccEnabled ;
        AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        isAccEnabled = am.isEnabled();
        Log.d("acc_mittel","is enabled: "+isAccEnabled);
        if(isAccEnabled) {
            accessibilityLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("acc_mittel","is enabled: "+isAccEnabled);
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mAutoCompleteText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
        if (mFontAttribute != null) {
            mAutoCompleteText.setFont(mFontAttribute);
        }
        // The prompt font is applied to the hint and description first, so the hint and
        // description fonts set below override it for their own view.
        if (mPromptFontAttribute != null) {
            mPromptView.setFont(mPromptFontAttribute);
            mHintView.setFont(mPromptFontAttribute);
            mDescriptionView.setFont(mPromptFontAttribute);

        }

        if (mHintFontAttribute != null) {
            mHintView.setFont(mHintFontAttribute);

        }
        mPromptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPromptTextSmallSizeAttribute);
        if (mDescFontAttribute != null) {
            mDescriptionView.setFont(mDescFontAttribute);

        }
        // With no hint attribute the field is set to an empty string, so later reads never see
        // null.
        if (mHintTextAttribute != null) {
            mHintView.setText(mHintTextAttribute);
        } else{
            mHintTextAttribute = "";
        }
        // The spoken description joins the prompt and the hint, for example prompt "Name" and hint
        // "First and last" give "Name . First and last"; with no prompt only the hint is used, and
        // with an empty hint only the prompt.
        String label = mPromptTextAttribute != null ? mPromptTextAttribute : "";
        String contentDescription = label;
        String hint = mHintView.getText().toString();

        if (!hint.equals("")) {
            contentDescription = label.equals("") ? hint : contentDescription + " . " + hint;
        }

        // The label and hint are hidden from accessibility because their text is already folded
        // into the text box's content description above.
        ViewCompat.setImportantForAccessibility(mHintView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(mPromptView,ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);

        mHintView.setFocusable(false);
        mPromptView.setFocusable(false);
        mAutoCompleteText.setContentDescription(contentDescription);

        if (mPromptTextAttribute != null) {
            mPromptView.setText(mPromptTextAttribute);
            ViewCompat.setLabelFor(mPromptView, mAutoCompleteText.getId());
        }
        if (mDescriptionTextAttribute != null) {
            mDescriptionView.setText(mDescriptionTextAttribute);
        }
        // The input type is reset to plain text here, so any XML input type on the inner view is
        // overridden; callers change it with setInputType.
        mAutoCompleteText.setInputType(InputType.TYPE_CLASS_TEXT);
        mPromptIcon.setVisibility(View.GONE);
        // The prompt ends up at the large size, matching the untouched state, and replaces the
        // small size set earlier.
        mPromptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPromptTextSizeAttribute);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHintTextSizeAttribute);
        mDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescTextSizeAttribute);
        // The description's BELOW rule and the dropdown anchor both refer to this layout by id, so
        // it is given a generated id from 0 to 9,999,999.
        Random rand = new Random();
        int generatedId = rand.nextInt(10000000);
        mEditTextLayout.setId(generatedId);

        if (isDescEnabled) {
            mDescriptionView.setVisibility(View.GONE);

        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDescriptionView.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, mEditTextLayout.getId());
        mDescriptionView.setLayoutParams(lp);

        // The suggestion list hangs 1px below the whole field frame instead of the text box, on a
        // transparent background, so the item backgrounds from getDropDownItemBgResource define
        // its look.
        mAutoCompleteText.setDropDownAnchor(mEditTextLayout.getId());
        mAutoCompleteText.setDropDownBackgroundResource(android.R.color.transparent);
        mAutoCompleteText.setDropDownVerticalOffset(1);
        // Gaining focus shows the focused style. Losing it hides the description and then picks
        // the untouched style for empty text or the edited style otherwise. The caller's listener
        // is notified last in both cases.
        mAutoCompleteText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setFocused();

                } else {
                    if (isDescEnabled) {
                        mDescriptionView.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(mAutoCompleteText.getText())) {
                        setUntouched();
                    } else {
                        setEdited();
                    }
                }
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });

        // Enter on key-down is consumed. If this wrapper's next-focus-down id names a view found
        // in an ancestor, that view takes focus; otherwise the soft keyboard is toggled.
        mAutoCompleteText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager mm = null;
                    View nextFocus = null;
                    View parent = (View) v.getParent();
                    // The search climbs one ancestor at a time until a match is found or the
                    // parent chain leaves the view tree. An id of -1 stops the search at once,
                    // leaving no target.
                    while (parent != null) {
                        nextFocus = parent.findViewById(getNextFocusDownId());
                        if (nextFocus != null || getNextFocusDownId() == -1) {
                            break;
                        } else {
                            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
                        }
                    }
                    if (nextFocus != null) {
                        nextFocus.requestFocus();
                    } else {
                        mm = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        mm.toggleSoftInput(0, 0);

                    }
                    return true;
                }
                return false;
            }
        });
        // The inner text box inherits the wrapper's next-focus-down id so the system's own focus
        // navigation follows the same order.
        mAutoCompleteText.setNextFocusDownId(getNextFocusDownId());
        mAutoCompleteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowDropDown = true;

            }
        });

        mAutoCompleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);


        // The subclass hook onListItem runs before the external listener, and both receive the
        // adapter item at the clicked position.
        mAutoCompleteText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                mShowDropDown = true;
                onListItem(mAutoCompleteText.getAdapter().getItem(position));
                if (getOnListItemListener() != null) {
                    getOnListItemListener().onListItemClick(mAutoCompleteText.getAdapter().getItem(position));
                }
            }
        });

        addInputFilter(new EmojiInputFilter());

        // Returning false leaves the event to the text box, so forwarding to the caller's listener
        // does not stop typing or caret placement.
        mAutoCompleteText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(onTouchListener != null){
                    onTouchListener.onTouch(WizardEditText.this, motionEvent);
                }
                return false;
            }
        });
        // The dropdown icon is hidden by default; enableDropdownIcon shows it and installs its
        // click handler.
        disableDropdownIcon();

    }


    /**
     * Focus requested on the wrapper is passed to the inner text box only when the requestFocus
     * attribute allowed it, yet true is returned either way.
     */
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (mIsFocusEnabled) {
            mAutoCompleteText.requestFocus(direction, previouslyFocusedRect);
        }
        return true;
    }

    public void addEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
        mAutoCompleteText.setOnEditorActionListener(editorActionListener);

    }

    public void setOnKeyboardBackPressedListener(WizardAutoCompleteTextView.OnKeybaordBackPressedListener onKeyboardBackPressedListener) {
        mAutoCompleteText.setOnKeyboardBackPressedListener(onKeyboardBackPressedListener);
    }

    /**
     * Besides clickability, this also enables or disables the hint and the text box, so
     * setClickable(false) stops input as well.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        mAutoCompleteText.setClickable(clickable);
        mIconView.setClickable(clickable);
        mEditTextLayout.setClickable(clickable);
        mHintView.setEnabled(clickable);
        mAutoCompleteText.setEnabled(clickable);

    }

    /**
     * Hook for subclasses, called with the chosen suggestion before the OnListItemListener.
     */
    protected void onListItem(Object item) {
    }


    /**
     * Inflates the layout into this view, then reads attributes only when an AttributeSet is given
     * and the view is not in an editor preview. Otherwise the fields keep their defaults and the
     * size fields stay 0. Each font attribute defaults to -1 and is kept only when FontText
     * accepts the number.
     */
    private void initView(Context context, AttributeSet attrs) {


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wizard_edit_text_layout, this);
        if (attrs != null && !isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WizardEditText);

            int txtFont = a.getInt(R.styleable.WizardEditText_txt_font, -1);
            if (FontText.isValidEnum(txtFont)) {
                mFontAttribute = FontText.nameFromId(txtFont);
            }

            int txtPromptFont = a.getInt(R.styleable.WizardEditText_txt_promptFont, -1);
            if (FontText.isValidEnum(txtPromptFont)) {
                mPromptFontAttribute = FontText.nameFromId(txtPromptFont);
            }
            int txtHintFont = a.getInt(R.styleable.WizardEditText_txt_hintFont, -1);
            if (FontText.isValidEnum(txtHintFont)) {
                mHintFontAttribute = FontText.nameFromId(txtHintFont);
            }
            int txtDescFont = a.getInt(R.styleable.WizardEditText_txt_descFont, -1);
            if (FontText.isValidEnum(txtDescFont)) {
                mDescFontAttribute = FontText.nameFromId(txtDescFont);
            }

            maxLength = a.getInteger(R.styleable.WizardEditText_wizardEditTextMaxLength, 0);
            mPromptTextAttribute = a.getString(R.styleable.WizardEditText_wizardEditTextPrompt);
            // getDimension returns pixels, so each fallback converts the sp constant with
            // ResolutionUtils to keep the units equal.
            mPromptTextSizeAttribute = a.getDimension(R.styleable.WizardEditText_wizardEditTextPromptTextSize, ResolutionUtils.getPixelsFromSP(PROMPT_LARGE_TEXT, getResources()));
            mPromptTextSmallSizeAttribute = a.getDimension(R.styleable.WizardEditText_wizardEditSmallTextPromptTextSize, ResolutionUtils.getPixelsFromSP(PROMPT_SMALL_TEXT, getResources()));
            mDescTextSizeAttribute = a.getDimension(R.styleable.WizardEditText_wizardEditTextDescTextSize, ResolutionUtils.getPixelsFromSP(DESC_TEXT_SIZE, getResources()));
            mHintTextAttribute = a.getString(R.styleable.WizardEditText_wizardEditTextHint);
            mHintTextSizeAttribute = a.getDimension(R.styleable.WizardEditText_wizardEditTextHintTextSize, ResolutionUtils.getPixelsFromSP(HINT_TEXT, getResources()));
            mDescriptionTextAttribute = a.getString(R.styleable.WizardEditText_wizardEditTextDesc);
            mTextSize = a.getDimension(R.styleable.WizardEditText_wizardEditTextSize, ResolutionUtils.getPixelsFromSP(TEXT_SIZE, getResources()));
            mTextMarginOffset = a.getDimension(R.styleable.WizardEditText_wizardEditTextpMarginOffset, 0);
            isDescEnabled = a.getBoolean(R.styleable.WizardEditText_wizardEditTextDescriptionEnabled, true);
            mIsFocusEnabled = a.getBoolean(R.styleable.WizardEditText_wizardEditTextRequestFocus, true);
            try {
                mAutoCompleteText = (WizardAutoCompleteTextView) findViewById(R.id.wizard_edit_text_autocomplete);

                // Values 0 to 3 choose start, end, middle or marquee truncation; -1 or any other
                // value keeps the text box's default.
                switch (a.getInt(R.styleable.WizardEditText_ellipsizeContent, -1)) {

                    case 0:
                        mAutoCompleteText.setEllipsize(TextUtils.TruncateAt.START);
                        break;
                    case 1:
                        mAutoCompleteText.setEllipsize(TextUtils.TruncateAt.END);

                        break;
                    case 2:
                        mAutoCompleteText.setEllipsize(TextUtils.TruncateAt.MIDDLE);

                        break;
                    case 3:
                        mAutoCompleteText.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                        break;

                }
            } catch (Exception e) {

            }
            // Recycling must come after the last attribute read; any exception from the ellipsize
            // block is caught so that this step still runs.
            a.recycle();
        }
    }


    public interface OnListItemListener {
        void onListItemClick(Object item);
    }


    /**
     * Focused style: focused background, small black prompt, description shown if enabled and not
     * empty, hint hidden. It then opens the suggestion list when the adapter has at least one
     * item, and clears mShowDropDown to mark that opening.
     */
    public void setFocused() {
        mEditTextLayout.setBackgroundResource(R.drawable.wizard_edit_text_focused);
        mPromptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPromptTextSmallSizeAttribute);
        mPromptView.setTextColor(getResources().getColor(R.color.black_default));
        if (!TextUtils.isEmpty(mDescriptionView.getText())&& isDescEnabled){
            mDescriptionView.setVisibility(View.VISIBLE);
        }
        mHintView.setVisibility(View.GONE);

        mShowDropDown = false;
        if (mAutoCompleteText.getAdapter() != null && mAutoCompleteText.getAdapter().getCount() > 0) {
            mAutoCompleteText.showDropDown();

        }

    }

    /**
     * Edited style for a field that holds text but has no focus: small prompt in the secondary
     * color, hint hidden, description untouched.
     */
    public void setEdited() {
        mEditTextLayout.setBackgroundResource(R.drawable.wizard_edit_text_edited);
        mPromptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPromptTextSmallSizeAttribute);
        mPromptView.setTextColor(getResources().getColor(R.color.edit_text_small_prompt_color));
        mHintView.setVisibility(View.GONE);

    }

    /**
     * Untouched style for an empty field without focus; only this state shows the hint and uses
     * the large prompt size.
     */
    public void setUntouched() {
        mEditTextLayout.setBackgroundResource(R.drawable.wizard_edit_text_untouched);
        mPromptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPromptTextSizeAttribute);
        mPromptView.setTextColor(getResources().getColor(R.color.black_default));
        mHintView.setVisibility(View.VISIBLE);

    }

    /**
     * The error style stays until the next focus change or setText call applies another state.
     */
    public void setErrorData() {
        mEditTextLayout.setBackgroundResource(R.drawable.wizard_edit_text_error);
        mPromptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPromptTextSmallSizeAttribute);
        mPromptView.setTextColor(getResources().getColor(R.color.edit_text_small_prompt_color));
        mHintView.setVisibility(View.GONE);
    }

    /**
     * Picks a rounded or square background for a suggestion row: a single row gets the full
     * rectangle; with three rows, position 0 gets the top piece, 1 the middle and 2 the bottom.
     */
    public int getDropDownItemBgResource(int position, int size) {
        return size == 1 ? R.drawable.wizard_edit_text_dropdown_rect :
                position == 0 ? R.drawable.wizard_edit_text_dropdown_top :
                        position == size - 1 ? R.drawable.wizard_edit_text_dropdown_buttom : R.drawable.wizard_edit_text_dropdown_middle;
    }





    /**
     * Replaces every filter, including the emoji filter and any length filter set at inflation.
     */
    public void setInputFilterFromPattern(String pattern) {
        mAutoCompleteText.setFilters(new InputFilter[]{new PatternInputFilter(pattern)});
    }

    /**
     * Copies the current filters into an array one slot longer and puts the pattern filter in the
     * new last slot, for example two filters become three, with the new one at index 2.
     */
    public void addInputFilterFromPattern(String pattern) {
        if (mAutoCompleteText.getFilters() != null) {
            InputFilter[] mFilters = Arrays.copyOf(mAutoCompleteText.getFilters(), mAutoCompleteText.getFilters().length + 1);
            mFilters[mAutoCompleteText.getFilters().length] = new PatternInputFilter(pattern);
            mAutoCompleteText.setFilters(mFilters);
        } else {
            setInputFilterFromPattern(pattern);
        }
    }

    public void setInputFilter(InputFilter[] filters) {
        mAutoCompleteText.setFilters(filters);
    }
    public void setInputFilter(InputFilter filter) {
        mAutoCompleteText.setFilters(new InputFilter[]{filter});
    }
    public void addInputFilter(InputFilter filter) {
        if (mAutoCompleteText.getFilters() != null) {
            InputFilter[] mFilters = Arrays.copyOf(mAutoCompleteText.getFilters(), mAutoCompleteText.getFilters().length + 1);
            mFilters[mAutoCompleteText.getFilters().length] = filter;
            mAutoCompleteText.setFilters(mFilters);
        } else {
            setInputFilter(filter);
        }
    }

    public String getText() {
        return mAutoCompleteText.getText().toString();
    }

    /**
     * mSetText only becomes true for non-empty text. The caret is moved to the end only when the
     * text has more than one character. Any open list is closed, and the state style follows from
     * focus and emptiness.
     */
    public void setText(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            mSetText = true;
        }
        mAutoCompleteText.setText(txt);
        if(mAutoCompleteText.length()>1){

            mAutoCompleteText.setSelection(mAutoCompleteText.length());
        }
        mAutoCompleteText.dismissDropDown();
        mShowDropDown = true;
        if (hasFocus()) {
            setFocused();
        } else {
            if (TextUtils.isEmpty(txt)) {
                setUntouched();
            } else {
                setEdited();
            }
        }

    }

    public void enableDropdownIcon() {
        mIconView.setVisibility(View.VISIBLE);
        mIconView.setImageResource(R.drawable.wizard_icon_pick);
        getIconView().setContentDescription((getResources().getString(R.string.acc_expand_btn)));
        // When the list is closed, or when focusing just opened it (mShowDropDown false), tapping
        // shows it and marks it shown. Otherwise tapping closes it.
        mIconViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting focus first runs the focus listener, which may open the list through
                // setFocused and clear mShowDropDown before the check below reads it.
                mAutoCompleteText.requestFocus();
                if ((!mAutoCompleteText.isPopupShowing() || !mShowDropDown) && mAutoCompleteText.hasFocus()) {
                    mAutoCompleteText.showDropDown();
                    mShowDropDown = true;

                } else {
                    mAutoCompleteText.dismissDropDown();
                    mShowDropDown = true;
                }
            }
        });

    }

    public void disableDropdownIcon() {

        getIconView().setVisibility(View.GONE);
    }

    public void setTextHint(String hint) {
        mHintView.setText(hint);
    }

    public void setDescriptionText(String text) {
        mDescriptionView.setText(text);
    }

    public WizardAutoCompleteTextView getAutoCompleteText() {
        return mAutoCompleteText;
    }

    /**
     * Only the reference used by the other methods changes; the listeners and filters set during
     * inflation stay on the previous view.
     */
    public void setAutoComplateText(WizardAutoCompleteTextView autoComplateText) {
        mAutoCompleteText = autoComplateText;
    }

    public ClickableLinearLayout getmIconViewLayout() {
        return mIconViewLayout;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public void setInputType(int intputType) {
        mAutoCompleteText.setInputType(intputType);

    }

    public void setImeAction(int ime) {
        mAutoCompleteText.setImeOptions(ime);
    }

    public FontableTextView getPromptView() {
        return mPromptView;
    }

    public ImageView getPromptIcon() {
        return mPromptIcon;
    }

    public OnListItemListener getOnListItemListener() {
        return mOnListItemListener;
    }

    public void setOnListItemListener(OnListItemListener onListItemListener) {
        mOnListItemListener = onListItemListener;
    }

    /**
     * The bound matches AutoCompleteTextView's adapter requirement, a ListAdapter that is also
     * Filterable.
     */
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        getAutoCompleteText().setAdapter(adapter);
    }

    public RelativeLayout getEditTextLayout() {
        return mEditTextLayout;
    }

    public FontableTextView getmHintView() {
        return mHintView;
    }

    public FontableTextView getDescriptionView() {
        return mDescriptionView;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mTextWatchers.add(watcher);
        mAutoCompleteText.addTextChangedListener(watcher);
    }
    public void removeTextWatcher(TextWatcher watcher){
        mTextWatchers.remove(watcher);
        mAutoCompleteText.removeTextChangedListener(watcher);
    }

    /**
     * Only watchers added through addTextChangedListener are removed; watchers attached directly
     * to the inner text box stay.
     */
    public void removeAllTextWatchers() {
        for (TextWatcher watcher : mTextWatchers) {
            mAutoCompleteText.removeTextChangedListener(watcher);

        }
        mTextWatchers.clear();
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }

    public boolean isSetText() {
        return mSetText;
    }

    public void setSetText(boolean setText) {
        mSetText = setText;
    }

    /**
     * The cast requires the icon's parent to be a LinearLayout; the weight sets its share of that
     * row.
     */
    public void setIconWeight(int weight) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getIconView().getLayoutParams();
        lp.weight = weight;
        getIconView().setLayoutParams(lp);
    }

    /**
     * Appends a length filter without removing existing ones; each filter trims the input in turn,
     * so the smallest limit wins.
     */
    public void setMaxTextLength(int maxLength) {
        addInputFilter(new InputFilter.LengthFilter(maxLength));

    }

    public void setPromtText(String text) {
        mPromptView.setText(text);
    }

    /**
     * The one-argument setTextSize takes scaled sp units, unlike the pixel sizes applied from the
     * attributes.
     */
    public void setTextSize(int textSIze) {
        mAutoCompleteText.setTextSize(textSIze);
    }

    /**
     * Changing this flag affects only later focus changes; it does not show or hide the
     * description immediately.
     */
    public void enableDescription() {
        isDescEnabled = true;
    }

    public void disableDescription() {
        isDescEnabled = false;
    }

    public void setSelection(int pos) {
        mAutoCompleteText.setSelection(pos);
    }

    public int getLength() {
        return mAutoCompleteText.length();
    }

    public String getLastFilterText() {
        return mLastFilterText;
    }

    public void setLastFilterText(CharSequence lastFilterText) {
        if (lastFilterText != null) {
            mLastFilterText = lastFilterText.toString();
        } else {
            mLastFilterText = "";
        }
    }

    public boolean isRequestFocus() {
        return mIsFocusEnabled;
    }

    public void setThreshold(int num) {
        mAutoCompleteText.setThreshold(num);
    }

    public int getSelectionStart() {
        return mAutoCompleteText.getSelectionStart();
    }

    /**
     * The listener is registered on the wrapper and also kept for forwarding touches that land on
     * the inner text box.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.onTouchListener = l;
        super.setOnTouchListener(l);
    }
}
