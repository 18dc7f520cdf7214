/*
 * Covers the profile shortcut and the join-code icon on the home screen. The profile test uploads
 * a cropped photo before saving the text fields, then returns the info screen's result to the main
 * screen by hand so it shows the new name. The join-code test reuses NoticeJobsTest's helpers to
 * read rows, click rows and answer dialogs, and checks the codes against the joincode table.
 */
package com.norvofen.ailotER.page_more;

import static backend.Api.intOf;
import static backend.Api.stringOf;
import static com.norvofen.ailotER.page_notice.NoticeJobsTest.clickDialog;
import static com.norvofen.ailotER.page_notice.NoticeJobsTest.clickRow;
import static com.norvofen.ailotER.page_notice.NoticeJobsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.page_more.setting.MyInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** My info and photo from the home profile; join codes from the home icon. */
public class ProfileJobsTest extends AppTest {

    @Test
    public void myInfoChecksTheEnglishNameSavesAndUploadsThePhoto() throws Exception {
        MainActivity main = loginToMain("master@example.com", "test1234");
        assertTrue(main.findViewById(R.id.iv_profile).performClick());
        // peek leaves the intent in place for next, and it is kept so the result can be delivered
        // back to the main screen at the end.
        Intent toInfo = shadowOf(main).peekNextStartedActivity();
        Activity info = next(main, MyInfoActivity.class);

        click(info, R.id.iv_profile); // 갤러리에서 잘라 고른 사진이 돌아옴
        File f = File.createTempFile("face", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia m = new LocalMedia();
        // The photo is marked as cropped, with its cut path set to the temp file that
        // PictureSelector's result carries.
        m.setCut(true);
        m.setCutPath(f.getPath());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        // The upload is asynchronous; when it is done, profimg holds a URL on the local test
        // server.
        waitFor("photo stored", () -> stringOf(record("member", 1), "profimg").startsWith("http://127.0.0.1"));

        type(info, R.id.et_ename, "김영문");
        click(info, R.id.btn_save);
        // Hangul in the English name is refused before anything is saved.
        assertEquals(info.getString(R.string.login_input_ename_error1), ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_name, "김사장");
        type(info, R.id.et_ename, "Kim");
        type(info, R.id.et_wkmail, "kim@work.example");
        click(info, R.id.btn_save);
        waitFor("saved", info::isFinishing);
        assertEquals("김사장 Kim kim@work.example", stringOf(record("member", 1), "name") + " " + stringOf(record("member", 1), "enname") + " " + stringOf(record("member", 1), "bcemail"));
        // The main screen only refreshes the shown name when it receives this result, so the test
        // delivers it by hand.
        shadowOf(main).receiveResult(toInfo, Activity.RESULT_OK, null);
        assertEquals("김사장", text(main, R.id.tv_name));
    }

    @Test
    public void leaderCopiesCodesAndRenewsOnlyOwnTeamCode() {
        MainActivity main = loginToMain("manager@example.com", "test1234");
        assertTrue(main.findViewById(R.id.iv_joincode).performClick());
        Activity codes = next(main, JoinCodeActivity.class);
        // The list loads from the server, so the test waits until row 4 shows the team that has
        // temsid 2 in joincode.
        waitFor("codes", () -> rowText(codes, R.id.rv_list, 4, R.id.tv_name).equals("영업1팀"));
        String old = stringOf(server.db.first("joincode", c -> intOf(c, "temsid") == 2), "code");
        assertEquals(old, rowText(codes, R.id.rv_list, 4, R.id.tv_code));
        clickRow(codes, R.id.rv_list, 4, R.id.tv_copy);
        // Copying puts exactly the stored code on the clipboard.
        assertEquals(old, ((ClipboardManager) codes.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        clickRow(codes, R.id.rv_list, 0, R.id.tv_change); // 회사 코드: 팀장은 못 바꿈
        assertEquals("해당 팀의 합류코드 변경 권한이 없습니다.", ShadowToast.getTextOfLatestToast());
        clickRow(codes, R.id.rv_list, 4, R.id.tv_change);
        // Confirming in the dialog renews the code both in the database and in the row.
        clickDialog(R.id.btn_change);
        String now = stringOf(server.db.first("joincode", c -> intOf(c, "temsid") == 2), "code");
        assertTrue(!now.equals(old) && rowText(codes, R.id.rv_list, 4, R.id.tv_code).equals(now));
        clickRow(codes, R.id.rv_list, 4, R.id.tv_change); // 바뀐 코드도 다시 바꿀 수 있음
        // A renewed code can be renewed again: the same row opens the confirm dialog once more.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
