/*
 * Builds one selectable permission row from an inflated layout with an icon, title, description,
 * radio mark and current-selection banner. Tapping an unselected row first asks the
 * ClearSelectedRadioButtons callback to clear the other rows, then selects this row and announces
 * its description for accessibility. Selecting highlights the row and animates the description
 * open to its measured height; unselecting animates it closed. The height is measured on the first
 * layout pass, and only then is the initial selection state applied.
 */
package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.os.Build;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.AnimationUtils;

public class RadioButtonPermission {

	// ------ UI ------
	View radioButtonPermissionView;
	private Context context;
	LinearLayout root;
	ImageView permissionSelectRadioButtonImageView;
	ImageView permissionIconImageView;
	FontableTextView permissionTitleFontableTextView;
	FontableTextView permisionDescriptionFontableTextView;
	FrameLayout currentSelectedFrameLayout;
	LinearLayout permissionDescriptionInfoLayout;
	LinearLayout rootLayoutImageViewBackground;
	ClearSelectedRadioButtons clearSelectedRadioButtons ;
	/**
	 * Full height of the description block, measured on the first layout. The open and close
	 * animations run between zero and this value.
	 */
	int descriptionHeight = 0;
	/**
	 * Stays true until the first setSelected call. It forces that call to take effect even when
	 * the state is unchanged, and it makes the first collapse immediate instead of animated.
	 */
	boolean firstLaunch = true;
	final int descriptionVisibleAnimationDuration = 500;
	// -----------------

	int permissionCode;
	int iconPermissionResource;
	String title;
	Spanned description;
	// ----------------
	boolean selected;

	/**
	 * The initial selection is applied only after the first layout pass, so isSelected returns
	 * false until then.
	 */
	public RadioButtonPermission(Context context, int permissionCode, int iconPermissionResource ,String title,Spanned description,ClearSelectedRadioButtons clearSelectedRadioButtons, boolean currentSelectedPermission) {
		this.context = context;
		this.iconPermissionResource  = iconPermissionResource;
		this.title  = title;
		this.description = description;
		this.clearSelectedRadioButtons = clearSelectedRadioButtons;
		init(currentSelectedPermission);
		this.permissionCode = permissionCode;
	}

	private void init(final boolean currentSelectedPermission) {
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		radioButtonPermissionView = vi.inflate(R.layout.radiobutton_permission, null);
		rootLayoutImageViewBackground = (LinearLayout) radioButtonPermissionView.findViewById(R.id.radiobutton_permission_bg);
		currentSelectedFrameLayout = (FrameLayout) radioButtonPermissionView.findViewById(R.id.radiobutton_permission_current_selected_title);
		permissionTitleFontableTextView = (FontableTextView) radioButtonPermissionView.findViewById(R.id.radiobutton_permission_des_title);
		permissionIconImageView = (ImageView) radioButtonPermissionView.findViewById(R.id.radiobutton_permission_des_image);
		permissionSelectRadioButtonImageView = (ImageView) radioButtonPermissionView.findViewById(R.id.radiobutton_permission_des_radio);
		permissionDescriptionInfoLayout = (LinearLayout) radioButtonPermissionView.findViewById(R.id.radiobutton_permission_des_info_layout);
		permisionDescriptionFontableTextView = (FontableTextView) radioButtonPermissionView.findViewById(R.id.radiobutton_permission_des_info);
		root = (LinearLayout) radioButtonPermissionView.findViewById(R.id.radiobutton_permission_root);
		permissionIconImageView.setImageDrawable(context.getResources().getDrawable(iconPermissionResource));
		permisionDescriptionFontableTextView.setText(description);
		permissionTitleFontableTextView.setText(title);
		// The selection state waits for this layout callback because the description height is
		// known only after layout. The listener removes itself, so the height is measured once.
		permissionDescriptionInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				permissionDescriptionInfoLayout.setVisibility(View.VISIBLE);
				descriptionHeight = permissionDescriptionInfoLayout.getHeight();
				// API 16 renamed the listener removal method; older devices use the earlier name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					permissionDescriptionInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					permissionDescriptionInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
               setCurrentSelectedPermission(currentSelectedPermission);
			}

		});
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap on a row that is already selected does nothing, so tapping never leaves
				// the group with no selection.
				if (!selected) {
					clearSelectedRadioButtons.clearSelectedRadioButtons();
					setSelected(true);
					BankAccessabilityManager.getInstance().sendAnnouncement(context, description.toString());
				}
			}
		});
	}

	public interface ClearSelectedRadioButtons{
		public void clearSelectedRadioButtons();
	}

	public View getRadioButtonPermissionView() {
		return radioButtonPermissionView;
	}

	private void setCurrentSelectedPermission(boolean currentSelectedPermission){
		if(currentSelectedPermission){
			currentSelectedFrameLayout.setVisibility(View.VISIBLE);
		}
		else{
			currentSelectedFrameLayout.setVisibility(View.GONE);
		}
		setSelected(currentSelectedPermission);
	}

	public void setSelected(boolean selected) {
		// For example, a first call with false still runs unSelectPermission, which collapses the
		// description straight to zero height.
		if(this.selected!=selected || firstLaunch) {
			this.selected = selected;
			if (this.selected) {
				selectPermission();
			} else {
				unSelectPermission();
			}
			firstLaunch = false;
		}
	}

	public void selectPermission() {
		rootLayoutImageViewBackground.setBackgroundResource(R.drawable.permission_highlight_bg);
		permissionSelectRadioButtonImageView.setVisibility(View.VISIBLE);
		animationVisibleView(permissionDescriptionInfoLayout);
		permissionTitleFontableTextView.setTextColor(context.getResources().getColor(R.color.cashback_text_tab_selected));
	}

	public void unSelectPermission() {
		rootLayoutImageViewBackground.setBackgroundResource(R.drawable.permission_bg);
		permissionSelectRadioButtonImageView.setVisibility(View.GONE);
		animationGoneView(permissionDescriptionInfoLayout);
		permissionTitleFontableTextView.setTextColor(context.getResources().getColor(R.color.permission_text_color));
	}

	private void animationVisibleView(View v){
		v.setVisibility(View.VISIBLE);
		// Expands the block from zero to the measured description height over 500 ms.
		AnimationUtils.startVisibleGoneAnimation(v, 0 , descriptionHeight , descriptionVisibleAnimationDuration,null);
	}

	private void animationGoneView(View v){
		// On first launch the height is set to zero directly, because the block was just made
		// visible so it could be measured and must start collapsed.
		if(firstLaunch) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
			params.height = 0;
			v.requestLayout();
		}
		else{
			AnimationUtils.startVisibleGoneAnimation(v, descriptionHeight, 0, descriptionVisibleAnimationDuration,null);
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public int getPermissionCode() {
		return permissionCode;
	}

	/**
	 * Maps a permission code to its icon. Codes 1 and 6 have their own icons; 2 and every other
	 * code get the info-only icon.
	 */
	public static int getImageResourceIdByCode(int code) {
		int resourcId = R.drawable.permission_info_only_icon;
		switch(code) {
			case 1:
				resourcId = R.drawable.permission_info_actions_icon;
				break;
			case 2:
				resourcId = R.drawable.permission_info_only_icon;
				break;
			case 6:
				resourcId = R.drawable.permission_money_transfer_icon;
				break;
			default: resourcId = R.drawable.permission_info_only_icon;
		}
		return resourcId;
	}
}
