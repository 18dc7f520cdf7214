/*
 * Tests the commute area screen on a faked phone. Robolectric shadows stand in for location,
 * Wi-Fi, connectivity, Bluetooth and package features, and atTheOffice places the device at fixed
 * coordinates on a connected Wi-Fi network before the screen reads them. openArea logs in only
 * once per test and reopens the area screen from the More tab each time. Results from system
 * screens and the map are delivered by hand with receiveResult. Saves are checked on the company
 * row or in the addcmtarea table, and the beacon test calls the ranging notifier registered with
 * AltBeacon's manager directly.
 */
package com.norvofen.ailotER.page_more.area;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Addcmtarea;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

import backend.Api;

/** The company's commute area (Wi-Fi, GPS, beacon) and its extra areas (More → 출퇴근 영역). */
public class AreaJobsTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until openArea first logs in; later calls reuse this main screen and only tap the area
     * icon again.
     */
    MainActivity main;

    /** Location allowed and on, at the office's spot. */
    public static void locatedAtTheOffice() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted because without them the GPS view stays hidden, as
        // areaNeedsLocationPermissionAndGpsOn shows.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5665);
        here.setLongitude(126.978);
        // This last known location is what the GPS area stores as loclat and loclong.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** A phone at the office: located there, connected to the office Wi-Fi. */
    void atTheOffice() {
        locatedAtTheOffice();
        // Marks the active network as a connected Wi-Fi network, so the screen treats the phone as
        // being on Wi-Fi.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("office-wifi");
        shadowOf(wifi).setBSSID("02:00:00:00:00:aa");
        // The SSID and BSSID set here are what the area saves as wifinm and wifimac.
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    }

    Activity openArea() {
        if (main == null) {
            main = loginToMain("master@example.com", "test1234");
            // The More tab is tapped only on first login, and main stays on it for later calls.
            click(main, R.id.rl_more);
        }
        click(main, R.id.iv_wifi);
        return next(main, CmtAreaActivity.class);
    }

    /** Back from the Wi-Fi settings screen: the activity reads the connection and asks the IP echo. */
    void backFromWifiSettings(Activity a) {
        Intent settings = shadowOf(a).getNextStartedActivity();
        // Returning RESULT_CANCELED is enough, because the screen rereads the current connection
        // on return.
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // Reading the connection also waits on the server's IP echo, so the test polls until the
        // SSID is shown.
        waitFor("the Wi-Fi read", () -> text(a, R.id.tv_setwifi).equals("office-wifi"));
    }

    @Test
    public void masterSetsTheAreaByWifiThenByGps() {
        atTheOffice();
        JsonObject c = record("company", 1);
        Activity a = openArea();
        click(a, R.id.ib_wifi);
        click(a, R.id.btn_setwifi);
        backFromWifiSettings(a);
        click(a, R.id.btn_next);
        waitFor("the Wi-Fi area saved", a::isFinishing);
        assertEquals(1, Api.intOf(c, "cmtarea"));
        assertEquals("office-wifi", Api.stringOf(c, "wifinm"));
        assertEquals("02:00:00:00:00:aa", Api.stringOf(c, "wifimac"));
        // The server's echo sees the test client, so the stored Wi-Fi IP is 127.0.0.1.
        assertEquals("127.0.0.1", Api.stringOf(c, "wifiip"));

        a = openArea();
        click(a, R.id.ib_gps);
        click(a, R.id.btn_setgps); // 현재 위치: 주소를 못 찾으면 저장되지 않음
        click(a, R.id.btn_next);
        // This toast is the refusal for a GPS area that has no address yet.
        assertEquals(a.getString(R.string.cmt_set_gpsarea), ShadowToast.getTextOfLatestToast());
        click(a, R.id.btn_setgps);
        // The second btn_setgps click opens the map screen, and its confirmed result is passed
        // back by hand.
        Activity map = next(a, GPSMapActivity.class);
        click(map, R.id.btn_confirm);
        shadowOf(a).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        click(a, R.id.ll_scope);
        AlertDialog scope = ShadowAlertDialog.getLatestAlertDialog();
        // Position 2 is the third choice in the scope list, which the asserts below expect to be
        // stored as 300.
        scope.getListView().performItemClick(null, 2, 2); // 300m
        scope.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        click(a, R.id.btn_next);
        // The save is detected by cmtarea becoming 2, where the Wi-Fi save had set 1.
        waitFor("the GPS area saved", () -> Api.intOf(c, "cmtarea") == 2);
        assertEquals("37.5665", Api.stringOf(c, "loclat"));
        assertEquals("126.978", Api.stringOf(c, "loclong"));
        // The stored address is the coordinates joined by a comma and a space.
        assertEquals("37.5665, 126.978", Api.stringOf(c, "locaddr"));
        assertEquals(300, Api.intOf(c, "locscope"));
    }

    @Test
    public void masterSetsTheAreaByABeaconInRange() throws Exception {
        atTheOffice();
        // Declaring the BLE feature lets the beacon setup get as far as the Bluetooth request.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Activity a = openArea();
        click(a, R.id.ib_bcon);
        click(a, R.id.btn_setbcon);
        Intent bluetoothOn = shadowOf(a).getNextStartedActivity(); // 블루투스 켜기 요청
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, bluetoothOn.getAction());
        // The adapter is enabled before RESULT_OK is delivered, so the screen finds Bluetooth on
        // when it reacts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(a).receiveResult(bluetoothOn, Activity.RESULT_OK, null);
        Beacon beacon = new Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("1").setId3("2")
                .setBluetoothAddress("00:11:22:33:44:55").setRssi(-60).setTxPower(-59).build();
        // The first ranging notifier is taken and given one beacon, as if a scan had found it; its
        // rssi of -60 is close to its txPower of -59.
        BeaconManager.getInstanceForApplication(app).getRangingNotifiers().iterator().next()
                .didRangeBeaconsInRegion(Collections.singletonList(beacon), new Region("myMonitoringUniqueId", null, null, null));
        // Settling lets the screen show its register dialog before the positive button is pressed.
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 등록
        settle();
        click(a, R.id.btn_next);
        // A beacon area is cmtarea 3, and the stored beacon is the beacon's id1.
        waitFor("the beacon area saved", () -> Api.intOf(record("company", 1), "cmtarea") == 3);
        assertEquals("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", Api.stringOf(record("company", 1), "beacon"));
    }

    @Test
    public void areaNeedsLocationPermissionAndGpsOn() {
        Activity a = openArea();
        click(a, R.id.ib_gps); // 권한 없음: 안내만
        // Without location permission the GPS view stays hidden.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.ll_gpsview).getVisibility());
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Permission is granted but GPS is off, so a used_GPS dialog appears instead of the view
        // and nothing is saved.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        a = openArea();
        click(a, R.id.ib_gps);
        assertEquals(a.getString(R.string.used_GPS), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.ll_gpsview).getVisibility());
        assertEquals(0, Api.intOf(record("company", 1), "cmtarea"));
    }

    @Test
    public void extraAreasNeedThePaidOption() {
        Activity a = openArea();
        click(a, R.id.ib_multi);
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        // Without the paid option, the extra-area button only opens a dialog whose confirm label
        // is the recharge text.
        assertEquals(a.getString(R.string.btn_pin_recharge), ((android.widget.TextView) pin.findViewById(R.id.tv_confirm)).getText().toString());
        pin.findViewById(R.id.tv_confirm).performClick();
        assertEquals(a.getString(R.string.msg_pincharge), ShadowToast.getTextOfLatestToast());
        // The company's extra-area date is still 1900-01-01.
        assertEquals("1900-01-01", Api.stringOf(Api.shape("multicmtarea=1900-01-01", record("company", 1)), "multicmtarea"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anExtraAreaByGpsNeedsAnAddress() {
        atTheOffice();
        loginToMain("master@example.com", "test1234");
        // The add screen is launched directly with nCmpSid 1, after logging in first.
        Activity add = launch(AddAreaActivity.class, new Intent(app, AddAreaActivity.class).putExtra("nCmpSid", 1));
        type(add, R.id.et_nm, "본사 2층");
        click(add, R.id.ib_gps);
        click(add, R.id.btn_setgps); // 현재 위치: 주소를 못 찾으면 저장되지 않음
        click(add, R.id.btn_next);
        assertEquals(add.getString(R.string.cmt_set_gpsarea), ShadowToast.getTextOfLatestToast());
        // The refused save leaves the addcmtarea table empty.
        assertTrue(server.db.all("addcmtarea").isEmpty());
    }

    @Test
    public void masterAddsRenamesAndDeletesAnExtraArea() {
        atTheOffice();
        loginToMain("master@example.com", "test1234");
        Activity add = launch(AddAreaActivity.class, new Intent(app, AddAreaActivity.class).putExtra("nCmpSid", 1));
        click(add, R.id.btn_next);
        // With no name and no area chosen, the first check refuses the save with
        // cmt_multiarea_txt.
        assertEquals(add.getString(R.string.cmt_multiarea_txt), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_nm, "본사 2층");
        click(add, R.id.ib_wifi);
        click(add, R.id.btn_setwifi);
        backFromWifiSettings(add);
        click(add, R.id.btn_next);
        waitFor("the extra area added", add::isFinishing);
        // row is the live server row, so the waits below can poll it after each change.
        JsonObject row = server.db.first("addcmtarea", x -> Api.stringOf(x, "name").equals("본사 2층"));
        assertEquals("office-wifi", Api.stringOf(row, "wifinm"));

        // Passing the row as an Addcmtarea extra, mapped by Gson, opens the screen on that
        // existing area for renaming.
        Activity edit = launch(AddAreaActivity.class, new Intent(app, AddAreaActivity.class)
                .putExtra("Addcmtarea", new Gson().fromJson(row, Addcmtarea.class)));
        type(edit, R.id.et_nm, "본사 3층");
        click(edit, R.id.btn_next);
        waitFor("the extra area renamed", () -> Api.stringOf(row, "name").equals("본사 3층"));

        // The same extra opens the screen again for deletion, which empties the table.
        Activity del = launch(AddAreaActivity.class, new Intent(app, AddAreaActivity.class)
                .putExtra("Addcmtarea", new Gson().fromJson(row, Addcmtarea.class)));
        click(del, R.id.btn_del);
        waitFor("the extra area deleted", () -> server.db.all("addcmtarea").isEmpty());
    }
}
