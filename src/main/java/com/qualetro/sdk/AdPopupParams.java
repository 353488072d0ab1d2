/*
 * Holds one ad as plain properties, and each property name is its JSON key, such as imageUrl or
 * showNotifyUrls. Renaming a getter or setter therefore changes the keys that are read from the
 * reply and written back. A key missing from a reply leaves its field null, or 0 for the two ints.
 */
package com.qualetro.sdk;

import java.util.List;

/**
 * An ad as the ad server describes it; fastjson fills it from the reply and writes it back for
 * the show and click notifications.
 */
public class AdPopupParams {
	private String pageUrl;
	private String downloadUrl;
	private String imageUrl;
	private String iconUrl;
	/**
	 * Loaded into a WebView for ads whose contentType is ContentType.HTML.
	 */
	private String htmlCode;
	/**
	 * One of ContentType's codes: 1 is an image popup and 2 is html.
	 */
	private int contentType;
	/**
	 * One of InteractiveAction's codes; 0, the default, makes a click do nothing.
	 */
	private int action;
	/**
	 * ApiAdsTest expects a post to each of these URLs once the popup shows.
	 */
	private List<String> showNotifyUrls;
	private List<String> clickNotifyUrls;

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getHtmlCode() {
		return htmlCode;
	}

	public void setHtmlCode(String htmlCode) {
		this.htmlCode = htmlCode;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public List<String> getShowNotifyUrls() {
		return showNotifyUrls;
	}

	public void setShowNotifyUrls(List<String> showNotifyUrls) {
		this.showNotifyUrls = showNotifyUrls;
	}

	public List<String> getClickNotifyUrls() {
		return clickNotifyUrls;
	}

	public void setClickNotifyUrls(List<String> clickNotifyUrls) {
		this.clickNotifyUrls = clickNotifyUrls;
	}
}
