/*
 * Static helpers for Android views: resource id lookup, a view's position among siblings of the
 * same class, bounds and center in global or screen coordinates, ancestor searches, visibility and
 * interactivity tests, text and id descriptions, and readable names for input type bitmasks. The
 * only shared state is the logger and INPUT_TYPE_NAMES, which a static initializer fills.
 * getInputTypeName tries an exact map lookup first and falls back to inputTypeToString, which
 * splits the bitmask into every map key it contains. The interactivity test combines the click
 * listener check (public API or reflection, chosen by platform level) with the list-like parent
 * check.
 */
package com.soltefen.mobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltefen.mobile.util.ClassRefs;
import com.soltefen.mobile.util.Formatting;
import com.soltefen.mobile.util.ReflectionUtils;
import com.soltefen.mobile.util.ValueMatcher;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Simple utility class that contains view utils and the names of input types
 */
public class ViewUtils {

    private static final Logger LOG = LogFactory.getLogger(ViewUtils.class);

    public static int getResourceId(Context context, String name)
    {
        // Looks the name up as an "id" resource in the context's own package.
        return getResourceId(context, "id", name);
    }

    public static int getResourceId(Context context, String type, String name)
    {
        Objects.requireNonNull(context,"Context must be non null");
        // getIdentifier yields 0 for an unknown name, so every non-positive result is reported as
        // -1; a null context fails earlier with a NullPointerException carrying the given message.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if(id > 0)
            return id;
        return -1;
    }

    /**
     * Returns what the same type index of the view.
     * @param v a view to get the same type index from
     * @param parent The parent view group
     * @return The same type index of this view
     */
    public static int getSameTypeIndex(View v, ViewGroup parent) {
        // Counts earlier siblings whose runtime class is exactly v's class; subclasses do not
        // count. Example: children [TextView, Button, TextView v] give 1. If v is not a child, the
        // count covers all same-class children. A null parent throws.
        int index = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.equals(v))
            {
                break;
            }
            if (child.getClass().equals(v.getClass())) {
                index++;
            }
        }
        return index;
    }

    /**
     * Returns what the same type index of the view.
     * @param v a view to get the same type index from
     * @param parent The parent view group
     * @return The same type index of this view
     */
    public static int getSameTypeIndex(View v, ViewParent parent) {
        if(parent instanceof ViewGroup)
            return getSameTypeIndex(v, ((ViewGroup)parent));

        // Also returns -1 for a null parent or a parent that is not a ViewGroup.
        return -1;
    }

    public static int hashIgnoreCase(char[] array)
    {
        // Same polynomial as String.hashCode but over lower-cased characters, so "Ab" and "aB"
        // hash alike; int overflow wraps silently.
        int hash = 0;
        final int prime = 31;
        for(int i =0 ; i<array.length;i++)
        {
            // Example: {'A','b'} gives 0*31+97 = 97, then 97*31+98 = 3105.
            hash = prime * hash + Character.toLowerCase(array[i]);
        }
        return hash;
    }

    public static Point getTopLeft(Rect rect) {
        if(null != rect){
            return new Point(rect.left, rect.top);
        }
        return null;
    }

    /**
     * A null view yields an empty Rect instead of null.
     */
    public static Rect getBounds(View v, boolean getScreenBounds) {
        Rect bounds;
        if (v != null) {
            bounds = new Rect();
            // getGlobalVisibleRect returns false when no part of the view is visible; only then,
            // and only when getScreenBounds is set, are the bounds replaced by the unclipped
            // on-screen rectangle.
            if (!v.getGlobalVisibleRect(bounds) && getScreenBounds) { //if cannot be used in the document coordinates
                // system, check if they can be used in the screen coordinates system.
                setScreenBounds(v, bounds);
            }
        } else {
            bounds = new Rect();
        }
        return bounds;
    }

    /**
     * Unclipped on-screen rectangle; empty for a null view.
     */
    public static Rect getScreenBounds(View v) {
        Rect bounds = new Rect();
        if (v != null) {
            setScreenBounds(v, bounds);
        }
        return bounds;
    }

    /**
     * Tests the view itself, then climbs through ViewGroup parents at most maxLevelsUp times;
     * maxLevelsUp 0 tests only the start view. criteria must be non-null.
     */
    public static View findAncestor(View view, int maxLevelsUp, ValueMatcher<View> criteria){
        int level = 0;
        while (view != null && level < maxLevelsUp && !criteria.matches(view)){
            ++level;
            view = getParentGroup(view);
        }

        // The loop can end at the level limit without a match, so the last view is tested again
        // before it is returned.
        if(view == null || !criteria.matches(view))
            return null;

        return view;
    }

    public static View getRootView(Window w){
        if (w == null){
            return null;
        }
        View root = null;
        View decorView = w.getDecorView();
        if (decorView != null){
            // getRootView on the decor view climbs to the top of that view hierarchy.
            root = decorView.getRootView();
        }
        return root;
    }

    private static String inputTypeToString(int inputType) {
        if (inputType == 0){
            return "none";
        }
        StringBuilder sb = new StringBuilder();
        // Adds every key whose bits are all present in inputType, so one value can collect several
        // names; HashMap iteration decides their order.
        for (int type : INPUT_TYPE_NAMES.keySet()){
            // Key 0 would match every value, so it is skipped here; 0 itself is handled above.
            if ((type & inputType) == type && type != 0){
                sb.append(INPUT_TYPE_NAMES.get(type)).append('|');
            }
        }
        if (sb.length() == 0){
            // Null tells getInputTypeName to answer "notFound".
            return null;
        }

        // Drops the trailing '|' left after the last name.
        sb.deleteCharAt(sb.length() -1);
        return sb.toString();
    }

    public static String toStringOrNull(CharSequence cs){
        return cs != null ? cs.toString() : null;
    }

    private static void setScreenBounds(View v, Rect bounds) {
        if (v != null && bounds != null){
            int[] loc = new int[2];
            // Top-left corner on screen plus the view's width and height; clipping by parents is
            // not applied.
            v.getLocationOnScreen(loc);
            int h = v.getHeight();
            int w = v.getWidth();
            bounds.set(loc[0], loc[1], loc[0] + w, loc[1] + h);
        }
    }

    public static boolean hasOnClickListenersLegacy(View v) {
        try {
            // Reads View.mListenerInfo, then its mOnClickListener; a missing field or a null
            // holder lands in the catch below.
            Object listenerInfo = ReflectionUtils.getInstance().getFieldByName(v, View.class.getName(),
                    "mListenerInfo");
            Object onClickListener = ReflectionUtils.getInstance().getFieldByName(listenerInfo,
                    "android.view.View$ListenerInfo", "mOnClickListener");
            return onClickListener != null;
        } catch (Throwable t) {
            LOG.log('e',"Reflection error when trying to find hasOnClickListeners",t);
            // Any reflection failure is logged and treated as "no listener".
            return false;
        }
    }


    public static boolean hasOnClickListeners(View v) {
        // View.hasOnClickListeners exists only from this API level; older platforms use the
        // reflection path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return v.hasOnClickListeners();
        } else {
            return hasOnClickListenersLegacy(v);
        }
    }

    /**
     * Returns whether the view and all of its ancestors (up the tree) are not fully transparent.
     *
     * @return false if any view up the tree has zero alpha or the tree is not attached to a non-view parent.
     */
    private static boolean isVisibleUpTree(View view) {
        // Walks up from the view. Zero alpha anywhere gives false; a null parent means the chain
        // is detached and gives false; reaching a parent that is not a View ends the walk with
        // true.
        while (view != null) {
            if (view.getAlpha() == 0) {
                return false;
            }
            ViewParent parent = view.getParent();
            if (parent == null) {
                return false;
            } else if (!(parent instanceof View)) {
                return true;
            }
            view = (View) parent;
        }
        // Reached only when the starting view is null.
        return false;
    }

    public static boolean isListLike(ViewGroup view) {
        boolean isAdapterView = view instanceof AdapterView;
        // The result counts below only if it is a Class that the view is an instance of.
        Object value = ReflectionUtils.invokeStaticByArity(ClassRefs.class, 0);
        boolean isWorkaroundView = value instanceof Class && ((Class) value).isInstance(view);
        // Matched by class name through ReflectionUtils instead of a compile-time reference.
        boolean isRecyclerView = ReflectionUtils.getInstance().isInstanceOf("android.support.v7.widget.RecyclerView", view);
        return isAdapterView || isWorkaroundView || isRecyclerView;
    }

    public static boolean isListLike(ViewParent parent) {
        // A null parent, or one that is not a ViewGroup, is never list-like.
        if(parent instanceof  ViewGroup)
            return isListLike((ViewGroup)parent);
        return false;
    }

    public static boolean isInteractive(View view) {
        ViewParent potentialGroup = view.getParent();
        ViewGroup parent = potentialGroup instanceof ViewGroup ? (ViewGroup) potentialGroup : null;
        boolean isWebView = view instanceof WebView;
        boolean isEditText = view instanceof EditText;
        boolean isProgressBar = view instanceof ProgressBar;
        // Every flag is computed before the result, so reflection and list checks run even for a
        // view that is not visible.
        boolean hasOnClickListeners = hasOnClickListeners(view);
        boolean isList = isListLike(parent);
        boolean isVisible = view.getVisibility() == View.VISIBLE;
        // Only the view's own visibility is checked here, not its ancestors'.
        return isVisible && (hasOnClickListeners || isList || isEditText || isProgressBar || isWebView);
    }

    public static boolean isAppView(View view) {
        return isAppClass(view);
    }

    private static boolean isAppClass(Object obj){
        String className = obj.getClass().getName();
        // Any class name containing "android." is treated as framework code, wherever that text
        // occurs in the name.
        return !className.contains("android.") ;
    }

    public static boolean isDisplayed(View v) {
        // isShown covers visibility up the tree; isVisibleUpTree adds the zero-alpha and
        // attachment checks.
        return v != null && v.getVisibility() == View.VISIBLE && v.isShown() &&
                (isVisibleUpTree(v));
    }


    public static View getParentView(View view) {
        // Unlike getParentGroup, this accepts any View parent and throws on a null view.
        ViewParent parent = view.getParent();
        return parent instanceof View ? (View) parent : null;
    }

    public static ViewGroup getParentGroup(View view) {
        return view != null && view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
    }

    /**
     * Traverses to top ancestor through parents/ups.
     * @param view the view up from which the traversal is performed.
     */
    public static View findTopAncestor(View view){
        // Returns the highest ancestor reachable through ViewGroup parents, the view itself if it
        // has none, and null for a null view.
        View ret = view;
        while (view != null){
            ret = view;
            view = getParentGroup(view);
        }
        return ret;
    }

    public static String getTextOf(Object view) {
        if (view instanceof TextView) {
            // Non-TextView objects, including null, give null.
            return toStringOrNull(((TextView) view).getText());
        }
        return null;
    }

    public static String getEmptyText(View v)
    {
        return "";
    }

    public static String describe(View v) {
        if(v == null) {
            return "NULL";
        }

        String text = "";
        if (v instanceof TextView) {
            CharSequence rawText = ((TextView) v).getText();
            if(rawText != null)
                text = rawText.toString();
        }

        // Text is empty for non-TextViews or null text; the id part can print "null" when
        // getViewIdName finds no entry name.
        return String.format(Formatting.getLocale(), "[Class %s; ID %s; text %s; hashId %d; contentDesc %s]",
        v.getClass().getSimpleName(),
        getViewIdName(v),
        text,
        v.hashCode(),
        v.getContentDescription());
    }

    public static String getViewIdName(View view) {
        String entryName = null;
        // Views with NO_ID or no context keep a null name.
        if (view.getId() != View.NO_ID && view.getContext() != null) {
            try {
                String resourceName = view.getContext().getResources().getResourceName(view.getId());
                // Resource names have the form "package:type/entry", so "pkg:id/login_button"
                // gives "login_button"; any other shape leaves null.
                String[] ids = resourceName.split("/");
                if (ids.length == 2) {
                    entryName = ids[1];
                }
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return entryName;
    }


    public static Point getCenter(View shape)
    {
        if(shape != null)
        {
            int[] location = new int[2];
            shape.getLocationOnScreen(location);

            // Integer halves truncate: left 10 and width 5 give centerX 12.
            int centerX = location[0] + shape.getWidth() / 2;
            int centerY = location[1] + shape.getHeight() / 2;

            return new Point(centerX, centerY);
        }
        return null;
    }

    /**
     * Keys are exact bitmask values, single classes or a class combined with one variation or
     * flag; values that combine several flags are named through inputTypeToString.
     */
    public static Map<Integer, String> INPUT_TYPE_NAMES = new HashMap<>();
    static {
        INPUT_TYPE_NAMES.put(InputType.TYPE_NULL, "none");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT, "text");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, "textUri");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, "textEmailAddress");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT, "textEmailSubject");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE, "textShortMessage");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE, "textLongMessage");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, "textPersonName");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS, "textPostalAddress");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, "textPassword");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, "textVisiblePassword");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT, "textWebEditText");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER, "textFilter");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PHONETIC, "textPhonetic");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS, "textWebEmailAddress");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD, "textWebPassword");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_NUMBER, "number");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, "numberPassword");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_PHONE, "phone");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_DATETIME, "datetime");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, "date");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME, "time");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, "textCapCharacters");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, "textCapWords");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, "textCapSentences");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT, "textAutoCorrect");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE, "textAutoComplete");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, "textMultiLine");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE, "textImeMultiLine");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, "textNoSuggestions");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, "numberSigned");
        INPUT_TYPE_NAMES.put(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "numberDecimal");
    }

    /**
     * Order of attempts: exact key, then decomposition into contained keys, then "notFound". An
     * input of 0 hits the TYPE_NULL key and returns "none".
     */
    public static String getInputTypeName(int inputTypeBitmask) {
        String name = INPUT_TYPE_NAMES.get(inputTypeBitmask);
        if (name == null){
            name = inputTypeToString(inputTypeBitmask);
        }
        if (name == null){
            return "notFound";
        }
        return name;
    }

    public static String flattenRect(Rect r) {
        // The Rect must be non-null.
        return r.flattenToString();
    }
}
