package com.qihoo.around.adapter.poilist;

/**
 * Data of one poi list entry (listadapter.AdapterItem implements it, so a DefaultListBean.Poi and
 * its detail parts are ItemData).
 */
public interface ItemData {
}
