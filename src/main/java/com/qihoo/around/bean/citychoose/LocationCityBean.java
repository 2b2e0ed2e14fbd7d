/*
 * Adds an int id to whatever baseBean provides, the same shape as HotCityBean.
 */
package com.qihoo.around.bean.citychoose;

public class LocationCityBean extends baseBean  {
	public int id;
}
