/*
 * Keeps a list of banks built from two resource arrays, lets the user mark banks as selected, and
 * saves order and selection to SharedPrefs as a JSON array of id and isSelected pairs. loadBanks
 * restores that saved order and then appends unselected any resource bank it lacks. toggleBank
 * moves a toggled bank to the boundary between selected and unselected banks and saves the list
 * again. A single editMode flag drives the footer, the adapter's mode and the title bar; every
 * path that flips it calls updateFooter, adapter.setEditMode, notifyDataSetChanged and
 * refreshEditMode in that order.
 */
package com.qihoo.around.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.adapter.CreditCardBankAdapter;
import com.qihoo.around.bean.BankBean;
import com.qihoo.around.util.AppUtil;
import com.qihoo.around.util.SharedPrefs;
import com.qihoo.around.util.SmsLoader;
import com.qihoo.around.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class CreditCardActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout backLayout = null;
	private RelativeLayout chooseBankLayout = null;
	private RelativeLayout loadMessageLayout = null;
	
	private TextView titleView = null;
	private TextView finishView = null;
	private TextView backView = null;
	private ListView bankList = null;
	private View footerView = null;
	
	CreditCardBankAdapter adapter = null;
	LoadingDialog loadingDialog = null;
	
	/**
	 * Current order and selection; filled by loadBanks, passed to the adapter in onCreate, and
	 * reordered by toggleBank.
	 */
	private List<BankBean> banks = new ArrayList<BankBean>();
	private String[] bankNames = null;
	/**
	 * Indexed by bank id together with bankNames; recycled in onDestroy.
	 */
	private TypedArray bankIcons = null;
	
	boolean editMode = false;

	/**
	 * Both message codes it can hold are removed in onDestroy before the field is cleared.
	 */
	Handler handler = new CreditCardHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditcard);
		
		titleView = (TextView)findViewById(R.id.title);
		finishView = (TextView)findViewById(R.id.finish);
		backLayout = (RelativeLayout)findViewById(R.id.backlayout);
		backView = (TextView)findViewById(R.id.back);
		bankList = (ListView)findViewById(R.id.creditcard_list);
		finishView.setText(R.string.edit);
		
		// Must run before the adapter is built, since it fills banks.
		loadBanks();
		footerView = LayoutInflater.from(this).inflate(R.layout.foot_creditcard_add_new_card, null);
		chooseBankLayout = (RelativeLayout)footerView.findViewById(R.id.choose_bank_layout);
		loadMessageLayout = (RelativeLayout)footerView.findViewById(R.id.load_from_message_layout);
		// editMode starts false, so this attaches the footer, and does so before setAdapter.
		updateFooter();

		adapter = new CreditCardBankAdapter(this, banks);
		bankList.setAdapter(adapter);
		bankList.setOnItemClickListener(new CreditCardItemClickListener(this));
		
		backLayout.setOnClickListener(this);
		finishView.setOnClickListener(this);
		chooseBankLayout.setOnClickListener(this);
		loadMessageLayout.setOnClickListener(this);
		
		// Runs after the adapter exists, because refreshEditMode reads its selected count.
		refreshEditMode();
	}
	
	/**
	 * Flips the bank, takes it out and puts it back before the first unselected bank. Example:
	 * from [A sel, B sel, C, D], toggling D gives [A sel, B sel, D sel, C], and toggling A off
	 * gives [B sel, A, C, D]. The whole list is then saved in its new order.
	 */
	public void toggleBank(int position){
		banks.get(position).setIsSelected(!banks.get(position).getIsSelected());
		BankBean bank = banks.get(position);
		banks.remove(position);
		
		int selectedPos = 0;
		for(selectedPos=0; selectedPos<banks.size(); selectedPos++){
			if(!banks.get(selectedPos).getIsSelected()){
				break;
			}
		}
		
		banks.add(selectedPos, bank);
		try{
			// Each entry holds only id and isSelected; names and icons come back from resources on
			// load. A JSON error skips both the save and the adapter refresh.
			JSONArray jsonArray = new JSONArray();
			for(int i=0, count=banks.size(); i<count; i++){
				bank = banks.get(i);
				int id = bank.getId();
				Boolean selected = bank.getIsSelected();
				
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", id);
				jsonObject.put("isSelected", selected);
				jsonArray.put(jsonObject);
			}
			
			SharedPrefs.putString("setting_creditcard_list", jsonArray.toString());
			adapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * idStr is a '-'-separated list of bank ids such as "2-5"; each id selects the first matching
	 * unselected bank, and ids already selected or unknown are skipped. A non-numeric part throws
	 * NumberFormatException out of this method.
	 */
	void selectBanks(String idStr){
		if(!TextUtils.isEmpty(idStr)){
			String[] ids = idStr.split("-");
			if(ids.length != 0){//选出银行
				int id = 0;
				for(int i=0; i<ids.length; i++){
					id = Integer.parseInt(ids[i]);
					for(int j=0; j<banks.size(); j++){
						if(id == banks.get(j).getId() && !banks.get(j).getIsSelected()){
							toggleBank(j);
							// Stops at once, because toggleBank has just reordered the list this
							// loop walks.
							break;
						}
					}
				}
				refreshEditMode();
			}
		}
	}
	
	/**
	 * Ids index both resource arrays, so a saved id past their end throws, is caught, and discards
	 * the whole saved list.
	 */
	private void loadBanks(){
		Resources res = getResources();
		bankIcons = res.obtainTypedArray(R.array.around_creditcard_image_items);
		bankNames = res.getStringArray(R.array.around_creditcard_items);
		
		String creditcards = SharedPrefs.getString("setting_creditcard_list");
		banks.clear();
		if(!TextUtils.isEmpty(creditcards)){
			try{
				JSONArray jsonArray = new JSONArray(creditcards);
				int length = jsonArray.length();
				JSONObject jsonObject = null;
				int id = 0;
				Boolean selected = false;
				BankBean bank = null;
				
				for(int i=0; i<length; i++){
					jsonObject = jsonArray.getJSONObject(i);
					id = jsonObject.getInt("id");
					selected = jsonObject.getBoolean("isSelected");
					
					bank = new BankBean();
					bank.setId(id);
					bank.setIsSelected(selected);
					bank.setBankName(bankNames[id]);
					bank.setBankIcon(bankIcons.getResourceId(id, 0));

					banks.add(bank);
				}
			}catch(Exception e){
				e.printStackTrace();
				banks.clear();
			}
		}
		// With no saved list, or one that fails to parse, all banks show in resource order and
		// none is selected. Banks missing from a saved list are appended unselected.
		for(int i=0, length=bankIcons.length(); i<length; i++){
			if(containsBank(i)){
				continue;
			}
			BankBean bank = new BankBean();
			bank.setId(i);
			bank.setIsSelected(false);
			bank.setBankName(bankNames[i]);
			bank.setBankIcon(bankIcons.getResourceId(i, 0));
			banks.add(bank);
		}
	}
	
	/**
	 * Linear scan by id, run once for each resource bank.
	 */
	private boolean containsBank(int id){
		for(BankBean bank : banks){
			if(bank.getId() == id){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported handled, so none reaches the default handling; menu has no effect,
		// and back leaves edit mode or, outside it, finishes.
		if (keyCode == KeyEvent.KEYCODE_MENU && !editMode) {

		} else if (keyCode == KeyEvent.KEYCODE_BACK){
			if(editMode){
				editMode = !editMode;
				updateFooter();
				adapter.setEditMode(editMode);
				adapter.notifyDataSetChanged();
				refreshEditMode();
			}else{
		        finish();
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// choose_bank and finish flip editMode either way; backlayout only leaves edit mode or
		// finishes, as the back key does.
		switch(v.getId()){
			case R.id.load_from_message_layout:{
				// The load-from-message row only posts this code to the handler.
				handler.sendEmptyMessage(65552);
			}break;
			case R.id.choose_bank_layout:{
				editMode = !editMode;
				updateFooter();
				adapter.setEditMode(editMode);
				adapter.notifyDataSetChanged();
				refreshEditMode();
			}break;
			case R.id.backlayout:{
				if(editMode){
					editMode = !editMode;
					updateFooter();
					adapter.setEditMode(editMode);
					adapter.notifyDataSetChanged();
					refreshEditMode();
				}else{
					finish();
				}
			}break;
			case R.id.finish:{
				editMode = !editMode;
				updateFooter();
				adapter.setEditMode(editMode);
				adapter.notifyDataSetChanged();
				refreshEditMode();
			}break;
		}
	}
	
	@SuppressLint("NewApi")
	public void refreshEditMode(){
		if(editMode){
			// setBackground exists from API 16; older versions need setBackgroundDrawable.
			if(AppUtil.getSdkVersion()<16){
				backView.setBackgroundDrawable(null);
			}else{
				backView.setBackground(null);
			}
			finishView.setText(R.string.finish);
			finishView.setVisibility(View.VISIBLE);
			backView.setText(R.string.cancel);
			backLayout.setVisibility(View.GONE);
			titleView.setText(R.string.creditcard_add_creditcard);
		}else{
			if(AppUtil.getSdkVersion()<16){
				backView.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
			}else{
				backView.setBackground(getResources().getDrawable(R.drawable.back));
			}
			backView.setText(null);
			backLayout.setVisibility(View.VISIBLE);
			
			titleView.setText(R.string.my_creditcard);
			finishView.setText(R.string.edit);
			// Outside edit mode, the edit button shows only when at least one bank is selected.
			if(adapter.getSelectedCount()==0){
				finishView.setVisibility(View.GONE);
			}else{
				finishView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Edit mode hides the add-card footer; leaving edit mode attaches it again.
	 */
	private void updateFooter(){
		if(editMode){
			bankList.removeFooterView(footerView);
		}else{
			bankList.addFooterView(footerView);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pending messages are dropped before the handler reference is cleared, so none is
		// delivered after destruction.
		handler.removeMessages(65552);
		handler.removeMessages(SmsLoader.MSG_LOADED);
		handler = null;
		
		// A TypedArray must be recycled when done; bankIcons is not read after this.
		bankIcons.recycle();
		
		banks.clear();

		super.onDestroy();
	}
}
