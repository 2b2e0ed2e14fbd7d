package com.qihoo.around.view.lifeservice;

/**
 * A row of the life-service content list (the lists that hold them are only kept and cleared).
 */
public class LifeServiceContentItem {
}
