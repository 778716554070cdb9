package com.branotec.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branotec.utils.R;
import com.branotec.utils.customFilters.CustomDisableSpecialCharsFilter;
import com.branotec.utils.customFilters.CustomEmojiFilter;
import com.branotec.utils.customFilters.CustomLengthFilter;
import com.branotec.utils.customFilters.CustomPasswordLettersFilter;
import com.branotec.utils.customFilters.CustomRegexFilter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The app's text field: an edit text over a bottom line, with a clear button at its left, and under
 * the line either the info (bottom) text or the error text. The error colours the line red until it
 * is cleared. Subclasses react to each edit in afterTextChange.
 */
public class BaseEditText extends ConstraintLayout implements androidx.lifecycle.LifecycleObserver {

    private static final int LINE_COLOR = Color.parseColor("#9E9E9E");
    private static final int ERROR_COLOR = Color.parseColor("#D32F2F");

    public AppCompatEditText mEditText;
    public View mLine;
    public AppCompatImageView mImageButton;
    public AppCompatTextView mInfoText;
    public AppCompatTextView mErrorText;

    public final CompositeDisposable mComposites = new CompositeDisposable();

    /** Each edit's text. */
    public final PublishSubject<String> onTextChangedEvent = PublishSubject.create();
    /** The keyboard's enter / done key. */
    public final PublishSubject<Boolean> onEnterKeyEvent = PublishSubject.create();
    /** Whether a letters filter dropped a typed char. */
    public final PublishSubject<Boolean> onIllegalCharacterClickCallBack = PublishSubject.create();
    /** The field, once the clear button emptied it. */
    public final PublishSubject<AppCompatEditText> onClearEvent = PublishSubject.create();

    protected boolean mIsDoubleHintEnable = false;
    protected String topHint;
    protected String initialHint;
    private boolean mShouldClearError = true;
    private boolean mChangeAccessibilityDescription = true;
    private String mAdditionalAccessibilityText = "";
    private int mLineColor = LINE_COLOR;

    public BaseEditText(Context context) {
        this(context, null);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createViews();
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseEditText, defStyleAttr, 0);
            String hint = array.getString(R.styleable.BaseEditText_android_hint);
            if (hint != null) {
                setInitialHint(hint);
            }
            String info = array.getString(R.styleable.BaseEditText_infoText);
            if (info != null) {
                setBottomText(info);
            }
            mEditText.setInputType(array.getInt(R.styleable.BaseEditText_android_inputType, InputType.TYPE_CLASS_TEXT));
            array.recycle();
        }
        initListeners();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void createViews() {
        Context context = getContext();
        mEditText = new AppCompatEditText(context) {
            /** A caller may give the field an id of its own: the line (and the texts under it) stay below the field. */
            @Override
            public void setId(int id) {
                super.setId(id);
                if (mLine != null) {
                    LayoutParams lineParams = (LayoutParams) mLine.getLayoutParams();
                    lineParams.topToBottom = id;
                    mLine.setLayoutParams(lineParams);
                }
            }
        };
        mEditText.setId(View.generateViewId());
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mImageButton = new AppCompatImageView(context);
        mImageButton.setId(View.generateViewId());
        mImageButton.setImageResource(R.drawable.ic_clear);
        mImageButton.setContentDescription(context.getString(R.string.delete));
        mImageButton.setVisibility(View.GONE);

        mLine = new View(context);
        mLine.setId(View.generateViewId());
        mLine.setBackgroundColor(mLineColor);

        mInfoText = new AppCompatTextView(context);
        mInfoText.setId(View.generateViewId());
        mInfoText.setVisibility(View.GONE);

        mErrorText = new AppCompatTextView(context);
        mErrorText.setId(View.generateViewId());
        mErrorText.setTextColor(ERROR_COLOR);
        mErrorText.setVisibility(View.GONE);

        LayoutParams editParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        editParams.topToTop = LayoutParams.PARENT_ID;
        editParams.startToStart = LayoutParams.PARENT_ID;
        editParams.endToEnd = LayoutParams.PARENT_ID;
        addView(mEditText, editParams);

        LayoutParams buttonParams = new LayoutParams(dp(24), dp(24));
        buttonParams.leftToLeft = LayoutParams.PARENT_ID;
        buttonParams.bottomToTop = mLine.getId();
        buttonParams.bottomMargin = dp(6);
        addView(mImageButton, buttonParams);

        LayoutParams lineParams = new LayoutParams(0, dp(1));
        lineParams.topToBottom = mEditText.getId();
        lineParams.startToStart = LayoutParams.PARENT_ID;
        lineParams.endToEnd = LayoutParams.PARENT_ID;
        addView(mLine, lineParams);

        LayoutParams infoParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        infoParams.topToBottom = mLine.getId();
        infoParams.startToStart = LayoutParams.PARENT_ID;
        infoParams.endToEnd = LayoutParams.PARENT_ID;
        addView(mInfoText, infoParams);

        LayoutParams errorParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        errorParams.topToBottom = mLine.getId();
        errorParams.startToStart = LayoutParams.PARENT_ID;
        errorParams.endToEnd = LayoutParams.PARENT_ID;
        addView(mErrorText, errorParams);
    }

    private void initListeners() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mShouldClearError && mErrorText.getVisibility() == View.VISIBLE && s.length() > 0) {
                    setError(null);
                }
                onTextChangedEvent.onNext(s.toString());
                if (mChangeAccessibilityDescription) {
                    updateContentDescription();
                }
                afterTextChange();
            }
        });
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            if (enter) {
                onEnterKeyEvent.onNext(true);
            }
            return false;
        });
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (mIsDoubleHintEnable) {
                mEditText.setHint(hasFocus || getText().length() > 0 ? topHint : initialHint);
            }
        });
        mImageButton.setOnClickListener(v -> {
            setText("");
            onClearEvent.onNext(mEditText);
        });
    }

    public AppCompatEditText getMEditText() {
        return mEditText;
    }

    public PublishSubject<String> getOnTextChangedEvent() {
        return onTextChangedEvent;
    }

    public PublishSubject<Boolean> getOnEnterKeyEvent() {
        return onEnterKeyEvent;
    }

    public PublishSubject<Boolean> getOnIllegalCharacterClickCallBack() {
        return onIllegalCharacterClickCallBack;
    }

    /** Called after each edit of the field. */
    protected void afterTextChange() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mComposites.clear();
    }

    public String getText() {
        Editable text = mEditText.getText();
        return text == null ? "" : text.toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public String getHint() {
        CharSequence hint = mEditText.getHint();
        return hint == null ? null : hint.toString();
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    /** The hint of the empty field; the top hint replaces it while focused or filled. */
    public void setInitialHint(String hint) {
        initialHint = hint;
        setHint(hint);
        updateContentDescription();
    }

    public void setInitialTopHint(String hint) {
        topHint = hint;
        mIsDoubleHintEnable = true;
    }

    /** A null or empty error hides the error text and restores the line; else it shows the error in red. */
    public void setError(String error) {
        if (TextUtils.isEmpty(error)) {
            mErrorText.setText("");
            mErrorText.setVisibility(View.GONE);
            mLine.setBackgroundColor(mLineColor);
            mInfoText.setVisibility(TextUtils.isEmpty(mInfoText.getText()) ? View.GONE : View.VISIBLE);
        } else {
            mErrorText.setText(error);
            mErrorText.setVisibility(View.VISIBLE);
            mInfoText.setVisibility(View.GONE);
            mLine.setBackgroundColor(ERROR_COLOR);
        }
        updateContentDescription();
    }

    public String getError() {
        return mErrorText.getText().toString();
    }

    public void clearTextAndShowError(String error) {
        setText("");
        setError(error);
    }

    public void hideErrorComponent() {
        mErrorText.setVisibility(View.GONE);
    }

    public void setErrorGravity(int gravity) {
        mErrorText.setGravity(gravity);
    }

    public int getErrorGravity() {
        return mErrorText.getGravity();
    }

    public void setAccessibilityFocusOnErrorText() {
        mErrorText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public void setBottomText(String text) {
        mInfoText.setText(text);
        boolean show = !TextUtils.isEmpty(text) && mErrorText.getVisibility() != View.VISIBLE;
        mInfoText.setVisibility(show ? View.VISIBLE : View.GONE);
        updateContentDescription();
    }

    public String getBottomText() {
        return mInfoText.getText().toString();
    }

    public void disableBottomAccessibility() {
        mInfoText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mErrorText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /** Shown, the clear button keeps its room at the field's left: the text and the hint start after it. */
    public void showClearBtn(boolean show) {
        mImageButton.setVisibility(show ? View.VISIBLE : View.GONE);
        int room = dp(28);
        if (show && mEditText.getPaddingLeft() < room) {
            mEditText.setPadding(room, mEditText.getPaddingTop(), mEditText.getPaddingRight(), mEditText.getPaddingBottom());
        }
    }

    public void showBottomLine(boolean show) {
        mLine.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLineColor(int color) {
        mLineColor = color;
        if (mErrorText.getVisibility() != View.VISIBLE) {
            mLine.setBackgroundColor(color);
        }
    }

    public int getLineId() {
        return mLine.getId();
    }

    public void setTextColors(int color) {
        mEditText.setTextColor(color);
    }

    public void setEditTextGravity(int gravity) {
        mEditText.setGravity(gravity);
    }

    public void setMShouldClearError(boolean shouldClearError) {
        mShouldClearError = shouldClearError;
    }

    /** Enables or disables typing in the field and its clear button. */
    public void toggleLock(boolean isEnabled) {
        mEditText.setEnabled(isEnabled);
        mImageButton.setEnabled(isEnabled);
    }

    public void disableCopyPaste() {
        mEditText.setLongClickable(false);
        mEditText.setTextIsSelectable(false);
        mEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    /** Scrolls the given scroll container to this field whenever the field gets focus. */
    public void registerEditTextToKeyboardFixScroller(View scroller) {
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (mIsDoubleHintEnable) {
                mEditText.setHint(hasFocus || getText().length() > 0 ? topHint : initialHint);
            }
            if (hasFocus) {
                scroller.postDelayed(() -> scroller.scrollTo(0, getTop()), 300);
            }
        });
    }

    public void setWidgetImportantForAccessibility(boolean important) {
        int mode = important ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
        setImportantForAccessibility(mode);
    }

    public void setAdditionalAccessibilityText(String text) {
        mAdditionalAccessibilityText = text == null ? "" : text;
        updateContentDescription();
    }

    public void setChangeAccessibilityDescription(boolean change) {
        mChangeAccessibilityDescription = change;
    }

    /** The field reads as its hint, its text, its bottom or error text and any additional text. */
    public void initAccessibility() {
        mChangeAccessibilityDescription = true;
        updateContentDescription();
    }

    private void updateContentDescription() {
        if (!mChangeAccessibilityDescription) {
            return;
        }
        StringBuilder description = new StringBuilder();
        String hint = initialHint != null ? initialHint : getHint();
        for (String part : new String[]{hint, getText(),
                mErrorText.getVisibility() == View.VISIBLE ? getError() : getBottomText(), mAdditionalAccessibilityText}) {
            if (!TextUtils.isEmpty(part)) {
                if (description.length() > 0) {
                    description.append(' ');
                }
                description.append(part);
            }
        }
        mEditText.setContentDescription(description.toString());
    }

    public void setFilter(FilterTypes[] filters) {
        setFilter(filters, null);
    }

    public void setFilter(FilterTypes first, FilterTypes second) {
        setFilter(new FilterTypes[]{first, second}, null);
    }

    public void setFilter(FilterTypes first, FilterTypes second, Function2<Boolean, FilterTypes, Unit> onFilter) {
        setFilter(new FilterTypes[]{first, second}, onFilter);
    }

    /**
     * Puts the filters on the field; each reports to onFilter whether it blocked the input. A length
     * filter with an error text shows it while input is blocked.
     */
    public void setFilter(FilterTypes[] filters, Function2<Boolean, FilterTypes, Unit> onFilter) {
        InputFilter[] inputFilters = new InputFilter[filters.length];
        for (int i = 0; i < filters.length; i++) {
            final FilterTypes type = filters[i];
            if (type instanceof FilterTypes.LengthFilter) {
                final FilterTypes.LengthFilter length = (FilterTypes.LengthFilter) type;
                inputFilters[i] = new CustomLengthFilter(length.getMaxLength(), isBlock -> {
                    String errorText = length.getErrorText();
                    if (errorText != null) {
                        if (isBlock) {
                            setError(errorText);
                        } else if (errorText.equals(getError())) {
                            setError(null);
                        }
                    }
                    report(onFilter, isBlock, type);
                    return Unit.INSTANCE;
                });
            } else if (type instanceof FilterTypes.BaseLengthFilter) {
                inputFilters[i] = new InputFilter.LengthFilter(((FilterTypes.BaseLengthFilter) type).getMaxLength());
            } else if (type instanceof FilterTypes.PasswordLettersFilter) {
                inputFilters[i] = new CustomPasswordLettersFilter(((FilterTypes.PasswordLettersFilter) type).getLoginFlow(), isBlock -> {
                    report(onFilter, isBlock, type);
                    return Unit.INSTANCE;
                });
            } else if (type instanceof FilterTypes.CustomRegexFilter) {
                inputFilters[i] = new CustomRegexFilter(((FilterTypes.CustomRegexFilter) type).getRegex(), isBlock -> {
                    report(onFilter, isBlock, type);
                    return Unit.INSTANCE;
                });
            } else if (type instanceof FilterTypes.DisableSpecialCharsFilter) {
                inputFilters[i] = new CustomDisableSpecialCharsFilter();
            } else {
                inputFilters[i] = new CustomEmojiFilter();
            }
        }
        mEditText.setFilters(inputFilters);
    }

    /**
     * Sets the field's length filter anew, so that it takes maxLength characters, or currentLength
     * where the text it is given already holds more; the other filters stay.
     */
    public void setChangeLengthFilter(int maxLength, int currentLength) {
        InputFilter[] filters = mEditText.getFilters();
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] instanceof CustomLengthFilter || filters[i] instanceof InputFilter.LengthFilter) {
                filters[i] = new InputFilter.LengthFilter(Math.max(maxLength, currentLength));
            }
        }
        mEditText.setFilters(filters);
    }

    private void report(Function2<Boolean, FilterTypes, Unit> onFilter, boolean isBlock, FilterTypes type) {
        if (onFilter != null) {
            onFilter.invoke(isBlock, type);
        }
    }
}
