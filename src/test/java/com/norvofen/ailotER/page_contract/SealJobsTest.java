/*
 * Drives the contract tab's seal screens from start to finish against the test server. sealMgr
 * logs in and opens the seal manager, and add opens the registration screen. pickImage answers the
 * gallery request with a generated PNG, and save waits for the screen to close before the test
 * reads the cmpseal row. List rows are picked by their position among the laid-out child views, so
 * both tests depend on the order in which the manager shows seals. The first test draws a stroke
 * on the signature pad and checks the uploaded PNG. The second seeds seals plus a sent labor
 * contract to cover renaming, image replacement, choosing the contract seal and deletion.
 */
package com.norvofen.ailotER.page_contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.page_contract.seal.SealMgrActivity;
import com.norvofen.ailotER.page_contract.seal.SetSealActivity;
import com.norvofen.ailotER.page_contract.seal.UdtSealActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import backend.Api;

public class SealJobsTest extends AppTest {

    /** 계약서 탭의 도장 관리 */
    static Activity sealMgr() {
        MainActivity main = loginToMain("master@example.com", "test1234");
        click(main, R.id.rl_apply);
        // performClick returns true only when a click listener is attached, so a missing handler
        // on the icon fails here rather than later.
        assertTrue(main.findViewById(R.id.content_frame).findViewById(R.id.iv_anual).performClick());
        return next(main, SealMgrActivity.class);
    }

    /** 갤러리(PictureSelector)를 열고 고른 그림 한 장을 돌려줌 */
    static void pickImage(Activity a) throws Exception {
        // The click has to come first so the screen starts the picker; getNextStartedActivity then
        // takes that request, and receiveResult answers it as if one picture had been chosen.
        click(a, R.id.layout_btns);
        File f = File.createTempFile("seal", ".png");
        // An 8×8 transparent ARGB image is enough, because only its cut path travels to the screen
        // through LocalMedia.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", f);
        LocalMedia m = new LocalMedia();
        m.setCutPath(f.getPath());
        Intent data = new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(m)));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    static Activity add(Activity mgr) {
        click(mgr, R.id.ib_add);
        return next(mgr, SetSealActivity.class);
    }

    static void save(Activity a, int button) {
        click(a, button);
        // The save counts as done once the activity is finishing, because the screen closes itself
        // after the server answers.
        waitFor("saved", a::isFinishing);
    }

    /** 목록 줄의 뷰 (id) 를 누름 */
    static void row(Activity mgr, int pos, int id) {
        // getChildAt counts laid-out views, not adapter positions, so pos only matches a seal
        // while every row is on screen.
        assertTrue(((RecyclerView) mgr.findViewById(R.id.rv_list)).getChildAt(pos).findViewById(id).performClick());
        settle();
    }

    /**
     * The tests treat sid 1 as the seal that is already present, so seals added during a test get
     * sids 2 and 3.
     */
    JsonObject seal(int sid) {
        return record("cmpseal", sid);
    }

    @Test
    @Config(qualifiers = "xxhdpi") // 서명 캡처는 폭 400px 이상이어야 함
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSealIsRegisteredFromAnImageAndASignatureByDrawing() throws Exception {
        Activity mgr = sealMgr();
        Activity set = add(mgr);
        type(set, R.id.et_sealname, "대표 직인");
        // Choosing ll_square is what makes the saved shape equal 1 below.
        click(set, R.id.ll_square);
        pickImage(set);
        save(set, R.id.btn_save);
        assertEquals("대표 직인", Api.stringOf(seal(2), "name"));
        assertEquals(1, Api.intOf(seal(2), "shape"));
        assertEquals(0, Api.intOf(seal(2), "useflag")); // 계약용은 그대로 1번

        set = add(mgr);
        click(set, R.id.ll_click2);
        type(set, R.id.et_signname, "대표 서명");
        ViewGroup pad = set.findViewById(R.id.parentView);
        // The drawing canvas is taken as the last child of parentView, so it must be added after
        // the pad's other views.
        View canvas = pad.getChildAt(pad.getChildCount() - 1);
        // Only ACTION_DOWN (value 0) starts at (20,20); the move and up events land at (600,400),
        // which leaves one straight stroke across the pad.
        for (int act : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, act == 0 ? 20 : 600, act == 0 ? 20 : 400, 0));
        // Granted just before the signature save, so that save runs with storage write permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save(set, R.id.btn_save);
        assertEquals("대표 서명", Api.stringOf(seal(3), "name"));
        assertEquals(1, Api.intOf(seal(3), "type"));
        BufferedImage png = ImageIO.read(new URL(Api.stringOf(seal(3), "sealimg")).openStream());
        // The expected height scales the pad to 400 px wide; for example, a 1000×600 pad gives
        // 600*400/1000 = 240 rows, and integer division drops any remainder.
        assertEquals(pad.getHeight() * 400 / pad.getWidth(), png.getHeight()); // 폭 400px, 비율 그대로
        boolean inked = false;
        // Every pixel is checked for opaque black, and the |= keeps inked true once one pixel
        // matches.
        for (int x = 0; x < png.getWidth(); x++) for (int y = 0; y < png.getHeight(); y++) inked |= png.getRGB(x, y) == 0xff000000;
        assertTrue("the drawn stroke is in the uploaded signature", inked);
        assertEquals(3, ((RecyclerView) launch(SealMgrActivity.class).findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void sealsAreRenamedReplacedChosenAndDeletedUnlessInUse() throws Exception {
        server.db.insert("cmpseal", Api.objectOf("cmpsid", 1, "name", "옛 직인", "sealimg", server.putFile("old.png", new byte[]{1})));
        server.db.insert("cmpseal", Api.objectOf("cmpsid", 1, "name", "새 직인", "sealimg", server.putFile("new.png", new byte[]{1})));
        // This labor row points cslsid at seal 2, which is what makes the delete attempt below
        // refuse that seal.
        server.db.insert("labor", Api.objectOf("cmpsid", 1, "sent", 1, "cslsid", 2)); // 옛 직인으로 보낸 계약서
        Activity mgr = sealMgr();

        row(mgr, 1, R.id.ll_move);
        Activity udt = next(mgr, UdtSealActivity.class);
        click(udt, R.id.btn_del);
        // The refusal leaves the update screen open, so the same screen is reused for the rename.
        assertEquals("근로계약서 또는 증명서에서 사용 중 입니다.", ShadowToast.getTextOfLatestToast());
        type(udt, R.id.et_sealname, "옛 직인(보관)");
        save(udt, R.id.btn_udt);
        assertEquals("옛 직인(보관)", Api.stringOf(seal(2), "name"));

        row(mgr, 2, R.id.ll_move);
        udt = next(mgr, UdtSealActivity.class);
        pickImage(udt);
        save(udt, R.id.btn_udt);
        // The record now points at a new URL, and the 404 shows the replaced file was removed from
        // the server.
        assertNotEquals(server.url("new.png"), Api.stringOf(seal(3), "sealimg"));
        assertEquals(404, ((java.net.HttpURLConnection) new URL(server.url("new.png")).openConnection()).getResponseCode());

        // useflag moves from seal 1 to seal 2, so only one seal holds the contract role at a time.
        row(mgr, 1, R.id.ll_click); // 계약용 직인으로
        assertEquals(1, Api.intOf(seal(2), "useflag"));
        assertEquals(0, Api.intOf(seal(1), "useflag"));

        row(mgr, 2, R.id.ll_move);
        // No labor row refers to seal 3, so its deletion goes through and the record disappears.
        save(next(mgr, UdtSealActivity.class), R.id.btn_del);
        assertNull(seal(3));
    }
}
