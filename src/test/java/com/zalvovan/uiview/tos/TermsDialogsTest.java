/*
 * Robolectric tests that click through two terms dialogs on a plain activity and find views by
 * resource name. One test declines both the terms and the personal-information parts of
 * TermsOfServiceDialog and checks that the dialog closes only after the second decline, along with
 * the flags that are set. The other sets a birth date in the picker that
 * ChildrenPrivacyProtectionAge opens and reads the single answer passed to its callback, including
 * the case where the age dialog is closed before a date is picked.
 */
package com.zalvovan.uiview.tos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;

import com.zalvovan.uiview.TermsOfService;
import com.zalvovan.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TermsDialogsTest {
    /**
     * Built through setup so that the dialogs have a fully started activity to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final int theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;

    private View view(android.app.Dialog dialog, String id) {
        return dialog.findViewById(Utils.getViewId(activity, id));
    }

    @Test
    public void locationTermsCloseWhenBothAreDeclined() {
        // With LOCATION_INFO the terms cancel button is expected to be visible, which the first
        // assertion checks before clicking it.
        TermsOfServiceDialog dialog = new TermsOfServiceDialog(activity, "http://127.0.0.1/t", "http://127.0.0.1/p",
                TermsOfService.LOCATION_INFO, theme);
        dialog.show();
        assertEquals(View.VISIBLE, view(dialog, "nm_tos_terms_cancel_button_layout").getVisibility());
        view(dialog, "nm_tos_terms_cancel_button_layout").performClick();
        // One decline alone must leave the dialog open.
        assertTrue(dialog.isShowing());
        view(dialog, "nm_tos_personal_cancel_button_layout").performClick();
        assertFalse(dialog.isShowing());
        // Both cancel flags must be set and the accept flag left unset once the dialog closes.
        assertTrue(dialog.isSelectedTermsOfServiceCancel && dialog.isSelectedPersonalCancel);
        assertFalse(dialog.isSelectedTermsOfService);
    }

    private DatePickerDialog openPicker(ChildrenPrivacyProtectionAge dialog) {
        dialog.show();
        view(dialog, "nm_tos_cpp_age_text").performClick();
        // The picker is taken to be the latest dialog Robolectric saw, so nothing else may open a
        // dialog between the click and this line.
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks a birth date that is {@code years} years and {@code days} days before today. */
    private Boolean ageCheck(int years, int days) {
        // Collects every callback value; an empty list makes ageCheck return null, meaning the
        // callback never fired.
        List<Boolean> answers = new ArrayList<>();
        // 14 is the age the birth date is checked against, as the calls ageCheck(14, 0) and
        // ageCheck(14, 1) below show.
        ChildrenPrivacyProtectionAge dialog = new ChildrenPrivacyProtectionAge(activity, 14, theme, answers::add);
        DatePickerDialog picker = openPicker(dialog);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -years);
        // Adding days moves the birth date later, making the child younger: (14, 0) is exactly the
        // 14th birthday and expects TRUE, while (14, 1) is one day short of it and expects FALSE.
        birth.add(Calendar.DATE, days);
        // Calendar.MONTH is zero-based, which matches the month argument of updateDate, so no
        // offset is needed.
        picker.updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Lets queued main-looper work from the picker's click run before the age button is
        // pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The answer is given only when this button is pressed, not when a date is picked.
        view(dialog, "nm_tos_cpp_age_button").performClick();
        return answers.isEmpty() ? null : answers.get(0);
    }

    @Test
    public void childrenAgeIsAdultFromTheBirthdayOn() {
        assertEquals(Boolean.TRUE, ageCheck(14, 0));
        assertEquals(Boolean.FALSE, ageCheck(14, 1));

        // Back closes the age dialog while the date picker stays open; a date picked then is ignored.
        List<Boolean> answers = new ArrayList<>();
        ChildrenPrivacyProtectionAge dialog = new ChildrenPrivacyProtectionAge(activity, 14, theme, answers::add);
        DatePickerDialog picker = openPicker(dialog);
        // The age dialog closes while the picker stays open; the date confirmed next must not
        // reach the callback.
        dialog.onBackPressed();
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
    }
}
