/*
 * Holds one share request: text, an optional image URL, an optional web link, a title, a share
 * type and a share target. Defaults apply when a setter is never called. hasImage has no setter;
 * isHasImage recomputes it from imageUrl on every call.
 */
package com.jalsatro.afoshare.function;

public class AFOSendMessVO {
	private String textContext = "";
	private String imageUrl = null;
	private boolean hasImage = false;
	private String webUrl = null;
	private String textTitle = "足球社区";
	private int shareType = 1;
	private int shareTo = 1;

	public int getShareTo() {
		return shareTo;
	}

	public void setShareTo(int shareTo) {
		this.shareTo = shareTo;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}


	public String getTextTitle() {
		return textTitle;
	}

	public void setTextTitle(String textTitle) {
		this.textTitle = textTitle;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	
	public String getTextContext() {
		return textContext;
	}

	public void setTextContext(String textContext) {
		this.textContext = textContext;
	}

	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isHasImage() {
		// null or "" gives false, and any other string gives true. For example, "/sdcard/a.jpg"
		// counts as an image whether or not the file exists.
		hasImage = imageUrl != null && !"".equals(imageUrl);
		return hasImage;
	}

	@Override
	public String toString() {
		return "[imageUrl="+imageUrl+",shareTo="+shareTo+",ShareType="+shareType+",textContext="+textContext+",textTitle="+textTitle+",webUrl="+webUrl+"]";
	}
}
