package com.az60.landalia.entities;

/**
 * 搜索记录: one search kept in the local history table; its fields are the table's columns. type is 0
 * for goods and 1 for shops; searchTime reads "yy/MM/dd HH:mm:ss" so it sorts as text.
 */
public class SearchRecord {

	private int id;
	private String name;
	/**
	 * With two-digit, zero-padded fields, text order matches time order, but only within one
	 * century because the year has two digits.
	 */
	private String searchTime;
	private int type;

	public SearchRecord() {

	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}

	public void setType(int type) {
		this.type = type;
	}
}
