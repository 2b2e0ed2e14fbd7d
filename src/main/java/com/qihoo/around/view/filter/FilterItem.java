package com.qihoo.around.view.filter;

import com.qihoo.around.view.BaseCard;

/**
 * Holds one filter option: a label, a checked flag, an order and a count, all set at construction.
 * Only the checked flag can be changed later, through setChecked; order has no getter.
 */
public class FilterItem extends BaseCard{

    private String label;
    private boolean checked;
    private int order;
    private int count;

	public FilterItem(String label, boolean checked, int order, int count) {
		super();
		this.label = label;
		this.checked = checked;
		this.order = order;
		this.count = count;
	}
	public String getLabel() {
		return label;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean isChecked) {
		this.checked = isChecked;
	}
	public int getCount() {
		return count;
	}

}
