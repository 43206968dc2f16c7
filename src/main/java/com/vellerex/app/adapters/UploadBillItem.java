package com.vellerex.app.adapters;

/**
 * Upload option entry: a label and the image resource shown beside it.
 */
public class UploadBillItem {
	private String text;
	private int imageResourceId;
	
	public UploadBillItem(String text, int imageResourceId) {
		super();
		this.text = text;
		this.imageResourceId = imageResourceId;
	}

	public int getImageResourceId() {
		return imageResourceId;
	}

	public String getText() {
		return text;
	}
}
