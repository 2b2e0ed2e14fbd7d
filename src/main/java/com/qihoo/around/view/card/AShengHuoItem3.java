package com.qihoo.around.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.bean.card.AroundCardBean;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.view.CardImageListener;

import java.util.List;

/**
 * Row with three cells, one large left cell and two on the right, each showing an item's name,
 * snippt and photo. setData fills the cells in list order and starts one image load per cell
 * through the shared ImageLoader. It then gives each cell its own click-listener class, each
 * holding this row and the full list. buildImageUrl assembles a target address from an item URL
 * and an order id.
 */
public class AShengHuoItem3 extends LinearLayout {
    /**
     * Click areas of the middle and right cells, in that order; leftLayout is the click area of
     * the first cell.
     */
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private LinearLayout leftLayout;

    private TextView leftTitle;
    private TextView leftSubtitle;
    private ImageView leftImage;

    /**
     * The middle cell is bound to the views whose ids end in "right", and the right cell to those
     * ending in "right2".
     */
    private TextView midTitle;
    private TextView midSubtitle;
    private ImageView midImage;

    private TextView rightTitle;
    private TextView rightSubtitle;
    private ImageView rightImage;

    /**
     * Shared loader fetched from HttpManager in initView.
     */
    private ImageLoader imageLoader;

    public AShengHuoItem3(Context context) {
        super(context);
        initView();
    }

    public AShengHuoItem3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AShengHuoItem3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.around_card_zhaishenghuo_item3, this);
        leftImage = (ImageView) findViewById(R.id.card_img_left);
        leftTitle = (TextView) findViewById(R.id.title_left);
        leftSubtitle = (TextView) findViewById(R.id.subtitle_left);

        midImage = (ImageView) findViewById(R.id.card_around_img_right);
        midTitle = (TextView) findViewById(R.id.title_right);
        midSubtitle = (TextView) findViewById(R.id.subtitle_right);

        rightImage = (ImageView) findViewById(R.id.card_around_img_right2);
        rightTitle = (TextView) findViewById(R.id.title_right2);
        rightSubtitle = (TextView) findViewById(R.id.subtitle_right2);
        imageLoader = HttpManager.getInstance().getImageLoader();

        layout1 = (RelativeLayout) findViewById(R.id.right_layout1);
        layout2 = (RelativeLayout) findViewById(R.id.right_layout2);
        leftLayout = (LinearLayout) findViewById(R.id.left_layout);

    }

    /**
     * Exactly three items are required, or the row is hidden. AShengHuo always passes the first
     * three items of an odd-sized list. Index 0 fills the left cell, 1 the middle and 2 the right.
     */
    public void setData(List<AroundCardBean.ItemBean> items) {
        if (items == null || items.size() != 3) {
            setVisibility(View.GONE);
        } else {
            leftTitle.setText(items.get(0).name);
            leftSubtitle.setText(items.get(0).snippt);

            midTitle.setText(items.get(1).name);
            midSubtitle.setText(items.get(1).snippt);

            rightTitle.setText(items.get(2).name);
            rightSubtitle.setText(items.get(2).snippt);

            // Each image view is tagged with the URL requested for it, the same string handed to
            // its CardImageListener.
            leftImage.setTag(items.get(0).photo_url);
            imageLoader.get(
                    items.get(0).photo_url,
                    new CardImageListener(leftImage, QihooApplication
                            .getInstance(), ImageView.ScaleType.CENTER_CROP,
                            false, items.get(0).photo_url), 0, 0,
                    MAroundImageRequest.class);

            midImage.setTag(items.get(1).photo_url);
            imageLoader.get(
                    items.get(1).photo_url,
                    new CardImageListener(midImage, QihooApplication
                            .getInstance(), ImageView.ScaleType.CENTER_CROP,
                            false, items.get(1).photo_url), 0, 0,
                    MAroundImageRequest.class);

            rightImage.setTag(items.get(2).photo_url);
            imageLoader.get(
                    items.get(2).photo_url,
                    new CardImageListener(rightImage,
                            QihooApplication.getInstance(),
                            ImageView.ScaleType.CENTER_CROP, false,
                            items.get(2).photo_url), 0, 0,
                    MAroundImageRequest.class);

            // Each of the three click areas gets a different listener class, and all of them hold
            // the full three-item list together with this row.
            layout1.setOnClickListener(new ShengHuoItem3ClickListener(this, items));
            layout2.setOnClickListener(new ShengHuoItemClickListener(this, items));
            leftLayout.setOnClickListener(new ShengHuoFirstItemClickListener(this, items));
        }
    }

    /**
     * Empty or null URLs come back as given. A non-empty order_id is parsed to an int: a non-zero
     * value selects getOrderUrl, and zero or an empty id selects the common parameters plus an rt
     * millisecond timestamp. Both paths then get the "cardzhaishenghuo" category suffix.
     * Non-numeric ids throw NumberFormatException to the caller.
     */
    final String buildImageUrl(String url, String order_id) {
        if (!TextUtils.isEmpty(url)) {
            int order_id_int = 0;
            if (!TextUtils.isEmpty(order_id)) {
                order_id_int = Integer.valueOf(order_id);
            }
            if (order_id_int != 0) {
                url = ShenbianUrls.getOrderUrl(order_id_int, url);
            } else {
                url = ShenbianUrls.appendCommonParams(getContext(), url) + "&rt="
                        + System.currentTimeMillis();
            }
            // 增加页面参数
            StringBuffer sb = new StringBuffer(url);
            sb.append(ShenbianUrls
                    .getCategoryUrl("cardzhaishenghuo"));
            url = sb.toString();
        }
        return url;
    }
}
