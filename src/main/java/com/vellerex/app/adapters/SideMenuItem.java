/*
 * Pairs a side menu label with the drawable resource id that SideMenuItemsAdapter shows to its
 * left.
 */
package com.vellerex.app.adapters;

public class SideMenuItem {
	private String text;
	private int imageDrawableId;
	
	public SideMenuItem(String text, int imageDrawableId) {
		super();
		this.text = text;
		this.imageDrawableId = imageDrawableId;
	}

	public int getImageDrawableId() {
		return imageDrawableId;
	}

	public String getText() {
		return text;
	}
	
	
}
