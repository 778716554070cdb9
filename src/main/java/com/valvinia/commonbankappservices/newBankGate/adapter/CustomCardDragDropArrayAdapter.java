package com.valvinia.commonbankappservices.newBankGate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.util.Swappable;

import java.util.Collections;
import java.util.List;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

/**
 * The adapter of the gate's cards that the user orders by dragging: a long click on a card starts
 * the drag while drag support is on, and a drop swaps the two cards.
 */
public class CustomCardDragDropArrayAdapter extends CardArrayAdapter implements Swappable {

	private final List<Card> cards;
	private boolean enableDragSupportOnLongClickOnCard;

	public CustomCardDragDropArrayAdapter(Context context, List<Card> cards) {
		super(context, cards);
		this.cards = cards;
	}

	public void setEnableDragSupportOnLongClickOnCard(boolean enableDragSupportOnLongClickOnCard) {
		this.enableDragSupportOnLongClickOnCard = enableDragSupportOnLongClickOnCard;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public long getItemId(int position) {
		return System.identityHashCode(getItem(position));
	}

	@Override
	public void swapItems(int positionOne, int positionTwo) {
		Collections.swap(cards, positionOne, positionTwo);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!enableDragSupportOnLongClickOnCard || !(parent instanceof DynamicListView)) {
					return false;
				}
				DynamicListView listView = (DynamicListView) parent;
				listView.startDragging(listView.getPositionForView(v));
				return true;
			}
		});
		return view;
	}
}
