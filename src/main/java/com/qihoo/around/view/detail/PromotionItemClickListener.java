/*
 * Handles a tap on a promotion image. It packs every non-null promotion image into a
 * ResultListImageBean with sequential ids and serialises it with Gson. It then opens a fixed
 * scheme URL through SchemeUrlHandler, passing fixed command and path parameters, the bean as
 * JSON, and the tapped image's index among the packed images.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.google.gson.Gson;
import com.qihoo.around._public.launcher.SchemeUrlHandler;
import com.qihoo.around.adapter.CarouselAdapter;
import com.qihoo.around.bean.ResultListImageBean;
import com.qihoo.around.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class PromotionItemClickListener implements CarouselAdapter.OnItemClickListener {

    final PromotionListItem owner;

    PromotionItemClickListener(PromotionListItem owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // A null data item ignores the tap; otherwise data is not read further.
        if (data != null) {
            Gson gson = new Gson();
            ResultListImageBean detailImgsBean = new ResultListImageBean();
            // Starts at the raw position and drops by one per null image before it, e.g. images
            // [a, null, b] tapped at 2 give 1, the id given to b.
            int tappedId = position;
            try {
                List<ResultListImageBean.ResultListItem> items = new ArrayList<ResultListImageBean.ResultListItem>();
                int count = 0;
                int index = 0;
                for (PromotionView.PromotionImage image : owner.owner.images) {
                    if (image != null) {
                        ResultListImageBean.ResultListItem item = detailImgsBean.new ResultListItem();
                        item.setImg_url(image.getThumbUrl());
                        item.setTitle("");
                        item.setId(String.valueOf(count));
                        items.add(item);
                        count++;
                    } else if (index < position) {
                        tappedId--;
                    }
                    index++;
                }
                detailImgsBean.setCount(count);
                detailImgsBean.setData(items);
            } catch (Exception e) {
                return;
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("CMD_TYPE", "init;start");
            params.put("LOAD_PATH", AppConfig.rootDir);
            // The tapped position, counted among non-null images, is passed as the id parameter.
            params.put("URL_PARAM", "http://search.example/?mdname=normal&mdtype=json&id=" + tappedId);
            params.put("RELATE_PARAM", gson.toJson(detailImgsBean));

            new SchemeUrlHandler().openUrl(owner.owner.context,
                    "qatlas://home/from=localapp", params);
        }

    }
}
