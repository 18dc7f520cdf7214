package com.norvofen.ailotER;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void seededMemberReachesTheHomeTabFilledFromTheBackend() {
        MainActivity main = loginToMain("master@example.com", "test1234");
        waitFor("the counts", () -> text(main, R.id.tv_total).equals("5"));
        assertEquals("김대표", text(main, R.id.tv_name));
        assertEquals("테스트상사", text(main, R.id.tv_tname));
    }
}
