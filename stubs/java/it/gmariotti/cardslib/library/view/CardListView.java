// Stand-in for the card-list library's CardListView (it.gmariotti.cardslib, not served by any registry): a ListView that shows a card adapter, here through its appearance animation.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;

import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

public class CardListView extends ListView {

    public CardListView(Context context) {
        super(context);
    }

    public CardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the cards of cardArrayAdapter through animationAdapter, which wraps it. */
    public void setExternalAdapter(AnimationAdapter animationAdapter, CardArrayAdapter cardArrayAdapter) {
        setAdapter(animationAdapter);
    }
}
