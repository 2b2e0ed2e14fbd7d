/*
 * Shows one user's profile, built from Intent extras (avatar URL, name, phone, user id and sex),
 * and then posts an album request for that user id to fill a photo grid. onCreate binds the views
 * and wires three buttons that pass the same profile fields on to a chat or reward screen, each
 * with a different "type" extra, and then calls initData. initData reads the extras into fields
 * that the click handlers read later, starts the avatar load and sends the album request.
 * albumRequestListener keeps a non-empty result in mJsonData and fills DetailImageAdapter. A grid
 * tap then sends that album, as Gson JSON, with the parameters for opening a scheme URL.
 */
package com.qihoo.around.qiangfanbu.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.google.gson.Gson;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.launcher.SchemeUrlHandler;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.BaseActivity;
import com.qihoo.around.fanbu.activities.ImPrivateChatActivity;
import com.qihoo.around.fanbu.activities.ImRewardActivity;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.fanbu.funccount.UrlCount.FunctionCount;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.fanbu.manager.StorageManager;
import com.qihoo.around.view.NoScrollGridView;
import com.qihoo.around.qiangfanbu.holder.FadeInImageListener;
import com.qihoo.around.qiangfanbu.map.beans.MapAlbumBean;
import com.qihoo.around.qiangfanbu.map.beans.MapAlbumBean.AlbumData;
import com.qihoo.around.qiangfanbu.map.module.ModelManager.OnDataRequest;
import com.qihoo.around.qiangfanbu.map.task.GetMapDataTask;

import java.util.ArrayList;
import java.util.HashMap;

public class UserDetailActivity extends BaseActivity {

    private ImageView mBackView;
    private TextView mTitleView, mDetailName, mDetailPhone;
    private ImageView mDetailPhoto, mDetailSex;
    /**
     * Filled by initData from the extras and read later by every button handler; each stays null
     * when its extra is absent.
     */
    String mAvatar, mName, mQid, mTel;
    /**
     * 0 or 1 when the sex extra matches one of the two recognised strings, otherwise -1; the
     * button handlers turn it back into a string.
     */
    int mSex;

    private Button mSendView, mDashangView, mQiuDaView;

    View mListView;
    private NoScrollGridView mImageList;
    DetailImageAdapter mImageAdapter;

    private ImageLoader mImageLoader;

    /**
     * Starts as an empty bean so that a grid tap has something to serialise; only a non-empty
     * album result replaces it.
     */
    MapAlbumBean mJsonData = new MapAlbumBean();

    @Override
    protected FunctionCount getFunctionCountKey() {
        return FunctionCount.fanpiao_userprofile;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_detail);

        mBackView = (ImageView) findViewById(R.id.back_img);
        mTitleView = (TextView) findViewById(R.id.back);
        mDetailName = (TextView) findViewById(R.id.userinfo_detail_name);
        mDetailPhone = (TextView) findViewById(R.id.userinfo_detail_phone);
        mDetailPhoto = (ImageView) findViewById(R.id.detail_photo_icon);
        mDetailSex = (ImageView) findViewById(R.id.userinfo_detail_sex);
        mSendView = (Button) findViewById(R.id.user_detail_sendmsg);
        mDashangView = (Button) findViewById(R.id.user_detail_dashang);
        mQiuDaView = (Button) findViewById(R.id.user_detail_qiudashang);
        mListView = findViewById(R.id.userinfo_detail_list);
        mImageList = (NoScrollGridView) findViewById(R.id.userinfo_detail_list_layout);

        // The adapter exists before initData runs, so the album callback's null check passes.
        // getView still checks mImageLoader, because the grid can ask for rows before initData
        // sets it.
        mImageAdapter = new DetailImageAdapter(this);
        mImageList.setAdapter(mImageAdapter);

        mTitleView.setText("详细资料");

        mBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UrlCount.functionCount(FunctionCount.FANBU_USER_DETAIL_BACK);
                finish();
            }
        });

        mSendView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UrlCount.functionCount(FunctionCount.FANBU_USER_DETAIL_SEND);
                Intent intent = new Intent(UserDetailActivity.this, ImPrivateChatActivity.class);
                // -1 marks a plain message. The ask-for-reward button opens the same chat activity
                // with type 2, and the reward button opens the reward activity with type 1.
                intent.putExtra("type", -1);
                intent.putExtra("qid", mQid);
                intent.putExtra("name", mName);
                intent.putExtra("avatar", mAvatar);
                // Maps the sex code back: 0 gives the first string, 1 the second, and -1 (absent
                // or unrecognised) the third, unset label.
                intent.putExtra("sex", mSex == 0 ? "男" : (mSex == 1 ? "女" : "未设置"));
                intent.putExtra("tel", mTel);
                startActivity(intent);
            }
        });

        mDashangView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UrlCount.functionCount(FunctionCount.FANBU_USER_DETAIL_REWARD);
                Intent intent = new Intent(UserDetailActivity.this, ImRewardActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("qid", mQid);
                intent.putExtra("name", mName);
                intent.putExtra("avatar", mAvatar);
                intent.putExtra("sex", mSex == 0 ? "男" : (mSex == 1 ? "女" : "未设置"));
                intent.putExtra("tel", mTel);
                startActivity(intent);
            }
        });

        mQiuDaView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UrlCount.functionCount(FunctionCount.FANBU_USER_DETAIL_PLEASE_REWARD);
                Intent intent = new Intent(UserDetailActivity.this, ImPrivateChatActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("qid", mQid);
                intent.putExtra("name", mName);
                intent.putExtra("avatar", mAvatar);
                intent.putExtra("sex", mSex == 0 ? "男" : (mSex == 1 ? "女" : "未设置"));
                intent.putExtra("tel", mTel);
                startActivity(intent);
            }
        });

        // Runs last because it writes into the views found above and registers the grid listener
        // after the adapter is attached.
        initData();
    }

    private void initData() {
        try {
            // The grid container stays hidden unless the album callback receives at least one
            // entry, so a failed or empty request leaves no empty grid on screen.
            mListView.setVisibility(View.GONE);
            Intent intent = getIntent();
            mAvatar = intent.getStringExtra("photo");
            mName = intent.getStringExtra("name");
            mTel = intent.getStringExtra("phone");
            mQid = intent.getStringExtra("user_id");
            String sexStr = intent.getStringExtra("sex");

            // Defaults to -1 first. A missing sex extra makes sexStr null, equals then throws, the
            // catch below logs it, and mSex stays -1.
            mSex = -1;
            try {
                if (sexStr.equals("男")) {
                    mSex = 0;
                } else if (sexStr.equals("女")) {
                    mSex = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Kept in a field because DetailImageAdapter.getView loads each album thumbnail
            // through the same loader.
            mImageLoader = HttpManager.getInstance().getImageLoader();
            if (!TextUtils.isEmpty(mAvatar)) {
                // A non-empty URL is loaded into the avatar view through FadeInImageListener,
                // which is given map_default_avatar; an empty or null URL shows that drawable
                // directly.
                mImageLoader.get(mAvatar, new FadeInImageListener(mDetailPhoto, GlobalState.getContext(), ScaleType.CENTER_CROP, false, R.drawable.map_default_avatar), 0, 0, MAroundImageRequest.class);
            } else {
                mDetailPhoto.setImageResource(R.drawable.map_default_avatar);
            }
            mDetailName.setText(mName);
            mDetailPhone.setText(mTel);
            // The sex icon appears only for codes 0 and 1; for -1 it is removed from layout with
            // GONE.
            if (mSex == 0) {
                mDetailSex.setVisibility(View.VISIBLE);
                mDetailSex.setImageResource(R.drawable.userinfo_sex_boy);
            } else if (mSex == 1) {
                mDetailSex.setVisibility(View.VISIBLE);
                mDetailSex.setImageResource(R.drawable.userinfo_sex_girl);
            } else {
                mDetailSex.setVisibility(View.GONE);
            }
            // A transparent selector stops the grid drawing a highlight on the tapped cell.
            mImageList.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mImageList.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    UrlCount.functionCount(FunctionCount.FANBU_USER_DETAIL_PHOTO);
                    // getView tags every row it inflates with a ViewHolder, so this check passes
                    // for normal rows and skips any view without a tag.
                    if (view != null && view.getTag() != null) {

                        // open the album viewer, passing the loaded album as related data
                        Gson gson = new Gson();
                        HashMap<String, String> cParams = new HashMap<String, String>();
                        cParams.put("LOAD_TYPE", "JSON");
                        cParams.put("CMD_TYPE", "init;start");
                        cParams.put("CACHE_PATH", StorageManager.getDownloadFullPath());
                        cParams.put("LOAD_PATH", StorageManager.getDownloadFullPath());
                        // The same album request as initData's, for the user mQid.
                        cParams.put("URL_PARAM", FanbuUrlUtils.getRequestAlbumUrl(UserDetailActivity.this, mQid));
                        // If the album has not arrived yet, this serialises the empty bean created
                        // with the field.
                        cParams.put("RELATE_PARAM", gson.toJson(mJsonData));
                        new SchemeUrlHandler().openUrl(UserDetailActivity.this, "qatlas://home/from=onebox", cParams);
                    }
                }
            });

            String requestUrl = FanbuUrlUtils.getRequestAlbumUrl(UserDetailActivity.this, mQid);
            // The post-increment gives this request the current shared counter value and advances
            // the counter for the next task; the listener ignores the id.
            new GetMapDataTask<MapAlbumBean>(requestUrl, MapAlbumBean.class, albumRequestListener, GetMapDataTask.TotalRequestID++).exePost();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the result of the album request posted in initData and is the only writer of
     * mJsonData after construction.
     */
    private OnDataRequest<MapAlbumBean> albumRequestListener = new OnDataRequest<MapAlbumBean>() {

        @Override
        public void onDataLoaded(int requestId, MapAlbumBean object) {

            // All three conditions must hold. Otherwise the grid stays hidden and mJsonData keeps
            // its earlier value.
            if (mImageAdapter != null && object != null && object.getCount() > 0) {
                mJsonData = object;
                mListView.setVisibility(View.VISIBLE);
                // The adapter now holds the bean's own list, and notifyDataSetChanged makes the
                // grid rebuild its rows from it.
                mImageAdapter.SetGridData(object.getData());
                mImageAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onDataFailed(int requestId, String msg) {

        }
    };

    /**
     * Feeds the album grid. It works on a list of AlbumData entries and draws each entry's image
     * URL into a reused row.
     */
    class DetailImageAdapter extends BaseAdapter {

        private Context m_context;

        /**
         * Starts empty. SetGridData may later store null, which getCount treats as zero rows.
         */
        ArrayList<AlbumData> imgUrls = new ArrayList<AlbumData>();

        public void SetGridData(ArrayList<AlbumData> data) {
            // Keeps the given list itself and does not copy it, so later changes to that list show
            // on the next redraw.
            imgUrls = data;
        }

        public DetailImageAdapter(Context context) {
            m_context = context;
        }

        @Override
        public int getCount() {
            // A null list gives 0 rows, so the grid asks for no views.
            return imgUrls != null ? imgUrls.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return imgUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            ViewHolder holder;
            // A recycled view is reused only if it still carries a holder; otherwise a new row is
            // inflated with no parent and tagged.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(m_context)
                        .inflate(R.layout.layout_imagelist_item, null);
                holder = new ViewHolder();

                holder.photo = (ImageView) convertView.findViewById(R.id.user_info_add_image);
                holder.del = (ImageView) convertView.findViewById(R.id.user_info_del_image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // For each row, stores the AlbumData entry on the holder and loads its image URL into
            // the photo view.
            if (imgUrls != null) {
                String url = imgUrls.get(i).getImg_url();
                holder.data = imgUrls.get(i);
                // The thumbnail is fetched only when the loader is ready and the URL is non-empty;
                // otherwise map_album_default is shown straight away.
                if (mImageLoader != null && !TextUtils.isEmpty(url)) {
                    holder.isAdd = false;
                    mImageLoader.get(url, new FadeInImageListener(holder.photo,
                            GlobalState.getContext(), ScaleType.CENTER_CROP,
                            false, R.drawable.map_album_default), 0, 0, MAroundImageRequest.class);
                } else {
                    holder.photo.setImageResource(R.drawable.map_album_default);
                }
            }

            return convertView;

        }

    }


    /**
     * Caches one row's views and its album entry on the row's tag. Recycled rows can then skip
     * findViewById, and the grid tap check sees a non-null tag.
     */
    class ViewHolder {
        public ImageView photo;
        public ImageView del;
        public boolean isAdd;
        public AlbumData data;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
