/*
 * Shows the text passed in the "content" extra and the fetcher's weibo image, and hands word
 * counting, photo removal, cancel and send to listener classes. doShare posts shareText through
 * the Weibo StatusesAPI with the token saved by authorisation. It uploads the image only while
 * hasPhoto is true, and it reports success to share event listeners.
 */
package com.qihoo.around.sharecore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.around.sharecore.aidl.ShareResourceFetcher;
import com.qihoo.around.sharecore.auth.AuthToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * The Weibo post editor: the text (extra "content", at most 140 characters counted) and the
 * share image, which the user may drop; send posts it with the saved Weibo token.
 */
public class WeiboShareActivity extends Activity {
    /**
     * True only when the fetcher returned an image in onCreate; when false, doShare posts text
     * alone.
     */
    boolean hasPhoto;
    String shareText;
    private ShareResourceFetcher fetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ShareCoreR.ShareCoreLayout.share_core_weibo);
        fetcher = ShareManager.getInstance().getCallback();

        EditText content = (EditText) findViewById(ShareCoreR.ShareCoreId.weibo_share_content);
        TextView words = (TextView) findViewById(ShareCoreR.ShareCoreId.weibo_share_words);
        View photoContainer = findViewById(ShareCoreR.ShareCoreId.share_capture_pic);
        ImageView photo = (ImageView) findViewById(ShareCoreR.ShareCoreId.weibo_share_photo);

        // The watcher is added before setText, so the initial text is counted too; a missing extra
        // gives an empty editor.
        content.addTextChangedListener(new WordCountWatcher(this, content, words));
        String text = getIntent().getStringExtra("content");
        content.setText(text == null ? "" : text);

        Bitmap img = null;
        try {
            // A missing fetcher and a failed remote call both leave img null, and the photo area
            // is then hidden.
            img = fetcher == null ? null : fetcher.getShareImg("weibo");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        hasPhoto = img != null;
        if (hasPhoto) {
            photo.setImageBitmap(img);
        } else {
            photoContainer.setVisibility(View.GONE);
            photo.setVisibility(View.GONE);
        }

        findViewById(ShareCoreR.ShareCoreId.weibo_share_closephoto).setOnClickListener(
                new ClearPhotoListener(this, photoContainer, photo));
        findViewById(ShareCoreR.ShareCoreId.weibo_share_cancel).setOnClickListener(new CloseKeyboardListener(this));
        findViewById(ShareCoreR.ShareCoreId.weibo_share_ok).setOnClickListener(new SendClickListener(this));
    }

    /**
     * Reads the token at send time and fetches the image again instead of keeping the one shown;
     * with no saved token StatusesAPI gets a null token.
     */
    void doShare() throws RemoteException {
        AuthToken token = AuthToken.read(this);
        StatusesAPI api = new StatusesAPI(this, ShareActivity.WEIBO_APP_KEY, token == null ? null : token.getToken());
        final android.content.Context app = getApplicationContext();
        // Results are shown only as toasts, through the application context held in app; only a
        // success notifies share event listeners.
        RequestListener listener = new RequestListener() {
            @Override
            public void onComplete(String response) {
                Toast.makeText(app, ShareCoreR.ShareCoreString.share_successed, Toast.LENGTH_SHORT).show();
                ShareService.notifyEvent("success", "weibo");
            }

            @Override
            public void onWeiboException(WeiboException e) {
                String text = app.getString(ShareCoreR.ShareCoreString.share_failed);
                if (e != null && e.getMessage() != null) {
                    text += ": " + e.getMessage();
                }
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        };
        Bitmap img = hasPhoto && fetcher != null ? fetcher.getShareImg("weibo") : null;
        // upload sends the text with the image, update sends the text alone.
        if (img != null) {
            api.upload(shareText, img, listener);
        } else {
            api.update(shareText, listener);
        }
    }
}
