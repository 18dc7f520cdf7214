/*
 * Drives the company working-hours screens from More. The detail screen sets start time, workdays
 * and break, and the main screen sets the commute-record mode and can switch the schedule off.
 * openDetail logs in and goes one level deeper into the detail screen. It keeps both the main
 * activity and the hours activity in fields, because the detail result must be handed back to the
 * hours screen by hand. Saved values are read from the live company record.
 */
package com.norvofen.ailotER.page_more.worktime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Api;

/** The company's working hours and commute-record mode (More → 근로시간). */
public class WorktimeJobsTest extends AppTest {
    /**
     * Set by openDetail and reused to reopen the hours screen from the main tab.
     */
    MainActivity main;
    /**
     * The hours screen that receives the detail screen's result.
     */
    Activity wt;

    Activity openDetail() {
        main = loginToMain("master@example.com", "test1234");
        wt = tab(main, R.id.rl_more, R.id.iv_time, CmpWTActivity.class);
        click(wt, R.id.iv_set);
        return next(wt, DetailWkActivity.class);
    }

    @Test
    public void masterSetsHoursDaysAndRecordModeThenSwitchesTheScheduleOff() {
        Activity wk = openDetail();
        click(wk, R.id.tv_startime);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the start time to 08:30 in the picker before confirming it.
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Monday to Friday are on by default; tapping Saturday adds day 7, giving "2,3,4,5,6,7".
        click(wk, R.id.iv_sat);
        click(wk, R.id.ib_rest_toggle);
        click(wk, R.id.btn_add);
        // Robolectric does not deliver activity results by itself, so the detail screen's code and
        // data are handed to the hours screen here.
        shadowOf(wt).receiveResult(wk.getIntent(), shadowOf(wk).getResultCode(), shadowOf(wk).getResultIntent());
        click(wt, R.id.ib_recode_outwork);
        click(wt, R.id.btn_add);
        JsonObject c = record("company", 1);
        waitFor("the schedule saved", () -> Api.stringOf(c, "starttm").equals("08:30"));
        assertEquals("2,3,4,5,6,7", Api.stringOf(c, "workday"));
        assertEquals(1, Api.intOf(c, "brktime"));
        // The break toggle stores brktime 1, and outwork recording stores cmtLt 2.
        assertEquals(2, Api.intOf(c, "cmtLt"));

        // cmtnoti is forced to 1 so that switching the schedule off can be seen turning it to 0.
        Api.set(c, "cmtnoti", 1);
        click(main, R.id.iv_time);
        Activity off = next(main, CmpWTActivity.class);
        click(off, R.id.ib_simple_toggle);
        click(off, R.id.btn_add);
        waitFor("the commute notice switched off", () -> Api.intOf(c, "cmtnoti") == 0);
        assertEquals(0, Api.intOf(c, "schdl"));

        click(main, R.id.iv_time);
        Activity again = next(main, CmpWTActivity.class);
        click(again, R.id.ib_recode_gowork);
        click(again, R.id.btn_add);
        waitFor("the record mode saved", () -> Api.intOf(c, "cmtLt") == 1);
        // Changing only the record mode to gowork, cmtLt 1, leaves the saved workdays untouched.
        assertEquals("2,3,4,5,6,7", Api.stringOf(c, "workday"));
    }

    @Test
    public void detailHoursNeedAWorkday() {
        Activity wk = openDetail();
        // Tapping each default weekday turns it off, leaving no workday selected.
        for (int day : new int[]{R.id.iv_mon, R.id.iv_tue, R.id.iv_wed, R.id.iv_thu, R.id.iv_fri}) click(wk, day);
        click(wk, R.id.btn_add);
        assertEquals("출근요일을 선택해 주세요.", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the toast, so nothing was saved.
        assertFalse(wk.isFinishing());
    }
}
