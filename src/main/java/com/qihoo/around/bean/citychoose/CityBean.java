package com.qihoo.around.bean.citychoose;

/**
 * A city: its code (adcode; "0" marks an index header) and name.
 */
public class CityBean extends baseBean {
	public String id;

	public CityBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}
}
