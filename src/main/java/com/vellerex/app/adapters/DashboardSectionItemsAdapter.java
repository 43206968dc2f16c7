/*
 * Turns a list of DashboardSectionItem into list rows. getView inflates or reuses a row through
 * DashboardSectionItemsAdapterViewHolder and colours it red for expense sections (design type 1)
 * or green otherwise. It shows either a dollar amount or an integer count, then calls setContent
 * to fill the detail rows. setContent rebuilds the detail list from the item's array, showing up
 * to five entries unless the item is expanded. The expand state lives on the item rather than the
 * row, so it survives row recycling.
 */
package com.vellerex.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellerex.app.R;
import com.vellerex.app.requestObjects.Bill;
import com.vellerex.app.requestObjects.Expense;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DashboardSectionItemsAdapter extends BaseAdapter {

	private ArrayList<DashboardSectionItem> sections;
	/**
	 * Used for the inflater service and string resources.
	 */
	Context context;
	
	public DashboardSectionItemsAdapter(Context context, ArrayList<DashboardSectionItem> sections) {
		super();
		this.context = context;
		this.sections = sections;
	}
	
	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public DashboardSectionItem getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row; nothing here reads the id.
		return 0;
	}

	/**
	 * Clears and re-inflates every detail row on each call, so calling it again on the same layout
	 * never duplicates rows.
	 */
	final void setContent(LinearLayout layoutContent, DashboardSectionItem dashboardSectionItem) {
		layoutContent.removeAllViews();
		
		boolean isExpense = dashboardSectionItem.getDesignType() == 1 ? true : false;
		
		// Example: a 12-entry array shows 5 rows collapsed and 12 expanded, while a 3-entry array
		// shows 3 either way.
		for (int i = 0; i < (dashboardSectionItem.isShowingAll() ? dashboardSectionItem.getDetailsArray().length : Math.min(5, dashboardSectionItem.getDetailsArray().length)) ; i++) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		    LinearLayout elementLayout = (LinearLayout)inflater.inflate(R.layout.dashboard_section_items_adapter_item_content_element, layoutContent, false);
			
			TextView textView1 = (TextView)elementLayout.findViewById(R.id.dashboard_section_items_adapter_item_content_element_textview_text1);
			TextView textView2 = (TextView)elementLayout.findViewById(R.id.dashboard_section_items_adapter_item_content_element_textview_text2);
			TextView textView3 = (TextView)elementLayout.findViewById(R.id.dashboard_section_items_adapter_item_content_element_textview_text3);
			
			if (isExpense) {
				Expense expense = (Expense)dashboardSectionItem.getDetailsArray()[i];
				// The '#,###.00' pattern groups thousands and keeps two decimals, so 1234.5 shows
				// as $1,234.50 and 0.5 as $.50.
				textView1.setText("$" + (new DecimalFormat("#,###.00")).format(expense.getTotal()));
				textView2.setText(expense.getAccount());
				textView3.setText(expense.getDate());
			} else {
				// Each element is inflated fresh, so hiding the third text and resetting the
				// typeface never carries over to other rows.
				textView3.setVisibility(View.GONE);
				textView1.setTypeface(Typeface.DEFAULT);
				Bill bill = (Bill)dashboardSectionItem.getDetailsArray()[i];
				textView1.setText(bill.getDate());
				textView2.setText(bill.getBillNumber());
			}
			
			layoutContent.addView(elementLayout);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DashboardSectionItem item = getItem(position);

		final DashboardSectionItemsAdapterViewHolder holder;

		// Full inflation and view lookup happen only for a new row; a recycled row reuses the
		// holder stored as its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		    convertView = inflater.inflate(R.layout.dashboard_section_items_adapter_item, parent, false);
			
			holder = new DashboardSectionItemsAdapterViewHolder();
			holder.textViewTitle = (TextView)convertView.findViewById(R.id.dashboard_section_items_adapter_item_textview_title);
			holder.textViewDate = (TextView)convertView.findViewById(R.id.dashboard_section_items_adapter_item_textview_date);
			holder.layoutContent = (LinearLayout)convertView.findViewById(R.id.dashboard_section_items_adapter_item_content_layout_content);
			holder.textViewMore = (TextView)convertView.findViewById(R.id.dashboard_section_items_adapter_item_content_textview_show_more);
			holder.textViewAmount = (TextView)convertView.findViewById(R.id.dashboard_section_items_adapter_item_textview_amount);
			holder.textViewNumber = (TextView)convertView.findViewById(R.id.dashboard_section_items_adapter_item_textview_number);
			holder.textViewBillsApproved = (TextView)convertView.findViewById(R.id.dashboard_section_items_adapter_item_textview_bills_approved);
			holder.imageViewCircle = (ImageView)convertView.findViewById(R.id.dashboard_section_items_adapter_item_imageview_circle);
			holder.layoutBar = (RelativeLayout)convertView.findViewById(R.id.dashboard_section_items_adapter_item_layout_bar);
			holder.layout_circle = (FrameLayout)convertView.findViewById(R.id.dashboard_section_items_adapter_layout);
			
			convertView.setTag(holder);
		}
		else 
			holder = (DashboardSectionItemsAdapterViewHolder)convertView.getTag();
		
		holder.textViewTitle.setText(item.getTitle());
		holder.textViewDate.setText(item.getDate());
		
		holder.textViewMore.setText(context.getResources().getString(item.isShowingAll() ? R.string.dashboard_section_items_adapter_show_less : R.string.dashboard_section_items_adapter_show_more));
		holder.textViewMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isShowingAll() ? R.drawable.show_less_icon : R.drawable.show_more_icon, 0);
		// A new listener is set on every bind, replacing the one from whatever item this recycled
		// row showed before; it captures this item and holder.
		holder.textViewMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the item's flag, then rebuilds only this row's detail list and label
				// without notifying the adapter.
				item.setShowingAll(!item.isShowingAll());
				setContent(holder.layoutContent, item);
				holder.textViewMore.setText(context.getResources().getString(item.isShowingAll() ? R.string.dashboard_section_items_adapter_show_less : R.string.dashboard_section_items_adapter_show_more));
				holder.textViewMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isShowingAll() ? R.drawable.show_less_icon : R.drawable.show_more_icon, 0);
			}
		});
		
		boolean isExpense = item.getDesignType() == 1 ? true : false;
		
		holder.layout_circle.setBackgroundResource(isExpense ? R.drawable.gradient_red_circle : R.drawable.gradient_green_circle );
		holder.imageViewCircle.setImageResource(isExpense ? R.drawable.gradient_red_circle_inner : R.drawable.gradient_green_circle_inner );
		holder.layoutBar.setBackgroundResource(isExpense ? R.drawable.bar_red : R.drawable.bar_green);
		holder.layoutContent.setBackgroundResource(isExpense ? R.drawable.redlist : R.drawable.greenlist);
		// Visibility is set both ways on every bind because a recycled row may have shown the
		// other kind of section.
		holder.textViewAmount.setVisibility(isExpense ? View.VISIBLE : View.GONE);
		holder.textViewBillsApproved.setVisibility(isExpense ? View.GONE : View.VISIBLE);
		holder.textViewNumber.setVisibility(isExpense ? View.GONE : View.VISIBLE);
		
		if (isExpense) {	
			DecimalFormat formatter = new DecimalFormat("#,###.00");
			holder.textViewAmount.setText("$" + formatter.format(item.getAmount()));
		} else {
			// Non-expense sections show the amount cast to an int, which truncates, so 7.9 shows
			// as 7.
			holder.textViewNumber.setText(String.format("%d", (int)item.getAmount()));
		}
		
		// Detail rows are rebuilt on every bind, after the header, from the item's current expand
		// state.
		setContent(holder.layoutContent, item);
		
		return convertView;
	}

}
