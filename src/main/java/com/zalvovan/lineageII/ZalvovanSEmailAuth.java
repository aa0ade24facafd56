/*
 * Bridges native code to the EmailAuth library. Initialize keeps the Activity. Each Show method
 * builds a Request with an action code and a Callback, then hands it to EmailAuth.execute on the
 * UI thread. Only ShowAuthentication reports back to native code, through OnResponseSignIn; the
 * account and recovery-email callbacks just log. Until Initialize has run, the Show methods build
 * their request and then drop it without executing it.
 */
package com.zalvovan.lineageII;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalvovan.EmailAuth;
import com.zalvovan.emailauth.Callback;
import com.zalvovan.emailauth.Request;
import com.zalvovan.emailauth.Response;

/**
 * ZalvovanSEmailAuth class : 이메일 인증 모듈과 Native 코드 사이의 브릿지 역할을 한다.
 */
public class ZalvovanSEmailAuth {

    private static String TAG = "NEO-NETMARBLES-EMAILAUTH";
    private static Activity ms_context = null;
        
    /**
     * Drops the Runnable when no Activity is stored. Otherwise runOnUiThread runs it directly if
     * already on the UI thread, or posts it.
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

    // 1-1. 이메일 회원가입
    static public native void OnResponseSignUp(int state, int expiredTime, int status, String message, String email);
    // 1-2. 이메일 인증요청
    static public native void OnResponseSendPasswordChangeEmail(int state, int expiredTime, int status, String message, String email);
    // 1-3. 이메일 인증상태 얻기
    static public native void OnResponseGetEmailStatus(String state, String expiredTime, String email);
    // 1-4. 이메일 인증
    static public native void OnResponseSignIn(int state, String accessToken, String email);
    // 1-5. 유저정보 요청
    static public native void OnResponseGetUser(boolean success);
    

    //------------------------------------------------------------------------
    // Initialize.
    //------------------------------------------------------------------------
    static public void Initialize(final Context activityContext)
    {
        // The cast throws ClassCastException unless the context is an Activity.
        ms_context = (Activity) activityContext;
    }
    

    //------------------------------------------------------------------------
    // Native Functions. ( from Java )
    //------------------------------------------------------------------------
	
	// 0. 넷마블에스(Auth) 창 보기(Auth Gateway)
	static public void ShowAuthentication()
	{
		Log.e(TAG, "## ShowAuthentication");
		
		final Request _request = new Request();
		// The action code selects which EmailAuth flow execute runs; each Show method sets its own
		// code.
		_request.action = 21;
		_request.callback = new Callback() {
			@Override
			public void onReceived(Response response) {
				// A null response, or a success with null resultData, returns without calling
				// native code. In those cases the native side gets no OnResponseSignIn at all.
				if(response == null) return;
				if(response.resultCode == 0) {
					if(response.resultData == null) return;
					String accessToken = (String) response.resultData.get("accessToken");
					String userKey = (String) response.resultData.get("userKey");
					Log.e(TAG, "## Authentication_OnReceived_Success: " + userKey);
					// The userKey is passed in the third parameter, the one declared as email; the
					// first parameter is the result code, here 0.
					ZalvovanSEmailAuth.OnResponseSignIn(response.resultCode, accessToken, userKey);
				} else {
					Log.e(TAG, "## Authentication_OnReceived_Fail: " + response.resultCode + ", " + response.resultMessage);
					// On failure, native code still gets the nonzero result code, with both
					// strings empty rather than null.
					ZalvovanSEmailAuth.OnResponseSignIn(response.resultCode, "","");
				}
			}
		};
		
        _RunOnUiThread(new Runnable() {
            public void run() {
				Log.e(TAG, "## Authentication_EmailAuth.execute");
				// The request and its callback are built on the calling thread; only execute runs
				// on the UI thread.
				EmailAuth.execute(_request);
            }
        });
	}
	
	
	// 0. 넷마블에스(Auth) 계정 설정 창 보기(Account Setting View)
	static public void ShowAccountSetting()
	{
		Log.e(TAG, "## ShowAuthentication");
		
		final Request _request = new Request();
		_request.action = 22;
		_request.callback = new Callback() {
			@Override
			public void onReceived(Response response) {
				// Both outcomes are only logged; no native callback is made from this screen.
				if(response == null) return;
				if(response.resultCode == 0) {
					if(response.resultData == null) return;
					Log.e(TAG, "## AccountSetting_OnReceived_Success");
				} else {
					Log.e(TAG, "## AccountSetting_OnReceived_Fail: " + response.resultCode + ", " + response.resultMessage);
				}
			}
		};
		
        _RunOnUiThread(new Runnable() {
            public void run() {
				Log.e(TAG, "## AccountSetting_EmailAuth.execute");
				EmailAuth.execute(_request);
            }
        });
	}
	
	
	// 0. 넷마블에스(Auth) 복구 이메일 설정 창 보기(Recovery Email Setting View)
	static public void ShowRecoveryEmailSetting()
	{
		Log.e(TAG, "## ShowRecoveryEmailSetting");
		
		final Request _request = new Request();
		_request.action = 23;
		_request.callback = new Callback() {
			@Override
			public void onReceived(Response response) {
				// Same handling as the account-setting callback: results are logged and native
				// code is not told.
				if(response == null) return;
				if(response.resultCode == 0) {
					if(response.resultData == null) return;
					Log.e(TAG, "## RecoveryEmailSetting_OnReceived_Success");
				} else {
					Log.e(TAG, "## RecoveryEmailSetting_OnReceived_Fail: " + response.resultCode + ", " + response.resultMessage);
				}
			}
		};
		
        _RunOnUiThread(new Runnable() {
            public void run() {
				Log.e(TAG, "## RecoveryEmailSetting_EmailAuth.execute");
				EmailAuth.execute(_request);
            }
        });
		
	}
	
	
	// 1-1 회원가입
	static public void SignUp(final String email, final String password, final String recoveryEmail)
	{
	}
	//  1-2 인증 이메일 전송 요청
	static public void SendPasswordChangeEmail(final String email, final String recoveryEmail)
	{
	}
	//  1-3 이메일 인증상태 가져오기
	static public void GetEmailStatus(final String email, final String recoveryEmail)
	{
	}
	//  1-4 로그인
	static public void SignIn(final String email, final String password)
	{
	}
	//  1-5 유저정보 가져오기
	static public void GetUser(final String email)
	{
	}
	//  1-6 엑세스 토큰 가져오기
	static public void GetToken()
	{
	}
}
