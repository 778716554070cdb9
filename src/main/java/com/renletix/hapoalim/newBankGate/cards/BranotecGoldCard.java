/*
 * Shows a swipeable card with one image; a tap on the image opens a yes/no alert, and choosing yes
 * opens WebBranotecGoldDialog full-screen with the site URL taken from string resources. Both the
 * tap and the yes choice record a named CrittercismManager transaction, begun and ended back to
 * back. The context kept by the constructors is reused by the click handler, the alert and the web
 * dialog, so it must be able to host dialogs.
 */
package com.renletix.hapoalim.newBankGate.cards;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvinia.mobile.bl.util.CrittercismManager;
import com.renletix.hapoalim.R;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Swipeable card whose image opens a confirmation dialog and then an in-app web view of the Branotec
 * Gold site.
 */
public class BranotecGoldCard extends Card{

	protected int count;
	private Context mContext;
	private ImageView mBranotecGoldImage;
	/**
	 * Holds the web dialog opened by the most recent yes choice; each yes choice replaces it with
	 * a new instance.
	 */
	WebBranotecGoldDialog webBranotecGoldDialog;

	

	/**
	 * mContext is set by this constructor; the click handler and dialog both use mContext.
	 */
	public BranotecGoldCard(Context context, int innerLayout) {
		super(context, innerLayout);
		mContext=context;
		init();
	}

	public BranotecGoldCard(Context context) {
		super(context, R.layout.branotec_gold_card_layout);
		mContext=context;
		init();
	}
	
	 @Override
	 public void setupInnerViewElements(ViewGroup parent, View view) {
		 // The listener is attached each time the inner views are set up, so the inner layout
		 // given to the constructor must contain this image id.
		 mBranotecGoldImage=(ImageView) view.findViewById(R.id.iv_branotec_gold);
		 
		 mBranotecGoldImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showClubAlert(mContext.getString(R.string.move_to_paolim_gold_msg),
						mContext.getString(R.string.branotec_gold_site_url));
				CrittercismManager.beginTransaction("User click on Branotec Gold in login screen");
				CrittercismManager.endTransaction("User click on Branotec Gold in login screen");
			}
		});
	 }
	
	
	private void init(){
			  setSwipeable(true);
	}

	@Override
	public int getType() {
		return 6;
	}
	
	private void showClubAlert(String message, final String url) {

        AlertDialog.Builder builderDialog = new AlertDialog.Builder(
        		mContext);
        builderDialog.setMessage(message);

        builderDialog.setPositiveButton(R.string.yes_bank,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        CrittercismManager.beginTransaction("User enter to Branotec Gold from login screen");
                        CrittercismManager.endTransaction("User enter to Branotec Gold from login screen");

                        // The web dialog is built with the card's context and a full-screen
                        // animated style, and it is shown before the alert is dismissed.
                        webBranotecGoldDialog = new WebBranotecGoldDialog(mContext, R.style.full_screen_dialog_with_animation, url);
                        webBranotecGoldDialog.show();
                        dialog.dismiss();

                    }
                });
        builderDialog.setNegativeButton(R.string.no_bank,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // builderDialog.show() creates and shows the alert; the message TextView can only be
        // looked up after that, which is why the styling below follows this call.
        final AlertDialog alert = builderDialog.show();
        // Touches outside the alert are ignored, so it is closed through its buttons.
        alert.setCanceledOnTouchOutside(false);
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        // The styling is skipped when the alert has no view under android.R.id.message.
        if(messageText != null) {
            messageText.setGravity(Gravity.CENTER);
            // Prefixing U+200F, the Unicode right-to-left mark, makes the centered message start
            // in right-to-left direction.
            messageText.setText("\u200f" + messageText.getText());
        }
        alert.show();

    }
	
	
	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	public int getCount() {	
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

}
