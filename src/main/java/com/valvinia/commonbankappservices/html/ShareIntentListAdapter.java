package com.valvinia.commonbankappservices.html;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;

import java.util.List;

/**
 * The apps that can take a shared location: one row per app, with its icon and name.
 */
public class ShareIntentListAdapter extends ArrayAdapter<ResolveInfo> {

	private final Activity context;
	private final int layoutId;

	public ShareIntentListAdapter(Activity context, int layoutId, List<ResolveInfo> apps) {
		super(context, layoutId, apps);
		this.context = context;
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : context.getLayoutInflater().inflate(layoutId, parent, false);
		ResolveInfo info = getItem(position);
		PackageManager pm = context.getPackageManager();
		((TextView) row.findViewById(R.id.shareAppName)).setText(info.loadLabel(pm));
		((ImageView) row.findViewById(R.id.shareAppIcon)).setImageDrawable(info.loadIcon(pm));
		return row;
	}
}
