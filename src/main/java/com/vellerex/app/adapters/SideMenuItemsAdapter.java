/*
 * Renders side menu entries as single TextViews with a left icon and highlights the one at the
 * selected position. The selection starts at 0 and changes only through setCurrentSelected, which
 * does not refresh the list itself.
 */
package com.vellerex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellerex.app.R;

import java.util.ArrayList;

public class SideMenuItemsAdapter extends BaseAdapter {

	private ArrayList<SideMenuItem> items;
	private Context context;
	/**
	 * Position of the highlighted entry; rows at any other position get the not-selected
	 * background.
	 */
	private int currentSelected;
	
	public SideMenuItemsAdapter(Context context, ArrayList<SideMenuItem> items) {
		super();
		this.context = context;
		this.items = items;
		currentSelected = 0;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SideMenuItem sideMenuItem = items.get(position);
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		    convertView = inflater.inflate(R.layout.side_menu_item, parent, false);
		}
		
		// The side_menu_item layout's root is cast straight to a TextView, so that root has to be
		// a TextView.
		TextView textView = (TextView)convertView;
		textView.setText(sideMenuItem.getText());
		textView.setCompoundDrawablesWithIntrinsicBounds(sideMenuItem.getImageDrawableId(), 0, 0, 0);
		// The background is set on every bind so a recycled view never keeps an old highlight.
		textView.setBackgroundResource(currentSelected == position ? R.color.side_menu_selected_background : R.color.side_menu_not_selected_background);
		
		return convertView;
	}

	/**
	 * Nothing here notifies the list, so callers trigger a redraw, such as notifyDataSetChanged,
	 * for the highlight to move.
	 */
	public void setCurrentSelected(int currentSelected) {
		this.currentSelected = currentSelected;
	}
	
	
}
