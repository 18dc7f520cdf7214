/*
 * Static helpers shared across screens. Date strings are parsed by toCalendar and formatted with
 * the Korean locale, input text is checked against regular expressions, and logOut and goToMarket
 * drive navigation. The date helpers expect year, month and day at fixed positions, so malformed
 * input throws instead of returning a default.
 */
package com.norvofen.ailotER.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.widget.Toast;

import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_login.SignUpActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppHelper {

    // 두 자리로 0 붙이기 (7 -> "07")
    public static String setTimeZero(int n) {
        return new ZeroPlus().setDate(n);
    }

    // 오늘 "yyyy-MM-dd"
    public static String getToday() {
        // Uses the device's default time zone, so today follows the phone's clock.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());
    }

    // 종료일(yyyy-MM-dd...)이 오늘이거나 이후이면 true (아직 사용 가능). null 은 false
    public static boolean dateNowCompare(String date) {
        // Plain string comparison works because zero-padded yyyy-MM-dd text sorts in date order.
        // For example, 2024-05-01 18:00 checked on 2024-05-01 compares equal and returns true.
        return date != null && date.length() >= 10 && date.substring(0, 10).compareTo(getToday()) >= 0;
    }

    // 날짜(yyyy-MM-dd...)가 오늘보다 지났으면 true (사용함). null 은 false
    public static boolean isBeforeToday(String date) {
        // For valid strings this is the exact opposite of dateNowCompare, but both return false
        // for null or short input, so one cannot be inferred from the other there.
        return date != null && date.length() >= 10 && date.substring(0, 10).compareTo(getToday()) < 0;
    }

    // "yyyy-MM" 에서 month 개월 이동한 "yyyy-MM"
    public static String DateYearOfMonth(String date, int month) {
        // Example: 2024-11 parses as 1 Nov 2024, and adding 3 months gives 2025-02; a negative
        // month moves backwards.
        Calendar cal = toCalendar(date);
        cal.add(Calendar.MONTH, month);
        return new SimpleDateFormat("yyyy-MM", Locale.KOREA).format(cal.getTime());
    }

    // 6개월 전 "yyyy-MM-dd" (무료 열람 가능한 첫 달)
    public static String DateYearOfHalf(String date) {
        Calendar cal = toCalendar(date);
        // Calendar.add clamps to the month's last day, so 2024-08-31 gives 2024-02-29.
        cal.add(Calendar.MONTH, -6);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(cal.getTime());
    }

    // 시작일부터 1년 계약의 종료일 "yyyy-MM-dd" (2024-03-01 -> 2025-02-28)
    public static String DateToYear(String start) {
        Calendar cal = toCalendar(start);
        cal.add(Calendar.YEAR, 1);
        // Subtracting a day after adding a year makes the end date inclusive. From 2024-02-29, the
        // year step clamps to 2025-02-28 and the result is 2025-02-27.
        cal.add(Calendar.DATE, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(cal.getTime());
    }

    // 두 날짜 사이의 일수
    public static long getDiffUse(String start, String end) {
        // Both calendars start at midnight, and integer division by 86,400,000 ms counts whole
        // days. 2024-03-01 to 2024-03-31 gives 30, and an end before the start gives a negative
        // count.
        return (toCalendar(end).getTimeInMillis() - toCalendar(start).getTimeInMillis()) / (24 * 60 * 60 * 1000L);
    }

    // "yyyy-MM-dd", "yyyy.MM.dd", "yyyy-MM" (1일) 을 읽음
    private static Calendar toCalendar(String date) {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the time fields left by getInstance, so two dates parsed at different
        // moments compare by day alone.
        cal.clear();
        // Characters 0-3 hold the year, 5-6 the month and 8-9 the day, so the separator can be any
        // single character. Calendar months start at zero, hence the minus one. Input shorter than
        // 7 characters throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        cal.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
                date.length() >= 10 ? Integer.parseInt(date.substring(8, 10)) : 1);
        return cal;
    }

    // 휴대폰 번호 (010-1234-5678, 01012345678)
    public static boolean isPhoneNum(String phone) {
        // Accepts 01 followed by 0, 1, 6, 7, 8 or 9, then 3 or 4 digits and 4 digits, with each
        // hyphen optional on its own. So 010-12345678 passes and 012-1234-5678 fails.
        return Pattern.matches("^01[016789]-?\\d{3,4}-?\\d{4}$", phone);
    }

    public static boolean isEmailPattern(String email) {
        // matches() requires the whole string to be an address, so surrounding spaces fail; trim
        // before calling.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // 이름: 한글, 영문, 공백만
    public static boolean AlpaKor(String name) {
        // Only complete syllables from 가 to 힣 count, so a lone ㄱ fails, and the empty string fails
        // because of the +.
        return Pattern.matches("^[a-zA-Z가-힣 ]+$", name);
    }

    // 한글이 들어 있으면 true
    public static boolean checkHan(String str) {
        // Unlike AlpaKor, find() succeeds on a single Korean character anywhere in the string,
        // lone consonants and vowels included.
        return Pattern.compile("[ㄱ-ㅎㅏ-ㅣ가-힣]").matcher(str).find();
    }

    // 플레이 스토어 이동
    public static void goToMarket(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme needs a store app. When none can handle it, the
            // ActivityNotFoundException branch opens the store's web page instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    // 로그아웃: 저장된 로그인 정보를 지우고 가입/로그인 화면으로 (이전 화면은 모두 닫음)
    public static void logOut(Activity activity) {
        SharedPrefData.initLoginData();
        // Storing a fresh MemberData overwrites the previous member's saved values.
        SharedPrefData.setMemberData(new MemberData());
        Intent intent = new Intent(activity, SignUpActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back cannot return to
        // screens of the logged-out account.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
