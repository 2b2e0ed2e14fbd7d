/*
 * Holds a status string and a list of Area entries whose coordinates x and y are strings.
 */
package com.qihoo.around.bean.gson;

import java.util.List;

public class AreaBean {
	public String status;
	public List<Area> area_list;

	public class Area {
		public String name;
		public String adcode;
		public String y;
		public String x;
		public String cityname;
	}
}
