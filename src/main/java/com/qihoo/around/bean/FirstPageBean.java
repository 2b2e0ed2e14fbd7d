/*
 * Holds public fields for an image URL, a target URL, a skip flag and an int show time.
 */
package com.qihoo.around.bean;

public class FirstPageBean {
	public String image_url;
	public String goto_url;
	public boolean can_skip;
	public int show_time;
}
