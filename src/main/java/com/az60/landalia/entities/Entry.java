package com.az60.landalia.entities;

/**
 * 商品详情图文: the product description page, HTML in content.
 */
public class Entry {

	/**
	 * Holds the HTML as sent; nothing here escapes or parses it.
	 */
	private String content;

	public Entry() {

	}

	public String getContent() {
		return content;
	}
}
