/*
 * Process-wide holder of debug and test switches persisted in the private SharedPreferences file
 * named "test". init must run before getInstance, because it creates the singleton and loads every
 * flag, each defaulting to false. Each setter writes through with commit only when the value
 * actually changes. isDirty tracks changes to the GPS routine flag alone, and clean resets it.
 */
package com.qihoo.around.qmap.test;

import android.content.Context;
import android.content.SharedPreferences;

public class TestValue {

	private boolean isGPSroutineSaved = false;

	private boolean isSimu = false;

	/**
	 * Only setGPSroutineSaved sets this flag. It is kept in memory only and starts false after
	 * every init.
	 */
	private boolean isDirty = false;

	private boolean isDituTest = false;

	private boolean isNaviTest = false;

	private boolean isUsingTrackFile = false;

	private boolean printLog = false;

	private SharedPreferences preferences;
	/**
	 * A single editor, created in initValues, is shared by all setters.
	 */
	private SharedPreferences.Editor editor;
	private static final String TAG = "test";

	
	/**
	 * The constructor is private, so instances come only from init.
	 */
	private TestValue(){};
	
	private static TestValue instance;

	public boolean isDirty() {
		return isDirty;
	}

	public void clean() {
		isDirty = false;
	}

	public boolean isGPSroutineSaved() {
		return isGPSroutineSaved;
	}

	public void setGPSroutineSaved(boolean isGPSroutineSaved) {
		// An equal value is skipped: setting true when already true writes nothing and leaves
		// isDirty unchanged.
		if (this.isGPSroutineSaved != isGPSroutineSaved) {
			this.isGPSroutineSaved = isGPSroutineSaved;
			// commit writes synchronously on the calling thread before returning.
			editor.putBoolean("saveGPSroutine", this.isGPSroutineSaved).commit();
			isDirty = true;
		}
	}


	public boolean isSimu() {
		return isSimu;
	}

	public void setSimu(boolean isSimu) {
		if (this.isSimu != isSimu) {
			this.isSimu = isSimu;

			editor.putBoolean("simu", isSimu).commit();
		}
	}

	public static void init(Context context) {
		// Each call replaces the instance with a freshly loaded one. Before the first call,
		// getInstance returns null.
		instance = new TestValue();
		instance.initValues(context);
	}

	private void initValues(Context context) {
		// The keys read here must match the keys the setters write, or saved values are lost on
		// the next init.
		preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		editor = preferences.edit();
		isGPSroutineSaved = preferences.getBoolean("saveGPSroutine", false);
		isSimu = preferences.getBoolean("simu", false);
		isDituTest = preferences.getBoolean("isDituTest", false);
		isNaviTest = preferences.getBoolean("isNaviTest", false);
		isUsingTrackFile = preferences.getBoolean("isUsingTrackFile", false);
		printLog = preferences.getBoolean("printLog", false);
	}


	public static TestValue getInstance() {
		return instance;
	}

	public boolean isDituTest() {
		return isDituTest;
	}

	public void setDituTest(boolean isDituTest) {
		if (this.isDituTest != isDituTest) {
			this.isDituTest = isDituTest;
			editor.putBoolean("isDituTest", isDituTest).commit();
			
		}
	}

	public boolean isNaviTest() {
		return isNaviTest;
	}

	public void setNaviTest(boolean isNaviTest) {
		if(this.isNaviTest != isNaviTest){
			this.isNaviTest = isNaviTest;
			editor.putBoolean("isNaviTest", isNaviTest).commit();
		}
	}
	public boolean isUsingTrackFile() {
		return isUsingTrackFile;
	}

	public void setUsingTrackFile(boolean isUsingTrackFile) {
		if (this.isUsingTrackFile != isUsingTrackFile) {
			this.isUsingTrackFile = isUsingTrackFile;
			editor.putBoolean("isUsingTrackFile", isUsingTrackFile).commit();

		}
	}

	public boolean printLog() {
		return printLog;
	}

	public void setPrintLog(boolean printLog) {
		if (this.printLog != printLog) {
			this.printLog = printLog;
			editor.putBoolean("printLog", printLog).commit();

		}
	}

}
