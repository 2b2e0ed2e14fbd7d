/*
 * Adds an int id to whatever baseBean provides.
 */
package com.qihoo.around.bean.citychoose;

public class HotCityBean extends baseBean{
	public int id;
}
