/*
 * Click handler that drops the attached photo from a Weibo share: it clears the activity's
 * hasPhoto flag and hides both the preview container and the preview image.
 */
package com.qihoo.around.sharecore;

import android.view.View;
import android.widget.ImageView;

class ClearPhotoListener implements View.OnClickListener {
    final WeiboShareActivity activity;
    final View previewContainer;
    final ImageView previewImage;

    ClearPhotoListener(WeiboShareActivity activity,
                       View previewContainer,
                       ImageView previewImage){
        this.activity=activity;
        this.previewContainer=previewContainer;
        this.previewImage=previewImage;
    }

    @Override
    public void onClick(View v) {
        // Only this flag records that the photo is gone; the image view keeps its drawable and is
        // merely hidden.
        activity.hasPhoto=false;
        previewContainer.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
    }
}
