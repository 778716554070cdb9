package com.valvinia.commonbankappservices.tips;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;

/**
 * Serves nine tip pages. Each page's image and text are looked up by resource name inside
 * packageName.
 */
public class TipsPagerAdapter extends PagerAdapter {

    /**
     * The constructor always replaces this default.
     */
    protected String packageName = "com.valvinia.commonbankappservices";

    public TipsPagerAdapter(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Create the page for the given position. The adapter is responsible for adding the view to the container given here,
     * although it only must ensure this is done by the time it returns from {@link #finishUpdate()}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page. This does not need to be a View, but can be some other container of the page.
     */
    @Override
    public Object instantiateItem(View container, int position) {

        // Reverses the order: position 0 maps to 9 and position 8 maps to 1. This means the names
        // used are tips_screen_1 to tips_screen_9 and tips_screen_desc_1 to tips_screen_desc_9.
        position = 9 - position;
        LayoutInflater vi = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tipItem = vi.inflate(R.layout.tips_view_layout, null);

        FontableTextView vpTxtUserName = (FontableTextView) tipItem.findViewById(R.id.vpTxtUserName);
        ImageView tipImage = (ImageView) tipItem.findViewById(R.id.tipImage);
        // getIdentifier returns 0 when no resource has the given name, so all nine image and
        // string names must exist in packageName.
        int imageId = container.getContext().getResources().getIdentifier("tips_screen_" + position, "drawable", packageName);
        int stringId = container.getContext().getResources().getIdentifier("tips_screen_desc_" + position, "string", packageName);

        vpTxtUserName.setText(container.getContext().getString(stringId));

        // If decoding the image fails, the failure is logged and the page is still added with its
        // text.
        try {
            tipImage.setImageBitmap(BitmapUtils.decodeBitmapFromResource(container.getContext().getResources(), imageId));
        } catch (Exception e) {
            LogUtils.e("TipsPagerAdapter", "OutOfMemoryError in getting Drawable tip - " + position, e);
        } catch (OutOfMemoryError e) {
            LogUtils.e("TipsPagerAdapter", "OutOfMemoryError in getting Drawable tip - " + position, e);
        }

        ((ViewPager) container).addView(tipItem, 0);
        return tipItem;
    }

    @Override
    public int getCount() {
        // This count must stay equal to the 9 used in the reversal in instantiateItem.
        return 9;
    }

    /**
     * Remove a page for the given position. The adapter is responsible for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate()}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by {@link #instantiateItem(View, int)}.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own inflated view.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved.
        return null;
    }

    public interface OnPageInstantiatedListener {
        void onPageInstantiated(int position);
    }

}
