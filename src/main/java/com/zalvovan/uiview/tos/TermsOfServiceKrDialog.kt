/*
 * Shows a full-screen terms-of-service consent dialog, loads its layout and views by resource
 * name, and keeps the agree button and the "select all" control in step with the individual
 * checkboxes. Two session values, "tosSubTitle" and "integrateLBS", decide whether a subtitle
 * block and a location-service term are shown. The checkbox listeners drive two checks: one
 * enables the agree button and one updates the select-all state. Pressing agree runs agree(),
 * which stores the consent, may register the location agreement over the network, applies the push
 * opt-in, and sends a log event before the dialog closes.
 */
package com.zalvovan.uiview.tos

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.zalvovan.Log
import com.zalvovan.Push
import com.zalvovan.Session
import com.zalvovan.UIView
import com.zalvovan.core.ConfigurationImpl
import com.zalvovan.core.SessionImpl
import com.zalvovan.push.impl.PushDataManager
import com.zalvovan.storage.SessionDataManager
import com.zalvovan.uiview.CommonWebView
import com.zalvovan.uiview.CommonWebViewConfiguration
import com.zalvovan.util.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * The three URLs are opened in a web view by the detail buttons, and themeResId is handed straight
 * to the Dialog constructor.
 */
class TermsOfServiceKrDialog(
    val activity: Activity,
    val termsUrl: String,
    val personalUrl: String,
    val lbsUrl: String,
    themeResId: Int
) : Dialog(activity, themeResId) {

    /**
     * Set to true only in the agree button handler, after agree() has finished and before
     * dismiss(), so code that reads it once the dialog is dismissed can tell consent from a plain
     * cancel.
     */
    var isAgree = false

    /**
     * requestFeature must run before any content view is set, so it lives here rather than in
     * onCreate, which later calls setContentView through adjustLayout. The activity's system UI
     * visibility flags are copied so the dialog's window hides or shows the same system bars as
     * the activity.
     */
    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#7F000000")))

        // With ADJUST_NOTHING the dialog neither resizes nor pans when a soft keyboard appears.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // 액티비티의 systemUiVisibility을 다이얼로그를 적용한다.
        val visibility = activity.window?.decorView?.systemUiVisibility
        if (visibility != null) window?.decorView?.systemUiVisibility = visibility
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is set on the window before adjustLayout inflates the content view.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )

        adjustLayout()
    }

    /**
     * Each time the dialog regains focus the activity's current visibility flags are copied again,
     * because those flags can change while the dialog is open.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            // 액티비티의 systemUiVisibility을 다이얼로그를 적용한다.
            val visibility = activity.window?.decorView?.systemUiVisibility
            if (visibility != null) window?.decorView?.systemUiVisibility = visibility
        }
    }

    /**
     * This is not an Android override; it must be called from outside. It reapplies the background
     * width from resources, and the height only when location-service integration is on. Without
     * integration the height keeps its layout value, matching adjustLayout.
     */
    fun onConfigurationChanged() {
        val background = findViewById<View>(Utils.getViewId(context, "nm_toskr_background_view"))
        background.layoutParams.width = context.resources.getDimensionPixelSize(
            Utils.getResourceId(
                context,
                "dimen",
                "nm_tos_background_width"
            )
        )
        if (isIntegrateLBS) {
            background.layoutParams.height = context.resources.getDimensionPixelSize(
                Utils.getResourceId(
                    context,
                    "dimen",
                    "nm_tos_background_height"
                )
            )
        }
    }

    /**
     * Inflates the layout, wires every listener, and then shows or hides the location-service
     * rows. Each checkbox listener re-runs the button and select-all checks, so the UI never keeps
     * a stale enabled or selected state.
     */
    private fun adjustLayout() {
        setContentView(Utils.getLayoutId(context, "nm_tos_kr"))

        // 서브 타이틀 적용 여부
        val selectAllDetail =
            findViewById<LinearLayout>(Utils.getViewId(context, "nm_toskr_select_all_detail"))
        // hasSubTitle is read from the session on each access, so the subtitle shows only if the
        // session value is exactly "true" at inflation time.
        if (hasSubTitle) {
            selectAllDetail?.visibility = View.VISIBLE
        } else {
            selectAllDetail?.visibility = View.GONE
        }

        // 모두 선택
        val selectAllCheckBox =
            findViewById<RelativeLayout>(Utils.getViewId(context, "nm_toskr_select_all_checkbox"))
        selectAllCheckBox?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The container's selected state, not a checkbox, tracks "all selected". A click
                // inverts it by calling selectAll with the opposite value.
                if (selectAllCheckBox.isSelected) {
                    selectAll(false)
                    checkAgreeButtonEnable()
                } else {
                    selectAll(true)
                    checkAgreeButtonEnable()
                }
            }
        })

        // 서비스 이용약관
        val selectTermsCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_terms_checkbox"))
        // Each required checkbox updates both the agree button and the select-all state. The push
        // checkbox below only updates select-all, because push consent is optional and never gates
        // the button.
        selectTermsCheckBox?.setOnCheckedChangeListener { _, _ ->
            checkAgreeButtonEnable()
            checkAllSelected()
        }

        // 개인정보 처리방침
        val selectPersonalCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_personal_checkbox"))
        selectPersonalCheckBox?.setOnCheckedChangeListener { _, _ ->
            checkAgreeButtonEnable()
            checkAllSelected()
        }

        // 위치기반서비스 이용약관
        val selectLbsCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_lbs_checkbox"))
        selectLbsCheckBox?.setOnCheckedChangeListener { _, _ ->
            checkAgreeButtonEnable()
            checkAllSelected()
        }

        // 게임 소식 및 광고성 정보 수신 동의(선택)
        val selectPushCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_push_checkbox"))
        selectPushCheckBox?.setOnCheckedChangeListener { _, _ -> checkAllSelected() }

        // 동의함 버튼
        val agreeButton =
            findViewById<Button>(Utils.getViewId(context, "nm_toskr_agree_button"))
        // agree() must run before dismiss(), because agree() looks up the push checkbox in this
        // dialog's view tree to decide the push setting.
        agreeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                agree()
                isAgree = true
                dismiss()
            }
        })

        // 서비스 이용약관 자세히 보기
        val termsDetailButton =
            findViewById<ImageButton>(Utils.getViewId(context, "nm_toskr_terms_detail_button"))
        termsDetailButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showWebView(termsUrl)
            }
        })

        // 개인정보 처리방침 자세히 보기
        val personalDetailButton =
            findViewById<ImageButton>(Utils.getViewId(context, "nm_toskr_personal_detail_button"))
        personalDetailButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showWebView(personalUrl)
            }
        })

        // 위치기반서비스 자세히 보기
        val lbsDetailButton =
            findViewById<ImageButton>(Utils.getViewId(context, "nm_toskr_lbs_detail_button"))
        lbsDetailButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showWebView(lbsUrl)
            }
        })

        // 위치기반서비스 이용약관 통합 적용여부
        if (isIntegrateLBS) {
            // With integration on, the background uses the taller height resource to make room for
            // the location-service row, and that row and its detail button become visible.
            val background =
                findViewById<View>(Utils.getViewId(context, "nm_toskr_background_view"))
            background.layoutParams.height = context.resources.getDimensionPixelSize(
                Utils.getResourceId(
                    context,
                    "dimen",
                    "nm_tos_background_height"
                )
            )

            selectLbsCheckBox?.visibility = View.VISIBLE
            lbsDetailButton?.visibility = View.VISIBLE
        } else {
            // When hidden, the location checkbox still exists and can still be checked by
            // selectAll, but the button and select-all checks ignore its state whenever
            // isIntegrateLBS is false.
            selectLbsCheckBox?.visibility = View.GONE
            lbsDetailButton?.visibility = View.GONE
        }
    }


    /**
     * Records the agreement for the current player, then applies the push choice. The log value is
     * 1 only when the push checkbox exists and is checked. Every other case, including a missing
     * checkbox, sends 2 and turns push off.
     */
    private fun agree() {
        // 약관동의 데이터를 갱신한다
        SessionDataManager.setAgreeTermsOfService(
            context,
            SessionImpl.getInstance().playerID
        )

        // The location agreement is stored locally first. The network registration is attempted
        // only if the session supplies an "agreementUrl".
        if (isIntegrateLBS) {
            TosDataManager.setLocalLBSAgreement(
                context,
                SessionImpl.getInstance().playerID
            )

            // LBS 소재지 약관 동의 등록
            val agreementUrl =
                SessionImpl.getInstance().getUrl("agreementUrl")
            if (agreementUrl != null) {
                Log.i("TOSKrDialog", "agreementUrl : $agreementUrl")
                TosNetwork.registerLBSAgreement(
                    agreementUrl,
                    SessionImpl.getInstance().playerID,
                    ConfigurationImpl.getInstance().gameCode,
                    SessionImpl.getInstance().gameToken
                )
            }
        }

        val selectPushCheckBox =
            findViewById<CheckBox>(
                Utils.getViewId(
                    context,
                    "nm_toskr_select_push_checkbox"
                )
            )
        if (selectPushCheckBox != null) {
            if (selectPushCheckBox.isChecked) {
                setPushAllow(true)

                // The confirmation toast names the app label and today's date. It appears only for
                // the KR country code and only on opt-in; opting out shows nothing.
                if (SessionImpl.getInstance().countryCode == "KR") {
                    Toast.makeText(
                        activity,
                        "[ ${activity.getString(activity.applicationInfo.labelRes)} ] ${getCurrentTime()} 게임 소식 및 광고성 정보 수신 동의가 처리되었습니다.",
                        Toast.LENGTH_LONG
                    ).show()
                }

                // 광고성 정보 수신 동의 로그 전송
                val logDesc = HashMap<String, Any>()
                logDesc["serviceGroupCode"] = "TERMS_OF_SERVICE"
                logDesc["serviceCode"] = "TermsOfServiceKit"
                logDesc["eventType"] = "AGREE"
                logDesc["value"] = 1
                TosLog.send(401, 1, logDesc)
            } else {
                setPushAllow(false)

                // 광고성 정보 미수신 동의 로그 전송
                val logDesc = HashMap<String, Any>()
                logDesc["serviceGroupCode"] = "TERMS_OF_SERVICE"
                logDesc["serviceCode"] = "TermsOfServiceKit"
                logDesc["eventType"] = "AGREE"
                logDesc["value"] = 2
                TosLog.send(401, 1, logDesc)
            }
        } else {
            // A missing push checkbox is treated the same as an unchecked one.
            setPushAllow(false)

            // 광고성 정보 미수신 동의 로그 전송
            val logData = HashMap<String, Any>()
            logData.put("serviceGroupCode", "TERMS_OF_SERVICE")
            logData.put("serviceCode", "TermsOfServiceKit")
            logData.put("eventType", "AGREE")
            logData.put("value", 2)
            TosLog.send(401, 1, logData)
        }
    }

    /**
     * Translates the opt-in into a push setting. When a session with a non-empty game token
     * exists, the setting goes through Push.setAllowPushNotification. Otherwise the push info is
     * cleared and a numeric flag is stored per player for later use.
     */
    private fun setPushAllow(allow: Boolean) {
        val push: Push.AllowPushNotification =
            if (allow) Push.AllowPushNotification.ON else Push.AllowPushNotification.OFF
        // The flag differs only by allow: 1000110 when allowed, 1000010 when not.
        val flag: Int = if (allow) 1000110 else 1000010

        val pushDataMgr = PushDataManager(context)
        // Both the no-session case and the empty-token case take the same local-storage path.
        if (Session.getInstance() != null) {
            if (!TextUtils.isEmpty(Session.getInstance().gameToken)) {
                Push.setAllowPushNotification(
                    push,
                    Push.AllowPushNotification.ON,
                    Push.AllowPushNotification.OFF,
                    Push.SetAllowPushNotificationListener { }
                )
            } else {
                pushDataMgr.savePushInfo("")
                pushDataMgr.savePushAllowFlag(SessionImpl.getInstance().playerID, flag)
            }
        } else {
            pushDataMgr.savePushInfo("")
            pushDataMgr.savePushAllowFlag(SessionImpl.getInstance().playerID, flag)
        }
    }

    /**
     * Sets the select-all image and container, then each checkbox in order. Every checkbox whose
     * value actually changes fires its listener, so the last changed box re-runs checkAllSelected
     * after the earlier ones are set. For example, with all boxes unchecked, selectAll(true)
     * leaves select-all selected once the push box fires last.
     */
    private fun selectAll(select: Boolean) {
        val selectAllCheckBoxImage =
            findViewById<View>(
                Utils.getViewId(
                    context,
                    "nm_toskr_select_all_checkbox_image"
                )
            )
        val selectAllCheckBox =
            findViewById<RelativeLayout>(Utils.getViewId(context, "nm_toskr_select_all_checkbox"))
        val selectTermsCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_terms_checkbox"))
        val selectPersonalCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_personal_checkbox"))
        val selectLbsCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_lbs_checkbox"))
        val selectPushCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_push_checkbox"))

        selectAllCheckBoxImage?.isSelected = select
        selectAllCheckBox?.isSelected = select
        selectTermsCheckBox?.isChecked = select
        selectPersonalCheckBox?.isChecked = select
        selectLbsCheckBox?.isChecked = select
        selectPushCheckBox?.isChecked = select
    }


    /**
     * The button is enabled only if terms and personal are checked and, when integration is on,
     * location is too. If any of the three checkboxes cannot be found, the button stays disabled,
     * even when integration is off.
     */
    private fun checkAgreeButtonEnable() {
        val selectTermsCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_terms_checkbox"))
        val selectPersonalCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_personal_checkbox"))
        val selectLbsCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_lbs_checkbox"))
        val agreeButton =
            findViewById<Button>(Utils.getViewId(context, "nm_toskr_agree_button"))

        if (selectTermsCheckBox != null && selectPersonalCheckBox != null && selectLbsCheckBox != null) {
            agreeButton?.isEnabled = (selectTermsCheckBox.isChecked
                    && selectPersonalCheckBox.isChecked
                    && (!isIntegrateLBS || selectLbsCheckBox.isChecked))
        } else {
            agreeButton?.isEnabled = false
        }
    }

    /**
     * Unlike the agree button, "all selected" also requires the optional push checkbox. So terms
     * and personal checked with push unchecked enables agree, but select-all stays unselected.
     */
    private fun checkAllSelected() {
        val selectAllCheckBoxImage =
            findViewById<View>(
                Utils.getViewId(
                    context,
                    "nm_toskr_select_all_checkbox_image"
                )
            )
        val selectAllCheckBox =
            findViewById<RelativeLayout>(Utils.getViewId(context, "nm_toskr_select_all_checkbox"))
        val selectTermsCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_terms_checkbox"))
        val selectPersonalCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_personal_checkbox"))
        val selectLbsCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_lbs_checkbox"))
        val selectPushCheckBox =
            findViewById<CheckBox>(Utils.getViewId(context, "nm_toskr_select_push_checkbox"))

        if (selectTermsCheckBox != null && selectPersonalCheckBox != null && selectLbsCheckBox != null && selectPushCheckBox != null) {
            val isAllSelected =
                selectTermsCheckBox.isChecked && selectPersonalCheckBox.isChecked && selectPushCheckBox.isChecked && (!isIntegrateLBS || selectLbsCheckBox.isChecked)
            selectAllCheckBoxImage?.isSelected = isAllSelected
            selectAllCheckBox?.isSelected = isAllSelected
        } else {
            selectAllCheckBoxImage?.isSelected = false
            selectAllCheckBox?.isSelected = false
        }
    }

    /**
     * The page opens dimmed with a progress bar and no title, controller or back button. The
     * listener callbacks are empty, so an open failure is not reported back to the dialog.
     */
    private fun showWebView(url: String) {
        val config: CommonWebViewConfiguration = CommonWebViewConfiguration.Builder()
            .setUseDim(true)
            .setUseTitleBar(false)
            .setUseFloatingBackButton(false)
            .setUseControllerBar(false)
            .setUseProgressBar(true)
            .setUseNotShowToday(false)
            .build()

        CommonWebView.show(url, config, object : UIView.UIViewListener {
            override fun onOpened() {
            }

            override fun onFailed() {
            }

            override fun onClosed() {
            }
        })
    }

    /**
     * Reads the session value on every access. A missing value or anything other than exactly
     * "true" yields false.
     */
    private val hasSubTitle: Boolean
        get() {
            val tosSubTitle =
                SessionImpl.getInstance().getUrl("tosSubTitle")
            return tosSubTitle?.equals("true") == true
        }

    /**
     * Read again on every access, so it can differ between adjustLayout, the checks and agree() if
     * the session value changes while the dialog is open.
     */
    private val isIntegrateLBS: Boolean
        get() {
            val integrateLBS =
                SessionImpl.getInstance().getUrl("integrateLBS")
            return integrateLBS?.equals("true") == true
        }

    private fun getCurrentTime(): String {
        val now = Utils.getCurrentTimeMillis()
        val nowDate = Date(now)

        // Formats the date as a four-digit year, then two-digit month and day, separated by a dot
        // and a space, using Korean locale symbols.
        val dateFormat = SimpleDateFormat("yyyy. MM. dd", Locale.KOREAN)

        return dateFormat.format(nowDate)
    }
}
