/*
 * Sends pushes straight into FCMListenerService while the app's process is marked cached or
 * foreground. In the background a push posts a notification whose tap intent opens StartActivity.
 * Then each push type leads MainActivity to its own tab or screen: 50 to PayMenuActivity, 40 to
 * the contract tab and LcListActivity, 10 to the commute tab, and 20 to the approval tab. In the
 * foreground a push shows a toast and adds no notification.
 */
package com.norvofen.ailotER.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.StartActivity;
import com.norvofen.ailotER.fragments.Fragment_Apr;
import com.norvofen.ailotER.fragments.Fragment_Cmt;
import com.norvofen.ailotER.fragments.Fragment_Contract;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_contract.LcListActivity;
import com.norvofen.ailotER.page_more.setting.PayMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** A push is shown (toast in the foreground, else a notification) and its tap opens the screen of its type. */
public class PushJobsTest extends AppTest {

    /**
     * Each call sets up a new service instance and delivers a message whose data holds type, title
     * and text, then settles so its effects land.
     */
    static void push(String type) {
        Robolectric.setupService(FCMListenerService.class).onMessageReceived(
                new RemoteMessage.Builder("x").addData("type", type).addData("title", "알림").addData("text", "알림 " + type).build());
        settle();
    }

    /** 이 앱의 프로세스가 앞(FOREGROUND) 또는 뒤(CACHED)에 있음 */
    static void appIs(int importance) {
        Context app = RuntimeEnvironment.getApplication();
        // The pid of 1 is arbitrary; only the package name and importance are set for the check.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        p.importance = importance;
        // setProcesses replaces the whole list that the shadow ActivityManager reports, so this
        // app's process is the only one seen.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    /** 알림을 눌러 StartActivity 가 넘긴 type 으로 연 메인 화면 */
    static MainActivity main(String type) {
        // Puts the type extra straight on a MainActivity intent, skipping StartActivity and its
        // login.
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", type));
    }

    static Class<?> tab(MainActivity m) {
        // Reads whichever fragment currently fills content_frame, which is the tab that the type
        // selected.
        return m.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass();
    }

    @Test
    public void pushShowsAndItsTapOpensTheScreenOfItsType() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        push("50");
        // Only one push has been sent so far, so the first notification is the one for type 50.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("알림 50", n.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent unwraps the intent held inside the notification's PendingIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        storeLogin("master@example.com", "test1234");
        // A login is stored first so that StartActivity, started with the tap intent, goes on to
        // MainActivity.
        MainActivity main = (MainActivity) next(launch(StartActivity.class, tap), MainActivity.class);
        // Type 50 makes the main screen start PayMenuActivity on its own.
        next(main, PayMenuActivity.class);
        // 메인 화면은 기기의 푸시 토큰을 회원에 올림 (setPushId)
        waitFor("the push token sent", () -> server.db.find("member", 1).get("pushid").getAsString().equals(SharedPrefData.getString("fcmid")));
        MainActivity contract = main("40");
        assertEquals(Fragment_Contract.class, tab(contract));
        // Type 40 also starts LcListActivity on top of the contract tab.
        next(contract, LcListActivity.class);
        assertEquals(Fragment_Cmt.class, tab(main("10")));
        assertEquals(Fragment_Apr.class, tab(main("20")));

        // 앱이 앞에 있으면 알림음과 토스트 (기기의 알림음: 없으면 Robolectric 의 RingtoneManager 는 null 을 줌)
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // A stored notification sound URI lets RingtoneManager return a sound to play.
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, "content://media/internal/audio/media/1");
        // Giving every data source empty media info lets ShadowMediaPlayer accept the sound URI
        // instead of failing.
        ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo());
        push("10");
        assertEquals("알림 10", ShadowToast.getTextOfLatestToast());
        // The count stays at 1 from the background push, so the foreground push added no
        // notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

    }
}
