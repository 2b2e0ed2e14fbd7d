package com.qihoo.around.bean.citychoose;

/**
 * A row of the city chooser: every kind has a name.
 */
public class baseBean {
	public String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
