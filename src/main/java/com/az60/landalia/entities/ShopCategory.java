package com.az60.landalia.entities;

/**
 * 店铺分类: a goods category inside one shop.
 */
public class ShopCategory {

	/**
	 * Sent as the "shopCategoryId" extra to the shop search screen.
	 */
	private String shopCategoryId;
	private String shopCategoryName;

	public ShopCategory() {

	}

	public String getShopCategoryId() {
		return shopCategoryId;
	}

	public String getShopCategoryName() {
		return shopCategoryName;
	}
}
