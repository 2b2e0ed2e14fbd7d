package com.qihoo.around.bean;

/**
 * 美食列表项
 */
public class FoodListBean extends DefaultListBean {
}
