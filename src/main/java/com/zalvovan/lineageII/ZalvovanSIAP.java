/*
 * Bridges native code to the billing library. Each request method posts its work to the UI thread,
 * calls one IAP operation with a listener, and turns the listener's result into plain strings or
 * JSON for a native callback. The Activity used for posting is stored by GetRemainTransactions,
 * Purchase, AntiFraud and SkuList. ConsumeItems does not store one, so it only runs after one of
 * those has been called. SetZone and CreateIAP only log, and CreateIAP returns true whatever it is
 * given.
 */
package com.zalvovan.lineageII;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.listener.OnConsumeItemsListener;
import net.zalvovan.m.billing.raven.listener.OnFraudListener;
import net.zalvovan.m.billing.raven.listener.OnGetRemainTransactionsListener;
import net.zalvovan.m.billing.raven.listener.OnPurchaseListener;
import net.zalvovan.m.billing.raven.listener.OnSkuListener;
import net.zalvovan.m.billing.raven.refer.ConsumeData;
import net.zalvovan.m.billing.raven.refer.IAP;
import net.zalvovan.m.billing.raven.refer.IAPResult;
import net.zalvovan.m.billing.raven.refer.IAPSku;
import net.zalvovan.m.billing.raven.refer.PurchaseData;
import net.zalvovan.m.billing.raven.refer.RemainData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZalvovanSIAP class : 결제 모듈과 Native 코드 사이의 브릿지 역할을 한다.
 */
public class ZalvovanSIAP {
	
	private static String TAG = "NEO-ZALVOVAN-S-IAP";
	private static Activity ms_context = null;
	
	/**
	 * Drops the Runnable when no Activity is stored yet, so no listener runs and no native
	 * callback follows.
	 */
	private static void _RunOnUiThread(Runnable r)
	{
        if (ms_context == null)
        {
            return;
        }
        
        ms_context.runOnUiThread(r);
	}
	
	//------------------------------------------------------------------------
    // Native Functions. ( from C++ )
    //------------------------------------------------------------------------
	
	/**
	 * These callbacks are implemented in C++. Calling them before the native library is loaded
	 * throws UnsatisfiedLinkError.
	 */
	// 1.1 getRemainTransactions
	static public native void OnGetRemainTransactions(String transactions);
	static public native void OnAntiFraud(int resultCode, String message);
	static public native void OnSkuList(int resultCode, String message, String itemId, String dispAmount, String amount, String currencyCd);
	static public native void OnPurchase(int resultCode, int detailCode, String message, boolean result, String data);
	static public native void OnConsumeItems(int resultCode, String message, boolean result);
	
	
	//------------------------------------------------------------------------
    // Native Functions. ( from Java )
    //------------------------------------------------------------------------
	
	
	static public void SetZone(String zone)
	{
		Log.e(TAG, "ZalvovanSIAP.SetZone : " + zone);
		
	}
	
	static public boolean CreateIAP(String zone, boolean enablePrePurchaseCheck)
	{
		Log.e(TAG, "ZalvovanSIAP.CreateIAP : " + zone);
		
		
		return true;
	}
	
	
	static public void GetRemainTransactions(Context context)
	{
		Log.e(TAG, "ZalvovanSIAP.GetRemainTransactions");
		
		// Casts to Activity, so a plain Context throws ClassCastException here; the same context
		// is later handed to RemainData.
		ms_context = (Activity)context;
		_RunOnUiThread(new Runnable()
        {
            public void run()
            {
            	IAP.getRemainTransactions(new OnGetRemainTransactionsListener() {
					@Override
					public void onGetRemainTransactions(IAPResult result, List<net.zalvovan.m.billing.raven.Purchase> list) {
						// Failure, a null list and an empty list all give native code an empty
						// string; success gives a JSON array as text.
						if (result.isSuccess() == true && list != null && list.size() > 0)
						{
							JSONArray jsonArray = new JSONArray();
   
							// RemainData builds the list that is sent, from the context and the
							// library's list. If it returns no entries, native code receives "[]"
							// rather than "".
							RemainData remainData = new RemainData(context, list);
							List<net.zalvovan.m.billing.raven.Purchase> remainDatas = remainData.getRemainData();
							
							for(int i = 0; i < remainDatas.size(); i++){
							    try {
							        // An entry whose JSON text cannot be parsed is skipped, so the
							        // array can be shorter than the list, e.g. 3 purchases with 1
							        // bad entry give 2 objects.
							        jsonArray.put(new JSONObject(remainDatas.get(i).toJSONString()));
							    } catch (JSONException e) {
							    }
							}
							
							Log.e(TAG, "ZalvovanSIAP.OnGetRemainTransactions : " + jsonArray.toString());

							OnGetRemainTransactions(jsonArray.toString());
						}
						else
						{
							Log.e(TAG, "ZalvovanSIAP.OnGetRemainTransactions verifyData is None");
							OnGetRemainTransactions("");
						}
					}
				});
            }
        });
	}
	
	static public void Purchase(Activity context, String trade_no, String siteID, final String verifyData)
	{
		ms_context = context;
		// trade_no and siteID are only logged; only verifyData reaches the purchase request.
		Log.e(TAG, "ZalvovanSIAP.Purchase : " + trade_no + ", " + siteID + ", " + verifyData);	

		_RunOnUiThread(new Runnable()
        {
            public void run()
            {
            	PurchaseData data = new PurchaseData(verifyData);
            	// A nonzero result from parsing verifyData ends here with only a log line, so
            	// native code receives no OnPurchase for this call.
            	if (data.getResult() != 0)
            	{
            		Log.e(TAG,"Server: Failed to call 'Initialize' API to IAP server.(Error code : " + data.getResult() + ")");
            		return;
            	}
            	
            	
            	
            	IAP.purchase(data, new OnPurchaseListener()
                {
					@Override
					public void onPurchase(IAPResult result, net.zalvovan.m.billing.raven.Purchase purchase) {

						if (result.isSuccess() == true && purchase != null)
						{
							// On success the single purchase is wrapped in a one-element array,
							// e.g. "[{...}]". If its JSON cannot be parsed, the array stays empty
							// and native code gets "[]".
							JSONArray jsonArray = new JSONArray();
							
							try {
								jsonArray.put(new JSONObject(purchase.toJSONString()));
						    } catch (JSONException e) {
						    }
							OnPurchase(result.getResponse(), result.getDetailCode(), result.getMessage(),result.isSuccess(), jsonArray.toString());
							
						}
						else
						{
							// On failure the same result fields are passed with an empty data
							// string.
							OnPurchase(result.getResponse(), result.getDetailCode(), result.getMessage(),result.isSuccess(), "");
						}
					}   
                });
            }
        });

		
	}
	
	static public void ConsumeItems(Context context, boolean makeOnly, String verifyData)
	{
		_RunOnUiThread(new Runnable()
        {
            public void run()
            {
            	ConsumeData data = new ConsumeData(makeOnly, verifyData);
            	// When there is nothing to consume, consumeItems is not called and no
            	// OnConsumeItems follows.
            	if (data.getConsumeData().size() > 0)
            	{
            		IAP.consumeItems(data, new OnConsumeItemsListener()
            		{
						@Override
						public void onConsumeItems(IAPResult result)
						{
							
							OnConsumeItems(result.getResponse(), result.getMessage(), result.isSuccess());
						}
                    });
            	}
            }
        });
	}
	
	static public void AntiFraud(Activity context, String accountID, String characterID, String characterName, String characterLevel)
	{
		ms_context = context;
		Log.e(TAG, "ZalvovanSIAP.AntiFraud : " + accountID + ", " + characterID + ", " + characterName + ", " + characterLevel);	

		_RunOnUiThread(new Runnable()
        {
            public void run()
            {
            	
            	// accountID and the character fields are only logged; the fraud check's result
            	// code and message go straight to OnAntiFraud.
            	IAP.antiFraud(new OnFraudListener()
                {
					@Override
					public void onFraud(IAPResult result)
					{
						System.out.println("AntiFraud onFraud: " + result.getResponse());
						System.out.println("AntiFraud message: " + result.getMessage());
						OnAntiFraud(result.getResponse(), result.getMessage());
					}
                });
            }
        });
	}
	
	static public void SkuList(Activity context, String imageUrl, String itemID, String GameCode)
	{
		ms_context = context;
		// imageUrl, itemID and GameCode are only logged; skuList receives none of them.
		Log.e(TAG, "ZalvovanSIAP.SkuList : " + imageUrl + ", " + itemID + ", " + GameCode);	

		_RunOnUiThread(new Runnable()
        {
            public void run()
            {
            	
            	IAP.skuList(new OnSkuListener()
                {
					
					@Override
					public void onSkuList(IAPResult result, List<IAPSku> list)
					{
						System.out.println("SkuList onSkuList : " + result.getResponse());
						System.out.println("SkuList message   : " + result.getMessage());
						
						// One OnSkuList call is made per SKU, each repeating the same result code
						// and message, e.g. 3 SKUs give 3 calls. Failure or an empty list gives
						// none.
						if (result.isSuccess() == true && list != null && list.size() > 0)
						{
							for(int i = 0; i < list.size(); i++)
							{
								String obtainedItemId = list.get(i).getItemId();
								String obtainedDispAmount = list.get(i).getDispAmount();
								String obtainedAmount = list.get(i).getAmount();
								String obtainedCurrencyCd = list.get(i).getCurrencyCd();
								Log.e(TAG, "ZalvovanSIAP.SkuElementList : " + obtainedItemId + ", " + obtainedDispAmount + ", " + obtainedAmount + ", " + obtainedCurrencyCd);
								OnSkuList(result.getResponse(), result.getMessage(), obtainedItemId, obtainedDispAmount, obtainedAmount, obtainedCurrencyCd);
							}
						}
						
						
					}
                });
            }
        });
	}
}
