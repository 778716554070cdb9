/*
 * Shows a full-screen quick-transfer dialog with a button for each saved beneficiary, up to a
 * count set in the session's one-click data. A red button follows for a transfer with no preset
 * beneficiary. A beneficiary button dismisses the dialog and opens TransferToOthersActivity with
 * that beneficiary as an extra; the red button opens it with no extra. If the session has no
 * beneficiary list, or the count is zero or less, no buttons are built: the dialog dismisses
 * itself and opens the transfer screen directly.
 */
package com.valvinia.mobile.commonwizards.oneclick.oneclickbeneficiaries;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.onelick.OneClickBeneficiaryItem;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.transfers.TransferToOthersActivity;
import com.valvinia.mobile.ui.asynctasks.ContactThumbnailTask;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.List;

public class OneClickTransfersDialog extends Dialog {

    private List<OneClickBeneficiaryItem> mBeneficiaries;

    /**
     * Extra key under which the chosen beneficiary is passed to the transfer screen.
     */
    public static final String BENEFICIARY_EXTRA = "Beneficiary";

    public OneClickTransfersDialog(Context context) {
        super(context, R.style.full_screen_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.one_click_tranfers_layout);

        setCanceledOnTouchOutside(true);

        RelativeLayout rl = (RelativeLayout) getWindow().findViewById(R.id.one_click_transfers_dialog_root);

        // Clicks that land on the root layout itself dismiss the dialog. Touches outside the
        // window are covered by setCanceledOnTouchOutside above.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final LinearLayout ll = (LinearLayout) getWindow().findViewById(R.id.one_click_transfers_dialog);

        mBeneficiaries = UserSessionData.getInstance().getBeneficiaryItems();

        // The most beneficiary buttons to build. For example, with 5 beneficiaries and a count of
        // 3, the first 3 in list order get buttons and the loop breaks at the fourth.
        int count = UserSessionData.getInstance().getMutualData().getOneClick().getOneClickTransferBeneficiaryCount();

        if (mBeneficiaries != null && count > 0) {
            for (final OneClickBeneficiaryItem beneficiary : mBeneficiaries) {
                if (count > 0) {
                    // Inflated with no parent, so the strip takes the button through addView
                    // below.
                    FrameLayout button = (FrameLayout) getLayoutInflater().inflate(R.layout.one_click_transfer_button_layout, null);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            Intent i = new Intent(getContext(), TransferToOthersActivity.class);
                            i.putExtra(BENEFICIARY_EXTRA, beneficiary);
                            getContext().startActivity(i);
                        }
                    });

                    final FontableTextView text = (FontableTextView) button.findViewById(R.id.one_click_transfer_name);
                    final ImageView image = (ImageView) button.findViewById(R.id.one_click_transfer_image);
                    text.setText(beneficiary.getBeneficiaryName());
                    // When the photo for the beneficiary's phone number comes back non-null, it
                    // replaces the button image; a null result leaves the stored bitmap.
                    new ContactThumbnailTask(getContext(), beneficiary.getPhoneNumber(), new ContactThumbnailTask.ContactThumbnailCallback() {

                        @Override
                        public void getContactThumbnail(Bitmap contactBitmap) {
                            if (contactBitmap != null) {
                                image.setImageBitmap(contactBitmap);
                                ll.invalidate();
                            }

                        }
                    }).execute();
                    // Shows the beneficiary's stored bitmap unless a contact photo replaces it.
                    image.setImageBitmap(beneficiary.getBeneficiaryBitmap());
                    ll.addView(button);
                    // Counts down the buttons left to build; once it reaches zero, the next pass
                    // breaks out.
                    count--;
                } else {
                    break;
                }
            }
            // The red button is added last, after however many beneficiary buttons fit, or alone
            // if the list is empty.
            FrameLayout button = (FrameLayout) getLayoutInflater().inflate(R.layout.one_click_transfer_red_button_layout, null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    getContext().startActivity(new Intent(getContext(), TransferToOthersActivity.class));
                }
            });

            ll.addView(button);
        } else {
            // Dismissing from onCreate closes the dialog at once, and the transfer screen opens
            // with no beneficiary extra.
            this.dismiss();
            getContext().startActivity(new Intent(getContext(), TransferToOthersActivity.class));
        }
    }

}
