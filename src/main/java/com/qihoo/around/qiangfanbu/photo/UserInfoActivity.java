/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex and an album grid of up to
 * eight photos. Profile values are read from FanbuLoginManager in onCreate. Album data comes
 * either from a network request or from the upload manager's saved copy, and is normally posted as
 * a SelfAlbumEvent that onEventMainThread feeds into UserGridImageAdapter. Three bottom sheets
 * (photo source, sex, delete) open and close through onClick. mOperateStatus, set when the photo
 * sheet opens, tells onActivityResult whether a chosen image becomes the avatar (cropped, upload
 * type 1) or an album photo (upload type 2); server replies update fields and cached user info and
 * are rebroadcast as UserInfoUpdate events.
 */
package com.qihoo.around.qiangfanbu.photo;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.qihoo.around._public.http.ImageLoader;
import com.google.gson.Gson;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.events.BridgeConstants;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.launcher.SchemeUrlHandler;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.BaseActivity;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.fanbu.manager.StorageManager;
import com.qihoo.around.fanbu.utils.BitmapUtils;
import com.qihoo.around.fanbu.utils.WidgetUtils;
import com.qihoo.around.view.NoScrollGridView;
import com.qihoo.around.qiangfanbu.beans.QiangfabuEvents;
import com.qihoo.around.qiangfanbu.holder.FadeInImageListener;
import com.qihoo.around.qiangfanbu.map.beans.MapAlbumBean;
import com.qihoo.around.qiangfanbu.map.beans.MapUserRefreshBean;
import com.qihoo.around.qiangfanbu.map.module.ModelManager;
import com.qihoo.around.qiangfanbu.map.task.GetMapDataTask;
import com.qihoo.around.qiangfanbu.photo.uitils.ImageUploadManager;
import com.qihoo.around.qiangfanbu.photo.uitils.ImageUploader;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Receives bus events through its onEventMainThread methods once registered in onCreate, and
 * handles every click of the screen in onClick.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 相机标示
     **/
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * 裁剪标示
     **/
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * 获取待裁剪图片标示
     **/
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * 获取图片用户名修改标示
     **/
    private static final int NAME_REQUEST_CODE = 3;

    /**
     * 修改头像上传相册标示
     **/
    private static final int UPLOAD_ALBUM_CODE = 4;

    /**
     * 选择图片标示
     **/
    private static final int IMAGE_REQUEST_BATCH_CODE = 5;

    private ImageView mBackView;// 返回按钮
    private TextView mTitleView;// 标题

    private View mUserPhotoView;// 头像
    private ImageView mUserPhotoIcon;// 用户头像
    private View mTakePhotoView; // 拍照入口
    private View mSelectPhotoView;// 选择图片入口
    private View mCancelPhotoView;// 取消头像选择

    private View mUserSexView; // 性别
    private View mSexSetView; // 性别选择框
    TextView mSexTextView; // 性别Text
    private View mBoyView; // 男生
    private View mGirlView; // 女生
    private View mCancelSexView; // 取消
    private View mSmoothSexView; // 性别框阴影

    private View mDelView;    // 删除按钮
    private View mCancelDelView;// 取消删除

    private NoScrollGridView mImageList;// 图片列表
    private View mUserNameView;// 用户名入口
    private View mExitLoginView;// 退出登录按钮

    TextView mNameTextView;// 用户名
    View mPhotoSetView;// 照片选择
    View mSmoothView;// 阴影效果
    View mDelSetView;// 删除框
    View mSmoothDelView;// 阴影

    /**
     * Set by getOutputMediaFileUri just before the camera opens and read back in onActivityResult,
     * because the camera's result intent is not used to find the file.
     */
    private String cameraPath; // 拍照后照片路径
    private String mQid;
    /**
     * Updated after a successful avatar upload and sent as the value of album and avatar update
     * events.
     */
    String mPhotoUrl;
    String mName;
    String mSex;
    private String mTel;
    /**
     * Starts as an empty bean so the failure paths can still hand its list, possibly null, to the
     * adapter; it is also serialised to JSON when the photo viewer opens.
     */
    MapAlbumBean mJsonData = new MapAlbumBean();
    Animation mBottomInAnim;
    private Animation mBottomOutAnim;
    private ImageLoader mImageLoader;// 图片下载器
    UserGridImageAdapter mImageAdapter;
    /**
     * Holder of the cell that was long-pressed; read again when the delete sheet is confirmed or
     * cancelled.
     */
    ViewHolder mDeleteHolder;
    /**
     * Read by mDeleteUpdateListener once the server answers the delete request.
     */
    private MapAlbumBean.AlbumData mDeleteData;
    /**
     * Read by startSelectPhoto, startPhotoZoom and onActivityResult; with 0, a photo returned by
     * the camera or single picker is dropped.
     */
    int mOperateStatus = 0; // 0 其他操作， 1 修改头像 ， 2 添加到相册

    @Override
    protected UrlCount.FunctionCount getFunctionCountKey() {
        return UrlCount.FunctionCount.fanpiao_myeditor;
    }

    @Override
    public void onBackPressed() {
        // 返回
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_info);

        mBackView = (ImageView) findViewById(R.id.back_img);
        mTitleView = (TextView) findViewById(R.id.back);

        mUserPhotoView = findViewById(R.id.userinfo_photo_layout);
        // A full-screen cover; taps on it outside its buttons close it the same way as Cancel.
        mPhotoSetView = findViewById(R.id.userinfo_cover_photo);
        mUserPhotoIcon = (ImageView) findViewById(R.id.userinfo_photo_icon);
        // Sheet buttons and the animated panel are looked up inside their cover view.
        mTakePhotoView = mPhotoSetView.findViewById(R.id.userinfo_take_photo);
        mSelectPhotoView = mPhotoSetView.findViewById(R.id.userinfo_select_photo);
        mCancelPhotoView = mPhotoSetView.findViewById(R.id.userinfo_photo_cancel);
        mSmoothView = mPhotoSetView.findViewById(R.id.layout_smooth_photo);

        // 性别选择框
        mSexSetView = findViewById(R.id.userinfo_cover_sex);
        mSexTextView = (TextView) findViewById(R.id.userinfo_sex_text);
        mBoyView = mSexSetView.findViewById(R.id.userinfo_sex_boy);
        mGirlView = mSexSetView.findViewById(R.id.userinfo_sex_girl);
        mCancelSexView = mSexSetView.findViewById(R.id.userinfo_sex_cancel);
        mSmoothSexView = mSexSetView.findViewById(R.id.layout_smooth_sex);

        mNameTextView = (TextView) findViewById(R.id.userinfo_name_text);
        mUserNameView = findViewById(R.id.userinfo_name_layout);
        mUserSexView = findViewById(R.id.userinfo_sex_layout);

        mDelSetView = findViewById(R.id.userinfo_cover_del);
        mDelView = mDelSetView.findViewById(R.id.userinfo_del_delete);// 删除
        mCancelDelView = mDelSetView.findViewById(R.id.userinfo_del_cancel);// 取消
        mSmoothDelView = mDelSetView.findViewById(R.id.layout_smooth_del);

        mImageList = (NoScrollGridView) findViewById(R.id.userinfo_list_layout);
        mExitLoginView = findViewById(R.id.userinfo_exit_login);
        // Shared loader used for both the avatar and the remote grid images.
        mImageLoader = HttpManager.getInstance().getImageLoader();

        mTitleView.setText("个人信息");
        mBackView.setOnClickListener(this);
        mUserPhotoView.setOnClickListener(this);
        // The cover views themselves get the listener so a tap on the dimmed area dismisses the
        // sheet.
        mPhotoSetView.setOnClickListener(this);
        mTakePhotoView.setOnClickListener(this);
        mSelectPhotoView.setOnClickListener(this);
        mCancelPhotoView.setOnClickListener(this);

        mUserSexView.setOnClickListener(this);
        mSexSetView.setOnClickListener(this);
        mBoyView.setOnClickListener(this);
        mGirlView.setOnClickListener(this);
        mCancelSexView.setOnClickListener(this);

        mDelSetView.setOnClickListener(this);
        mDelView.setOnClickListener(this);
        mCancelDelView.setOnClickListener(this);

        mUserNameView.setOnClickListener(this);
        mExitLoginView.setOnClickListener(this);
        // The logout entry is hidden, so its onClick branch runs only if the view is made visible
        // elsewhere.
        mExitLoginView.setVisibility(View.GONE);

        // Both animations are loaded once and reused for every sheet: slide up on open, slide down
        // on close.
        mBottomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popup_menu_slide_up);
        mBottomOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popup_menu_slide_down);

        mImageAdapter = new UserGridImageAdapter(this); // 配置图片适配器
        mImageList.setAdapter(mImageAdapter); // 设置adapter
        mImageList.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 列表点击事件监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Cells without a ViewHolder tag are ignored.
                if (view == null) {
                    return;
                }

                if (view.getTag() == null) {
                    return;
                }

                ViewHolder holder = (ViewHolder) view.getTag();
                // The plus cell opens the photo source sheet in album mode.
                if (holder.isAdd) {
                    // The upload count is taken for the current account's key, null when signed
                    // out; while any upload is still running for it, adding more is refused with a
                    // toast.
                    synchronized (getApplication()) {
                        String qa = (FanbuLoginManager.getQihooAccount() == null ? null : FanbuLoginManager.getQihooAccount().b);
                        int count = ImageUploadManager.getInstance().getUploaderCount(qa);
                        if (count > 0) {
                            ToastUtils.showToastResId(getApplicationContext(), R.string.upload_image_uploading);
                            return;
                        }
                    }
                    UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_PHOTO_PLUS);
                    // Album mode: the next captured or picked photo is uploaded into the album
                    // rather than set as the avatar.
                    mOperateStatus = 2;
                    mPhotoSetView.setVisibility(View.VISIBLE);
                    mSmoothView.startAnimation(mBottomInAnim);
                } else {
                    // Upload cells always get a fresh holder whose data stays null, so tapping one
                    // shows the uploading toast instead of opening the viewer.
                    if (mJsonData != null && holder.data != null) {
                        UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_PHOTO_BIG);
                        // Opens the photo viewer through a scheme URL, passing the whole current
                        // album as JSON in RELATE_PARAM together with the album request URL and
                        // the download paths.
                        Gson gson = new Gson();
                        HashMap<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("LOAD_TYPE", "JSON");
                        paramsMap.put("CMD_TYPE", "init;start");
                        paramsMap.put("CACHE_PATH", StorageManager.getDownloadFullPath());
                        paramsMap.put("LOAD_PATH", StorageManager.getDownloadFullPath());
                        paramsMap.put("URL_PARAM", FanbuUrlUtils.getBaseRequestAlbumUrl(UserInfoActivity.this));
                        paramsMap.put("RELATE_PARAM", gson.toJson(mJsonData));

                        SchemeUrlHandler sUrlHandle = new SchemeUrlHandler();
                        sUrlHandle.openUrl(UserInfoActivity.this, "qatlas://home/from=onebox", paramsMap);
                    } else {
                        ToastUtils.showToast(UserInfoActivity.this, "正在上传中,请稍候...");
                        return;
                    }
                }
            }
        });
        // 选中效果为透明
        mImageList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 长点击事件，用来处理删除逻辑
        mImageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Counted on every long press, including the ones rejected below.
                UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_PHOTO_DELETE);
                if (view == null) {
                    return false;
                }

                // A tag that is not a ViewHolder makes the cast throw; the press is then left
                // unconsumed.
                try {
                    mDeleteHolder = (ViewHolder) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                if (mDeleteHolder == null)
                    return false;

                // The plus cell cannot be deleted; returning false leaves the press unconsumed.
                if (mDeleteHolder.isAdd) {
                    return false;
                }

                // Cells still uploading have no data, so the press is consumed with a toast and no
                // sheet opens.
                if (mDeleteHolder.isAdd || mDeleteHolder.data == null) {
                    ToastUtils.showToast(UserInfoActivity.this, "正在上传中,请稍候...");
                } else {
                    // The holder stays in mDeleteHolder until the user confirms or cancels. The
                    // confirm keeps its item in mDeleteData for the delete response handler.
                    mDeleteHolder.del.setVisibility(View.VISIBLE);
                    mDelSetView.setVisibility(View.VISIBLE);
                    mSmoothDelView.startAnimation(mBottomInAnim);
                }
                return true;
            }
        });

        // 初始化用户信息
        UserInfoResult result = FanbuLoginManager.getUserInfo();
        // A null result leaves every field and view at its layout default.
        initData(result);

        // Registered before the post below so that this activity receives its own SelfAlbumEvent.
        QEventBus.getEventBus().register(this);

        // 有上传中的图片时使用本地保存的相册数据，否则向服务器请求相册
        if (ImageUploadManager.getInstance().getUploaderCount(result == null ? null : result.getQid()) > 0) {
            // The saved bean is the one stored by onEventMainThread after the last server reply,
            // so the grid shows that album followed by the running uploads.
            QEventBus.getEventBus().post(new QiangfabuEvents.SelfAlbumEvent(ImageUploadManager.getInstance().getOriAlbumBean()));
        } else {
            String url = FanbuUrlUtils.getBaseRequestAlbumUrl(this);
            // TotalRequestID is incremented so each request gets a fresh id; the reply arrives in
            // albumRequestListener.
            new GetMapDataTask<MapAlbumBean>(url, MapAlbumBean.class, albumRequestListener, GetMapDataTask.TotalRequestID++).exePost();
        }
    }

    @Override
    public void finish() {
        // Unregisters as soon as the screen finishes, before onDestroy does the same.
        QEventBus.getEventBus().unregister(this);
        super.finish();
    }

    /**
     * 初始化用户信息
     *
     * @param result 用户信息
     */
    private void initData(UserInfoResult result) {
        if (result == null) {
            return;
        }

        try {
            mName = result.getUserName();
            mSex = result.getUserSex();
            mTel = result.getUserTel();
            mQid = result.getQid();
            mPhotoUrl = result.getUserAvatar();

            // 判断用户信息是否完善
            boolean isConsummated = isUserInfoComplete(result);
            // The name is shown only when the whole profile passes isUserInfoComplete, so a set
            // name without an avatar still shows 未设置.
            if (TextUtils.isEmpty(result.getUserName()) || !isConsummated) {
                mNameTextView.setText("未设置");
            } else {
                mNameTextView.setText(result.getUserName());
            }

            // 性别信息
            if (TextUtils.isEmpty(result.getUserSex())) {
                mSexTextView.setText("未设置");
            } else {
                // Only the two recognised values are displayed; any other text shows 未设置.
                if (result.getUserSex().equals("女")) {
                    mSexTextView.setText(result.getUserSex());
                } else if (result.getUserSex().equals("男")) {
                    mSexTextView.setText(result.getUserSex());
                } else {
                    mSexTextView.setText("未设置");
                }
            }

            // 加载头像
            if (TextUtils.isEmpty(result.getUserAvatar())) {
                mUserPhotoIcon.setImageResource(R.drawable.map_album_default);
            } else {
                // Loads the avatar asynchronously with a fade-in and centre crop, falling back to
                // the default drawable.
                mImageLoader.get(result.getUserAvatar(), new FadeInImageListener(mUserPhotoIcon, GlobalState.getContext(),
                        ImageView.ScaleType.CENTER_CROP, false, R.drawable.map_album_default), 0, 0, MAroundImageRequest.class);
            }
        } catch (Exception e) {
            // An exception stops the remaining steps silently, so later views keep whatever they
            // showed before.
            e.printStackTrace();
        }
    }

    /**
     * 判断用户信息是否完善
     *
     * @param result 用户信息
     * @return 完善返回true；反之返回false
     */
    final boolean isUserInfoComplete(UserInfoResult result) {
        if (result == null) {
            return true;
        }

        boolean consummated = true;

        try {

            // Without an avatar the name is not checked at all.
            if (TextUtils.isEmpty(result.getUserAvatar())) { // 头像
                consummated = false;
            } else {
                // 用户名不能为空，也不能是打码后的手机号
                String name = result.getUserTel();
                // A phone value of 11 or more characters is masked to its first three characters,
                // four asterisks and characters 8 to 11, e.g. 12345678901 becomes 123****8901;
                // anything past 11 is dropped and shorter values are compared unmasked. A null
                // phone throws inside the try, and the catch keeps the true reached so far.
                if (name.length() >= 11) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(name.substring(0, 3));
                    sb.append("****");
                    sb.append(name.substring(7, 11));
                    name = sb.toString();
                }

                // A name equal to the masked phone number counts as not set.
                if (TextUtils.isEmpty(result.getUserName())) {
                    consummated = false;
                } else if (result.getUserName().equals(name)) {
                    consummated = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return consummated;
    }

    /**
     * 更新用户相册数据
     *
     * @param event 相册数据更新消息对象
     */
    public void onEventMainThread(QiangfabuEvents.SelfAlbumEvent event) {
        if (mImageAdapter != null) {
            MapAlbumBean jsonData = event.getAlbumBean();
            if (jsonData == null) {
                // Rebinding the same list still matters, because the following refresh re-counts
                // running uploads.
                mImageAdapter.SetGridData(mJsonData.getData());
            } else {
                mJsonData = jsonData;
                // 这里需要有一个临时变量保存服务器给的数据
                ImageUploadManager.getInstance().setOriAlbumBean(mJsonData);
                mImageAdapter.SetGridData(jsonData.getData());
            }
            mImageAdapter.notifyDataSetChanged();
            // Posts 8 minus the images and running uploads, without the plus cell. Example: 5
            // images give 3.
            QEventBus.getEventBus().post(new QiangfabuEvents.RemainLastUploadImgCount(8 - mImageAdapter.getTotalImgsCount()));
        }
    }

    /**
     * Successful replies go through the bus so the same handler updates the grid in both startup
     * paths.
     */
    private ModelManager.OnDataRequest<MapAlbumBean> albumRequestListener = new ModelManager.OnDataRequest<MapAlbumBean>() {
        @Override
        public void onDataLoaded(int reqeustId, MapAlbumBean jsonData) {
            QEventBus.getEventBus().post(new QiangfabuEvents.SelfAlbumEvent(jsonData));
        }

        @Override
        public void onDataFailed(int requestId, String error) {
            // Binds whatever mJsonData holds, which is empty data before any success; no refresh
            // is requested here.
            if (mImageAdapter != null) {
                mImageAdapter.SetGridData(mJsonData.getData());
            }
        }
    };

    /**
     * Dispatches every view registered in onCreate by identity. Opening a sheet makes its cover
     * visible and slides its panel up; closing hides the cover and slides the panel down.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(mBackView)) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_BACK);
            finish();
        } else if (v.equals(mUserPhotoView)) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_ME_PHOTO); // 用户信息_头像编辑
            UrlCount.functionCount(UrlCount.FunctionCount.fanpiao_headportraitpop);
            // Avatar mode: a photo from camera or gallery is cropped and becomes the avatar.
            mOperateStatus = 1;
            mPhotoSetView.setVisibility(View.VISIBLE);
            mSmoothView.startAnimation(mBottomInAnim);
        } else if (v.equals(mTakePhotoView)) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_ME_PHOTO_EDIT_PAI);// 用户信息_头像编辑_拍一张点击
            // 拍照
            startTakePhoto();
            mPhotoSetView.setVisibility(View.GONE);
            mSmoothView.startAnimation(mBottomOutAnim);
        } else if (v.equals(mSelectPhotoView)) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_ME_PHOTO_EDIT_LOCAL);// 用户信息_头像编辑_本地点击
            // 从相册加载
            startSelectPhoto();
            mPhotoSetView.setVisibility(View.GONE);
            mSmoothView.startAnimation(mBottomOutAnim);
        } else if (v.equals(mCancelPhotoView) || v.equals(mPhotoSetView)) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_ME_PHOTO_EDIT_CANCEL);// 用户信息_头像编辑_关闭点击
            // 取消头像编辑
            mPhotoSetView.setVisibility(View.GONE);
            mSmoothView.startAnimation(mBottomOutAnim);
        } else if (v.equals(mUserSexView)) {
            // 点击性别
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_SEX); // 用户信息_头像编辑_性别编辑
            UrlCount.functionCount(UrlCount.FunctionCount.fanpiao_sexeditorpop);
            mSexSetView.setVisibility(View.VISIBLE);
            mSmoothSexView.startAnimation(mBottomInAnim);
        } else if (v.equals(mBoyView)) {
            // 选择男
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_ME_SEX_BOY); // 用户信息_头像编辑_性别编辑_男
            mSexSetView.setVisibility(View.GONE);
            mSmoothSexView.startAnimation(mBottomOutAnim);

            // 上传
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sex", "男");
            new GetMapDataTask<MapUserRefreshBean>(FanbuUrlUtils.getUpdateUserSexUrlrl(UserInfoActivity.this),
                    MapUserRefreshBean.class, mSexUpdateListener, params, GetMapDataTask.TotalRequestID++).exePost();
        } else if (v.equals(mGirlView)) {
            // 选择女
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_ME_SEX_GIRL); //：用户信息_头像编辑_性别编辑_女
            mSexSetView.setVisibility(View.GONE);
            mSmoothSexView.startAnimation(mBottomOutAnim);

            // 上传
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sex", "女");
            new GetMapDataTask<MapUserRefreshBean>(FanbuUrlUtils.getUpdateUserSexUrlrl(UserInfoActivity.this),
                    MapUserRefreshBean.class, mSexUpdateListener, params, GetMapDataTask.TotalRequestID++).exePost();
        } else if (v.equals(mCancelSexView) || v.equals(mSexSetView)) {
            // 取消性别选择
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_ME_SEX_CANCEL);// 用户信息_头像编辑_性别编辑_取消
            mSexSetView.setVisibility(View.GONE);
            mSmoothSexView.startAnimation(mBottomOutAnim);
        } else if (v.equals(mDelView)) {
            /**
             * 删除确定
             */
            mDelSetView.setVisibility(View.GONE);
            mSmoothDelView.startAnimation(mBottomOutAnim);
            if (mDeleteHolder != null) {
                mDeleteHolder.del.setVisibility(View.GONE);
                // 删除图片
                mDeleteData = mDeleteHolder.data;
                String url = FanbuUrlUtils.getDeleteAlbumUrl(UserInfoActivity.this, mDeleteHolder.data.getId());
                // No params are sent; the item id travels in the URL.
                new GetMapDataTask<MapUserRefreshBean>(url, MapUserRefreshBean.class, mDeleteUpdateListener,
                        null, GetMapDataTask.TotalRequestID++).exePost();

                // The locally cached copy of the uploaded file, if any, is removed at once without
                // waiting for the server.
                try {
                    File pfile = ImageUploader.getUploadFilePath(mDeleteHolder.data.getImg_url());
                    if (pfile.exists()) {
                        pfile.delete();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }

            }
        } else if (v.equals(mDelSetView) || v.equals(mCancelDelView)) {
            /**
             * 删除取消
             */
            mDelSetView.setVisibility(View.GONE);
            mSmoothDelView.startAnimation(mBottomOutAnim);
            // Cancel hides the delete marker of the pressed cell but keeps the holder reference.
            if (mDeleteHolder != null) {
                mDeleteHolder.del.setVisibility(View.GONE);
            }
        } else if (v.equals(mUserNameView)) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_NAME);// 用户信息_用户名点击
            // 修改姓名
            Intent intent = new Intent();
            intent.setClass(this, UserNameActivity.class);
            // 记录原来的姓名
            String value = mNameTextView.getText().toString();

            // 如果用户信息不完善，且为“未设置”，不传值
            if (!isUserInfoComplete(FanbuLoginManager.getUserInfo()) && "未设置".equals(value)) {
                intent.putExtra("name", "");
            } else {
                intent.putExtra("name", mNameTextView.getText());
            }
            // The edited name returns under NAME_REQUEST_CODE.
            startActivityForResult(intent, NAME_REQUEST_CODE);
        } else if (v.equals(mExitLoginView)) {
            // 退出登录
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_LOGOUT);// 用户信息_退出
            FanbuLoginManager.logout(UserInfoActivity.this);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Also unregisters here so a screen destroyed without finish() stops receiving events.
        QEventBus.getEventBus().unregister(this);
        super.onDestroy();
    }


    /**
     * 更新用户昵称数据
     */
    private ModelManager.OnDataRequest<MapUserRefreshBean> mNameUpdateListner = new ModelManager.OnDataRequest<MapUserRefreshBean>() {

        // Writes the new name into the cached user info before the completeness check so the check
        // sees it; an incomplete profile still shows 未设置.
        @Override
        public void onDataLoaded(int reqeustId, MapUserRefreshBean jsonData) {
            if (jsonData != null) {
                try {
                    mName = jsonData.getName();
                    UserInfoResult result = FanbuLoginManager.getUserInfo();
                    // With no cached user info this throws, and the catch skips the label update
                    // and the event.
                    result.setUserName(mName);
                    boolean isComplete = isUserInfoComplete(result);
                    if (isComplete) {
                        mNameTextView.setText(mName);
                    } else {
                        mNameTextView.setText("未设置");
                    }

                    // Other screens learn the new name through this event.
                    QEventBus.getEventBus().post(new FanbuEvents.UserInfoUpdate(FanbuEvents.UserInfoUpdate.UserInfoType.NAME, mName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Failures are ignored; the label keeps the previous name.
        @Override
        public void onDataFailed(int requestId, String error) {
        }
    };

    /**
     * 更新用户性别数据
     */
    private ModelManager.OnDataRequest<MapUserRefreshBean> mSexUpdateListener = new ModelManager.OnDataRequest<MapUserRefreshBean>() {

        // Shows the sex the server returned, not the one tapped, and writes it into the cached
        // user info.
        @Override
        public void onDataLoaded(int reqeustId, MapUserRefreshBean jsonData) {
            if (jsonData != null) {
                try {
                    mSex = jsonData.getSex();
                    // With no cached user info this throws, and the catch skips the label and the
                    // event.
                    FanbuLoginManager.getUserInfo().setUserSex(mSex);
                    mSexTextView.setText(mSex);
                    QEventBus.getEventBus().post(new FanbuEvents.UserInfoUpdate(FanbuEvents.UserInfoUpdate.UserInfoType.SEX, mSex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Failures are ignored; the label keeps the previous value.
        @Override
        public void onDataFailed(int requestId, String error) {
        }
    };

    /**
     * 删除相册返回
     */
    private ModelManager.OnDataRequest<MapUserRefreshBean> mDeleteUpdateListener = new ModelManager.OnDataRequest<MapUserRefreshBean>() {

        // Removes the confirmed item from the adapter's list and from mJsonData's list, refreshes,
        // and announces an album change carrying the avatar URL.
        @Override
        public void onDataLoaded(int reqeustId, MapUserRefreshBean jsonData) {
            try {
                // Removes the item recorded when the delete was confirmed.
                mImageAdapter.removeGridData(mDeleteData);
                mJsonData.getData().remove(mDeleteData);
                mImageAdapter.notifyDataSetChanged();
                QEventBus.getEventBus().post(new FanbuEvents.UserInfoUpdate(FanbuEvents.UserInfoUpdate.UserInfoType.ALBUM, mPhotoUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On failure the grid is left unchanged.
        @Override
        public void onDataFailed(int requestId, String error) {
        }
    };

    /**
     * Routes camera, picker, crop and editor results by request code, skipping all of them when
     * the user cancels. super runs last, except after the early returns inside the cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // 拍照
                    final String filePath = cameraPath;
                    if (TextUtils.isEmpty(filePath)) {
                        return;
                    }

                    // Avatar mode crops first; album mode decodes the file and uploads it at once
                    // as type 2; mode 0 drops the photo.
                    if (mOperateStatus == 1) {
                        Uri uri = Uri.fromFile(new File(filePath));
                        startPhotoZoom(uri);
                    } else if (mOperateStatus == 2) {
                        // The full file is decoded through the map library's
                        // BitmapDescriptorFactory before uploading.
                        Bitmap bitmap = com.amap.api.maps2d.model.BitmapDescriptorFactory.fromPath(filePath).getBitmap();
                        uploadImage(FanbuUrlUtils.getAddAlbumUrl(UserInfoActivity.this), bitmap, 2);
                    }

                    break;

                case IMAGE_REQUEST_CODE:
                    // 从相册选择
                    if (data == null) {
                        return;
                    }
                    String path = data.getStringExtra("path");
                    if (path == null || path.length() <= 0) {
                        break;
                    }
                    path = path.replaceAll("file://", "");
                    if (mOperateStatus == 1) {
                        Uri uri = Uri.fromFile(new File(path));
                        startPhotoZoom(uri);
                    } else if (mOperateStatus == 2) {
                        Bitmap bitmap = com.amap.api.maps2d.model.BitmapDescriptorFactory.fromPath(path).getBitmap();
                        uploadImage(FanbuUrlUtils.getAddAlbumUrl(UserInfoActivity.this), bitmap, 2);
                    }
                    break;

                case IMAGE_REQUEST_BATCH_CODE:
                    // Only RESULT_OK counts here; other non-cancel codes are ignored.
                    if (data == null || resultCode != RESULT_OK) {
                        return;
                    }
                    String[] paths = data.getStringArrayExtra("paths");
                    Logger.logDebug("Album", paths.toString());
                    uploadImages(paths);
                    break;

                // Reached through startPhotoZoom when mOperateStatus is 2.
                case UPLOAD_ALBUM_CODE: // 4
                    // 用户信息界面上传imageview
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The crop screen returns the bitmap inline because return-data was
                            // requested.
                            final Bitmap photo = extras.getParcelable("data");
                            uploadImage(FanbuUrlUtils.getAddAlbumUrl(UserInfoActivity.this), photo, 2);
                        }
                    }
                    break;

                case RESULT_REQUEST_CODE: // 2
                    // 图片缩放完成后
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            final Bitmap photo = extras.getParcelable("data");
                            if (photo == null) {
                                break;
                            }
                            // A copy is shown at once as the new avatar, before the upload
                            // finishes.
                            Bitmap result = Bitmap.createBitmap(photo);
                            mUserPhotoIcon.setImageBitmap(result);
                            // The upload starts 200 ms later on the main looper; the inner
                            // runOnUiThread then runs directly because it is already on the UI
                            // thread. The original photo, not the copy, is uploaded as type 1 to
                            // the avatar URL.
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadImage(FanbuUrlUtils.getUpdateUserAvatarUrl(UserInfoActivity.this), photo, 1);
                                        }

                                    });
                                }
                            };
                            mHandler.postDelayed(r, 200);// 延时200毫秒
                        }
                    }
                    break;
                case NAME_REQUEST_CODE: // 3
                    // The name from UserNameActivity is posted to the server; the label changes
                    // only in mNameUpdateListner.
                    String name = data.getStringExtra("name");
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("name", name);

                    new GetMapDataTask<MapUserRefreshBean>(FanbuUrlUtils.getUpdateUserNameUrl(UserInfoActivity.this),
                            MapUserRefreshBean.class, mNameUpdateListner, params, GetMapDataTask.TotalRequestID++).exePost();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queues each path as a separate upload in ImageUploadManager under the current account key,
     * adding account values when signed in. The refresh at the end makes the grid re-count
     * uploaders, so new uploading cells appear right away.
     */
    private void uploadImages(String[] paths) {
        HashMap<String, String> header = new HashMap<String, String>();
        QihooAccount account = null;
        try {
            account = FanbuLoginManager.getQihooAccount();
            if (account != null) {
                header.put("T", account.d);
                header.put("Q", account.c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ToastUtils.showToastResId(UserInfoActivity.this, R.string.upload_image_start);

        for (String path : paths) {
            path = path.replaceAll("file://", "");
            ImageUploadManager.getInstance().uploadImageFile(account == null ? null : account.b, path, header);
        }
        mImageAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(BridgeConstants.PauseEvent event) {

    }

    /**
     * Starts the system crop screen on the given image for a square 300×300 result returned
     * inline. Mode 1 returns to RESULT_REQUEST_CODE (avatar) and mode 2 to UPLOAD_ALBUM_CODE
     * (album); any other mode starts nothing.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("noFaceDetection", true);
        // 返回的数据
        intent.putExtra("return-data", true);

        if (mOperateStatus == 1) {
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            startActivityForResult(intent, RESULT_REQUEST_CODE);
        } else if (mOperateStatus == 2) {
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            startActivityForResult(intent, UPLOAD_ALBUM_CODE);
        }
    }

    /**
     * True when at least one activity in the default category handles a bare intent with this
     * action; a null or empty query result gives false.
     */
    public boolean isIntentAvailable(Context context, String action) {
        final PackageManager pm = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && resolveInfo.size() > 0;
    }

    /**
     * 跳转拍摄页面
     */
    private void startTakePhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用Android自带的照相机
            // If the picture folder cannot be created the output URI is null and cameraPath keeps
            // its previous value.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri());
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
            QEventBus.getEventBus().post(new FanbuEvents.UpdateLoginState("userinfoUpdate"));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(this, "打开相机失败:相机不存在或系统不支持!");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a timestamped JPEG path in a Night folder under the public Pictures directory,
     * creating the folder if needed, and records it in cameraPath. A shot at 09:05:07 gets a name
     * ending in _090507.jpg, so two calls in the same second give the same file.
     */
    protected Uri getOutputMediaFileUri() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Night");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        cameraPath = mediaFile.getAbsolutePath();
        return Uri.fromFile(mediaFile);
    }

    /**
     * 调用相册
     */
    private void startSelectPhoto() {
        // Picks are limited to the free album slots: eight minus images and running uploads, so 5
        // images plus 1 upload allow 2.
        Intent intent = new Intent(this, AlbumActivity.class);
        int maxImgCount = 8 - (mImageAdapter == null ? 0 : mImageAdapter.getTotalImgsCount());// 相册最多8张
        intent.putExtra("max_pick_number", maxImgCount);
        // Avatar mode asks for a single pick; any other mode uses batch pick.
        if (mOperateStatus == 1) {
            // 照片来源于用户信息
            intent.putExtra("pick_one", true);
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        } else {
            // 照片来源于用户相册批量上传
            startActivityForResult(intent, IMAGE_REQUEST_BATCH_CODE);
        }

        QEventBus.getEventBus().post(new FanbuEvents.UpdateLoginState("userinfoUpdate"));
    }

    /**
     * 上传图片
     */
    final void uploadImage(final String url, final Bitmap bitmap, final int type) {
        final HashMap<String, String> params = new HashMap<String, String>();

        try {
            QihooAccount account = FanbuLoginManager.getQihooAccount();
            if (account != null) {
                params.put("T", account.d);
                params.put("Q", account.c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String loadInfoMsg = "图片正在上传中...";
            WidgetUtils.showDialogLoading(this, loadInfoMsg);
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call; an empty reply is treated as failure.
                String jsonData = HttpManager.getInstance().uploadImage(url, bitmap, "", params);
                // Checked after the upload because the adapter reference is read from another
                // thread.
                if (mImageAdapter == null) {
                    try {
                        WidgetUtils.unShowDialogLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (TextUtils.isEmpty(jsonData)) {
                    try {
                        WidgetUtils.unShowDialogLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // Type 2 expects an album item wrapper; type 1 expects an avatar wrapper.
                    if (type == 2) {
                        final MapAlbumBean.AlbumReturnData data = gson.fromJson(jsonData, MapAlbumBean.AlbumReturnData.class);
                        if (data != null && data.getData() != null) {
                            // The new photo is appended to the shared album list on the main
                            // thread. mHandler then refreshes the grid and closes the dialog there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mJsonData.getData().add(data.getData());
                                    mImageAdapter.SetGridData(mJsonData.getData());
                                    mHandler.sendEmptyMessage(0);
                                }
                            });
                            // Posted from the background thread, possibly before the UI runnable
                            // has run.
                            QEventBus.getEventBus().post(new FanbuEvents.UserInfoUpdate(FanbuEvents.UserInfoUpdate.UserInfoType.ALBUM, mPhotoUrl));
                        } else {
                            WidgetUtils.unShowDialogLoading();
                        }
                    } else if (type == 1) {
                        // The raw avatar reply is rebroadcast first, whether or not it parses.
                        QEventBus.getEventBus().post(new FanbuEvents.RsycEvent(jsonData));

                        MapAlbumBean.AvatarReturenData data = gson.fromJson(jsonData, MapAlbumBean.AvatarReturenData.class);
                        if (data != null && data.getData() != null) {
                            // The new URL is kept both here and in the cached user info.
                            mPhotoUrl = data.getData().getAvatar();
                            FanbuLoginManager.getUserInfo().setUserAvatar(mPhotoUrl);
                            WidgetUtils.unShowDialogLoading();
                            QEventBus.getEventBus().post(new FanbuEvents.UserInfoUpdate(FanbuEvents.UserInfoUpdate.UserInfoType.AVATAR, mPhotoUrl));
                        } else {
                            WidgetUtils.unShowDialogLoading();
                        }
                    } else {
                        // 未知的上传类型
                        WidgetUtils.unShowDialogLoading();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    try {
                        WidgetUtils.unShowDialogLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Error e) {
                    e.printStackTrace();
                    try {
                        WidgetUtils.unShowDialogLoading();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }).start();
    }

    // 图片上传完成后刷新列表
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    mImageAdapter.notifyDataSetChanged();
                    WidgetUtils.unShowDialogLoading();
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /* ****** 图片视图 相关类 ****** */
    class ViewHolder {
        /**
         * 图片
         */
        public ImageView photo;
        /**
         * 删除按钮
         */
        public ImageView del;
        /**
         * 是否是添加图片项
         */
        public boolean isAdd;

        /**
         * 数据
         */
        public MapAlbumBean.AlbumData data;

        public View coverLayout; // 上传进度覆盖层
        /**
         * Part of the progress overlay weighted by the share not yet uploaded.
         */
        public View coverView;
        public View transparencyView; // 相对覆盖层整体透明度，必须与coverView宽度相加等于100%
    }

    /**
     * Lays out album items first, then running uploads, then one plus cell while fewer than eight
     * are shown.
     */
    class UserGridImageAdapter extends BaseAdapter {

        /**
         * Often the very list held by mJsonData, since SetGridData stores the reference; changes
         * through either are seen by both.
         */
        ArrayList<MapAlbumBean.AlbumData> imgUrls = new ArrayList<MapAlbumBean.AlbumData>();

        /**
         * Replaced by getUploaderCount whenever a count is taken; getView reads it only after such
         * a count.
         */
        List<ImageUploader> uploaders = null;

        /**
         * 上下文
         */
        private Context m_context = null;

        public UserGridImageAdapter(Context cx) {
            m_context = cx;
        }

        /**
         * Stores the reference without copying; null counts as zero images, and callers request
         * the refresh themselves.
         */
        public void SetGridData(ArrayList<MapAlbumBean.AlbumData> urls) {
            imgUrls = urls;
        }

        public ArrayList<MapAlbumBean.AlbumData> getGridData() {
            return imgUrls;
        }

        public void removeGridData(MapAlbumBean.AlbumData url) {
            imgUrls.remove(url);
        }

        /**
         * Album images plus uploads still running for the current account.
         */
        public int getTotalImgsCount() {
            return getImgCount() + getUploaderCount();
        }

        @Override
        public int getCount() {
            // Example: 5 images and 2 uploads make 7, shown as 8 cells with the plus last; 8 or
            // more shows exactly 8 with no plus.
            int count = getTotalImgsCount();

            // 未满8张时多显示一个加号
            return count < 8 ? count + 1 : 8;
        }

        @Override
        public Object getItem(int position) {
            // Only album positions map to entries of imgUrls.
            return imgUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Because reuse is limited to album positions, upload and plus cells always get a new
            // holder whose data is null.
            if (convertView != null && convertView.getTag() != null && position < imgUrls.size()) { // 需要根据上传列表数据，动态改变itemview的数量，所以要判断posiont < imgUrls.size()
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(m_context).inflate(R.layout.layout_imagelist_item, null);
                viewHolder = new ViewHolder();
                viewHolder.photo = (ImageView) convertView.findViewById(R.id.user_info_add_image);
                viewHolder.del = (ImageView) convertView.findViewById(R.id.user_info_del_image);
                viewHolder.coverView = convertView.findViewById(R.id.user_info_cover_view);
                viewHolder.coverLayout = convertView.findViewById(R.id.user_info_cover_layout);
                viewHolder.transparencyView = convertView.findViewById(R.id.user_info_transparency_view);
                // Placeholder until a real image arrives; the empty tag means no URL is bound yet.
                viewHolder.photo.setImageResource(R.drawable.map_album_default);
                convertView.setTag(viewHolder);
                viewHolder.photo.setTag("");
            }

            // The overlay is hidden by default and only the upload branch shows it.
            viewHolder.coverLayout.setVisibility(View.GONE);
            // getTotalImgsCount also refreshes uploaders, which the upload branch below relies on.
            if (position >= getTotalImgsCount()) {// 加号项
                viewHolder.isAdd = true;
                viewHolder.data = null;
                viewHolder.photo.setImageResource(R.drawable.userinfo_add_photo);
            } else if (position < getImgCount()) {
                final String url = imgUrls.get(position).getImg_url();
                viewHolder.data = imgUrls.get(position);
                viewHolder.photo.setTag(url);
                viewHolder.isAdd = false;
                // A local copy kept from the upload is preferred to a download.
                File tmpFile = ImageUploader.getUploadFilePath(url);
                viewHolder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

                if (tmpFile != null && tmpFile.exists()) { // 存在本地图片
                    // Decoded synchronously inside getView with 300×300 bounds.
                    Bitmap b = BitmapUtils.getBitmapFromFile(tmpFile, 300, 300);
                    viewHolder.photo.setImageBitmap(b);
                } else { // 加载远端图片
                    if (mImageLoader != null) {
                        viewHolder.photo.setTag(url);
                        mImageLoader.get(url, new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                // The tag check drops replies for a URL the cell no longer shows,
                                // since cells can be rebound before a download ends.
                                if (viewHolder.photo != null && response.getBitmap() != null && url.equals(viewHolder.photo.getTag())) {
                                    viewHolder.photo.setImageBitmap(response.getBitmap());
                                }
                            }
                        });
                    }
                }
            } else { // 正在上传

                // Upload cells follow the album items, so position minus the album size indexes
                // the uploader list; with 3 images, position 4 is uploader 1.
                final ImageUploader uploader = uploaders.get(position - imgUrls.size());
                viewHolder.photo.setTag(uploader.getFilePath());

                viewHolder.coverLayout.setVisibility(View.VISIBLE);

                viewHolder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewHolder.isAdd = false;

                // The thumbnail is decoded off the UI thread; onPostExecute checks the tag so a
                // rebound cell ignores it.
                new AsyncTask<Void, Void, Bitmap>() {
                    protected android.graphics.Bitmap doInBackground(Void... params) {
                        return BitmapUtils.getBitmapFromFile(new File(uploader.getFilePath()), 300, 300);
                    }

                    protected void onPostExecute(android.graphics.Bitmap bitmap) {
                        // With no bitmap the progress listener is never attached, so the overlay
                        // keeps its layout defaults.
                        if (bitmap == null) {
                            return;
                        }

                        if (!uploader.getFilePath().equals(viewHolder.photo.getTag())) {
                            return;
                        }
                        viewHolder.photo.setImageBitmap(bitmap);
                        viewHolder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        uploader.setUploadProcessListener(new ImageUploader.UploadProcessListener() {
                            @Override
                            public void onProcessChanged(long curSize, long totalSize) {
                                // Example: 50 of 100 bytes gives 50, scaled to 47.5; the
                                // transparency part gets weight 47.5 and the cover 52.5. A zero
                                // total counts as 100 and is shown as 95.
                                float percentage = totalSize == 0 ? 100f : (curSize * 100f) / totalSize;
                                percentage = percentage * 0.95f; // 进度最多显示到95%
                                Float transparencyW = (100f - percentage);
                                // Each weight is capped at 100.
                                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, -1, percentage >= 100f ? 100 : percentage);
                                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, -1, transparencyW >= 100f ? 100 : transparencyW);
                                viewHolder.transparencyView.setLayoutParams(lp1);
                                viewHolder.coverView.setLayoutParams(lp2);
                                viewHolder.coverLayout.requestLayout();
                            }

                            @Override
                            public void onUploadSuccessed() {
                                // Success fills the bar: transparency weight 100, cover weight 0.
                                float percentage = 100f;
                                Float transparencyW = (100f - percentage);
                                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, -1, percentage >= 100f ? 100 : percentage);
                                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, -1, transparencyW >= 100f ? 100 : transparencyW);
                                viewHolder.transparencyView.setLayoutParams(lp1);
                                viewHolder.coverView.setLayoutParams(lp2);
                                viewHolder.coverLayout.requestLayout();
                            }

                            // Failures leave the overlay as it is.
                            @Override
                            public void onUploadFailed(CError errObj) {

                            }
                        });

                        // The first paint uses the unscaled share, so it can reach 100 before the
                        // listener applies the 0.95 scale.
                        float percentage = uploader.getTotalSize() == 0 ? 100f : (uploader.getCurSize() * 100f) / uploader.getTotalSize();
                        Float transparencyW = (100f - percentage);

                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, -1, percentage >= 100f ? 100 : percentage);
                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, -1, transparencyW >= 100f ? 100 : transparencyW);
                        viewHolder.transparencyView.setLayoutParams(lp1);
                        viewHolder.coverView.setLayoutParams(lp2);

                        viewHolder.coverLayout.postInvalidate();
                    }
                }.execute();
            }
            return convertView;
        }

        private int getImgCount() {
            // A null list counts as zero images.
            return imgUrls == null ? 0 : imgUrls.size();
        }

        /**
         * Side effect: replaces the uploaders field with the manager's current list for the
         * signed-in account's key, or for a null key when signed out; a null list counts as zero.
         */
        private int getUploaderCount() {
            String qa = (FanbuLoginManager.getQihooAccount() == null ? null : FanbuLoginManager.getQihooAccount().b);
            uploaders = ImageUploadManager.getInstance().getUploaders(qa);
            return uploaders == null ? 0 : uploaders.size();
        }
    }
}
