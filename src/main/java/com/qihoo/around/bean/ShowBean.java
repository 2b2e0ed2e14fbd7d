/*
 * Wraps one ActivitiesBean under data, stored and returned as the same reference.
 */
package com.qihoo.around.bean;

public class ShowBean {
	private ActivitiesBean data;

	public ActivitiesBean getData() {
		return data;
	}

	public void setData(ActivitiesBean data) {
		this.data = data;
	}
}
