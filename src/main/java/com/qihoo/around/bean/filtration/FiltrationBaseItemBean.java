package com.qihoo.around.bean.filtration;

/**
 * One option of a filter tab: its label, the request parameter it selects, and its icon (a url,
 * or the name of a local drawable).
 */
public class FiltrationBaseItemBean {
	private String item_name;
	private String item_param;
	private String image_url;
	private String local_image;

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getItem_param() {
		return item_param;
	}

	public void setItem_param(String item_param) {
		this.item_param = item_param;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getLocal_image() {
		return local_image;
	}

	public void setLocal_image(String local_image) {
		this.local_image = local_image;
	}
}
