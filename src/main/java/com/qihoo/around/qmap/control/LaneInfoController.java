/*
 * Shows a row of up to ten lane images for navigation guidance, based on the lane and guide data
 * given to the public showLaneInfo. initAfterSetMainView must run first, since it looks up the
 * container and the ten image slots by id and keeps the slots in laneInfoViewList. The public
 * showLaneInfo decides from the cross distance and guide type whether to show or hide the row. It
 * then posts the view changes to the host activity's UI thread, where the private overload fills
 * one slot per lane and the slots after the last lane are hidden. hideLaneInfo hides only the
 * container.
 */
package com.qihoo.around.qmap.control;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.qihoo.around.qmap.R;
import com.qihoo.around.qmap.bean.GuideResource;
import com.qihoo.around.qmap.utils.LogUtils;
import com.norbelix.mobile.lbs.navi.QHGuideInfo;
import com.norbelix.mobile.lbs.navi.QHLaneInfo;
import com.norbelix.mobile.lbs.navi.QHLaneInfo.QHLane;

import java.util.ArrayList;

public class LaneInfoController extends ViewController<LinearLayout>
{

	/**
	 * Ids of the image slots in lane order; its length sets the slot list at ten, which is the
	 * bound the hiding loops in showLaneInfo count up to.
	 */
	private static final int[] LaneInfoIds= new int[]{
		R.id.laneInfo1,
		R.id.laneInfo2,
		R.id.laneInfo3,
		R.id.laneInfo4,
		R.id.laneInfo5,
		R.id.laneInfo6,
		R.id.laneInfo7,
		R.id.laneInfo8,
		R.id.laneInfo9,
		R.id.laneInfo10
	};
	/**
	 * Filled in id order, so index i is the slot for lane i.
	 */
	ArrayList<ImageView> laneInfoViewList;
	//*************************************************View区*******************************************

	// 车道信息相关
	LinearLayout laneinfoContainer;
	@Override
	protected void initAfterSetMainView(LinearLayout mainView)
	{
        laneinfoContainer = (LinearLayout) mainView.findViewById(R.id.laneinfo_container);
        laneInfoViewList = new ArrayList<ImageView>();
        for (int i = 0; i < LaneInfoIds.length; i++)
        {
        	ImageView laneInfoView = (ImageView) this.mainView.findViewById(LaneInfoIds[i]);
        	laneInfoViewList.add(laneInfoView);
		}
		
	}
	
    /**
     * 显示车道信息
     * @param laneInfo
     * @param guideInfo
     */
    public void showLaneInfo(final QHLaneInfo laneInfo,final  QHGuideInfo guideInfo) {
    	int guid_type = guideInfo.getGuideType();
		int crossDist = guideInfo.getCrossDist();

        // The row shows within 600 for guide types 6 or 7, and within 300 for any type; otherwise
        // it is hidden. For example, distance 450 with type 6 shows, 450 with type 3 hides, and
        // 250 with type 3 shows.
        if (crossDist <= 600 && (guid_type == 6 || guid_type == 7)) {
			if(laneInfo.isValid()){

                // View changes are posted to the UI thread, so callers may be on another thread;
                // laneInfo is read when the runnable runs, not when it is posted.
                mapMediator.getHostActivity().runOnUiThread(new Runnable()
                {

					@Override
					public void run()
					{
						laneinfoContainer.setVisibility(View.VISIBLE);
						int laneIndex = 0;
						for (; laneIndex<laneInfo.getLaneNum(); ++laneIndex)
						{
							QHLane laneStruct = laneInfo.getLane(laneIndex);
                            showLaneInfo(laneIndex, laneStruct);
						}
						// laneIndex carries on from the lane count, so every slot after the last
						// lane is hidden; for example, 4 lanes leave slots 4 to 9 gone.
						for(;laneIndex<10;++laneIndex){
	                    	ImageView laneInfoView = laneInfoViewList.get(laneIndex);
							laneInfoView.setVisibility(View.GONE);
	                	}
					}
				});

            }
			else{
					hideLaneInfo();
			}
			
			
			
			LogUtils.d("laneInfo.isValid():"+laneInfo.isValid());
		}
        else if (crossDist <= 300) {
            if (laneInfo.isValid()) {

                mapMediator.getHostActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        laneinfoContainer.setVisibility(View.VISIBLE);
                        int laneIndex = 0;
                        for (; laneIndex < laneInfo.getLaneNum(); ++laneIndex) {
                            QHLane laneStruct = laneInfo.getLane(laneIndex);
                            showLaneInfo(laneIndex, laneStruct);
                        }
                        for (; laneIndex < 10; ++laneIndex) {
                            ImageView laneInfoView = laneInfoViewList.get(laneIndex);
                            laneInfoView.setVisibility(View.GONE);
                        }
                    }
                });

            } else {
                hideLaneInfo();
            }

            LogUtils.d("laneInfo.isValid():" + laneInfo.isValid());
        } else {
            hideLaneInfo();
        }
    }
    
    /**
     * The slot takes its drawable from GuideResource for this lane; when none is found the slot is
     * set GONE and takes no space, rather than showing a blank image.
     */
    private void showLaneInfo(int index , QHLaneInfo.QHLane laneStruct){
    	ImageView laneInfoView = laneInfoViewList.get(index);
    	Drawable laneInfoDrawable = GuideResource.getLaneRes(mainView.getContext(), laneStruct);
    	if(laneInfoDrawable == null){
    		laneInfoView.setVisibility(View.GONE);
    	}else{
    		laneInfoView.setVisibility(View.VISIBLE);
    		laneInfoView.setImageDrawable(laneInfoDrawable);
    		laneInfoView.setScaleType(ScaleType.CENTER);
    	}
    }

    /**
     * 隐藏车道信息
     */
    public void hideLaneInfo(){
//    	这里用主控制类统一处理在主线程中更新
        mapMediator.getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                laneinfoContainer.setVisibility(View.GONE);
            }
        });
    }
}
