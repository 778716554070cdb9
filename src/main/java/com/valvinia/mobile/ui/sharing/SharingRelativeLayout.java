/*
 * A clickable relative layout that, once inflated, shows itself only when the session's project
 * keys enable sharing and the device runs Lollipop (API 21) or later. Otherwise it is INVISIBLE
 * and still takes up its space.
 */
package com.valvinia.mobile.ui.sharing;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;

public class SharingRelativeLayout extends ClickableRelativeLayout {
    public SharingRelativeLayout(Context context) {
        super(context);
    }

    public SharingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (UserSessionData.getInstance().getAndroidData().getProjectsKeys().getSharingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }

    }

}
