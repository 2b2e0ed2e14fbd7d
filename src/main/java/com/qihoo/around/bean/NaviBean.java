/*
 * Holds a list of Navi entries, each a plain record of an int id and six strings, all read and
 * written through getters and setters with no other logic.
 */
package com.qihoo.around.bean;

import java.util.List;

public class NaviBean {
	private List<Navi> navi3;

	/**
	 * The accessor pair is named getNavi/setNavi while the field is navi3, so anything that maps
	 * by accessor name sees navi and anything that maps by field name sees navi3.
	 */
	public List<Navi> getNavi() {
		return navi3;
	}

	public void setNavi(List<Navi> navi3) {
		this.navi3 = navi3;
	}

	/**
	 * Inner class, so an instance built by hand needs a NaviBean as its enclosing object, as in
	 * bean.new Navi().
	 */
	public class Navi {
		private int id;
		private String handler;
		private String count_name;
		private String name;
		private String dest_url;
		private String photo_url;
		private String img_name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getHandler() {
			return handler;
		}

		public void setHandler(String handler) {
			this.handler = handler;
		}

		public String getCount_name() {
			return count_name;
		}

		public void setCount_name(String count_name) {
			this.count_name = count_name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDest_url() {
			return dest_url;
		}

		public void setDest_url(String dest_url) {
			this.dest_url = dest_url;
		}

		public String getPhoto_url() {
			return photo_url;
		}

		public void setPhoto_url(String photo_url) {
			this.photo_url = photo_url;
		}

		public String getImg_name() {
			return img_name;
		}

		public void setImg_name(String img_name) {
			this.img_name = img_name;
		}
	}
}
