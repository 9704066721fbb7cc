package com.az60.landalia.entities;

/**
 * 地区: a province, city or district row of the bundled area tables. parentCode is the code of the
 * province or city it belongs to, null for a province.
 */
public class AreaEntity {

	/**
	 * code is the value that child rows carry as their parentCode.
	 */
	private String code;
	private String name;
	private String parentCode;

	public AreaEntity(String code, String name, String parentCode) {
		this.code = code;
		this.name = name;
		this.parentCode = parentCode;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
