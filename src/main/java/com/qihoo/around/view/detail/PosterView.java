/*
 * Card for one poster of a place's promotion. It copies the title, dates and image URL from the
 * poster bean and builds four binders (photo, title, start, end) for the poster item layout. A
 * click turns the whole poster list, held in the card's data as the adapter's state, into a
 * gallery bean. It serializes that bean with Gson and opens it through a scheme URL together with
 * this card's index.
 */
package com.qihoo.around.view.detail;

import android.content.Context;

import com.google.gson.Gson;
import com.qihoo.around.R;
import com.qihoo.around.adapter.PosterAdapter;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.bean.ResultListImageBean;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.view.BaseCard;
import com.qihoo.around._public.launcher.SchemeUrlHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PosterView extends BaseCard {

    /**
     * These labels are static and not final, so changing one affects every poster card.
     * getStartDateText and getEndDateText put them in front of the raw dates, and a null date is
     * concatenated as the text null.
     */
    public static String startDateLabel = "开始日期: ";
    public static String endDateLabel = "截止日期: ";

    String title;
    String imageUrl;

    private String startDate;
    private String endDate;
    /**
     * This is the position passed in by the caller, not an id from the poster bean. On click it
     * becomes the id query value of the URL parameter.
     */
    private int itemId;



    private DetailItem photoBinder;
    private DetailItem titleBinder;
    private DetailItem startBinder;
    private DetailItem endBinder;




    public PosterView(DefaultListBean.Poi.Detail.Promotion.Poster poster, int index, Context context) {
        super(context, true);
        title = poster.getTitle();
        startDate = poster.getStart_date();
        endDate = poster.getEnd_date();
        imageUrl = poster.getSrc();
        itemId = index;
        // Runs after every field is assigned, so anything init reads from this card is already
        // filled.
        init();
    }

    public String getStartDateText() {
        return startDateLabel + startDate;
    }

    public String getEndDateText() {
        return endDateLabel + endDate;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_poster_item;
    }


    @Override
    public List<DetailItem> createBinders() {
        // Binders are added in the order photo, title, start, end, and all four are always
        // visible.
        List<DetailItem> binderItems = new ArrayList<DetailItem>();
        addPhotoBinder(binderItems);
        addTitleBinder(binderItems);
        addStartBinder(binderItems);
        addEndBinder(binderItems);
        return binderItems;
    }

    public void addPhotoBinder(List<DetailItem> binderItems) {
        photoBinder = new PosterPhotoBinder(this);
        photoBinder.setLayoutId(R.id.poster_photo).setVisible(true);
        binderItems.add(photoBinder);
    }

    public void addTitleBinder(List<DetailItem> binderItems) {
        titleBinder = new PosterTitleBinder(this);
        titleBinder.setLayoutId(R.id.poster_title).setVisible(true);
        binderItems.add(titleBinder);
    }

    public void addStartBinder(List<DetailItem> binderItems) {
        startBinder = new PosterStartBinder(this);
        startBinder.setLayoutId(R.id.poster_start).setVisible(true);
        binderItems.add(startBinder);
    }


    public void addEndBinder(List<DetailItem> binderItems) {
        endBinder = new PosterEndBinder(this);
        endBinder.setLayoutId(R.id.poster_end).setVisible(true);
        binderItems.add(endBinder);
    }

    @Override
    public int getItemType() {
        return 14;
    }

    @Override
    public void onItemClick() {
        Gson gson = new Gson();
        ResultListImageBean bean = new ResultListImageBean();


        try {
            // If data is not a PosterState, or data or its list is null, the cast or size call
            // throws and the catch below abandons the click.
            List<DefaultListBean.Poi.Detail.Promotion.Poster> galleryList = ((PosterAdapter.PosterState)data).posters;
            bean.setCount(galleryList.size());
            ArrayList<ResultListImageBean.ResultListItem> list = new ArrayList<ResultListImageBean.ResultListItem>();
            int index = 0;
            for (DefaultListBean.Poi.Detail.Promotion.Poster poster : galleryList) {
                // ResultListItem is an inner class of ResultListImageBean, so each item must be
                // created from the bean instance that will hold it.
                ResultListImageBean.ResultListItem listItem = bean.new ResultListItem();
                listItem.setImg_url(poster.getSrc());
                listItem.setTitle(poster.getTitle());
                // The id is the item's position as text: the first poster gets "0", the second "1"
                // and so on. It does not come from the poster.
                listItem.setId(String.valueOf(index));
                list.add(listItem);
                index++;
            }
            bean.setData(list);
        } catch (Exception e) {
            // Any failure while building the gallery ends the click silently, and nothing is
            // opened.
            return;
        }


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CMD_TYPE", "init;start");
        params.put("LOAD_PATH", AppConfig.rootDir);
        // The query ends with the card's index. A card built with index 3 sends id=3.
        params.put("URL_PARAM", "http://poi.example/?mdname=normal&mdtype=json&id=" + itemId);
        // The gallery bean travels as JSON text, with count set to the list size and one item per
        // poster in list order.
        params.put("RELATE_PARAM", gson.toJson(bean));
        SchemeUrlHandler uriHandler = new SchemeUrlHandler();
        uriHandler.openUrl(context, "qatlas://home/from=360around", params);
    }

}
