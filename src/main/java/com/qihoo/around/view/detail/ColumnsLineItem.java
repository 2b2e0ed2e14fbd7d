/*
 * Detail item that keeps a reference to its owning card and binds nothing itself.
 */
package com.qihoo.around.view.detail;

class ColumnsLineItem extends DetailItem {
	final PoiDetailItems owner;

	ColumnsLineItem(PoiDetailItems owner) {
		this.owner = owner;
	}
}
