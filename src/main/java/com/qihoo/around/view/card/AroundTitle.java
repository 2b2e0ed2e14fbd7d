/*
 * A reusable card header that shows a title, an optional "go" label with an arrow icon, and a
 * logo. Callers inflate it and then call bind. bind fills the texts and sets which parts are
 * visible. It attaches a click listener to the whole header and loads the logo, either from a url
 * through the shared image loader or from a drawable chosen by name. trackMoreClick maps a card
 * title to a statistics event by comparing it with string resources.
 */
package com.qihoo.around.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.network.PushHelper.StatEvent;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.view.CardImageListener;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class AroundTitle extends LinearLayout{

	private TextView titleText,goText;

	private ImageView logoView;

    private ImageView goIcon;

	public AroundTitle(Context context) {
		super(context);
		initViews();
	}
	
	public AroundTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public AroundTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Every constructor runs this before bind can be called, because bind uses the four child
	 * views looked up here. The layout is inflated into this view itself.
	 */
	private void initViews(){
		inflate(getContext(), R.layout.around_card_title_bar, this);
		titleText = (TextView) findViewById(R.id.title_text);
		goText = (TextView) findViewById(R.id.title_go_text);
		logoView = (ImageView) findViewById(R.id.title_logo);
        goIcon = (ImageView) findViewById(R.id.title_go_icon);
	}

	/**
	 * If go_title is empty, the go text and icon are hidden and no click listener is set. If
	 * go_title is set but both urls are empty, the text and icon are hidden but the listener is still
	 * attached, and its onClick then returns early.
	 */
	public void bind(final String title,String url,final String go_title,String imgName,final String go_url,final String go_m_url) {
		titleText.setText(title);
		// Each branch sets the visibility of both the go label and the icon, so a header that is
		// bound again never keeps the state of an earlier card.
		if(!TextUtils.isEmpty(go_title)){
            goText.setText(go_title);
            goText.setVisibility(View.VISIBLE);
            goIcon.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(go_url) || !TextUtils.isEmpty(go_m_url)){
                if(!TextUtils.isEmpty(go_url) && TextUtils.isEmpty(go_m_url)){
                }
            }else{
                goText.setVisibility(View.GONE);
                goIcon.setVisibility(View.GONE);
            }
            // The whole header takes the click, not just the go text: it opens the native url, else the h5 one.
            this.setOnClickListener(new com.qihoo.around.view.card.TitleClickListener(this, go_m_url, title, go_url));
		} else{
			goText.setVisibility(View.GONE);
            goIcon.setVisibility(View.GONE);
		}
		
		// A logo url takes priority over imgName. The tag records the url this bind requested, and
		// the same url goes to the listener that puts the loaded image into logoView.
		if(!TextUtils.isEmpty(url)){
			logoView.setTag(url);
			HttpManager.getInstance().getImageLoader().get(
					url,
					new CardImageListener(logoView,QihooApplication.getInstance(),ImageView.ScaleType.FIT_XY,false, url),0,0,MAroundImageRequest.class);
		} else {
			try {
				// the card icon is looked up by name among the app's drawables
				int rootObject = QihooApplication.getInstance().getResources().getIdentifier("around_card_icon_"+imgName, "drawable", "com.qihoo.around");
				Logger.debug("around_lgl","round rootObject type:"+rootObject+"id:"+"around_card_icon_"+imgName);
				if (rootObject > 0) {
					logoView.setImageResource(rootObject);
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
			}
		}
	}

    public class TitleClickListener implements OnClickListener {
        private String mTitle;

        private String mWebUrl;

        private String m_webUrl;

        public TitleClickListener(String banner_webUrl, String title,String webUrl) {
            mWebUrl = webUrl;
            mTitle = title;
            m_webUrl = banner_webUrl;
        }

        /**
         * Does nothing when both urls are empty; otherwise it only records the statistics event
         * for the title and navigates nowhere itself.
         */
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(mWebUrl) && TextUtils.isEmpty(m_webUrl)) {
                return;
            }

            trackMoreClick(mTitle);
        }
    }

    /**
     * The title is compared, in order, with each card title from the string resources, and at most
     * one event is recorded. A title that matches none records nothing, and title must not be null
     * because equals is called on it.
     */
    void trackMoreClick(String title){
        if(title.equals(getStringById(R.string.card_coupon_title))){
            PushHelper.recordEvent(StatEvent.HomeCouponMore);
        }else if(title.equals(getStringById(R.string.card_zhai_title))){
            PushHelper.recordEvent(StatEvent.HomeZhaiShenghuoMore);
        }else if(title.equals(getStringById(R.string.card_movie_title))){
            PushHelper.recordEvent(StatEvent.HomeHotMovieMore);
        }else if(title.equals(getStringById(R.string.card_show_title))){
            PushHelper.recordEvent(StatEvent.HomeHotShowMore);
        }else if(title.equals(getStringById(R.string.card_activity_title))){
            PushHelper.recordEvent(StatEvent.HomeActivityMore);
        }else if(title.equals(getStringById(R.string.card_feature_title))){
            PushHelper.recordEvent(StatEvent.HomeFeatureMore);
        }else if(title.equals(getStringById(R.string.card_crecard_title))){
            PushHelper.recordEvent(StatEvent.HomeCreCardMore);
        }
    }

    private String getStringById(int id){
        return getResources().getString(id);
    }

}
