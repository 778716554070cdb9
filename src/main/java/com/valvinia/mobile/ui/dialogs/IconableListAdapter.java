/*
 * A RecyclerView adapter that lists mail folders for a picker dialog. Built-in folders get an
 * icon, and the other folders are grouped after a single header row. The constructor reorders the
 * input once through rearrangeData. Binding then looks up icons by folder serial number and sets
 * each clickable row to dismiss the dialog and report its folder.
 */
package com.valvinia.mobile.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.entities.webmail.Folder;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private Context mContext;
    private Dialog mDialog;
    private List<Folder> mFolders;
    /**
     * Maps folder serial numbers to drawables. Its keys also decide which folders keep their place
     * during rearrangement.
     */
    private Map<String, Integer> mFoldersIcon;
    private SelectableListDialog.OnDialogItemPicked mOnDialogItemPicked;
    
    public IconableListAdapter(Context context, Dialog mDialog, List<Folder> folders, SelectableListDialog.OnDialogItemPicked onDialogItemPicked) {
        mContext = context;
        this.mDialog = mDialog;
        this.mOnDialogItemPicked = onDialogItemPicked;
        
        rearrangeData(folders);
    }
    
    @Override
    public int getItemCount() {
        // Includes the inserted header row, if one was added.
        return mFolders.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
        FolderViewHolder mailViewHolder = (FolderViewHolder) view;
        
        final Folder folder = mFolders.get(position);
        // Only general folders get an icon. A general folder with no mapped serial gets an
        // INVISIBLE icon, which still takes its space, so folder names stay aligned.
        if (folder.isGeneralFolder()) {
            Integer drawableResource = mFoldersIcon.get(folder.getMailFolderSerialNumber());
            
            if (drawableResource != null) {
                mailViewHolder.wmFolderIcon.setImageDrawable(ContextCompat.getDrawable(mContext, drawableResource));
                mailViewHolder.wmFolderIcon.setVisibility(View.VISIBLE);
            } else {
                mailViewHolder.wmFolderIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            mailViewHolder.wmFolderIcon.setVisibility(View.INVISIBLE);
        }
        
        mailViewHolder.wmFolderName.setText(folder.toString());
        
        if (mOnDialogItemPicked != null && folder.isClickable) {
            mailViewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses the dialog first, then reports the picked folder.
                    mDialog.dismiss();
                    mOnDialogItemPicked.onItemPicked(folder);
                }
            });
        } else {
            // Recycled rows keep their old listener unless it is cleared here, so without this a
            // non-clickable folder would take the click action of an earlier row.
            mailViewHolder.mContainer.setOnClickListener(null);
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.iconable_row_item, viewGroup, false);
        return new IconableListAdapter.FolderViewHolder(itemView);
    }
    
    /**
     * Builds the icon map and the row list in one pass, keeping input order. A folder whose serial
     * is a map key is added as it is. Before the first other folder, one header from
     * Folder.getHeaderFolder() is inserted. Example: serials 0, -1, 7, -2, 9 become 0, -1, header,
     * 7, -2, 9.
     */
    private void rearrangeData(List<Folder> folders) {
        mFoldersIcon = new HashMap<String, Integer>();
        mFoldersIcon.put("0", R.drawable.icn_inbox);
        mFoldersIcon.put("-1", R.drawable.icn_sent);
        mFoldersIcon.put("-2", R.drawable.icn_trash);
        // This key is not numeric. A folder whose serial equals it also counts as known, so it is
        // not placed after the header.
        mFoldersIcon.put("personalMailHeader", R.drawable.icn_folders);
        
        mFolders = new ArrayList<>();
        
        boolean addedDummyFolder = false;
        for (Folder folder : folders) {
            if (mFoldersIcon.keySet().contains(folder.getMailFolderSerialNumber())) {
                mFolders.add(folder);
            } else {
                if (!addedDummyFolder) {
                    addedDummyFolder=true;
                    mFolders.add(Folder.getHeaderFolder());
                } 
                mFolders.add(folder);
            }
        }
    }
    
    /**
     * Caches the row's container, icon and name views. The icon and name are looked up inside the
     * container.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mContainer;
        private ImageView wmFolderIcon;
        protected FontableTextView wmFolderName;
        
        public FolderViewHolder(View v) {
            super(v);
            mContainer = (RelativeLayout) v.findViewById(R.id.container);
            wmFolderIcon = (ImageView) mContainer.findViewById(R.id.wmFolderIcon);
            wmFolderName = (FontableTextView) mContainer.findViewById(R.id.wmFolderName);
        }
    }
}
