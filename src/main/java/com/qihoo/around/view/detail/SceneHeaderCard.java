/*
 * Builds the header card of a scene detail page from a Poi bean. The constructor copies and
 * normalizes the fields; createBinders then makes one DetailItem per view id. Each item holds this
 * card as its owner and reads the card's package-private fields when bound. Each item's visibility
 * is fixed when it is created, based on whether its field is empty. The guide title and icon items
 * take the guide layout item as parent, so the guide layout item must exist first.
 */
package com.qihoo.around.view.detail;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.R;
import com.qihoo.around._public.session.SessionStore;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.util.AppUtil;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SceneHeaderCard extends BaseCard {

    /**
     * Matches a size segment such as dm/120_90_/; removing it turns x/dm/120_90_/a.jpg into
     * x/a.jpg.
     */
    private static String photoPathRegex = "dm/[\\d]+_[\\d]+_/";

    /**
     * Package-private so the binders in this package can read them directly; guideUrl, level and
     * tel left null or empty hide their views.
     */
    String guideUrl;
    String address;
    String photoPath;
    String poiId;
    String level;
    String name;
    String tel;


    private String longitude;
    private String latitude;
    private String rating;


    /**
     * Each is reassigned on every createBinders call, so these fields hold only the latest set.
     */
    private DetailItem photoBinder;
    private DetailItem titleBinder;
    private DetailItem ratingBinder;
    private DetailItem levelBinder;
    private DetailItem addressBinder;
    private DetailItem telBinder;
    private DetailItem levelTextBinder;
    private DetailItem titleLayoutBinder;
    private DetailItem guideLayoutBinder;
    private DetailItem columnTitleBinder;
    private DetailItem columnIconBinder;
    private DetailItem favoriteBinder;
    private DetailItem favoriteLayoutBinder;

    public SceneHeaderCard(DefaultListBean.Poi data, Context parent) {
        super(parent);
        poiId = data.getPguid();
        name = data.getName();
        address = data.getAddress();
        // Goes through setTel, so a number AppUtil rejects leaves tel null.
        setTel(data.getTel());

        longitude = data.getX();
        latitude = data.getY();
        DefaultListBean.Poi.Detail detail = data.getDetail();
        // Without detail, photoPath, rating, level and guideUrl stay null. The result is no photo,
        // a rating of 0, and hidden level and guide views.
        if (detail != null) {
            pickPhotoPath(detail.getBig_img(), detail.getPhoto_url(), detail.getS_photo_url());
            rating = detail.getAvgRating();
            buildLevel(detail.getLevel());
            guideUrl = detail.getGuide_url();
        }
        // Called only after every field above has been assigned.
        init();
    }

    // takes the first url that carries the size segment and strips that segment
    public void pickPhotoPath(
            String bigImg, String photoUrl, String smallPhotoUrl
    ) {
        Pattern p = Pattern.compile(photoPathRegex);
        // Sources are tried in priority order: bigImg, then photoUrl, then smallPhotoUrl. If none
        // contains the segment, photoPath keeps its earlier value, null after construction.
        if (!TextUtils.isEmpty(bigImg) && p.matcher(bigImg).find()) {
            photoPath = bigImg.replaceFirst(photoPathRegex, "");
        } else if (!TextUtils.isEmpty(photoUrl) && p.matcher(photoUrl).find()) {
            photoPath = photoUrl.replaceFirst(photoPathRegex, "");
        } else if (!TextUtils.isEmpty(smallPhotoUrl) && p.matcher(smallPhotoUrl).find()) {
            photoPath = smallPhotoUrl.replaceFirst(photoPathRegex, "");
        }
    }

    // a numeric level is shown as that many "A"s, anything else as is
    public void buildLevel(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                StringBuilder sb = new StringBuilder();
                // For example, "3" gives "AAA"; "0" or a negative number gives "", which hides
                // both level views; "4A" fails to parse and is kept as is. Empty input leaves
                // level unchanged.
                int level = Integer.parseInt(data);
                for (int i=0; i<level; i++) {
                    sb.append("A");
                }
                this.level = sb.toString();
            } catch (Exception e) {
                this.level = data;
            }
        }
    }

    public void setTel(String data) {
        // Keeps only numbers AppUtil accepts as mobile or phone numbers. Otherwise tel is left
        // unchanged, which is null after construction, and the dial item is hidden.
        if (AppUtil.isMobileNumber(data) || AppUtil.isPhoneNumber(data)) {
            this.tel = data;
        }
    }

    public boolean hasPhoto() {
        return !TextUtils.isEmpty(photoPath);
    }

    /**
     * Both getters return the session's stored location rather than the POI's own x and y.
     */
    public String getLongitude() {
        return SessionStore.getInstance().getLongitude();
    }

    public String getLatitude() {
        return SessionStore.getInstance().getLatitude();
    }

    /**
     * Returns 0 for a null, empty or unparsable rating; "4.5" gives 4.5f.
     */
    public float getRatingValue() {
        float ratingFloat = 0;
        if (!TextUtils.isEmpty(rating)) {
            try {
                ratingFloat = Float.parseFloat(rating);
            } catch (Exception e) {}
        }
        return ratingFloat;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_scene_header;
    }

    @Override
    public List<DetailItem> createBinders() {
        // List order follows the add calls below, with the title layout item first.
        List<DetailItem> binderItems = new ArrayList<DetailItem>();
        addTitleLayoutBinder(binderItems);
        addPhotoBinder(binderItems);
        addTitleBinder(binderItems);
        addRatingBinder(binderItems);
        addLevelBinder(binderItems);
        addAddressBinder(binderItems);
        addTelBinder(binderItems);
        addLevelTextBinder(binderItems);
        // Must run before the two column calls, which pass guideLayoutBinder as their parent. If
        // called later, they would get a null parent or one left from an earlier call.
        addGuideBinder(binderItems);
        addColumnTitleBinder(binderItems);
        addColumnIconBinder(binderItems);
        addFavoriteBinder(binderItems);
        addFavoriteLayoutBinder(binderItems);
        return binderItems;
    }

    public void addPhotoBinder(List<DetailItem> binderItems) {
        photoBinder = new ScenePhotoBinder(this);
        // hasPhoto is checked once here, so a later change to photoPath does not change this
        // visibility.
        photoBinder.setLayoutId(R.id.scene_photo).setVisible(hasPhoto());
        binderItems.add(photoBinder);
    }

    public void addTitleBinder(List<DetailItem> binderItems) {
        titleBinder = new SceneTitleBinder(this);
        titleBinder.setLayoutId(R.id.scene_title).setVisible(true);
        binderItems.add(titleBinder);
    }

    public void addRatingBinder(List<DetailItem> binderItems) {
        ratingBinder = new SceneRatingBinder(this);
        ratingBinder.setLayoutId(R.id.scene_rating).setVisible(true);
        binderItems.add(ratingBinder);
    }

    public void addLevelBinder(List<DetailItem> binderItems) {
        levelBinder = new SceneLevelBinder(this);
        levelBinder.setLayoutId(R.id.scene_level).setVisible(!TextUtils.isEmpty(level));
        binderItems.add(levelBinder);
    }

    public void addAddressBinder(List<DetailItem> binderItems) {
        addressBinder = new SceneAddressBinder(this);
        addressBinder.setLayoutId(R.id.detail_address).setVisible(true);
        binderItems.add(addressBinder);
    }

    public void addTelBinder(List<DetailItem> binderItems) {
        telBinder = new SceneDialBinder(this);
        // The dial item shows only when setTel accepted a number.
        telBinder.setLayoutId(R.id.detail_tel_layout).setVisible(!TextUtils.isEmpty(tel));
        binderItems.add(telBinder);
    }

    public void addLevelTextBinder(List<DetailItem> binderItems) {
        levelTextBinder = new TextColorItem(this);
        levelTextBinder.setLayoutId(R.id.scene_level_text).setVisible(!TextUtils.isEmpty(level));
        binderItems.add(levelTextBinder);
    }

    public void addTitleLayoutBinder(List<DetailItem> binderItems) {
        titleLayoutBinder = new BackgroundColorItem(this);
        titleLayoutBinder.setLayoutId(R.id.scene_title_layout).setVisible(true);
        binderItems.add(titleLayoutBinder);
    }

    public void addGuideBinder(List<DetailItem> binderItems) {
        guideLayoutBinder = new EventPostItem(this);
        guideLayoutBinder.setLayoutId(R.id.detail_guide_layout).setVisible(!TextUtils.isEmpty(guideUrl));
        binderItems.add(guideLayoutBinder);
    }

    public void addColumnTitleBinder(List<DetailItem> binderItems) {
        columnTitleBinder = new GuideTitleBinder(this);
        columnTitleBinder.setLayoutId(R.id.detail_column_title).setVisible(true).setParent(guideLayoutBinder);
        binderItems.add(columnTitleBinder);
    }

    public void addColumnIconBinder(List<DetailItem> binderItems) {
        columnIconBinder = new GuideIconBinder(this);
        columnIconBinder.setLayoutId(R.id.detail_column_icon).setVisible(true).setParent(guideLayoutBinder);
        binderItems.add(columnIconBinder);
    }

    public void addFavoriteBinder(List<DetailItem> binderItems) {
        favoriteBinder = new FavoriteIconBinder(this);
        favoriteBinder.setLayoutId(R.id.poi_favorite).setVisible(true);
        binderItems.add(favoriteBinder);
    }

    public void addFavoriteLayoutBinder(List<DetailItem> binderItems) {
        favoriteLayoutBinder = new FavoriteClickBinder(this);
        favoriteLayoutBinder.setLayoutId(R.id.favorite_layout).setVisible(true);
        binderItems.add(favoriteLayoutBinder);
    }

    @Override
    public int getItemType() {
        return 10;
    }
}
