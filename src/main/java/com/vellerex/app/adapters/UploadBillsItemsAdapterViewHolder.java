/*
 * Caches a row's title and icon views for UploadBillsItemsAdapter.
 */
package com.vellerex.app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class UploadBillsItemsAdapterViewHolder {
	public TextView textView;
	public ImageView imageView;
}
