package com.valvinia.commonbankappservices.mail;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The e-mail addresses offered for the mailing registration, as a filterable drop-down list of
 * plain text rows.
 */
public class BranotecBmailStringAdapter extends ArrayAdapter<String> {

	public BranotecBmailStringAdapter(Context context, List<String> emails) {
		super(context, android.R.layout.simple_dropdown_item_1line, emails);
	}
}
