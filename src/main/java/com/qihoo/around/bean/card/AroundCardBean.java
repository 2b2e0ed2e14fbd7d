/*
 * Holds a card with a title, icon, jump text, two URLs and a list of ItemBean entries, all as
 * public fields.
 */
package com.qihoo.around.bean.card;

import java.util.ArrayList;

public class AroundCardBean{
	public String title;//标题
	public String icon;//图标
	public String jump_title;//打开应用
	public String h5_url;
	public String native_url;
	public ArrayList<ItemBean> data;

	/**
	 * Inner class; score and distance are doubles, while price and market_price are strings.
	 */
	public class ItemBean{
		public String name;
		public double score;
		public String snippt;
		public String photo_url;
		public String price;
		public String market_price;
		public String brief;//简介
		public String h5_url;
		public String native_url;
		public String datasite;//来源网站
		public String description;
		public String showdate;//上映时间

		public String pid;
		public String addr;
		public double distance;
	}
}
