/*
 * A full-screen picker dialog, built through its Builder, that shows a list of objects in a
 * vertical RecyclerView under an optional header. withIcons selects IconableListAdapter, which
 * requires a list of Folder; otherwise SimpleTextListAdapter is used. Picks are reported through
 * the nested OnDialogItemPicked. The list's height is fixed at 60dp per adapter row and computed
 * once in onCreate.
 */
package com.valvinia.mobile.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valvinia.mobile.bl.entities.webmail.Folder;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

import java.util.List;

public class SelectableListDialog extends Dialog {

	private final String TAG = "SelectableListDialog";

	private Context mContext;
	private boolean mIsIconable;
	private String mHeaderText;
	/**
	 * Held untyped. On the icon path every element must be a Folder, because it is cast to
	 * List<Folder> and iterated when the adapter is built.
	 */
	private List<?> mObjects;
	private OnDialogItemPicked mOnDialogItemPicked;
	private FontableTextView mHeader;
	private ImageView mCloseButton;
	private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

	/**
	 * Private, so instances come only from Builder.build().
	 */
	private SelectableListDialog(Context context, boolean isIconable, String header, List<?> objects,
			OnDialogItemPicked onDialogItemPicked) {
		super(context, R.style.full_screen_dialog_with_animation);

		this.mContext = context;
		this.mIsIconable = isIconable;
		this.mHeaderText = header;
		this.mObjects = objects;
		this.mOnDialogItemPicked = onDialogItemPicked;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.selectable_list_dialog);

		// init data containers
		mCloseButton = (ImageView) findViewById(R.id.wmImgClose);
		mHeader = (FontableTextView) findViewById(R.id.wmFoldersTitle);

		// A null header hides the title but keeps its space.
		if (mHeaderText != null) {
			mHeader.setText(mHeaderText);
		} else {
			mHeader.setVisibility(View.INVISIBLE);
		}

		RecyclerView wmFoldersList = (RecyclerView) findViewById(R.id.wmFoldersList);

		// use a linear layout manager
		LinearLayoutManager wmMailsLayoutManager = new LinearLayoutManager(mContext);
		wmMailsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		wmFoldersList.setLayoutManager(wmMailsLayoutManager);

		// set close listener
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SelectableListDialog.this.dismiss();
			}
		});

		int numberofRows = 0;

		// set the folders adapter
		if (mIsIconable) {
			mAdapter = new IconableListAdapter(mContext, this, (List<Folder>) mObjects, mOnDialogItemPicked);
			// The row count is read after the adapter is built, so for the icon adapter it
			// includes the inserted header row.
			numberofRows = mAdapter.getItemCount();
		} else {
			mAdapter = new SimpleTextListAdapter(mContext, this, mObjects, mOnDialogItemPicked);
			numberofRows = mAdapter.getItemCount();
		}

		// calculate the number of records and dynamically change the height
		int height = getHeightForRows(numberofRows);
		// dynamic height for tableView
		wmFoldersList.getLayoutParams().height = height;

		// refresh the the list
		wmFoldersList.setAdapter(mAdapter);
		// The height and adapter are set in onCreate, so the list is not resized if the objects
		// change later.
		wmFoldersList.invalidate();
	}

	@Override
	public void onBackPressed() {
		// Cancels through super, then turns off the exit animation. mContext must be an Activity,
		// or the cast throws.
		super.onBackPressed();
		((Activity) mContext).overridePendingTransition(R.anim.nothing, R.anim.nothing);
	}

	/** number of rows to the the height */
	private int getHeightForRows(int numberOfRows) {
		// Converts rows times 60dp to pixels and truncates to int. Example: 5 rows at density 2.0
		// give 300dp, which is 600px. Zero rows give a height of 0.
		int rowHeight = 60;
		// convert from dp to pixels
		Resources resources = mContext.getResources();
		float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rowHeight * numberOfRows,
				resources.getDisplayMetrics());
		return (int) pixels;
	}

	/**
	 * Separate from the top-level OnDialogItemPicked. It receives only the picked object.
	 */
	public interface OnDialogItemPicked {
		void onItemPicked(Object object);
	}

	public static class Builder {
		private Context context;
		private boolean isIconable;
		private String headerText;
		private List<?> objects;
		private OnDialogItemPicked onDialogItemPicked;

		/**
		 * Defaults are no icons and no header. The objects and the action stay null unless set.
		 */
		public Builder(Context context) {
			this.context = context;
			this.isIconable = false;
			this.headerText = null;
		}

		public Builder withIcons() {
			this.isIconable = true;
			return this;
		}

		public Builder withHeader(String header) {
			this.headerText = header;
			return this;
		}

		public Builder withObjects(List<?> objects) {
			this.objects = objects;
			return this;
		}

		public Builder setAction(OnDialogItemPicked onDialogItemPicked) {
			this.onDialogItemPicked = onDialogItemPicked;
			return this;
		}

		/**
		 * Creates the dialog without showing it. Views are built only when show() runs onCreate.
		 */
		public SelectableListDialog build() {
			return new SelectableListDialog(context, isIconable, headerText, objects, onDialogItemPicked);
		}

	}
}
