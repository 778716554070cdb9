/*
 * Full-screen dialog that shows a caller-supplied header and body on the not-active layout. Its
 * only control is the X image, which dismisses it. The strings are held from the constructor and
 * set in onCreate once the views are inflated.
 */
package com.valvinia.commonbankappservices.bchat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

public class BChatAlertDialog extends Dialog{

    private FontableTextView bcNotActiveHeaderText;
    private FontableTextView bcNotActiveBodyText;
    private ImageView bcXimage;
    private String mNotActiveHeaderText;
    private String mNotActiveBodyText;


    private final String TAG = "notAvailableDialog";
    private Context mContext;

    public BChatAlertDialog(Context context,String notActiveHeaderText, String notActivebodyText) {
        super(context,R.style.full_screen_dialog_with_animation);
        mContext = context;
        this.mNotActiveHeaderText = notActiveHeaderText;
        this.mNotActiveBodyText = notActivebodyText;
    }

    protected void onCreate(Bundle savedInstanceState){
        LogUtils.d(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        // Forces the window to fill the screen in both directions before the content view is set.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.b_chat_not_active_dialog);
        bcNotActiveHeaderText=(FontableTextView) findViewById(R.id.NotActiveHeaderText);
        bcNotActiveBodyText=(FontableTextView)findViewById(R.id.NotActiveBodyText);
        bcXimage=(ImageView)findViewById(R.id.bcXimage);
        bcNotActiveHeaderText.setText(mNotActiveHeaderText);
        bcNotActiveBodyText.setText(mNotActiveBodyText);

        // Dismissing is the only action here, so a caller that needs to react must attach its own
        // dismiss listener.
        bcXimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
