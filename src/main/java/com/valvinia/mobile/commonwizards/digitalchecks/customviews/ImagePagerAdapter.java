/*
 * Shows one page per image id in a pager, loading each image from the server after its page is
 * created. instantiateItem inflates an image view and a spinner for the page, hands them to
 * loadImage, then adds the page to the container. loadImage sends the request and lets the
 * callback update those same two views. The page view returned by instantiateItem is also the key
 * that destroyItem and isViewFromObject are given back by the pager.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.customviews;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckImage;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.commonwizards.R;

import java.util.List;

import retrofit.client.Response;

public class ImagePagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    // Image ids for the pager.
    private List<String> mImageIds;
    private InvocationApi mApi;
    private ErrorHandlingManager mErrorHandler;

    /**
     * Creates a new adapter with given images.
     *
     * @param imageIds image ids to be used
     */
    public ImagePagerAdapter(Context context, List<String> imageIds, InvocationApi api, ErrorHandlingManager errorHandler) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is held by reference, so getCount and instantiateItem read its current state,
        // and any change to it must be followed by notifyDataSetChanged for the pager to pick up a
        // new count.
        mImageIds = imageIds;
        mApi = api;
        mErrorHandler = errorHandler;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent, so the page is attached only by the explicit addView below.
        View v = mLayoutInflater.inflate(R.layout.image_item, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.image);
        ProgressBar spinner = (ProgressBar) v.findViewById(R.id.spinner);
        // The request starts before the page is attached, and the callback keeps the view
        // references, so a late response still updates the views of a page that destroyItem has
        // already removed.
        loadImage(mImageIds.get(position), imageView,spinner);

        container.addView(v);
        // Returning the view itself makes it the page key, which is why isViewFromObject can
        // compare by identity and destroyItem can cast it back to a View.
        return v;
    }

    @Override
    public int getCount() {
        return mImageIds.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The parameter named dialog is the page's spinner, not a dialog.
     */
    private void loadImage(String imageId, final ImageView imageView, final ProgressBar dialog) {
        DefaultRestCallback<DigitalCheckImage> callback = new DefaultRestCallback<DigitalCheckImage>(
                mContext, mErrorHandler) {
            @Override
            public void onPostSuccess(DigitalCheckImage result, Response response) {
                // Both success and failure hide the spinner and clear the placeholder background,
                // so the page never stays in its loading state once a final answer arrives.
                dialog.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.color.transparent);
                imageView.setImageBitmap(result.getImage());
            }

            @Override
            public void onPostFailure(BranotecException error) {
                dialog.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.color.transparent);
                mErrorHandler.openAlertDialog(mContext,
                        error.getMessage());
            }

            // A warning still carries a usable result: the alert is shown first, and the image is
            // rendered through onPostSuccess only when the user dismisses it, so the spinner stays
            // visible until then.
            @Override
            public void onWarning(final DigitalCheckImage result, final Response response,
                                  BranotecException error) {

                mErrorHandler.openAlertDialog(mContext, error,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                onPostSuccess(result, response);
                            }
                        });
            }
        };

        // A null or empty id sends no request and leaves the page exactly as inflated.
        if (!TextUtils.isEmpty(imageId)) {
            dialog.setVisibility(View.VISIBLE);
            mApi.getDigitalCheckInvocation().digitalChecksGetImage(imageId, callback);
        }
    }
}
