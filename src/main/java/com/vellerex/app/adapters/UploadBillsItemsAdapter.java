/*
 * Shows upload options as rows with a title and an icon, one row per UploadBillItem in the given
 * list. Each row is inflated once, and its two views are cached in an
 * UploadBillsItemsAdapterViewHolder stored as the view's tag. A recycled row therefore only has
 * its text and image replaced.
 */
package com.vellerex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellerex.app.R;

import java.util.ArrayList;

public class UploadBillsItemsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<UploadBillItem> items;
	
	public UploadBillsItemsAdapter(Context context, ArrayList<UploadBillItem> items) {
		super();
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public UploadBillItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every position; nothing here relies on item ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadBillItem item = items.get(position);
		
		UploadBillsItemsAdapterViewHolder holder = null;
		
		// Only a new row needs inflating; a recycled row carries its holder in the tag set below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		    convertView = inflater.inflate(R.layout.upload_bills_the_top, parent, false);
			holder = new UploadBillsItemsAdapterViewHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.upload_bills_title);
			holder.imageView = (ImageView)convertView.findViewById(R.id.upload_bills_icon);
			convertView.setTag(holder);
		}
		else {
			holder = (UploadBillsItemsAdapterViewHolder)convertView.getTag();
		}
		
		// Both views are set on every bind so a recycled row never keeps the previous item's text
		// or icon.
		holder.textView.setText(item.getText());
		holder.imageView.setImageResource(item.getImageResourceId());
		
		return convertView;
	}
	
}
