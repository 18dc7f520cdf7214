/*
 * Tests the company holiday screens against the test backend: turning holidays on, adding one
 * through the date picker, then renaming and deleting it through the same edit activity, plus the
 * refusals for a missing name or a date already taken. openRow waits for the first list row to be
 * bound before opening it. back hands a finished child's result to the list, as the system would,
 * and settles so the list has reloaded before the next openRow.
 */
package com.norvofen.ailotER.page_more.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Api;

/** Company holidays (More → 휴무일). */
public class HolidayJobsTest extends AppTest {

    Activity openHolidays() {
        return tab(loginToMain("master@example.com", "test1234"), R.id.rl_more, R.id.iv_day, HolidayActivity.class);
    }

    /** Opens the first listed holiday. */
    Activity openRow(Activity list) {
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // Rows are bound only after the list has loaded, so the view holder can be null until
        // then.
        waitFor("a listed holiday", () -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_layout).performClick();
        return next(list, UdtHolidayActivity.class);
    }

    void back(Activity from, Activity to) {
        // The child's own intent is reused as the request intent, and the result code and data are
        // the ones the child set.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    @Test
    public void masterTurnsHolidaysOnAddsRenamesAndDeletesOne() {
        Activity list = openHolidays();
        click(list, R.id.ib_on);
        // The switch writes the company's holiday flag, which the test waits to see become 1.
        waitFor("holidays switched on", () -> Api.intOf(record("company", 1), "holiday") == 1);
        click(list, R.id.ib_add);
        Activity add = next(list, UdtHolidayActivity.class);
        type(add, R.id.et_name, "창립기념일");
        // The day field opens its picker on a touch-down rather than a click, hence the synthetic
        // ACTION_DOWN.
        add.findViewById(R.id.tv_day).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: 4 is May, so the backend stores 2030-05-15.
        picker.updateDate(2030, 4, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // This toggle is what the backend stores as rptsetting 1.
        click(add, R.id.btn_on);
        click(add, R.id.btn_save);
        waitFor("the holiday added", add::isFinishing);
        // The rename wait below reads this same object again, so it relies on the backend updating
        // the row in place.
        JsonObject h = server.db.first("holiday", x -> Api.intOf(x, "cmpsid") == 1);
        assertEquals("2030-05-15", Api.stringOf(h, "holidt"));
        assertEquals("창립기념일", Api.stringOf(h, "holinm"));
        assertEquals(1, Api.intOf(h, "rptsetting"));

        back(add, list);
        Activity edit = openRow(list);
        type(edit, R.id.et_name, "회사 창립기념일");
        click(edit, R.id.btn_udt);
        waitFor("the holiday renamed", () -> Api.stringOf(h, "holinm").equals("회사 창립기념일"));
        // Renaming must leave the stored date untouched.
        assertEquals("2030-05-15", Api.stringOf(h, "holidt"));

        back(edit, list);
        Activity del = openRow(list);
        click(del, R.id.btn_del);
        // The holiday was the only one, so deleting it empties the table.
        waitFor("the holiday deleted", () -> server.db.all("holiday").isEmpty());
    }

    @Test
    public void holidayNeedsANameAndAFreeDate() {
        // Holidays are switched on and a holiday is seeded for today before the screen opens.
        Api.set(record("company", 1), "holiday", 1);
        server.db.insert("holiday", Api.objectOf("cmpsid", 1, "holidt", LocalDate.now().toString(), "holinm", "임시휴무"));
        Activity list = openHolidays();
        click(list, R.id.ib_add);
        Activity add = next(list, UdtHolidayActivity.class);
        // Saving with neither a name nor a date gives the combined toast.
        click(add, R.id.btn_save);
        assertEquals("제목과 날짜를 기입해주세요.", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "대체휴무");
        click(add, R.id.btn_save); // 날짜를 고르지 않으면 오늘: 이미 휴무일
        waitFor("the refusal", () -> "이미 등록되어있습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused add keeps the screen open and leaves only the seeded holiday in the table.
        assertFalse(add.isFinishing());
        assertEquals(1, server.db.all("holiday").size());
        assertTrue(server.db.all("holiday").stream().allMatch(x -> Api.stringOf(x, "holinm").equals("임시휴무")));
    }
}
