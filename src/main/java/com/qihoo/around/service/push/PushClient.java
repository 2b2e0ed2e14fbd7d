/*
 * Connects to a push server under a device id and hands each arriving JSON message to the listener
 * registered for that message's module. The connection calls back OnMessageArrived, which drops
 * messages while push is switched off in preferences, parses the message, and skips ids the filter
 * has already seen. It then records the new id, schedules an arrival report and posts the listener
 * call to the main thread. ConnectToPushServer must run first so that the id is set and the filter
 * is loaded from storage.
 */
package com.qihoo.around.service.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.network.PushPreferences;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around._public.push.PushConnectedListener;
import com.qihoo.around._public.push.PushMessage;
import com.qihoo.around._public.push.PushMessageListener;
import com.qihoo.around._public.push.PushResponseBase;
import com.qihoo.haosou.push.PushConnection;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class PushClient implements PushConnection.Callback {
	
	private Context mContext;	
	private PushConnection PushClient;		
	private PushMsgFilter mMsgFilter;
	private Handler mMsgHandler;
	private PushPreferences mUISetting;  // ui界面设置
	private PushConnectedListener mConnectedListener;
	
	private String push_Product = "PUSH_PRODUCT_ID";
	private String push_Host = "md.openapi.example";
	
	private String mQid="";
	/**
	 * Keyed by module name, and each module holds at most one listener.
	 */
	private Map<String, PushMessageListener> mMsgDisPatch = new HashMap<String,PushMessageListener>();  // 模块消息回调
		
	public PushClient(Context context) {
		mContext = context;
		PushClient = new PushConnection(context, this);
		mMsgFilter = new PushMsgFilter(context);
		mMsgHandler = new Handler(Looper.getMainLooper());	
		mUISetting = PushPreferences.getInstance(context);
	}
    
	/**
	 * Resolves the id once and caches it, returning false without connecting when no id is
	 * available. The filter is loaded before connecting so that messages seen in earlier runs are
	 * dropped.
	 */
	public boolean ConnectToPushServer(){
		if(TextUtils.isEmpty(mQid)){
			mQid = DeviceIdUtil.getQid(mContext);
		}
		if(TextUtils.isEmpty(mQid))
			return false;
		
		mMsgFilter.LoadMsgFilterFromFile(mQid);
			
        return PushClient.connect(mQid,push_Product,push_Host);
	}
	
	public void DisConnectFromServer(){
		PushClient.disconnect();
	}
	
	public boolean RegPushMsgListener(String module, PushMessageListener listener)
	{
		// A second registration for the same module is refused, not replaced.
		if(mMsgDisPatch.containsKey(module))
			return false;
		
		mMsgDisPatch.put(module, listener);
		
		return true;
	}
	
	public boolean UnRegPushMsgListener(String module, PushMessageListener listener)
	{
		if(!mMsgDisPatch.containsKey(module))
			return false;
		
		PushMessageListener oldListener = mMsgDisPatch.get(module);
		// Compares by reference, so only the exact instance that registered can remove it.
		if(oldListener != listener)
			return false;
		
		mMsgDisPatch.remove(module);
		
		return true;
	}

	@Override
	public void OnMessageArrived(long msgType, String msgContentString) {
		if(TextUtils.isEmpty(msgContentString))
			return;
		
		// When the setting object is null, messages are not blocked.
		if(mUISetting != null){
			if(!mUISetting.isPushEnabled())
				return;
		}
			
		PushResponseBase base;
		Gson gson=new Gson();
		try {
			
			base = gson.fromJson(msgContentString, new TypeToken<PushResponseBase>(){}.getType());	
			
		} catch (JsonSyntaxException e) {
			Logger.error("push", "push receive error!!!"+e.getMessage());
			return;
		}

		//解析失败
		if (null == base)
		{
			return;
		}
		
		// The duplicate check runs before the id is recorded, so a message that is sent twice is
		// dispatched once.
		boolean ishas = mMsgFilter.IsHasMsgId(base.getId());
		if(ishas)
			return;

		Logger.debug("push", "base=" + base.toString());
		
		// The id is recorded even when the module turns out empty or has no listener, so repeats
		// of those messages are also dropped.
		mMsgFilter.PutMsgId(base.getId(), mQid);
		
		String module = base.getModule();
		if(TextUtils.isEmpty(module))
			return;
		//推送到达回执
		PushHelper.scheduleArrivedReport(base.getQuery(), module, base.getPushid());

		PushMessage.module.GetModule(base.getModule());
		
		PushMessageListener listener = mMsgDisPatch.get(module);
		if(listener == null)
		{
			return;
		}
		
		PushMsgRunAble pushMsgRun = new PushMsgRunAble(base,msgContentString,listener);
		// Runs the callback on the main looper, so listeners may update the UI.
		mMsgHandler.post(pushMsgRun);
	}
	
	/**
	 * Carries the parsed message, its raw JSON and the target listener over to the main thread.
	 */
	public class PushMsgRunAble implements Runnable {

		private PushResponseBase base;
		private String json;
		private PushMessageListener callback;
		public PushMsgRunAble(PushResponseBase base,String json,PushMessageListener callback){
			 this.base=base;
			 this.json=json;
			 this.callback=callback;
		}
		
		@Override
		public void run() {
			if(callback!=null)
				   callback.OnMessage(base, json);
				   
		}
	}
  //监听连接改变	
	@Override
	public void OnConnectedToServer(){
		if (mConnectedListener != null) {
			mConnectedListener.onConnected();
		}
	}

	/** 推送服务连接成功后监听 */
	public void setConnectedListener(PushConnectedListener connectedListener) {
		mConnectedListener = connectedListener;
	}
}
