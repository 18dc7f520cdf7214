/*
 * Checks what StartActivity does on launch without a member login. With no stored login it goes to
 * SignUpActivity. A wrong password brings up a dialog whose confirm button leads to sign-up, and
 * with no active network a non-cancelable dialog finishes the activity. dialog() polls the shown
 * dialogs until one carries the expected message string.
 */
package com.norvofen.ailotER;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.norvofen.ailotER.page_login.SignUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Auto-login on launch (the member case is HomeJobsTest's; a stored platform login, LoginJobsTest's). */
public class StartJobsTest extends AppTest {

    /** The showing dialog with this message (Play services' own error dialog may show beside it). */
    public static AlertDialog dialog(Context c, int msg) {
        // A one-element array lets the lambda store its match, because captured locals must be
        // effectively final.
        Dialog[] found = new Dialog[1];
        // Only showing AlertDialogs whose message equals the resolved string match, so an older or
        // dismissed dialog is ignored.
        waitFor("dialog", () -> (found[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && d.isShowing() && c.getString(msg).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                .findFirst().orElse(null)) != null);
        return (AlertDialog) found[0];
    }

    @Test
    public void nonMemberAndWrongPasswordGoToSignUp() {
        next(launch(StartActivity.class), SignUpActivity.class); // 저장된 로그인 없음 → 비회원
        storeLogin("master@example.com", "wrong");
        StartActivity start = launch(StartActivity.class);
        // Pressing the positive button of the password dialog is what starts sign-up, which next
        // then waits for.
        dialog(start, R.string.start_password_dialog_message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(start, SignUpActivity.class);
    }

    @Test
    public void noNetworkShowsTheBlockingDialog() {
        // A null active network info makes the connectivity check see no connection.
        shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity start = launch(StartActivity.class);
        AlertDialog d = dialog(start, R.string.common_server_network_failed);
        // The dialog cannot be dismissed with back or an outside touch, so the button is the only
        // way out.
        assertFalse(shadowOf(d).isCancelable());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The positive button closes the app's start screen instead of retrying.
        assertTrue(start.isFinishing());
    }
}
