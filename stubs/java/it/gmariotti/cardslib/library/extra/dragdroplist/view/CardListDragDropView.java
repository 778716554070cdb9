// Stand-in for the card-list library's CardListDragDropView (it.gmariotti.cardslib, not served by any registry): the listviewanimations drag-and-drop list showing a card adapter.
package it.gmariotti.cardslib.library.extra.dragdroplist.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

public class CardListDragDropView extends DynamicListView {

    public CardListDragDropView(Context context) {
        super(context);
    }

    public CardListDragDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardListDragDropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the cards of cardArrayAdapter through animationAdapter, which wraps it. */
    public void setExternalAdapter(AnimationAdapter animationAdapter, CardArrayAdapter cardArrayAdapter) {
        setAdapter(animationAdapter);
    }
}
