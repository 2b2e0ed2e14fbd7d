/*
 * Implements a photo picker screen that lists device images from MediaStore, either all together
 * or grouped by folder, and lets the user pick one photo or several up to a limit. On each resume,
 * showPhotos runs readPhotos off the main thread, which builds fresh photo and album lists and
 * swaps them in on the UI thread. GridViewAdapter then draws the list that whichAlbum selects, and
 * it decodes thumbnails through LoadingTask runnables into an LruCache keyed by path. Selection
 * lives in chosenPhotos and is checked against curMaxPicNumber, which the intent sets and which
 * the event bus can lower later. The picked paths go back to the caller as a result extra.
 */
package com.qihoo.around.qiangfanbu.photo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.util.DensityUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.BaseActivity;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.qiangfanbu.beans.QiangfabuEvents;
import com.qihoo.around.qiangfanbu.photo.info.AlbumInfo;
import com.qihoo.around.qiangfanbu.photo.info.PhotoInfo;
import com.qihoo.around.qiangfanbu.photo.uitils.MyImageLoader;
import com.qihoo.around.qiangfanbu.photo.uitils.MyThreadPool;
import com.qihoo.around.qiangfanbu.photo.uitils.UrlCountArraryList;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;

@SuppressLint({"SimpleDateFormat", "InflateParams", "ViewHolder"})
@SuppressWarnings("deprecation")
public class AlbumActivity extends BaseActivity {

    // Supplies BaseActivity with the counter key for this screen.
    @Override
    protected UrlCount.FunctionCount getFunctionCountKey() {
        return UrlCount.FunctionCount.fanpiao_album;
    }

    // Intent extra that onCreate reads into curMaxPicNumber, with MAX_PICK_NUMBER as the default
    // when the extra is absent.
    public static final String TAG_MAX_PICK_NUMBER = "max_pick_number";
    public static final int MAX_PICK_NUMBER = 8;

    ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    // One AlbumInfo per MediaStore bucket name, in the order each bucket first shows up in the
    // date-sorted query.
    ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    // Picked paths in the order they were picked, stored in the prefixed form that getPhotoPathAt
    // returns. They are returned as the "paths" extra.
    UrlCountArraryList<String> chosenPhotos = new UrlCountArraryList<String>();
    GridView gridView;
    GridViewAdapter gridViewAdapter;
    private ContentResolver contentResolver;
    // Maps each prefixed path to its DATE_MODIFIED value. readPhotos fills it and never clears it,
    // so entries from earlier loads stay in it.
    private Map<String, Long> mapStringToLong = new HashMap<String, Long>();
    // Count of images the caller already holds. It is added to chosenPhotos.size() for the limit
    // check and for the counter on the finish button.
    private int mBaseNumber;
    private boolean pickOne = false;
    // -1 means the grid shows every photo. Any other value indexes albums.
    int whichAlbum = -1;
    private String cacheFile;
    // gridHeight is the side of one square grid cell in pixels, and initSize derives it from the
    // screen width.
    private int gridHeight = 0, screenWidth = 0;
    // Maps a raw file path to its MediaStore _ID. It is rebuilt on every readPhotos call.
    private Map<String, Integer> photoMap;
    // When true, the next showPhotos call restores the saved album and scroll position instead of
    // resetting to the top of all photos.
    boolean shouldResumeVisiblePosition = false;
    int curMaxPicNumber = MAX_PICK_NUMBER;

    // Three columns share the screen width minus 8dp of spacing. For example, on a 1080-pixel-wide
    // screen where 8dp is 24 pixels, each cell is (1080 - 24) / 3 = 352 pixels tall.
    private void initSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        gridHeight = (screenWidth - DensityUtils.dp2px(GlobalState.getContext(), 8.0F)) / 3;
    }

    // Called by QEventBus on the main thread after onCreate registers this activity. It lowers or
    // raises the limit to the remaining upload count and then trims the selection to fit.
    public void onEventMainThread(QiangfabuEvents.RemainLastUploadImgCount event) {
        if (event != null) {
            curMaxPicNumber = event.getHasCount();
            notifyMaxPickCount();
        }
    }

    // Drops the most recently picked paths until no more than curMaxPicNumber remain. For example,
    // with 6 picked and a limit of 4, number is 2, so indexes 5 and 4 are removed. The grid and
    // bottom bar are then refreshed so check marks and the counter match.
    private void notifyMaxPickCount() {
        try {
            if (chosenPhotos != null && chosenPhotos.size() > curMaxPicNumber) {
                int size = chosenPhotos.size();
                int number = size - curMaxPicNumber;
                // Each removal counts down from the original end, so earlier indexes never shift
                // before they are reached.
                for (int i = 0; i < number; i++) {
                    chosenPhotos.remove(size - 1 - i);
                }
            }
            // Runs even when nothing was trimmed, so a raised limit is also shown in the counter.
            // If gridViewAdapter is still null, the exception is caught and printed.
            gridViewAdapter.notifyDataSetChanged();
            changeBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final String getPhotoPathAt(int which) {
        String retval = null;
        try {
            if (whichAlbum == -1) {
                retval = photos.get(which).getPath();
            } else if (whichAlbum >= 0 && whichAlbum < albums.size()) {
                AlbumInfo album = albums.get(whichAlbum);
                retval = "file://" + album.getPhotos().get(which).getPath();
            } else {
                whichAlbum = -1;
                retval = photos.get(which).getPath();
            }
        } catch (Throwable e) {
        }
        return retval;
    }

    // Copies the list into an array of the same size. pos starts at -1 because it is
    // pre-incremented, so the first path lands at index 0.
    final String[] listToArray(ArrayList<String> in) {
        String[] retval = new String[in.size()];
        int pos = -1;
        for (String path : in) {
            retval[++pos] = path;
        }
        return retval;
    }

    // Reads the launch options, builds the adapter and wires every click handler. It runs once
    // from onCreate, before curMaxPicNumber is read from the intent.
    private void initMembers() {
        cacheFile = HttpManager.getInstance().getCachePath();
        initSize();

        Intent intent = getIntent();
        if (intent != null) {
            pickOne = intent.getBooleanExtra("pick_one", false);
            mBaseNumber = intent.getIntExtra("base_number", 0);
            shouldResumeVisiblePosition = intent.getBooleanExtra("resume",
                    false);
        }

        contentResolver = getContentResolver();
        // Each new screen starts with an empty selection. Only mBaseNumber carries over counts
        // from the caller.
        chosenPhotos.clear();
        gridView = (GridView) findViewById(R.id.gridview);
        gridViewAdapter = new GridViewAdapter(gridView, this);
        gridViewAdapter.setBaseNumber(mBaseNumber);
        gridView.setAdapter(gridViewAdapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Single-pick mode finishes as soon as a cell is tapped and hides the finish, preview and
        // counter controls. Multi-pick mode routes taps through each cell's toggle.
        if (pickOne) {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    String path = getPhotoPathAt(position);
                    // The file is checked again at tap time because the picture may have been
                    // deleted since the MediaStore query ran.
                    if (!(new File(path.substring(7))).exists()) {
                        Toast.makeText(AlbumActivity.this, "图片已经不存在。",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent();
                        // The single-pick result holds a plain file path under "path". Multi-pick
                        // instead returns prefixed paths under "paths".
                        i.putExtra("path", path.substring(7));
                        setResult(RESULT_OK, i);
                        finish();
                    }

                }
            });

            findViewById(R.id.album_finish_title).setVisibility(View.GONE);
            findViewById(R.id.album_finish).setVisibility(View.GONE);
            findViewById(R.id.album_preview).setVisibility(View.GONE);
        } else {
            findViewById(R.id.album_finish_title).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_album_finish);
                            // Finishing with nothing picked shows a dialog instead of returning an
                            // empty array.
                            if (chosenPhotos.isEmpty()) {
                                try {
                                    new AlertDialog.Builder(
                                            AlbumActivity.this)
                                            .setMessage("必须选择一张图片。")
                                            .setNeutralButton(
                                                    "确定",
                                                    null)
                                            .create().show();
                                } catch (Exception e) {
                                    Logger.logException(e);
                                }
                            } else {
                                Intent i = new Intent();
                                i.putExtra("paths",
                                        listToArray(chosenPhotos));
                                setResult(RESULT_OK, i);
                                finish();
                            }
                        }
                    });

            findViewById(R.id.album_preview).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!chosenPhotos.isEmpty()) {
                                Intent i = new Intent(AlbumActivity.this,
                                        AlbumPreviewActivity.class);
                                String[] paths = listToArray(chosenPhotos);
                                // Set before the preview starts, so the showPhotos call triggered
                                // by the next onResume restores the current folder and scroll
                                // position.
                                shouldResumeVisiblePosition = true;
                                i.putExtra("paths", paths);
                                startActivityForResult(i, 0);
                            }
                        }
                    });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    try {
                        // Forwards a tap anywhere on the cell to the toggle, so selection logic
                        // lives only in the toggle's change listener.
                        view.findViewById(R.id.toggle).performClick();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });
        }
        findViewById(R.id.album_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_album_cancel);
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });

        // Both take-photo buttons share this listener. It saves the capture to a timestamped JPEG
        // under "mashangmai/user" on external storage and remembers its Uri in tempUri for the
        // media scan in onActivityResult.
        View.OnClickListener takePhotoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // When external storage is not mounted, EXTRA_OUTPUT is left out and tempUri
                    // keeps its previous value. Capture still starts.
                    if (isExternalStorageWritable()) {
                        File file = new File(
                                Environment
                                        .getExternalStorageDirectory(),
                                "mashangmai/user");
                        file.mkdirs();
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat dateformat = new SimpleDateFormat(
                                "yyyy-MM-dd-HH-mm-ss");
                        String time = dateformat.format(cal.getTime());
                        // The file name has one-second resolution, so a second capture in the same
                        // second reuses the name, and the old file is deleted first.
                        File image = new File(file, time + ".jpg");
                        if (image.exists()) {
                            image.delete();
                        }
                        tempUri = Uri.fromFile(image);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                tempUri);
                    }
                } catch (Throwable e) {
                }
                startActivityForResult(intent,
                        CAPTURE_IMAGE_REQUEST_CODE);
            }
        };
        findViewById(R.id.album_takephoto).setOnClickListener(
                takePhotoListener);
        findViewById(R.id.album_takephoto2).setOnClickListener(
                takePhotoListener);

        // Tapping the title opens a drop-down list of folders. Row 0 is all photos, and row n is
        // albums.get(n - 1).
        findViewById(R.id.album_title_text).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // No albums means the query found no photos, so there is nothing to switch
                        // between. This also protects row 0 from reading an empty photos list.
                        if (albums.size() == 0) {
                            return;
                        }
                        ((TextView) AlbumActivity.this
                                .findViewById(R.id.album_title_text)).setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.drawable.fanbu_arrow_up, 0);
                        View contentView = AlbumActivity.this
                                .getLayoutInflater().inflate(
                                        R.layout.album_popup_window, null);
                        final ListView listView = (ListView) contentView
                                .findViewById(R.id.album_popup_window_lv);
                        final PopupWindow window;
                        // Up to four albums, or five rows with the all-photos row, the popup wraps
                        // its content. With more, it is capped at five times the height of
                        // album_cheater_layout and the list scrolls.
                        if (albums.size() < 5) {
                            window = new PopupWindow(contentView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        } else {
                            window = new PopupWindow(contentView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    5 * AlbumActivity.this
                                            .findViewById(R.id.album_cheater_layout)
                                            .getHeight(), true);
                        }

                        // Thumbnails for the popup rows, indexed by row. The array belongs to this
                        // popup only, so each opening decodes them again. Rows scrolled back into
                        // view reuse the stored bitmap.
                        final Bitmap bitmaps[] = new Bitmap[albums.size() + 1];
                        listView.setAdapter(new BaseAdapter() {

                            @Override
                            public int getCount() {
                                return albums.size() + 1;
                            }

                            @Override
                            public Object getItem(int position) {
                                return null;
                            }

                            @Override
                            public long getItemId(int position) {
                                return 0;
                            }

                            @Override
                            public View getView(final int position,
                                                View convertView, ViewGroup parent) {
                                // A new row view is inflated on every call, and convertView is not
                                // reused. This keeps each holder tied to its own view for the
                                // asynchronous thumbnail callbacks.
                                final ViewHolder holder = new ViewHolder();
                                View view = LayoutInflater
                                        .from(AlbumActivity.this)
                                        .inflate(
                                                R.layout.album_popup_window_listview_item,
                                                null);

                                holder.layout = view
                                        .findViewById(R.id.album_popup_window_list_view_item_layout);

                                holder.image = ((ImageView) view
                                        .findViewById(R.id.album_popup_window_list_view_item_iv));

                                holder.text1 = ((TextView) view
                                        .findViewById(R.id.album_popup_window_list_view_item_tv1));
                                holder.text2 = ((TextView) view
                                        .findViewById(R.id.album_popup_window_list_view_item_tv2));
                                view.setTag(holder);

                                if (position == 0) {
                                    // The all-photos row is represented by the second-newest photo
                                    // when there are at least two, and otherwise by the only one.
                                    final PhotoInfo photo = photos
                                            .size() > 1 ? photos.get(1)
                                            : photos.get(0);
                                    holder.image
                                            .setImageResource(R.drawable.default_img_rect);

                                    if (bitmaps[0] == null) {
                                        new AsyncTask<Void, Void, Bitmap>() {

                                            @Override
                                            protected Bitmap doInBackground(
                                                    Void... params) {
                                                Bitmap bmp = new MyImageLoader()
                                                        .getLocalImage(
                                                                photo.getPath()
                                                                        .substring(
                                                                                7),
                                                                new MyImageLoader.Size(
                                                                        150, 150));
                                                // Stored from the background thread so that a later
                                                // bind of row 0 skips decoding.
                                                bitmaps[0] = bmp;
                                                return bmp;
                                            }

                                            @Override
                                            protected void onPostExecute(
                                                    Bitmap result) {
                                                super.onPostExecute(result);
                                                holder.image
                                                        .setImageBitmap(result);
                                            }
                                        }.execute();
                                    } else {
                                        holder.image
                                                .setImageBitmap(bitmaps[0]);
                                    }
                                    holder.text1.setText("全部照片");
                                    holder.text2.setText("(" + photos.size() + ")");
                                    // Highlights whichever row matches the folder currently shown
                                    // in the grid.
                                    if (whichAlbum == -1) {
                                        holder.layout
                                                .setBackgroundColor(getResources()
                                                        .getColor(
                                                                R.color.fanbu_album_popup_window_listview_item_back_chosen));
                                    } else {
                                        holder.layout
                                                .setBackgroundColor(getResources()
                                                        .getColor(
                                                                R.color.fanbu_album_no_back));
                                    }

                                } else {
                                    holder.image
                                            .setImageResource(R.drawable.default_img_rect);

                                    if (bitmaps[position] == null) {
                                        new AsyncTask<Void, Void, Bitmap>() {
                                            @Override
                                            protected Bitmap doInBackground(
                                                    Void... params) {
                                                // Each album is represented by its first photo,
                                                // which is its most recently modified one because of
                                                // the query's sort order.
                                                Bitmap bmp = new MyImageLoader()
                                                        .getLocalImage(
                                                                albums.get(
                                                                        position
                                                                                - 1)
                                                                        .getPhotos()
                                                                        .get(0)
                                                                        .getPath(),
                                                                new MyImageLoader.Size(
                                                                        150, 150));
                                                bitmaps[position] = bmp;
                                                return bmp;
                                            }

                                            @Override
                                            protected void onPostExecute(
                                                    Bitmap result) {
                                                super.onPostExecute(result);
                                                holder.image
                                                        .setImageBitmap(result);
                                            }
                                        }.execute();
                                    } else {
                                        holder.image
                                                .setImageBitmap(bitmaps[position]);
                                    }
                                    holder.text1.setText(albums.get(position - 1).getName());
                                    holder.text2
                                            .setText("("
                                                    + albums.get(position - 1).getPhotos().size()
                                                    + ")");
                                    if (whichAlbum == position - 1) {
                                        holder.layout
                                                .setBackgroundColor(getResources()
                                                        .getColor(
                                                                R.color.fanbu_album_popup_window_listview_item_back_chosen));
                                    } else {
                                        holder.layout
                                                .setBackgroundColor(getResources()
                                                        .getColor(
                                                                R.color.fanbu_album_no_back));
                                    }

                                }

                                return view;
                            }

                            final class ViewHolder {
                                View layout;
                                ImageView image;
                                TextView text1;
                                TextView text2;
                            }
                        });

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // Choosing the folder that is already shown does nothing except
                                // close the popup.
                                if (position == 0) {
                                    if (whichAlbum != -1) {
                                        whichAlbum = -1;
                                        updateGridView();
                                        // The 200 ms delay lets the grid lay out for the new
                                        // folder before the visible range is read and the
                                        // thumbnails are requested.
                                        listView.postDelayed(
                                                new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        int start = gridView
                                                                .getFirstVisiblePosition();
                                                        int end = gridView
                                                                .getLastVisiblePosition();
                                                        gridViewAdapter
                                                                .loadBitmaps(start, end - start + 1);
                                                    }
                                                }, 200);
                                        ((TextView) AlbumActivity.this
                                                .findViewById(R.id.album_title_text))
                                                .setText("全部照片");
                                    }
                                } else if (whichAlbum != position - 1) {
                                    whichAlbum = position - 1;
                                    updateGridView();
                                    listView.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            int start = gridView
                                                    .getFirstVisiblePosition();
                                            int end = gridView
                                                    .getLastVisiblePosition();
                                            gridViewAdapter.loadBitmaps(
                                                    start, end - start + 1);
                                        }
                                    }, 200);
                                    ((TextView) AlbumActivity.this
                                            .findViewById(R.id.album_title_text))
                                            .setText(albums.get(
                                                    position - 1).getName());
                                }
                                window.dismiss();
                            }
                        });

                        // Restores the down arrow that was swapped for an up arrow when the popup
                        // opened.
                        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {

                                ((TextView) AlbumActivity.this
                                        .findViewById(R.id.album_title_text))
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                0, 0,
                                                R.drawable.fanbu_arrow_down,
                                                0);
                            }
                        });
                        window.setTouchable(true);
                        window.setOutsideTouchable(true);
                        // Gives the popup a non-null background, which older Android versions need
                        // before outside touches and the back key dismiss a PopupWindow.
                        window.setBackgroundDrawable(new BitmapDrawable(
                                getResources(), (Bitmap) null));
                        window.showAsDropDown(findViewById(R.id.album_title));

                    }
                });

    }

    // Runs on a background thread from showPhotos. It builds new lists locally so the adapter
    // never sees a half-filled list while the grid is drawing. Only the final swap of photos and
    // albums runs on the UI thread.
    final void readPhotos() {
        final ArrayList<PhotoInfo> newPhotos = new ArrayList<PhotoInfo>();
        final ArrayList<AlbumInfo> newAlbums = new ArrayList<AlbumInfo>();
        photoMap = new HashMap<>();
        Map<String, Integer> album2Index = new HashMap<String, Integer>();
        // The newest modified images come first, so the all-photos grid and each album list share
        // that order.
        Cursor cur = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
                null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cur != null) {
            // An empty cursor leaves photos and albums empty. The cursor is closed in both cases.
            if (cur.moveToFirst()) {
                try {
                    int photoCol = cur
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    int albumCol = cur
                            .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    int dateCol = cur
                            .getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
                    int idCol = cur
                            .getColumnIndex(MediaStore.Images.Media._ID);
                    do {
                        int photoId = cur.getInt(idCol);
                        String pathImg = cur.getString(photoCol);
                        File file = new File(pathImg);
                        // Skips MediaStore rows whose file is gone, so stale index entries never
                        // reach the grid.
                        if (!file.exists()) {
                            continue;
                        }

                        String albumName = cur.getString(albumCol);
                        Long date = cur.getLong(dateCol);

                        // album2Index maps a bucket name to its slot in newAlbums, so photos from
                        // the same bucket join one AlbumInfo. Buckets with the same display name
                        // in different directories are merged.
                        if (album2Index.containsKey(albumName)) {
                            newAlbums.get(album2Index.get(albumName)).add(
                                    new PhotoInfo(pathImg, date));
                        } else {
                            AlbumInfo newAlbum = new AlbumInfo(albumName);
                            newAlbum.add(new PhotoInfo(pathImg, date));
                            newAlbums.add(newAlbum);
                            album2Index.put(albumName, newAlbums.size() - 1);
                        }
                        newPhotos.add(new PhotoInfo("file://" + pathImg, date));
                        photoMap.put(pathImg, photoId);
                        mapStringToLong.put("file://" + pathImg, date);

                    } while (cur.moveToNext());
                } catch (Exception e) {
                    Logger.logException(e);
                } finally {
                    cur.close();
                }
            } else {
                cur.close();
            }
        }
        // This is queued on the main thread before doInBackground returns, so the new lists are in
        // place before onPostExecute runs and refreshes the grid again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                photos = newPhotos;
                albums = newAlbums;
                updateGridView();
            }
        });
    }

    // Hides the grid and title while reading. Afterwards it either restores the saved position,
    // which shows the grid itself once it is posted, or resets to the top of all photos.
    final void showPhotos() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                gridView.setVisibility(View.INVISIBLE);
                findViewById(R.id.album_title_text).setVisibility(View.GONE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                readPhotos();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The lists were already swapped in, and this refresh comes before setSelection so
                // the selection applies to the new data.
                updateGridView();
                if (shouldResumeVisiblePosition) {
                    resumeVisiblePosition();
                    shouldResumeVisiblePosition = false;
                } else {
                    whichAlbum = -1;
                    ((TextView) findViewById(R.id.album_title_text))
                            .setText("全部照片");
                    gridView.setSelection(0);

                    gridView.setVisibility(View.VISIBLE);
                    findViewById(R.id.album_title_text).setVisibility(
                            View.VISIBLE);
                }
            }
        }.execute();
    }

    final void updateGridView() {
        if (gridViewAdapter != null) {
            gridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album);
        initMembers();
        // Read after initMembers, so the first changeBottom call below shows the limit the caller
        // passed in.
        curMaxPicNumber = getIntent().getIntExtra(TAG_MAX_PICK_NUMBER, MAX_PICK_NUMBER);
        changeBottom();
        // Registered here and unregistered in finish and onDestroy.
        QEventBus.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        QEventBus.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        QEventBus.getEventBus().unregister(this);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume resets to all photos and clears the title. showPhotos then sets the title
        // again once loading finishes.
        whichAlbum = -1;
        ((TextView) findViewById(R.id.album_title_text)).setText("");
        showPhotos();
    }

    // Saves the folder by name, not by index, because the album order may change between loads. It
    // also saves the first visible cell. onPause calls this on every pause.
    private void recordVisiblePosition() {
        SharedPreferences.Editor editor = getSharedPreferences("album",
                MODE_PRIVATE).edit();
        if (whichAlbum == -1) {
            editor.putBoolean("all", true);
        } else {
            editor.putBoolean("all", false);
            editor.putString("folder", albums.get(whichAlbum).getName());
        }
        editor.putInt("photo", gridView.getFirstVisiblePosition());
        // commit writes synchronously, so the values are stored before the activity may be
        // stopped.
        editor.commit();
    }

    // Looks up the saved folder name in the freshly loaded albums. If no album matches, for
    // example after the folder was emptied, the grid falls back to all photos but still scrolls to
    // the saved position.
    final void resumeVisiblePosition() {
        SharedPreferences sp = getSharedPreferences("album", MODE_PRIVATE);
        boolean wasShowingAll = sp.getBoolean("all", true);
        String folder = sp.getString("folder", "");
        final int position = sp.getInt("photo", 0);

        whichAlbum = -1;
        if (!wasShowingAll) {
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).getName().equals(folder)) {
                    whichAlbum = i;
                    break;
                }
            }
        }
        // Posted so that setSelection runs after the grid has laid out the data just set.
        gridView.post(new Runnable() {

            @Override
            public void run() {
                if (whichAlbum == -1) {
                    ((TextView) findViewById(R.id.album_title_text))
                            .setText("全部照片");
                    gridView.setSelection(position);
                } else {
                    ((TextView) findViewById(R.id.album_title_text))
                            .setText(albums.get(whichAlbum).getName());
                    gridView.setSelection(position);
                }
                gridView.setVisibility(View.VISIBLE);
                findViewById(R.id.album_title_text).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pending thumbnail work before leaving the screen. The list is reloaded on resume
        // anyway.
        gridViewAdapter.cancelAllTasks();
        recordVisiblePosition();
    }

    // Binds grid cells for the current view and manages thumbnail loading. Scroll state decides
    // when to load: flinging cancels pending work, and idle or touch scrolling requests the
    // visible range.
    class GridViewAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
        Context mContext;
        GridView mGridView;
        int mBaseNumber;

        public GridViewAdapter(GridView gridView, Context context) {
            mContext = context;
            mGridView = gridView;
            // Tasks are ordered and compared by path, so the set tracks at most one task per path.
            taskCollection = new ConcurrentSkipListSet<GridViewAdapter.LoadingTask>(
                    new Comparator<AlbumActivity.GridViewAdapter.LoadingTask>() {
                        @Override
                        public int compare(LoadingTask o1, LoadingTask o2) {
                            return o1.file.compareTo(o2.file);
                        }
                    });
            // The cache gets a quarter of the maximum heap, counted in bytes by sizeOf. For
            // example, a 256 MB heap gives a 64 MB cache. Least recently used bitmaps are evicted
            // first.
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            int cacheSize = maxMemory / 4;
            memoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @SuppressLint("NewApi")
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // getByteCount exists only from API 12. Earlier versions compute the same size
                    // as row bytes times height.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        return bitmap.getByteCount();
                    } else {
                        return bitmap.getRowBytes() * bitmap.getHeight();
                    }
                }
            };
            // The adapter listens to its own grid's scrolling to pause and resume loading.
            mGridView.setOnScrollListener(this);
        }

        @Override
        public int getCount() {
            // Reads whichAlbum on each call, so changing whichAlbum and then calling
            // notifyDataSetChanged is enough to switch folders.
            return whichAlbum == -1 ? photos.size() : albums.get(whichAlbum).getPhotos().size();
        }

        final class ViewHolder {
            CoverImageView image;
            ToggleButton button;
            /**
             * The last state handled by the listener. It filters out change callbacks that would
             * repeat the current state.
             */
            boolean isChecked = false;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled cells through ViewHolder. Each cell's image tag is set to its current
         * path, so findViewWithTag in loadBitmaps and LoadingTask finds the cell only while it
         * still shows that path, and late results for a recycled cell are dropped.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(AlbumActivity.this)
                        .inflate(R.layout.album_item, null);
                holder.image = (CoverImageView) convertView
                        .findViewById(R.id.iv);
                ViewGroup.LayoutParams ll = holder.image
                        .getLayoutParams();
                // Cells are made gridHeight tall to match the one-third screen width computed in
                // initSize.
                ll.height = gridHeight;
                holder.image.setLayoutParams(ll);
                holder.button = (ToggleButton) convertView
                        .findViewById(R.id.toggle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String path = getPhotoPathAt(position);
            holder.image.setTag(path);

            // Loading is skipped during a fling. onScrollStateChanged loads the visible range once
            // the fling ends.
            if (!fling) {
                loadBitmaps(position, 1);
            }
            // Shows the cached bitmap at once, or the placeholder until a LoadingTask finishes.
            setImageView(path, holder.image);
            if (pickOne) {
                holder.button.setVisibility(View.GONE);
            } else {
                // A new listener is attached on every bind, before setChecked below, so it always
                // acts on this cell's current path and not the path from an earlier bind.
                holder.button
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public synchronized void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {
                                // Each bind calls setChecked, which can fire this listener. The
                                // holder state check turns a setChecked that matches the current
                                // state into a no-op.
                                if (holder.isChecked != isChecked) {
                                    if (isChecked) {
                                        if (!(new File(path.substring(7)))
                                                .exists()) {
                                            // Setting the button back to unchecked fires the
                                            // listener again with false. holder.isChecked is still
                                            // false, so that call does nothing.
                                            holder.button.setChecked(false);
                                            Toast.makeText(mContext,
                                                    "图片已经不存在。",
                                                    Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if (!chosenPhotos.contains(path)
                                                && mBaseNumber
                                                + chosenPhotos.size() >= curMaxPicNumber) {
                                            holder.button.setChecked(false);
                                            Toast.makeText(
                                                    mContext,
                                                    String.format(
                                                            mContext.getString(R.string.fanbu_album_number_max),
                                                            String.valueOf(curMaxPicNumber)),
                                                    Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        buttonView
                                                .setBackgroundResource(R.drawable.checkbox_hover);
                                        // A recycled cell that is checked again for a path already
                                        // in the list does not add a duplicate.
                                        if (!chosenPhotos.contains(path)) {
                                            chosenPhotos.add(path);
                                        }
                                    } else {
                                        buttonView
                                                .setBackgroundResource(R.drawable.checkbox);
                                        // When a bind unchecks a recycled cell whose new path was
                                        // never picked, this removal finds nothing and only the
                                        // visuals are reset.
                                        chosenPhotos.remove(path);
                                    }
                                    holder.image
                                            .setIsCover(holder.button.isChecked());
                                    holder.isChecked = isChecked;
                                    changeBottom();
                                }
                            }
                        });
                if (chosenPhotos.contains(path)) {
                    holder.button.setChecked(true);
                } else {
                    holder.button.setChecked(false);
                }
            }
            return convertView;
        }

        public void setBaseNumber(int baseNumber) {
            mBaseNumber = baseNumber;
        }

        private LruCache<String, Bitmap> memoryCache;

        /**
         * Never starts loading. It only shows what is cached or the placeholder.
         */
        private void setImageView(String name, ImageView imageView) {
            Bitmap bitmap = getBitmapFromMemoryCache(name);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.default_img_rect);
            }
        }

        /**
         * Keeps the first bitmap cached for a key, so a second decode of the same path does not
         * replace it.
         */
        public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
            if (key != null && getBitmapFromMemoryCache(key) == null) {
                memoryCache.put(key, bitmap);
            }
        }

        public Bitmap getBitmapFromMemoryCache(String key) {
            if (key == null)
                return null;
            return memoryCache.get(key);
        }

        /**
         * A fling cancels every pending task and stops new ones. Any other state loads the range
         * that onScroll last reported.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_FLING) {
                fling = true;
                cancelAllTasks();
            } else {
                loadBitmaps(firstVisibleItem, visibleItemCount);
                fling = false;
            }
        }

        private int firstVisibleItem;
        private int visibleItemCount;
        private boolean fling = false;

        /**
         * Records the visible range only. Loading waits until the scroll state changes.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            this.visibleItemCount = visibleItemCount;
        }

        ConcurrentSkipListSet<LoadingTask> taskCollection;

        /**
         * For each position in the range, a cached bitmap goes straight to the cell that carries
         * the path as its tag. Otherwise a LoadingTask is tracked and submitted to MyThreadPool.
         * Positions beyond the list resolve to null and are skipped.
         */
        public void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
            try {
                for (int i = firstVisibleItem; i < firstVisibleItem
                        + visibleItemCount; i++) {
                    String path = getPhotoPathAt(i);
                    if (path != null) {
                        Bitmap bm = getBitmapFromMemoryCache(path);
                        if (bm == null) {
                            LoadingTask task = new LoadingTask(path);
                            taskCollection.add(task);
                            MyThreadPool.addTask(task);
                        } else {
                            ImageView imageView = (ImageView) mGridView
                                    .findViewWithTag(path);
                            if (imageView != null && bm != null) {
                                imageView.setImageBitmap(bm);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Marks each tracked task as stopped and removes it. The iterator of a
         * ConcurrentSkipListSet tolerates tasks being removed by their own completion runnables at
         * the same time.
         */
        public void cancelAllTasks() {
            Iterator<LoadingTask> iterator = taskCollection.iterator();
            while (iterator.hasNext()) {
                iterator.next().stopLoading();
                iterator.remove();
            }
        }

        /**
         * Decodes one thumbnail at cell size, caches it and puts it on the matching cell. The
         * loading flag is checked before each step, so a stopLoading call between steps skips the
         * work that is left.
         */
        class LoadingTask implements Runnable {
            private MyImageLoader imageLoader;

            String file;
            Boolean loading;

            public LoadingTask(String file) {
                this.file = file;
                loading = true;
                imageLoader = new MyImageLoader();
            }

            public void stopLoading() {
                synchronized (loading) {
                    loading = false;
                }
                imageLoader.stopLoading();
            }

            @Override
            public void run() {
                Bitmap bf = null;
                if (loading) {
                    if (loading) {
                        bf = imageLoader.getLocalImage(
                                file.substring(7), new MyImageLoader.Size(gridHeight,
                                        gridHeight));
                    }
                    if (loading) {
                        if (bf != null) {
                            // Cached even if the cell has since scrolled away, so the next bind
                            // shows it at once.
                            addBitmapToMemoryCache(file, bf);
                        }
                        if (loading) {
                            final Bitmap ttt = bf;
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Looks the cell up by path on the UI thread. A cell recycled
                                    // to another path no longer carries this tag, so it is left
                                    // alone.
                                    ImageView imageView = (ImageView) mGridView
                                            .findViewWithTag(file);
                                    if (imageView != null && ttt != null
                                            && loading) {
                                        imageView.setImageBitmap(ttt);
                                    }
                                    // Removes the finished task from tracking, so cancelAllTasks
                                    // only covers work still in progress.
                                    taskCollection.remove(LoadingTask.this);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If relativeLayout is attached to frameLayout, back removes it and reloads the visible
        // thumbnails instead of leaving the screen.
        if (relativeLayout != null
                && relativeLayout.getParent() == frameLayout) {
            frameLayout.removeView(relativeLayout);
            updateVisibleGrids();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    // Request code for the camera intent started by the take-photo buttons.
    private static final int CAPTURE_IMAGE_REQUEST_CODE = 3;

    private FrameLayout frameLayout;
    private RelativeLayout relativeLayout;

    // Uri of the file the camera was asked to write. It is set just before the capture intent
    // starts.
    Uri tempUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a capture, the media scanner is asked to index the new file. The reload waits one
        // second so the new image can appear in MediaStore, and position 0 is then the newest
        // photo because of the descending date sort.
        if (requestCode == CAPTURE_IMAGE_REQUEST_CODE
                && resultCode == RESULT_OK) {
            if (data != null) {
                Toast.makeText(
                        this,
                        "Image saved to:\n" + data.getData(),
                        Toast.LENGTH_LONG).show();
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    tempUri));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    showPhotos();
                    gridViewAdapter.loadBitmaps(0, 1);
                }
            }, 1000);
        }
        // For any returning activity, such as the preview, the visible thumbnails are requested
        // again after a second, because onPause cancelled the pending loads.
        if (gridView != null) {
            gridView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateVisibleGrids();
                }
            }, 1000);
        }
    }

    // Requests every cell between the first and last visible positions. For example, if positions
    // 6 to 20 are visible, it loads 15 cells starting at 6.
    final void updateVisibleGrids() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int start = gridView.getFirstVisiblePosition();
                int end = gridView.getLastVisiblePosition();
                gridViewAdapter.loadBitmaps(start, end - start + 1);
            }
        });
    }

    // Updates the counter on the finish button and the colour of the preview label. In single-pick
    // mode both are hidden, so nothing changes. With mBaseNumber 1 and 2 picks under a limit of 8,
    // the button reads 3/8 and is enabled.
    final void changeBottom() {
        if (!pickOne) {
            int total = chosenPhotos.size() + mBaseNumber;
            Button finish_el = (Button) findViewById(R.id.album_finish_title);
            finish_el.setText("完成 " + total + "/" + curMaxPicNumber);
            // The button is disabled when the total is zero or the limit is zero.
            finish_el.setEnabled(total == 0 || curMaxPicNumber == 0 ? false : true);
            if (total > 0) {
                ((TextView) findViewById(R.id.album_preview))
                        .setTextColor(getResources().getColor(
                                R.color.fanbu_album_preview_dark));
            } else {
                ((TextView) findViewById(R.id.album_preview))
                        .setTextColor(getResources().getColor(
                                R.color.fanbu_album_preview_light));
            }
        }
    }

    // Center-crops to a square whose side is the shorter edge. For example, 400x300 takes a
    // 300x300 region starting at x = (400 - 300) / 2 = 50.
    public static Bitmap squareBitmap(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result;
        if (width > height) {
            result = Bitmap.createBitmap(src, (width - height) / 2, 0, height,
                    height);
        } else {
            result = Bitmap.createBitmap(src, 0, (height - width) / 2, width,
                    width);
        }
        // createBitmap can return the source itself when the crop covers the whole image, so the
        // source is recycled only when a new bitmap was made.
        if (src != result) {
            src.recycle();
        }
        return result;
    }

    // Writes a 150-pixel-bound, center-cropped JPEG copy of the image into the HTTP cache
    // directory and returns its canonical path. It returns null if decoding or writing fails.
    public String saveBitmap(String path) {
        String toReturn = null;
        // Named by the hash of the path, so the same source path overwrites its earlier copy, and
        // two paths with equal hashes share one file.
        String name = path.hashCode() + ".jpg";
        File dir = new File(cacheFile);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, name);
        if (out.exists()) {
            out.delete();
        }
        FileOutputStream bos = null;
        try {
            out.createNewFile();
            bos = new FileOutputStream(out);

            MyImageLoader imageLoader = new MyImageLoader();
            Bitmap bf = imageLoader.getLocalImage(path, new MyImageLoader.Size(
                    150, 150));
            if (bf == null) {
                Logger.log("error!!! saveBitmap null");
                // The finally block still closes the stream, and the method returns null.
                return toReturn; // can't save null bitmap!!!
            }
            bf = squareBitmap(bf);
            bf.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            toReturn = out.getCanonicalPath();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return toReturn;
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable. A read-only mount or a missing card returns
        // false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
