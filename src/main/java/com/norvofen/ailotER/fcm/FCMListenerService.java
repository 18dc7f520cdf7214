/*
 * Handles Firebase Cloud Messaging tokens and data messages. onNewToken stores the token under
 * "fcmid" in SharedPrefData. onMessageReceived copies the payload into instance fields, filling in
 * defaults for missing keys, and wakes the screen for five seconds. If a foreground process
 * belongs to this package, it plays the default notification sound and toasts the message over
 * BaseActivity.currentActivity; otherwise it posts a notification built by createNotification,
 * createPendingIntent and the custom layout. Those helpers read the fields that onMessageReceived
 * sets, so they only work after it has run.
 */
package com.norvofen.ailotER.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.StartActivity;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Logs;

import java.util.List;

/**
 * Manage Firebase Messaging Message Receiving And Display Notification Message
 */
public class FCMListenerService extends FirebaseMessagingService {
    String mType;
    String mAType;
    String mTitle;
    String mMessage;
    String mMbrSid;
    String mMstSid;
    String mCmpSid;
    RemoteMessage mRemoteMessage;

    /**
     * Numeric copies of the payload ids, parsed only when the key is present; Integer.parseInt
     * throws NumberFormatException on non-numeric text.
     */
    int nType = 0;
    int nMstSid = 0;
    int nMbrSid = 0;
    int nCmpSid = 0;
    /**
     * Working copy of the persisted "badgecnt" value, used only by setBadge.
     */
    private int nBadgeCnt = 0;

    @Override
    public void onNewToken(String tokens) {
        super.onNewToken(tokens);
        Logs.Debug("Refreshed GCMID ================================>");
        SharedPrefData.setString("fcmid", tokens);
    }

    /**
     * onMessageReceived 로 수신받은 메시지 처리
     *
     * @param remoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        this.mRemoteMessage = remoteMessage;

        Logs.Debug("Message data payload: " + remoteMessage.getData());

        mType = remoteMessage.getData().get("type");
        // Missing keys get the string "0", so every extra later placed in the PendingIntent is
        // non-null.
        if (mType == null) mType = "0";
        else nType = Integer.parseInt(mType);

        mAType = remoteMessage.getData().get("atype");
        if (mAType == null) mAType = "0";

        mTitle = remoteMessage.getData().get("title");
        // With no title in the payload, the app name becomes the notification title.
        if (mTitle == null) mTitle = getResources().getString(R.string.app_name);
        mMessage = remoteMessage.getData().get("text");
        if (mMessage == null) mMessage = "";
        mMbrSid = remoteMessage.getData().get("MBRSID");
        if (mMbrSid == null) mMbrSid = "0";
        else nMbrSid = Integer.parseInt(mMbrSid);
        mMstSid = remoteMessage.getData().get("MSTSID");
        if (mMstSid == null) mMstSid = "0";
        else nMstSid = Integer.parseInt(mMstSid);
        mCmpSid = remoteMessage.getData().get("CMPSID");
        if (mCmpSid == null) mCmpSid = "0";
        else nCmpSid = Integer.parseInt(mCmpSid);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // The timed acquire releases the wake lock by itself after 5000 ms, so no explicit
            // release is needed.
            pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "pinpl").acquire(5000L);
        }

        //앱이 실행중인지 확인
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // bIsRun is true only when a foreground process is this app. It chooses between
        // a sound plus toast and a system notification.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        boolean bIsRun = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            //foreground 실행중
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // Only a process whose name equals the package name counts, so the app's other
                // named processes never set bIsRun.
                if (appProcess.processName.equals(getPackageName())) {
                    bIsRun = true;
                }
            }
        }
        // The user's default notification sound; it is played only on the foreground branch,
        // because the posted notification brings its own defaults.
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
        Ringtone alram = RingtoneManager.getRingtone(getApplicationContext(), notification);

        if (bIsRun) {
            Logs.Debug("어플활성상태 Push Messge Received");
            alram.play();
            showToast();
        } else {
            Logs.Debug("어플비활성상태 Push Messge Received");
            //NotificationManager 로 알림 표시
            showCustomLayoutNotification();
        }
    }

    /* ====== 화면 구현 메소드 ====== */
    private void showCustomLayoutNotification() {

        Notification.Builder builder = createNotification();

        // get custom_notification.xml view
        RemoteViews custom = new RemoteViews(getPackageName(), R.layout.custom_notification);
        // Fills the custom layout's icon, title and message views with the launcher icon and the
        // payload text.
        custom.setImageViewResource(R.id.img, R.mipmap.ic_launcher);
        custom.setTextViewText(R.id.title, mTitle);
        custom.setTextViewText(R.id.message, mMessage);

        // specifies a custom expanded view to use for this notification.
        builder.setContent(custom);

        builder.setContentIntent(createPendingIntent());

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each new message replaces the previously shown notification instead
        // of adding another.
        notificationManager.notify(1, builder.build());
    }

    /**
     * 호환성을 위해 PendingIntent 처리를 따로 정의
     *
     * @return PendingIntent
     */
    private PendingIntent createPendingIntent() {
        // Every extra is passed as a String; the "TITLE" extra is filled with the message body,
        // mMessage.
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("atype", mAType);
        intent.putExtra("MSTSID", mMstSid);
        intent.putExtra("MBRSID", mMbrSid);
        intent.putExtra("TITLE", mMessage);
        intent.putExtra("CMPSID", mCmpSid);

        // Adding StartActivity's parent stack gives the opened screen a back stack, as declared in
        // the manifest.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(StartActivity.class);
        stackBuilder.addNextIntent(intent);

        // From Android 12, a PendingIntent must declare its mutability. With request code 0 and
        // FLAG_UPDATE_CURRENT, the same PendingIntent is reused and its extras are overwritten by
        // the latest message.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
           return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 호환성을 위해 Notification 를 따로 정의
     *
     * @return Builder
     */
    private Notification.Builder createNotification() {

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        Notification.Builder builder = new Notification.Builder(this).
                setSmallIcon(R.drawable.icon_noti).
                setLargeIcon(largeIcon).
                setContentTitle(mTitle).
                setContentText(mMessage).
                setSmallIcon(R.drawable.icon_noti).
                setAutoCancel(true).
                setWhen(System.currentTimeMillis()).
                setDefaults(Notification.DEFAULT_ALL);

        // Category, priority and visibility APIs exist only from API 21; PRIORITY_HIGH and public
        // visibility let the notification appear as a heads-up and on the lock screen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_MESSAGE).
                    setPriority(Notification.PRIORITY_HIGH).
                    setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        // 8.0(Oreo) 부터 NotificationChannel 사용 채널 필요
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId("pinplm_noti_id");
        }

        return builder;
    }

    /**
     * Posts to the UI thread of the activity recorded in BaseActivity.currentActivity, because the
     * messaging callback runs off the main thread; it does nothing when no activity is recorded.
     */
    public void showToast() {
        if (BaseActivity.currentActivity != null) {
            BaseActivity.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppHelper.showToast(BaseActivity.currentActivity, mMessage);
                }
            });
        }
    }

    /**
     * Reads the stored "badgecnt", adds one, broadcasts the new count with this package and
     * launcher class, then stores it; for example, a stored 3 is sent and saved as 4.
     */
    private void setBadge() {
        SharedPrefData.createSharedPrefData(this);
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        nBadgeCnt = SharedPrefData.getInt("badgecnt", 0);
        nBadgeCnt++;
        Logs.Debug("FcmSetBadge_Count: " + nBadgeCnt);
        intent.putExtra("badge_count", nBadgeCnt);
        intent.putExtra("badge_count_package_name", getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName());
        intent.setFlags(0x20);
        sendBroadcast(intent);
        SharedPrefData.setInt("badgecnt", nBadgeCnt);
    }

    /**
     * Returns the class name of the first launcher activity that the package manager finds for
     * this package, or an empty string when it finds none.
     */
    private String getLauncherClassName() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(this.getApplicationContext().getPackageName());
        List<ResolveInfo> resolveInfos = this.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfos != null && resolveInfos.size() > 0)
            return resolveInfos.get(0).activityInfo.name;
        return "";
    }

}
