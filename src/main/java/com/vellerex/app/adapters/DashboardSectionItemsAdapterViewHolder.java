/*
 * Caches the views of one dashboard row so DashboardSectionItemsAdapter looks them up once, when
 * the row is inflated, and reuses them through the row's tag.
 */
package com.vellerex.app.adapters;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DashboardSectionItemsAdapterViewHolder {
	TextView textViewTitle;
	TextView textViewDate;
	FrameLayout layout_circle;
	ImageView imageViewCircle;
	RelativeLayout layoutBar;
	LinearLayout layoutContent;
	TextView textViewMore;
	TextView textViewAmount;
	TextView textViewNumber;
	TextView textViewBillsApproved;
}
