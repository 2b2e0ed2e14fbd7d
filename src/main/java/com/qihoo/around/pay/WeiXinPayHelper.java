/*
 * Launches a payment through IAppPay.startPay with a transid and the fixed appid, and turns the
 * SDK callback into a JSON PayResult for the registered _IPayListener. Non-zero result codes are
 * forwarded with the SDK's result info. Code 0 is forwarded only if the returned sign string
 * parses into transdata, sign and signtype and verifies as RSA against publicKey; otherwise a
 * toast is shown and the listener is not called. genUrl builds a string in the same
 * transdata/sign/signtype format by signing a JSON order with privateKey.
 */
package com.qihoo.around.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.utils.RSAHelper;
import com.qihoo.around._public._interface._IPayListener;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class WeiXinPayHelper {

	public static final String appid = "YOUR_APP_ID";
	private static final int waresid_with_times = 1;
	private static final int waresid_open_price = 6;
	private String appuserid = "";
	private String cpprivateinfo = "cpprivateinfo123456";
	private String cporderid = "";
	public static final String notifyurl = "http://203.0.113.10:8094/monizhuang/api?type=100";
	private static final String TAG = "WeiXinPayHelper";
	public static final String privateKey = "YOUR_PRIVATE_KEY";
	public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCCVi6BTCHZOaLQp"
			+ "7bAbSgrOYFJBMIJkYpY5OQP2alv/Wwd9KdhggU8mHhYVMHThMACeTX" 
			+ "l2wSApA/HYCg9bdGkJ93hphsVDRS/ihk9J05YzTllSuyTAWQO7aXuH" 
			+ "HX082KMvesZzU6ikfsDSH+UBXjXOoEJjVK67c46cQGz8iANDQIDAQAB";
	IPayResultCallback mIPayResultCallback = new IPayResultCallback() {
		
		@Override
		public void onPayResult(int resultCode, String signvalue, String resultInfo) {
            switch(resultCode) {
            case 0:
                
               dealPaySuccess(signvalue);
                break;
            
            default:
            	final String payResult = new Gson().toJson(new PayResult(resultCode, resultInfo));

    			Logger.debug("pay result --------------: " + payResult);
    			if (null != mPayListener) {
    				mPayListener.onPay(payResult);
    			}
                break;
            }
			Logger.debugWithTag(TAG, "requestCode:" + resultCode + ",signvalue:" + signvalue + ",resultInfo:" + resultInfo);

        
		}
		
		private void dealPaySuccess(String signvalue) {
			Logger.debugWithTag(TAG, "sign = "+ signvalue);
	        if(TextUtils.isEmpty(signvalue)) {
	        	Logger.errorWithTag(TAG, "pay success,but it's signValue is null");
	            Toast.makeText(mActivity, "pay success, but sign value is null", Toast.LENGTH_LONG).show();
	        } else {
	            boolean bsign = false;
	            try {
	                // Any exception while parsing or verifying leaves bsign false, so a malformed
	                // sign string is handled the same way as a failed verification.
	                bsign = signCpPaySuccessInfo(signvalue);
	            } catch(Exception e) {
	            }
	            
	            String msg = "支付成功";
	            if(!bsign) {
	                msg = "支付成功，签名验证错误";
	                Logger.errorWithTag(TAG, "pay success,but it's signValue is not verified");
	                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
	                return;
	            }
	            final String payResult = new Gson().toJson(new PayResult(0, msg));

    			Logger.debug("pay result --------------: " + payResult);
    			if (null != mPayListener) {
    				mPayListener.onPay(payResult);
    			}
	        }
	    }
		
		// Verifies the "transdata=...&sign=...&signtype=..." string against the platform public key
		private boolean signCpPaySuccessInfo(final String signvalue) throws Exception {
            // For "transdata=a%3D1&sign=xyz&signtype=RSA", transData is the text from index 10 up
            // to "&sign=", URL-decoded to "a=1". appsign is "xyz" and signType is "RSA"; if the
            // transdata part is empty, transData stays "".
            String transData = "";
            String appsign = "";
            int signindex;
            signindex = signvalue.indexOf("&sign=");
            int Len = "transdata=".length();
            if(!TextUtils.isEmpty(signvalue.substring(Len, signindex))) {
                transData = URLDecoder.decode(signvalue.substring(Len, signindex));
            }
            
            int signtypeindex = signvalue.indexOf("&signtype=");
            int signindexEnd = signtypeindex + "&signtype=".length();
            appsign = URLDecoder.decode(signvalue.substring(signindex + "&sign=".length(), signtypeindex));
            
            boolean flag = false;
            String signType = signvalue.substring(signindexEnd);
            String publicKey = WeiXinPayHelper.publicKey;
            // Only the signtype "RSA" is accepted; any other type, or a failed RSAHelper.verify,
            // returns false.
            if(signType.equals("RSA") && RSAHelper.verify(transData, publicKey, appsign)) {
                flag = true;
            } else {
            	Logger.errorWithTag(TAG, "wrong type ");
            }
            return flag;
        }
	};
	
	Activity mActivity;
	private Spinner spinner_payType;
	private static WeiXinPayHelper sInstance;
	
	/**
	 * Returns the instance created with the first Activity passed in; later calls ignore their
	 * argument.
	 */
	public static WeiXinPayHelper getInstance(Activity activity) {
		if (sInstance == null) {
			synchronized (WeiXinPayHelper.class) {
				sInstance = new WeiXinPayHelper(activity);
			}
		}
		return sInstance;
	}
	_IPayListener mPayListener;
	public void setPayListener(_IPayListener listener) {
		this.mPayListener = listener;
	}
	private double price;
	private int waresid; 
	private int payType = 403;
	/**
	 * Builds "transid=<transid>&appid=<appid>" and starts the payment with the default payType 403
	 * on the Activity held by this instance.
	 */
	public void pay(String transid) {
		String payInfo = "transid=" + transid + "&appid=" + WeiXinPayHelper.appid;
		startPay(mActivity, payInfo, payType);
	}
	
	public void startPay(Activity activity, String payInfo, int payType) {
        try {
            IAppPay.startPay(activity, payInfo, mIPayResultCallback, payType);
        } catch(Exception e) {
            Logger.error(e.getMessage());
        }
    }

	public WeiXinPayHelper(Activity activity) {
		mActivity = activity;
	}
	/**
	 * Uses the current time in milliseconds as cporderid and stores it in the field, puts the
	 * order fields into a JSON object, signs its text with RSAHelper.signForPKCS1 and URL-encodes
	 * both parts. If signing throws, sign stays empty and the result ends in
	 * "&sign=&signtype=RSA".
	 */
	private String genUrl(String appuserid, String cpprivateinfo, int waresid, double price){
		cporderid = ""+System.currentTimeMillis();
		String signinfo = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("appid", appid);
			jsonObject.put("waresid", waresid);
			jsonObject.put("cporderid", cporderid);
			jsonObject.put("appuserid", appuserid);
			jsonObject.put("price", price);
			jsonObject.put("currency", "RMB");
			jsonObject.put("waresname", "客户端传入名称");
			// cpprivateinfo and notifyurl are added to the order only when they are non-empty.
			if (!TextUtils.isEmpty(cpprivateinfo))
				jsonObject.put("cpprivateinfo", cpprivateinfo);
			if (!TextUtils.isEmpty(notifyurl)) {
				jsonObject.put("notifyurl", notifyurl);
			}
			signinfo = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String sign = "";
		 try {
             sign = RSAHelper.signForPKCS1(signinfo, privateKey);
         } catch (Exception e) {
         }
		 
		 String encodedClientSign = URLEncoder.encode(signinfo);
         String encodedSign = URLEncoder.encode(sign);
         String allEncodedSign = "transdata=" + encodedClientSign
                 + "&sign=" + encodedSign + "&signtype=RSA";

         return allEncodedSign;
	}
	/**
	 * Gson serializes this as {"resultCode":...,"resultInfo":...}; a verified successful payment
	 * is reported with code 0.
	 */
	public class PayResult {
		public int resultCode;
		public String resultInfo;
		
		public PayResult(int code, String info) {
			this.resultCode = code;
			this.resultInfo = info;
		}
	}
}
