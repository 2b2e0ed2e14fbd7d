/*
 * Card for a map activity. The constructor keeps the activity's title and url in public fields,
 * then calls init. createBinders returns three binders (title, detail and layout), each given this
 * card as owner, bound to a view id in detail_public_info, marked visible and appended in that
 * order.
 */
package com.qihoo.around.view.detail;

import android.content.Context;

import com.qihoo.around.R;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class MapActivityView extends BaseCard {

    public String title;
    public String url;

    private DetailItem titleBinder;
    private DetailItem detailBinder;
    private DetailItem layoutBinder;



    public MapActivityView(DefaultListBean.Poi.Detail.MapActivity data, Context context) {
        super(context);
        // Title and url are copied before init runs, so anything init reaches already sees them.
        title = data.getTitle();
        url = data.getUrl();
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_public_info;
    }


    @Override
    public List<DetailItem> createBinders() {
        List<DetailItem> binderItems = new ArrayList<DetailItem>();
        addTitleBinder(binderItems);
        addDetailBinder(binderItems);
        addLayoutBinder(binderItems);
        return binderItems;
    }

    public void addTitleBinder(List<DetailItem> binderItems) {
        titleBinder = new PublicInfoTitleBinder(this);
        // Each binder is shown even when title or url is empty or null.
        titleBinder.setLayoutId(R.id.public_info).setVisible(true);
        binderItems.add(titleBinder);
    }

    public void addDetailBinder(List<DetailItem> binderItems) {
        detailBinder = new PublicInfoDetailBinder(this);
        detailBinder.setLayoutId(R.id.public_info_detail).setVisible(true);
        binderItems.add(detailBinder);
    }

    public void addLayoutBinder(List<DetailItem> binderItems) {
        layoutBinder = new PublicInfoLayoutBinder(this);
        layoutBinder.setLayoutId(R.id.public_info_layout).setVisible(true);
        binderItems.add(layoutBinder);
    }


    @Override
    public int getItemType() {
        return 17;
    }


}
