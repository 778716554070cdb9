// Stand-in for the card-list library's CardArrayAdapter (it.gmariotti.cardslib, not served by any registry): an ArrayAdapter that makes each card's view.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.List;

public class CardArrayAdapter extends ArrayAdapter<Card> {

    private int innerViewTypeCount = 1;

    public CardArrayAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
    }

    /** How many view types the cards' getType() values span. */
    public void setInnerViewTypeCount(int innerViewTypeCount) {
        this.innerViewTypeCount = innerViewTypeCount;
    }

    @Override
    public int getViewTypeCount() {
        return innerViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card card = getItem(position);
        FrameLayout cardView = convertView instanceof FrameLayout ? (FrameLayout) convertView : new FrameLayout(getContext());
        cardView.removeAllViews();
        cardView.setElevation(card.isShadow() ? card.getCardElevation() : 0);
        card.getInnerView(getContext(), cardView);
        return cardView;
    }
}
