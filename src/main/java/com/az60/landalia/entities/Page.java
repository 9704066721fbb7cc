package com.az60.landalia.entities;

import java.util.List;

/**
 * 分页: one page of a paged list ("page"). The element type of list depends on the request, so
 * callers cast the elements.
 */
public class Page {

	private int pageCount;// 总页数
	private int totalCount;
	/**
	 * The elements are untyped, so a wrong cast by a caller fails only when the element is used.
	 */
	private List<?> list;

	public Page() {

	}

	public int getPageCount() {
		return pageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}
}
