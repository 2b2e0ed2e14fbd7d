package com.qihoo.around.listadapter;

/**
 * 列表中各Section数据项的基类
 */
public class AdapterItem implements com.qihoo.around.adapter.poilist.ItemData {


}
