// Stand-in for the card-list library's Card (it.gmariotti.cardslib, not served by any registry): a card inflates its inner layout and binds it through setupInnerViewElements.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Card {

    protected static final String TAG = "Card";

    protected String mTitle;
    private final Context context;
    private final int innerLayout;
    private String id;
    private boolean swipeable;
    private boolean shadow = true;
    private float cardElevation;

    public Card(Context context) {
        this(context, 0);
    }

    public Card(Context context, int innerLayout) {
        this.context = context;
        this.innerLayout = innerLayout;
    }

    /**
     * Inflates the inner layout into parent and lets the card bind its views.
     */
    public View getInnerView(Context context, ViewGroup parent) {
        if (innerLayout == 0) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(innerLayout, parent, false);
        parent.addView(view);
        setupInnerViewElements(parent, view);
        return view;
    }

    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    public Context getContext() {
        return context;
    }

    public int getInnerLayout() {
        return innerLayout;
    }

    /** The view type the adapter gives this card's row. */
    public int getType() {
        return 0;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSwipeable() {
        return swipeable;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public float getCardElevation() {
        return cardElevation;
    }

    public void setCardElevation(float cardElevation) {
        this.cardElevation = cardElevation;
    }
}
