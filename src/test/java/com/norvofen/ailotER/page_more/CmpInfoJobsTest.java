/*
 * Tests the company info screen reached from the More tab. A picked logo is answered as a gallery
 * result and uploaded right away. The text fields are saved only after the save button and a
 * confirm dialog. Input checks run before any server call, so a refused save leaves the company
 * row unchanged.
 */
package com.norvofen.ailotER.page_more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.Api;

/** Company info and logo from the More tab. */
public class CmpInfoJobsTest extends AppTest {

    Activity openCmpInfo() {
        return tab(loginToMain("master@example.com", "test1234"), R.id.rl_more, R.id.ll_set, CmpInfoActivity.class);
    }

    @Test
    public void masterChangesTheLogoAndTheCompanyInfo() throws Exception {
        Activity cmp = openCmpInfo();
        click(cmp, R.id.iv_profile);
        // The profile click starts the gallery, and taking its intent lets the test answer with
        // its own selection.
        Intent gallery = shadowOf(cmp).getNextStartedActivity();
        File png = File.createTempFile("logo", ".png");
        // Four bytes are enough, because only the cut path is handed to the screen.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia picked = new LocalMedia();
        picked.setCutPath(png.getPath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(picked);
        shadowOf(cmp).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, list));
        // The upload finishes asynchronously, so the test waits until the logo field holds a
        // /files/logo_ path.
        waitFor("the logo upload", () -> Api.stringOf(record("company", 1), "logo").contains("/files/logo_"));

        type(cmp, R.id.tv_cmpname, "테스트상사 본사");
        type(cmp, R.id.tv_cmpename, "Test Co HQ");
        type(cmp, R.id.tv_cmpceo, "김대표");
        type(cmp, R.id.tv_cmpadr, "부산광역시 해운대구 센텀로 1");
        type(cmp, R.id.tv_cmptel, "051-111-2222");
        type(cmp, R.id.tv_cmpurl, "http://test.example");
        click(cmp, R.id.btn_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick(); // 변경 확인
        waitFor("the company saved", cmp::isFinishing);
        assertEquals("테스트상사 본사", Api.stringOf(record("company", 1), "name"));
        assertEquals("Test Co HQ", Api.stringOf(record("company", 1), "enname"));
        assertEquals("부산광역시 해운대구 센텀로 1", Api.stringOf(record("company", 1), "addr"));
        assertEquals("051-111-2222", Api.stringOf(record("company", 1), "phone"));
        assertEquals("http://test.example", Api.stringOf(record("company", 1), "site"));
    }

    @Test
    public void nameIsRequiredAndTheEnglishNameHasNoHangul() {
        Activity cmp = openCmpInfo();
        // An empty name is refused first.
        type(cmp, R.id.tv_cmpname, "");
        click(cmp, R.id.btn_save);
        assertEquals(cmp.getString(R.string.cmp_name_message), ShadowToast.getTextOfLatestToast());
        type(cmp, R.id.tv_cmpname, "새이름");
        // Hangul in the English name is refused; the screen stays open and the stored name is
        // unchanged.
        type(cmp, R.id.tv_cmpename, "테스트");
        click(cmp, R.id.btn_save);
        assertEquals(cmp.getString(R.string.login_input_ename_error1), ShadowToast.getTextOfLatestToast());
        assertFalse(cmp.isFinishing());
        assertEquals("테스트상사", Api.stringOf(record("company", 1), "name"));
    }
}
