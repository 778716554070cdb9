/*
 * Adapter for a list that mixes two row layouts, chosen per entry by the entry's type.
 * getItemViewType reports the ordinal of that type and getView maps it back through
 * WhatsNewVersionInformationType.getType to pick the banner or the information layout. Each new
 * row gets a holder stored in its view tag, and binding is done through that holder. Banner rows
 * load an image from the static base URL, and their link calls back into the context when the
 * context implements IGoToAction.
 */
package com.valvinia.commonbankappservices.whatsnewversion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.whatsnewversion.Banners;
import com.valvinia.mobile.bl.entities.whatsnewversion.Information;
import com.valvinia.mobile.bl.entities.whatsnewversion.WhatsNewVersionData;
import com.valvinia.mobile.bl.entities.whatsnewversion.WhatsNewVersionInformationType;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class WhatsNewVersionItemAdapter extends BaseAdapter {

    List<WhatsNewVersionData> list;
    Context context;
    int resourceBanner;
    int resourceInformation;
    IGoToAction goToActionListener;
    private ServerConfig serverConfig = ServerConfig.getInstance();


    public WhatsNewVersionItemAdapter(Context ctx, int resourceBanner, int resourceInformation, List<WhatsNewVersionData> list) {
        this.context = ctx;
        this.resourceBanner = resourceBanner;
        this.resourceInformation = resourceInformation;
        this.list = list;
        // When the context does not implement IGoToAction the field stays null, and banner link
        // taps then do nothing.
        if (ctx instanceof IGoToAction) {
            goToActionListener = (IGoToAction) ctx;
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list never asks for a view or an item.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getView casts the result to Banners or Information by the entry's type, so an entry of
        // type BANNER must be a Banners instance and one of type INFORMATION an Information
        // instance.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because getItemViewType and getViewTypeCount are overridden, ListView only hands back a
        // recycled view inflated for the same type, so its tag already holds the matching holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            switch (WhatsNewVersionInformationType.getType(getItemViewType(position))) {
                case BANNER:
                    convertView = inflater.inflate(resourceBanner, null);
                    initializeBannerViewHolder(convertView);
                    break;
                case INFORMATION:
                    convertView = inflater.inflate(resourceInformation, null);
                    initializeInformationViewHolder(convertView);
                    break;
                default:
                    break;
            }
        }

        Object holderObject = convertView.getTag();
        // Both checks are needed: the holder must be the banner kind and the row's type must be
        // BANNER before the item is cast and bound.
        if (holderObject instanceof BannerViewHolder && WhatsNewVersionInformationType.getType(getItemViewType(position)) == WhatsNewVersionInformationType.BANNER) {
            setBannerHolderData((BannerViewHolder) holderObject, (Banners) getItem(position));
        }

        if (holderObject instanceof InformationViewHolder && WhatsNewVersionInformationType.getType(getItemViewType(position)) == WhatsNewVersionInformationType.INFORMATION) {
            setInformationViewHolderData((InformationViewHolder) holderObject, (Information) getItem(position));
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal serves as the view type, which stays within 0 to getViewTypeCount() minus 1
        // because that count is the number of enum constants.
        return list == null ? -1 : list.get(position).getType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return WhatsNewVersionInformationType.values().length;
    }

    /**
     * Looks up the child views once per inflated row and stores them in the tag, so later binds of
     * a recycled row skip findViewById.
     */
    public void initializeBannerViewHolder(View convertView) {
        BannerViewHolder bvh = new BannerViewHolder();
        bvh.title = (FontableTextView) convertView.findViewById(R.id.whats_new_version_item_banner_title);
        bvh.body = (FontableTextView) convertView.findViewById(R.id.whats_new_version_item_banner_body);
        bvh.bannerImage = (ImageView) convertView.findViewById(R.id.whats_new_version_item_banner_image);
        bvh.linkText = (FontableTextView) convertView.findViewById(R.id.whats_new_version_item_banner_link_text);
        bvh.linkLayout = (LinearLayout) convertView.findViewById(R.id.whats_new_version_item_banner_link_layout);
        convertView.setTag(bvh);
    }

    public void setBannerHolderData(final BannerViewHolder bannerViewHolder, final Banners banner) {
        bannerViewHolder.title.setText(banner.getTitle());
        // The color string must be one Color.parseColor accepts, such as a hex value, or the call
        // throws IllegalArgumentException; the same holds for every parseColor call in this class.
        bannerViewHolder.title.setTextColor(Color.parseColor(banner.getTitleColor()));
        bannerViewHolder.body.setText(banner.getBody());
        // The image link is appended directly to the static base URL with no separator added, so
        // one of the two has to supply the slash.
        ImageLoader.getInstance().displayImage(serverConfig.getStaticBaseUrl() +  banner.getImageLink(), bannerViewHolder.bannerImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // On completion the loaded bitmap is set on the holder's image view; the other
                // loading callbacks do nothing.
                bannerViewHolder.bannerImage.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // The link area reuses the banner's title color as its background.
        bannerViewHolder.linkLayout.setBackgroundColor(Color.parseColor(banner.getTitleColor()));
        // A new listener is set on every bind, so a recycled row navigates to the banner it
        // currently shows, captured through the final parameter.
        bannerViewHolder.linkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (goToActionListener != null) {
                    // The code is recorded before the callback, because in the activity goToAction
                    // finishes the screen.
                    UserSessionData.getInstance().setDwhCode(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getDwhCodes().getWhatsNewCode());
                    goToActionListener.goToAction(banner.getNavigateToPage(), banner.getTitle());
                }
            }
        });
        bannerViewHolder.linkText.setText(banner.getLinkTitle());

    }

    public void initializeInformationViewHolder(View convertView) {
        InformationViewHolder ivh = new InformationViewHolder();
        ivh.title = (FontableTextView) convertView.findViewById(R.id.whats_new_version_item_information_title);
        ivh.titleInfo = (FontableTextView) convertView.findViewById(R.id.whats_new_version_item_information_title_info);
        ivh.body = (FontableTextView) convertView.findViewById(R.id.whats_new_version_item_information_body);

        convertView.setTag(ivh);
    }

    public void setInformationViewHolderData(InformationViewHolder informationViewHolderData, Information information) {
        // An empty info title shows the title alone; otherwise " - " is appended, so title
        // "Transfers" with info title "New" reads "Transfers - " followed by "New" in the second
        // view. A null info title also takes the second branch.
        if ("".equals(information.getInfoTitle())) {
            informationViewHolderData.title.setText(information.getTitle());
        }else {
            informationViewHolderData.title.setText(information.getTitle() + " - ");
        }
        informationViewHolderData.title.setTextColor(Color.parseColor(information.getTitleColor()));
        informationViewHolderData.titleInfo.setText(information.getInfoTitle());
        informationViewHolderData.titleInfo.setTextColor(Color.parseColor(information.getInfoTitleColor()));
        informationViewHolderData.body.setText(information.getBody());
    }

    /**
     * Callback for banner link taps, receiving the banner's target page id and its title; the
     * activity implements it to return a result.
     */
    interface IGoToAction {
        void goToAction(int pageId, String des);
    }

    /**
     * Holds the child views of one banner row, cached in the row's tag.
     */
    class BannerViewHolder {
        FontableTextView title;
        FontableTextView body;
        ImageView bannerImage;
        FontableTextView linkText;
        LinearLayout linkLayout;
    }

    /**
     * Holds the child views of one information row, cached in the row's tag.
     */
    class InformationViewHolder {
        FontableTextView title;
        FontableTextView titleInfo;
        FontableTextView body;
    }
}
