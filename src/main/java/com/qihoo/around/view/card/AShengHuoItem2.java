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
 * Row with two cells, each showing an item's name, snippt and photo. setData fills both cells,
 * starts an image load for each photo through the shared ImageLoader with a CardImageListener, and
 * attaches one click listener per cell. Each listener holds this row and the item list.
 * buildImageUrl turns an item URL and an order id into the final address with common and category
 * parameters.
 */
public class AShengHuoItem2 extends LinearLayout {
    private RelativeLayout rightLayout;
    private RelativeLayout leftLayout;

    private TextView leftTitle;
    private TextView leftSubtitle;
    private ImageView leftImage;

    private TextView rightTitle;
    private TextView rightSubtitle;
    private ImageView rightImage;

    /**
     * Obtained from the HttpManager singleton in initView and reused for every load in this row.
     */
    private ImageLoader imageLoader;

    public AShengHuoItem2(Context context) {
        super(context);
        initView();
    }

    public AShengHuoItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AShengHuoItem2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.around_card_zhaishenghuo_item2, this);
        leftImage = (ImageView) findViewById(R.id.card_around_img);
        leftTitle = (TextView) findViewById(R.id.title_left);
        leftSubtitle = (TextView) findViewById(R.id.subtitle_left);
        rightImage = (ImageView) findViewById(R.id.card_around_img_right);
        rightTitle = (TextView) findViewById(R.id.title_right);
        rightSubtitle = (TextView) findViewById(R.id.subtitle_right);
        imageLoader = HttpManager.getInstance().getImageLoader();

        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
    }

    /**
     * Exactly two items are required: any other count, or null, hides the row. AShengHuo only
     * passes full pairs. The first item fills the left cell and the second fills the right cell.
     */
    public void setData(List<AroundCardBean.ItemBean> items) {
        if (items == null || items.size() != 2) {
            setVisibility(View.GONE);
        } else {
            leftTitle.setText(items.get(0).name);
            leftSubtitle.setText(items.get(0).snippt);
            rightTitle.setText(items.get(1).name);
            rightSubtitle.setText(items.get(1).snippt);

            // The view's tag is set to the same URL that is given to the listener, so the view
            // carries the address of the image requested for it.
            leftImage.setTag(items.get(0).photo_url);

            imageLoader.get(
                    items.get(0).photo_url,
                    new CardImageListener(leftImage, QihooApplication
                            .getInstance(), ImageView.ScaleType.CENTER_CROP,
                            false, items.get(0).photo_url), 0, 0,
                    MAroundImageRequest.class);

            rightImage.setTag(items.get(1).photo_url);
            imageLoader.get(
                    items.get(1).photo_url,
                    new CardImageListener(rightImage,
                            QihooApplication.getInstance(),
                            ImageView.ScaleType.CENTER_CROP, false,
                            items.get(1).photo_url), 0, 0,
                    MAroundImageRequest.class);
            // Both listeners receive the whole two-item list plus this row; which item each one
            // acts on is decided inside the listener.
            rightLayout.setOnClickListener(new ShengHuoItem2SecondClickListener(this, items));
            leftLayout.setOnClickListener(new ShengHuoItem2FirstClickListener(this, items));
        }
    }

    /**
     * A null or empty url is returned unchanged. Otherwise order_id is parsed: a non-zero id goes
     * through getOrderUrl, while an empty or zero id gets the common parameters and an rt
     * timestamp. The category suffix for "cardzhaishenghuo" is then appended either way. A
     * non-numeric order_id makes Integer.valueOf throw NumberFormatException, which is not caught
     * here.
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
                // The rt value is the current time in milliseconds, so URLs built at different
                // times differ. For example, the result has the form "…&rt=" followed by that
                // millisecond count.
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
