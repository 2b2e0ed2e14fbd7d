/*
 * Wraps the poi's MerchantNoticeSection, with the shared list of expanded labels, as a GroupEntry
 * and keeps every GroupEntry default.
 */
package com.qihoo.around.adapter.poilist.group;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.listadapter.section.MerchantNoticeSection;

import java.util.List;

/** The poi's MerchantNoticeSection as a group of items. */
public class ExtraInfoGroup extends GroupEntry {
    public ExtraInfoGroup(DefaultListBean.Poi poi, List<String> keywords) {
        super(new MerchantNoticeSection(poi, keywords), poi, keywords);
    }
}
