/*
 * Describes one view through optional identifying attributes (id, tag, accessibility label,
 * selector, tag list, class name, text, tooltip, content description, hint, hash) plus visibility
 * flags, and equals decides whether two descriptions match. Each attribute has an unset value (-1,
 * 0, null or empty) that the private match helpers skip. When both sides are ordered, every
 * compared field must agree. Otherwise one shared attribute plus a fitting tag sequence is enough,
 * with the ordered side giving the tags and the other side the concrete selector. A default
 * property, one holding only ordered tags, is matched by tag order alone.
 */
package com.soltefen.mobile.config2;

import android.text.TextUtils;

import com.soltefen.mobile.VisibilityFlags;
import com.soltefen.mobile.util.CollectionUtils;

import java.util.List;

public class MaskViewProperty {

    private Integer id;
    private List<String> tags;
    private String selector;
    private String accLabel;
    private String className;
    private String tag;
    private String contentDesc;
    private VisibilityFlags visibilityFlags;
    /**
     * For the text and selector-prefix checks the argument's flag sets the direction, while for
     * the tag-sequence checks this instance's flag picks which side supplies the tags.
     */
    private boolean ordered = false;
    private String tooltip;
    private String text;
    /**
     * Computed once by the full constructor and refreshed by no setter; the no-argument
     * constructor and the hash-taking overload leave it false.
     */
    private boolean isDefault;
    private String hint;

    public boolean isOrdered() {
        return ordered;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Zero means no hash, and matchHash never matches on zero.
     */
    private int hash;

    public String getSelector() {
        return selector;
    }

    public Integer getId() {
        return id;
    }

    public String getAccLabel() {
        return accLabel;
    }

    public String getClassName() {
        return className;
    }

    public VisibilityFlags getVisibilityFlags() {
        return visibilityFlags;
    }

    public int getHash() {
        return hash;
    }

    public String getText() {
        return text;
    }

    public String getTooltip() {
        return tooltip;
    }

    /**
     * Starts from the unset values of reset, so until fields are set this instance equals no
     * property, not even itself, because every attribute check fails.
     */
    public MaskViewProperty() {
        reset();
    }

    /**
     * Always builds an unordered, non-default property; hash is assigned after delegating because
     * the delegate takes no hash.
     */
    public MaskViewProperty(int id, String tag, CharSequence accLabel, String selector, List<String> tags,
                            String className, String contentDesc, String text, String tooltip, String hint, int hash, VisibilityFlags flags) {
        this(id, tag, accLabel != null ? accLabel.toString() : null, selector, tags, className, contentDesc, text, tooltip, hint, flags, false);
        this.hash = hash;
    }

    /**
     * Sets every field except hash, which keeps its initial 0.
     */
    public MaskViewProperty(int id, String tag, String accLabel, String selector, List<String> tags,
                            String className, String contentDesc, String text, String tooltip, String hint, VisibilityFlags flags, boolean ordered) {
        this.id = id;
        this.tag = tag;
        this.selector = selector;
        this.tags = tags;
        this.className = className;
        this.visibilityFlags = flags;
        this.accLabel = accLabel;
        this.ordered = ordered;
        this.contentDesc = contentDesc;
        this.text = text;
        this.hint = hint;
        this.tooltip = tooltip;
        // calculate the default once
        this.isDefault = computeDefault();
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    public void setAccLabel(CharSequence accLabel) {
        this.accLabel = accLabel == null ? null : accLabel.toString();
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public boolean isDefaultProperty() {
        return isDefault;
    }

    /**
     * Restores the unset markers the matchers test for: -1 id, 0 hash, an empty selector and null
     * texts; tags, className and isDefault are not touched.
     */
    public void reset() {
        id = -1;
        tag = null;
        visibilityFlags = MaskingConstants.DEFAULT_VISIBILITY_FLAGS;
        hash = 0;
        accLabel = null;
        ordered = false;
        selector = "";
        contentDesc = null;
        text = null;
        tooltip = null;
        hint = null;
    }

    @Override
    public boolean equals(Object o) {

        // Because matchesAll treats the receiver and the argument differently, a.equals(b) and
        // b.equals(a) can give different results.
        if (!(o instanceof MaskViewProperty)) {
            return false;
        }

        MaskViewProperty other = (MaskViewProperty) o;

        if (this.ordered && other.ordered) {
            return matchesExactly(other);
        }

        return matchesAll(other);
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    private boolean matchesAll(MaskViewProperty thatProp) {
        // A default side carries only tags, so none of the attribute checks below could succeed;
        // it is matched by tag order against the non-empty selector instead.
        if (matchWhenEitherDefault(thatProp)){
            return matchOrderedSelectors(thatProp);
        }

        // One shared identifying attribute is enough, but if either side has tags, the tag
        // sequence must also fit the selector.
        return (matchId(thatProp) ||
                matchTag(thatProp) ||
                matchHash(thatProp) ||
                matchAccLabel(thatProp) ||
                matchSelectorPrefix(thatProp) ||
                matchClassName(thatProp) ||
                matchTextProperty(thatProp) ||
                matchTooltip(thatProp) ||
                matchContentDesc(thatProp) ||
                matchHint(thatProp))
                && matchSelector(thatProp);
    }

    /**
     * Empty text on either side never matches; otherwise containment ignores case. With ordered
     * false, myText "Card" matches thatText "Credit card number"; with ordered true the roles
     * swap, so myText must contain thatText.
     */
    private boolean matchText(String myText, String thatText, boolean ordered) {
        if (TextUtils.isEmpty(myText) || TextUtils.isEmpty(thatText)) {
            return false;
        }
        else {
            return ordered ? myText.toLowerCase().contains(thatText.toLowerCase()) : thatText.toLowerCase().contains(myText.toLowerCase());
        }
    }

    /**
     * Tags have to appear in the selector in order, each one followed by '>' or '[' or the end of the selector.
     */
    private boolean matchSelectors(String selector, List<String> tags) {
        // A missing selector or tag list adds no constraint. Example: for selector "a>b[1]>c" and
        // tags [b, c], b is found at 2 and followed by '[', the search resumes at 3, and c is
        // found at 7, ending the selector, so the result is true.
        if (!TextUtils.isEmpty(selector) && !CollectionUtils.isEmpty(tags)) {
            int nextSearchStart = 0;
            int lastTagLen = 0;
            for (String tag : tags) {
                // last index + len of last tag
                nextSearchStart = selector.indexOf(tag, nextSearchStart + lastTagLen);
                if (nextSearchStart == -1)
                    return false;
                else if (nextSearchStart + tag.length() == selector.length())
                    return true;
                char afterTag = selector.charAt(nextSearchStart + tag.length());
                if (afterTag != '>' && afterTag != '[')
                    return false;
                lastTagLen = tag.length();
            }
            return true; // If we reach here it is true
        } else {
            return true;
        }
    }

    /**
     * Only this side must be non-empty; the comparison ignores case, and a null value on the
     * argument does not match. matchAccLabel follows the same rule.
     */
    private boolean matchClassName(MaskViewProperty onMaskViewProperty) {
        return !TextUtils.isEmpty(this.className) && this.className.equalsIgnoreCase(onMaskViewProperty.getClassName());
    }

    private boolean matchAccLabel(MaskViewProperty onMaskViewProperty) {
        return !TextUtils.isEmpty(this.accLabel) && this.accLabel.equalsIgnoreCase((onMaskViewProperty.getAccLabel()));
    }

    private boolean matchHash(MaskViewProperty thatProp) {
        return this.hash != 0 && this.hash == thatProp.getHash();
    }

    private boolean matchTextProperty(MaskViewProperty thatProp) {
        return matchText(this.text, thatProp.getText(), thatProp.isOrdered());
    }

    /**
     * -1 is the unset id that reset assigns.
     */
    private boolean matchId(MaskViewProperty onMaskViewProperty) {
        return this.id != -1 && this.id.equals((onMaskViewProperty.getId()));
    }

    /**
     * Unlike the other matchers, the emptiness test is on the argument's tag, not this one.
     */
    private boolean matchTag(MaskViewProperty thatProp) {
        return !TextUtils.isEmpty(thatProp.tag) && TextUtils.equals(this.tag, thatProp.tag);
    }

    private boolean matchTooltip(MaskViewProperty onMaskViewProperty) {
        return matchText(this.tooltip, onMaskViewProperty.getTooltip(), onMaskViewProperty.isOrdered());
    }

    private boolean matchSelector(MaskViewProperty onMaskViewProperty) {
        if (CollectionUtils.isEmpty(this.tags) && CollectionUtils.isEmpty(onMaskViewProperty.tags)) {
            return true;
        }
        // With this unordered, the argument's tags are checked against this selector; with this
        // ordered, this instance's tags are checked against the argument's selector.
        return matchSelectors(!ordered ? this.selector : onMaskViewProperty.selector, ordered ? this.tags :onMaskViewProperty.tags);
    }

    private boolean matchSelectorPrefix(MaskViewProperty onMaskViewProperty) {
        if (!TextUtils.isEmpty(this.selector) && !TextUtils.isEmpty(onMaskViewProperty.selector)) {
            // An ordered argument's selector must prefix this one; otherwise this selector must
            // prefix the argument's, e.g. "root>list" prefixes "root>list>item".
            return onMaskViewProperty.ordered ? this.selector.startsWith(onMaskViewProperty.getSelector()) : onMaskViewProperty.selector.startsWith(this.selector);
        }
        else {
            return false;
        }
    }

    private boolean matchContentDesc(MaskViewProperty onMaskViewProperty) {
        return matchText(this.contentDesc, onMaskViewProperty.getContentDesc(), onMaskViewProperty.isOrdered());
    }

    private boolean matchHint(MaskViewProperty onMaskViewProperty) {
        return matchText(this.hint, onMaskViewProperty.getHint(), onMaskViewProperty.isOrdered());
    }

    /**
     * Looser than matchSelectors: tags only need to appear in order, with no check on the
     * character after each, and an empty tag list gives false. Example: tags [list, item] on
     * "root>list>item" find list at 5, resume at 9 and find item at 10, so the result is true.
     */
    private boolean matchOrderedSelectors(MaskViewProperty thatProp) {
        List<String> tags = ordered ? this.tags : thatProp.tags;
        String maskViewPropertySelector = !ordered ? this.selector : thatProp.selector;
        int nextSearchStart = 0;
        int lastTagLen = 0;
        int matchCount = 0;
        for (int i = 0; i < tags.size(); i++){
            String tag = tags.get(i);
            nextSearchStart = maskViewPropertySelector.indexOf(tag, nextSearchStart + lastTagLen);
            if (nextSearchStart == -1)
                return false;
            if (++matchCount == tags.size()) {
                return true;
            }

            lastTagLen = tag.length();
        }
        return false;
    }

    /**
     * @param thatProp to match
     * @return true if either property is a default {@link MaskViewProperty} and either of them has a selector
     */
    private boolean matchWhenEitherDefault(MaskViewProperty thatProp){
        return (this.isDefaultProperty() || thatProp.isDefaultProperty())&&
                (!TextUtils.isEmpty(this.getSelector()) || !TextUtils.isEmpty(thatProp.getSelector()));
    }
    /**
     * @return true if the property is ordered and its tags are the only field that is set
     */
    private boolean computeDefault(){
        return ordered && !CollectionUtils.isEmpty(tags)
              && id == -1 && TextUtils.isEmpty(tag) && hash == 0 &&
               TextUtils.isEmpty(accLabel) && TextUtils.isEmpty(selector)&&
               TextUtils.isEmpty(className) && TextUtils.isEmpty(contentDesc) &&
               TextUtils.isEmpty(text) && TextUtils.isEmpty(tooltip) &&
               TextUtils.isEmpty(hint);
    }

    /**
     * The tag field, visibility flags and isDefault are not compared, and the tag lists go through
     * CollectionUtils.isEqual.
     */
    private boolean matchesExactly(MaskViewProperty thatProp) {
        // if both are ordered then we can compare all the fields
        return (id == thatProp.id
                || matchId(thatProp)) &&
                hash == thatProp.hash &&
                TextUtils.equals(accLabel, thatProp.accLabel) &&
                TextUtils.equals(selector, thatProp.selector)&&
                TextUtils.equals(className, thatProp.className) &&
                TextUtils.equals(contentDesc, thatProp.contentDesc) &&
                TextUtils.equals(text, thatProp.text) &&
                TextUtils.equals(tooltip, thatProp.tooltip) &&
                TextUtils.equals(hint, thatProp.hint)&&
                CollectionUtils.isEqual(tags,thatProp.tags);
    }

    @Override
    public String toString() {
        // Prints only some fields; tags and the text-like fields are left out.
        return String.format("MaskViewProperty [id=%s; accLabel=%s; hash=%d; visibilityFlags=%s; selector=%s; className:%s]",
                id,
                accLabel,
                hash,
                visibilityFlags,
                selector,
                className);
    }
}
