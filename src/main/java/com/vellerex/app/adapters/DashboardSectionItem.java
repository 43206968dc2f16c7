/*
 * Holds one dashboard section's display data: a title, a date, an amount, a design type that
 * DashboardSectionItemsAdapter treats as an expense when it is 1, and the detail rows listed under
 * it.
 */
package com.vellerex.app.adapters;

public class DashboardSectionItem {
	private String title;
	private String date;
	private double amount;
	/**
	 * Holds Expense objects when designType is 1 and Bill objects otherwise, as the adapter casts
	 * them.
	 */
	private Object[] detailsArray;
	private int designType;
	/**
	 * Mutable expand state, toggled by the adapter's show more control.
	 */
	private boolean showingAll = false;
	
	public DashboardSectionItem(String title, String date, double amount,
			int designType, Object[] detailsArray) {
		super();
		this.title = title;
		this.date = date;
		this.amount = amount;
		this.detailsArray = detailsArray;
		this.designType = designType;
	}

	public double getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}

	public int getDesignType() {
		return designType;
	}

	public Object[] getDetailsArray() {
		return detailsArray;
	}

	public String getTitle() {
		return title;
	}

	public boolean isShowingAll() {
		return showingAll;
	}

	public void setShowingAll(boolean showingAll) {
		this.showingAll = showingAll;
	}
}
