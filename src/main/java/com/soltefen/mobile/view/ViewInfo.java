/*
 * Snapshot of one view's identity, text, state flags and bounds, assembled through the nested
 * ViewInfoBuilder. Builder setters store raw values, and build converts the text fields to String,
 * applies defaults and calls the private constructor, which is the only way to create a ViewInfo.
 */
package com.soltefen.mobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

public class ViewInfo {
    private final int depth;
    private final int order;
    /**
     * -1 unless the builder's setIndex was called.
     */
    private final int index;
    private final Class<?> viewClass;
    private final String id;
    /**
     * Never 0: build stores -1 when the builder's value is 0.
     */
    private final int viewHash;
    private final String text;
    private final boolean shown;
    private final String desc;
    private final String hint;
    private final String selector;

    private final boolean clickable;
    private final boolean scrollable;
    private final boolean focusable;
    private final boolean selected;
    private final String tag;
    /**
     * Holds the Rect passed to the builder, not a copy, so changing that Rect later changes this
     * value.
     */
    private final Rect bounds;
    private final boolean focused;
    private final boolean longClickable;

    private final String resourceName;
    private final Resources resources;
    private final Context context;

    private String viewId;
    private float alpha;

    /**
     * Parameters are positional and many neighbouring ones share a type, so a reorder here or in
     * build still compiles; change both together and check each argument.
     */
    private ViewInfo(Class<?> viewClass,
            String id,
           int viewHash,
           String text,
           String desc,
           String hint,
           String resourceName,
           String tag,
           Rect bounds,
           boolean clickable,
           boolean focusable,
           boolean scrollable,
           boolean selected,
           boolean focused,
           boolean longClickable,
           String selector,
           String viewId,
           float alpha,
           boolean isShown,
           Context context,
           Resources resources,
           int index,
           int depth,
           int order) {
        this.viewClass = viewClass;
        this.id = id;
        this.viewHash = viewHash;
        this.text = text;
        this.desc = desc;
        this.hint = hint;
        this.resourceName = resourceName;
        this.clickable = clickable;
        this.focusable = focusable;
        this.scrollable = scrollable;
        this.selected = selected;
        this.tag = tag;
        this.bounds = bounds;
        this.focused = focused;
        this.longClickable = longClickable;
        this.selector = selector;
        this.viewId = viewId;
        this.alpha = alpha;
        this.shown = isShown;
        this.context = context;
        this.resources = resources;
        this.index = index;
        this.depth = depth;
        this.order = order;
    }

    /**
     * Starts a builder with the defaults declared in ViewInfoBuilder.
     */
    public static ViewInfoBuilder newBuilder() {
        return new ViewInfoBuilder();
    }

    public String getDesc() {
        return desc;
    }

    public String getHint() {
        return hint;
    }

    /**
     * id and viewId are separate fields, set through setId and setViewId respectively.
     */
    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getSelector() {
        return selector;
    }



    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public Class<?> getViewClass() {
        return viewClass;
    }

    public String getViewId() {
        return viewId;
    }

    /**
     * Returns the stored Rect itself; callers that modify it modify this ViewInfo.
     */
    public Rect getBounds() {
        return bounds;
    }

    public String getResourceName() {
        return resourceName;
    }

    @Override
    public String toString() {
        // Every '%' in the assembled text becomes '-', so the result carries no format specifiers.
        return ("ViewInfo{" +
               "viewClass=" + viewClass +
               ", id='" + id + '\'' +
               ", viewHash=" + viewHash +
               ", text=" + text +
               ", isShown=" + shown +
               ", desc=" + desc +
               ", hint=" + hint +
                "selector=" + selector +
               ", viewId=" + viewId +
               '}').replace('%', '-');
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public boolean isFocusable() {
        return focusable;
    }

    /**
     * Chainable builder whose setters each return this; build can be called repeatedly, each call
     * reading the current field values.
     */
    public static class ViewInfoBuilder {
        private int depth;
        private int order;
        /**
         * Defaults carried into every build unless changed: index -1, shown true, alpha 1.0f.
         */
        private int index = -1;
        private Class<?> viewClass;
        private String id;
        private int viewHash;
        /**
         * Text fields stay CharSequence until build calls toString, so a mutable sequence changed
         * before build is captured in its later state.
         */
        private CharSequence text;
        private boolean shown = true;
        private CharSequence desc;
        private CharSequence hint;
        private String resourceName;
        private boolean clickable;
        private boolean focusable;
        private boolean scrollable;
        private boolean selected;
        private String tag;
        private Rect bounds;
        private boolean focused;
        private boolean longClickable;
        private String selector;
        private String viewId;
        private float alpha = 1.0f;

        private Context context;
        private Resources resources;

        /**
         * Private, so builders come only from ViewInfo.newBuilder.
         */
        private ViewInfoBuilder() {}

        public ViewInfoBuilder setBounds(Rect bounds) {
            this.bounds = bounds;
            return this;
        }

        public ViewInfoBuilder setHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }

        public ViewInfoBuilder setViewClass(Class<?> viewClass) {
            this.viewClass = viewClass;
            return this;
        }

        public ViewInfoBuilder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Null text fields stay null; viewHash 0 becomes -1, so setViewHash(0) and never calling
         * it both give -1.
         */
        public ViewInfo build() {
            return new ViewInfo(viewClass,
                                id,
                                viewHash == 0 ? -1 : viewHash,
                                text != null ? text.toString() : null,
                                hint != null ? hint.toString() : null,
                                desc != null ? desc.toString() : null,
                                resourceName,
                                tag,
                                bounds,
                                clickable,
                                focusable,
                                scrollable,
                                selected,
                                focused,
                                longClickable,
                                selector,
                                viewId,
                                alpha,
                                shown,
                                context,
                                resources,
                                index,
                                depth,
                                order);
        }

        /**
         * Flag-only setter: scrollable, like focusable, can be turned on but not back off on the
         * same builder.
         */
        public ViewInfoBuilder setScrollable() {
            scrollable = true;
            return this;
        }

        public ViewInfoBuilder setDesc(CharSequence desc) {
            this.desc = desc;
            return this;
        }

        public ViewInfoBuilder setSelector(String selector) {
            this.selector = selector;
            return this;
        }

        public ViewInfoBuilder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        /**
         * Any int is accepted, including -1, which matches the unset default.
         */
        public ViewInfoBuilder setIndex(int index) {
            this.index = index;
            return this;
        }

        public ViewInfoBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public ViewInfoBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 0 counts as unset and build stores it as -1.
         */
        public ViewInfoBuilder setViewHash(int viewHash) {
            this.viewHash = viewHash;
            return this;
        }

        public ViewInfoBuilder setFocusable() {
            this.focusable = true;
            return this;
        }

        public ViewInfoBuilder setViewId(String viewId) {
            this.viewId = viewId;
            return this;
        }



        public ViewInfoBuilder setResourceName(String resourceName) {
            this.resourceName = resourceName;
            return this;
        }
    }
}
