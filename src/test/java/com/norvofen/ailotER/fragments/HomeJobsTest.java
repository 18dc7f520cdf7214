/*
 * Logs in as the company master and waits for the asynchronously loaded home counts. It then
 * checks the six counters, the name and company labels, the unread-notice badge and the single
 * banner page. Finally it checks that tapping the commute count swaps the content frame to the
 * commute fragment.
 */
package com.norvofen.ailotER.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;

import org.junit.Test;

/** The home tab's counts, new-notice badge and banners; a count opens its tab. */
public class HomeJobsTest extends AppTest {

    @Test
    public void homeShowsCountsBadgeAndBannersAndACountOpensItsTab() {
        MainActivity main = loginToMain("master@example.com", "test1234");
        // The counts arrive after login, so the test polls until the overtime counter is filled
        // before reading any other view.
        waitFor("the counts", () -> text(main, R.id.tv_overtime).equals("1"));
        int[] ids = {R.id.tv_total, R.id.tv_cmtnum, R.id.tv_anual, R.id.tv_apply, R.id.tv_apranual, R.id.tv_aprapply};
        StringBuilder counts = new StringBuilder();
        // Joining the counters lets one assertion check all six in order, which works only while
        // each is a single digit: 511110 means 5 for the total, then 1, 1, 1, 1 and 0.
        for (int id : ids) counts.append(text(main, id));
        assertEquals("511110", counts.toString());
        assertEquals("김대표", text(main, R.id.tv_name));
        assertEquals("테스트상사", text(main, R.id.tv_tname));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_msgcnt).getVisibility());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.ad_pager)).getAdapter().getCount());

        click(main, R.id.tv_cmtnum);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_Cmt);
    }
}
