/*
 * Works out paid-leave days from a "y-m-d" join date. getAnualDay parses the date and asks
 * getWorkYear for completed years of service. When there is less than one completed year, it
 * counts completed months instead. Both methods read the device clock, so results change with the
 * current date.
 */
package com.norvofen.ailotER.util;

import java.util.Calendar;

/** 연차 계산 (근로기준법 기준)
 */
public class CalcAnual {

    // 입사일부터 오늘까지 만 근속 연수
    public static int getWorkYear(int y, int m, int d) {
        Calendar now = Calendar.getInstance();
        // Starts from the raw year difference and subtracts one below when this year's anniversary
        // has not yet come.
        int year = now.get(Calendar.YEAR) - y;
        // 올해 입사 기념일이 아직 안 됐으면 1년 뺌
        if (now.get(Calendar.MONTH) + 1 < m || (now.get(Calendar.MONTH) + 1 == m && now.get(Calendar.DATE) < d))
            year--;
        return year;
    }

    // 연차 일수: 1년 미만은 만근 1개월마다 1일 (최대 11일), 1년 이상은 15일 + 첫 해 이후 2년마다 1일 (최대 25일)
    public static int getAnualDay(String joindt) {
        String[] s = joindt.split("-");
        int y = Integer.parseInt(s[0]), m = Integer.parseInt(s[1]), d = Integer.parseInt(s[2]);
        int year = getWorkYear(y, m, d);
        // Example: 5 completed years gives 15 + (5 - 1) / 2 = 17 days; the cap of 25 is first
        // reached at 21 years.
        if (year >= 1)
            return Math.min(15 + (year - 1) / 2, 25);

        Calendar now = Calendar.getInstance();
        // Example: joined 2023-11-20, today 2024-03-10 gives (1 * 12) + 3 - 11 = 4 months, then 3
        // because day 10 comes before day 20.
        int month = (now.get(Calendar.YEAR) - y) * 12 + now.get(Calendar.MONTH) + 1 - m;
        if (now.get(Calendar.DATE) < d)
            month--;
        // A join date in the future gives a negative count, which is clamped to 0.
        return Math.max(0, Math.min(month, 11));
    }
}
