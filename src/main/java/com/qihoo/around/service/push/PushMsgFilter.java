/*
 * Keeps recently seen push message ids, newest first, so that repeated deliveries can be detected.
 * Each add writes the whole list as JSON to a fixed store file. Loading replaces the in-memory
 * list with the stored one, which lets duplicates be caught across restarts.
 */
package com.qihoo.around.service.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.around._public.util.AssetJsonStore;

import java.util.ArrayList;
import java.util.List;

public class PushMsgFilter {

	private Context context;
	private List<String> mMsgFilter = new ArrayList<String>();
	private final String path_msgfilter="msgfilter.db";

	
	
	public PushMsgFilter(Context context){
		this.context=context;
	}

	private boolean SaveMsgFilterToFile(String qid){
		Gson gson = new Gson();
		String strShowData = gson.toJson(mMsgFilter);
		
		AssetJsonStore 	st = new AssetJsonStore(context);
		 
		return st.save(path_msgfilter, strShowData);
	}
	
	public boolean LoadMsgFilterFromFile(String qid){
		AssetJsonStore st = new AssetJsonStore(context);
		
        String sb = st.load(path_msgfilter);
        
        // Returns false and keeps the current list when the store is missing or empty.
        if((sb==null)||(sb.length()<1))
        	return false;
       
        Gson gson = new Gson();
		
		String jString = sb;

		if (jString.length() > 0) {
			mMsgFilter = gson.fromJson(jString, new TypeToken<ArrayList<String>>(){}.getType());
		}
		else{
			return false;
		}
		
		return true;
	}
	
	public boolean IsHasMsgId(String id){
		for(int i=0; i<mMsgFilter.size(); i++){
			String strMsgId = mMsgFilter.get(i);
			if(TextUtils.isEmpty(strMsgId))
				continue;
			
			// Matching ignores case, and empty stored entries are skipped.
			if(strMsgId.equalsIgnoreCase(id))
				return true;
		}
		return false;
	}
	
	public void PutMsgId(String id, String qid){ //id is messagge id
		
		if(!TextUtils.isEmpty(id)){
			
			mMsgFilter.add(0,id);
			
			// Example: when the 100th id is inserted at the front, the size reaches 100 and the
			// oldest entry is dropped, which leaves 99. The list therefore never grows past 99
			// after an add.
			if(mMsgFilter.size()>=100){
				int size = mMsgFilter.size();
				mMsgFilter.remove(size-1);
			}
			
			SaveMsgFilterToFile(qid);
		}
	}

}
