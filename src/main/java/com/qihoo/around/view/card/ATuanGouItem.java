package com.qihoo.around.view.card;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around._public.util.DensityUtils;
import com.qihoo.around.bean.card.AroundCardBean;
import com.qihoo.around.view.CardImageListener;

/**
 * Single item cell with two display modes. setDataTuangou shows a price and a struck-through
 * market price and opens coupons on click. setDataDianying shows a star rating with a score, a 143
 * dp tall image, and a movie click handler. Both modes load the photo through the shared
 * ImageLoader and tag the image view with its URL.
 */
public class ATuanGouItem extends RelativeLayout {

    private TextView title;
    TextView subtitle;
    TextView markPrice;

    RatingBar ratingBar;

    ImageView image;

    /**
     * Taken from HttpManager in initView; the image loads in both modes are skipped when it is
     * null.
     */
    private ImageLoader imageLoader;


    public ATuanGouItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ATuanGouItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ATuanGouItem(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.around_card_tuangou_item, this);
        title = (TextView) findViewById(R.id.card_around_title);
        subtitle = (TextView) findViewById(R.id.card_around_subtitle);
        markPrice = (TextView) findViewById(R.id.card_around_markprice);
        ratingBar = (RatingBar) findViewById(R.id.card_around_ratingbar);
        image = (ImageView) findViewById(R.id.card_around_img);
        imageLoader = HttpManager.getInstance().getImageLoader();
    }

    /**
     * Both prices are prefixed with "￥", so a price of 29 is shown as "￥29". The click listener is
     * replaced on every call.
     */
    public void setDataTuangou(AroundCardBean.ItemBean itemBean) {
        title.setText(itemBean.name);
        subtitle.setText("￥" + itemBean.price);
        markPrice.setText("￥" + itemBean.market_price);
        markPrice.setTextColor(getContext().getResources().getColor(R.color.cardTextColor5));
        // The strike-through flag is ORed into the paint's existing flags, so the other paint
        // flags are kept.
        markPrice.getPaint().setFlags(markPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if (imageLoader != null) {
            image.setTag(itemBean.photo_url);
            imageLoader.get(
                    itemBean.photo_url,
                    new CardImageListener(image, QihooApplication
                            .getInstance(), ImageView.ScaleType.CENTER_CROP,
                            false, itemBean.photo_url), 0, 0,
                    MAroundImageRequest.class);
        }
        setOnClickListener(new CouponClickListener(this, itemBean));
    }

    /**
     * Movie mode hides the subtitle, shows the rating bar, and puts the score text where the
     * market price goes.
     */
    public void setDataDianying(AroundCardBean.ItemBean itemBean) {
        ratingBar.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.GONE);
        title.setText(itemBean.name);
        // Scores are halved for the stars, and the float cast keeps halves: a score of 8 gives 4.0
        // stars and 7 gives 3.5.
        ratingBar.setRating(((float) itemBean.score) / 2L);
        markPrice.setText(itemBean.score + "分");
        markPrice.setTextColor(getContext().getResources().getColor(R.color.priceTextColor));
        LayoutParams layoutParams = (LayoutParams) image.getLayoutParams();
        // The image height is set to 143 dp, converted to pixels for the current screen density.
        layoutParams.height = DensityUtils.dp2px(getContext(), 143);
        image.setLayoutParams(layoutParams);
        if (imageLoader != null) {
            image.setTag(itemBean.photo_url);
            imageLoader.get(
                    itemBean.photo_url,
                    new CardImageListener(image, QihooApplication
                            .getInstance(), ImageView.ScaleType.CENTER_CROP,
                            false, itemBean.photo_url), 0, 0,
                    ImageRequest.class);
        }
        setOnClickListener(new HotMovieClickListener(this, itemBean));
    }
}
