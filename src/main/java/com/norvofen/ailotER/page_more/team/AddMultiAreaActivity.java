/*
 * Builds the screen that creates, edits or deletes one extra commute area of a single kind. The
 * kinds are Wi-Fi (nCmtArea 1), GPS position (2) and Bluetooth beacon (3). onCreate reads the team
 * ids and an optional stored Addcmtarea from the intent and asks for location permission. The
 * toggles then go through checkGpsService, which shows the selected kind's section and hides the
 * others. Each set button fills the shared str* fields: Wi-Fi settings plus checkWifi and
 * checkIpAddr, getGps or GPSMapActivity, or beacon ranging with confirmation dialogs. The next
 * button validates those fields and sends an add or update request; a server result of 1 finishes
 * with RESULT_OK.
 */
package com.norvofen.ailotER.page_more.team;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Addcmtarea;
import com.norvofen.ailotER.model.BeaconItem;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.IpAddrData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_more.area.GPSMapActivity;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.GpsTracker;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.PermissonRequest;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMultiAreaActivity extends BaseActivity implements BeaconConsumer {
    /**
     * Holds this activity so anonymous listeners and Retrofit callbacks can use it as their
     * Context.
     */
    AddMultiAreaActivity mActivity = this;
    /**
     * Request code for the system Bluetooth-enable prompt that checkEnableBluetooth starts;
     * onActivityResult binds the beacon manager when the user accepts.
     */
    private static final int REQUEST_ENABEL_BT = 2;
    /**
     * Request code 1; onActivityResult answers a result with this code by starting the beacon
     * lookup.
     */
    private static final int GPS_SETTINGS_REQUEST = 1;
    String TAG = AddMultiAreaActivity.class.getSimpleName();
    /**
     * Team ids from the intent; addCmtArea sends nTtmSid when it is positive and otherwise sends
     * nTemSid, with 0 in the other slot.
     */
    int nTtmSid = 0, nTemSid = 0;
    EditText et_nm;
    TextView tv_title, tv_setwifi, tv_setgps, tv_setbcon, tv_scope;
    ImageButton WifiToggle, GpsToggle, BconToggle;
    ImageView iv_wificheck, iv_gpscheck, iv_bconcheck,iv_wifinetwork, iv_gpsnetwork, iv_bconnetwork;
    LinearLayout Wifiview, Gpsview, Bconview;
    LinearLayout mLlScope;
    Button btn_setwifi, btn_setgps, btn_setbcon, btn_del;
    /**
     * Selected area kind: 0 none, 1 Wi-Fi, 2 GPS, 3 beacon. checkGpsService uses it to choose the
     * visible section, mOnClick uses it to choose the validation, and the add and update requests
     * send it as is.
     */
    int nCmtArea = 0;
    /**
     * Captured area values that the requests send. A new area starts with empty name, address and
     * beacon, while MAC, IP and coordinates stay null until captured or copied from the stored
     * area by addInfo.
     */
    String strWifiNm = "", strWifiMac, strWifiIP, strLocLat, strLocLong, strLocAddr = "", strBeacon = "";
    private GpsTracker gpsTracker;
    private PermissonRequest mPermissionRequest;
    /**
     * GPS radius as the number left after removing "m" from a gps_scope entry; a new area starts
     * at 100 and scopeDialog changes it.
     */
    int nLocScope = 100;
    /**
     * bIsPmison becomes true once location permission is held and gates the toggles and set
     * buttons. The three kind flags mirror which toggle is on. bIsModify marks edit mode.
     */
    boolean bIsPmison = false, bIsWifi = false, bIsGps = false, bIsBcon = false, bIsModify = false;

    //비콘
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Created and bound only after Bluetooth is confirmed enabled, so it stays null until then and
     * every unbind checks for null.
     */
    private BeaconManager beaconManager;
    /**
     * Trims ranged distances to at most two decimals before they are stored, e.g. 1.23456 becomes
     * "1.23" and then 1.23.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Every beacon seen since scanning began, one entry per Bluetooth MAC; a later sighting only
     * refreshes the distance, and no code in this class removes entries.
     */
    Vector<BeaconItem> bconItems = new Vector<>();
    /**
     * Set by each beacon dialog and by bconToggleOff; cleared by a dialog's cancel button or by
     * requsetGps.
     */
    private boolean bconShowDialog = false; // true이면 비콘 다이얼로그를 띄우지 않음
    /**
     * Non-null means edit mode; it supplies the sid and status for update and delete, and the
     * baseline that mOnClick compares against.
     */
    Addcmtarea mAddcmtarea = null;
    /**
     * Major and minor of the beacon confirmed in a dialog, as decimal strings.
     */
    String bconMajor, bconMinor;
    /**
     * Beacon chosen by the latest ranging pass; the dialogs read its UUID, major and minor.
     */
    BeaconItem bconItem;

    /**
     * Reads the intent, binds the views and sets the add-mode title, then asks for location
     * permission. It switches to edit mode when a stored area was passed in.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cmtadd);

        et_nm = (EditText) findViewById(R.id.et_nm);
        // getIntExtra falls back to the field's current value, so a missing extra leaves the id at
        // 0.
        nTtmSid = getIntent().getIntExtra("nTtmSid", nTtmSid);
        nTemSid = getIntent().getIntExtra("nTemSid", nTemSid);
        // When present, the screen edits this area: addInfo copies it into the fields, and the
        // delete button is shown.
        mAddcmtarea = (Addcmtarea) getIntent().getSerializableExtra("Addcmtarea");
        // Null on devices without a Bluetooth adapter; checkBlutetooth turns that case into a
        // toast instead of a crash.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        mLlScope = findViewById(R.id.ll_scope);
        Wifiview = (LinearLayout) findViewById(R.id.ll_wifiview);
        Gpsview = (LinearLayout) findViewById(R.id.ll_gpsview);
        Bconview = (LinearLayout) findViewById(R.id.ll_bconview);

        WifiToggle = (ImageButton) findViewById(R.id.ib_wifi);
        GpsToggle = (ImageButton) findViewById(R.id.ib_gps);
        BconToggle = (ImageButton) findViewById(R.id.ib_bcon);
        
        iv_wificheck = (ImageView) findViewById(R.id.iv_wificheck);
        iv_gpscheck = (ImageView) findViewById(R.id.iv_gpscheck);
        iv_bconcheck = (ImageView) findViewById(R.id.iv_bconcheck);
        iv_wifinetwork = (ImageView) findViewById(R.id.iv_wifinetwork);
        iv_gpsnetwork = (ImageView) findViewById(R.id.iv_gpsnetwork);
        iv_bconnetwork = (ImageView) findViewById(R.id.iv_bconnetwork);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_setwifi = (TextView) findViewById(R.id.tv_setwifi);
        tv_setgps = (TextView) findViewById(R.id.tv_setgps);
        tv_setbcon = (TextView) findViewById(R.id.tv_setbcon);
        tv_scope = findViewById(R.id.tv_scope);
        btn_setwifi = (Button) findViewById(R.id.btn_setwifi);
        btn_setgps = (Button) findViewById(R.id.btn_setgps);
        btn_setbcon = (Button) findViewById(R.id.btn_setbcon);
        btn_del = (Button) findViewById(R.id.btn_del);
        tv_title.setText(R.string.cmt_multiarea_add);

        // If permission is already held, this sets bIsPmison right away; otherwise it shows the
        // explanation dialog and bIsPmison stays false until the grant arrives.
        onLocationPermissionDialog(); // GPS 권한

        // Runs after the permission check so the icons set by addInfo overwrite the generic GPS
        // icon that the check may have set.
        if (mAddcmtarea != null) {
            addInfo();
            bIsModify = true;
            btn_del.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.cmt_multiarea_detail);
        }

        // Shows a pass icon beside the name when it has text and an alert icon when it is empty,
        // matching the rule in mOnClick that a name is required.
        TextWatcher mTextWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String cellTxt = s.toString();
                // Only the name field's own Editable counts, so the watcher ignores other sources
                // it might be attached to.
                if (s == et_nm.getEditableText()) {
                    if (cellTxt.length() > 0) {
                        et_nm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_nm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_nm.addTextChangedListener(mTextWatcher);
    }

    /**
     * Copies every stored value into the working fields, so an unchanged form compares equal in
     * mOnClick. It then shows only the section of the stored kind, with "register" or "change"
     * labels depending on whether that kind has data.
     */
    private void addInfo() {
        et_nm.setText(mAddcmtarea.getName());
        if(!mAddcmtarea.getName().equals("")){
            et_nm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }else{
            et_nm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
        }
        nCmtArea = mAddcmtarea.getCmtarea();
        nLocScope = mAddcmtarea.getLocscope();
        strWifiNm = mAddcmtarea.getWifinm();
        strWifiMac = mAddcmtarea.getWifimac();
        strWifiIP = mAddcmtarea.getWifiip();
        strLocLat = mAddcmtarea.getLoclat();
        strLocLong = mAddcmtarea.getLoclong();
        strLocAddr = mAddcmtarea.getLocaddr();
        strBeacon = mAddcmtarea.getBeacon();

        // A stored kind outside 1 to 3 leaves all three sections and toggles as the layout defines
        // them.
        switch (nCmtArea) {
            case 1:
                bIsWifi = true;
                WifiToggle.setImageResource(R.drawable.y_btn);
                Wifiview.setVisibility(View.VISIBLE);
                // An empty SSID shows the prompt hint and the register label; a stored SSID is
                // shown with the change label.
                if (strWifiNm.equals("")) {
                    tv_setwifi.setHint(R.string.cmt_set_wifiarea);
                    iv_wificheck.setImageResource(R.drawable.icon_off_wifi);
                    iv_wifinetwork.setImageResource(R.drawable.icon_wifi_none);
                    btn_setwifi.setText(R.string.common_dialog_reg);
                } else {
                    tv_setwifi.setText(strWifiNm);
                    iv_wificheck.setImageResource(R.drawable.icon_on_wifi);
                    iv_wifinetwork.setImageResource(R.drawable.icon_wifi_on);
                    btn_setwifi.setText(R.string.common_dialog_change);
                }
                break;
            case 2:
                bIsGps = true;
                GpsToggle.setImageResource(R.drawable.y_btn);
                Gpsview.setVisibility(View.VISIBLE);
                // The radius is shown only for the GPS kind, because only that section contains
                // tv_scope.
                tv_scope.setText(String.valueOf(nLocScope));
                if (strLocAddr.equals("")) {
                    tv_setgps.setHint(R.string.cmt_set_gpsarea);
                    iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
                    btn_setgps.setText(R.string.common_dialog_reg);
                } else {
                    // The label drops the country prefix and the space after it, while strLocAddr
                    // keeps the stored text, so the comparison in mOnClick still matches the
                    // stored area.
                    tv_setgps.setText(strLocAddr.replaceFirst("대한민국 ", ""));
                    iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
                    btn_setgps.setText(R.string.common_dialog_change);
                }
                Log.d(TAG, "address: " + strLocAddr.replaceFirst("대한민국", ""));
                Log.d(TAG, "address: " + strLocAddr);
                break;
            case 3:
                bIsBcon = true;
                BconToggle.setImageResource(R.drawable.y_btn);
                Bconview.setVisibility(View.VISIBLE);
                if (strBeacon.equals("")) {
                    tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                    iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                    iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                    btn_setbcon.setText(R.string.common_dialog_reg);
                } else {
                    // Only the text before the first "-" is shown, e.g. "abcd1234-aaaa-bbbb" is
                    // shown as "abcd1234".
                    tv_setbcon.setText(strBeacon.split("-")[0]);
                    iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                    iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                    btn_setbcon.setText(R.string.common_dialog_change);
                }
                break;
        }
    }

    /**
     * Handles the screen's clicks by view id. The toggles and set buttons need bIsPmison and,
     * through checkGpsService, an enabled GPS provider before they change anything.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_scope:
                scopeDialog();
                break;
            case R.id.btn_del:{
                delCmtArea();
                break;
            }
            case R.id.ll_back: {
                finish();
                break;
            }
            case R.id.btn_next: {
                // An empty name blocks both add and update with a toast.
                if (et_nm.getText().toString().equals("")) {
                    Toast.makeText(mActivity, R.string.cmt_multiarea_txt, Toast.LENGTH_SHORT).show();
                    break;
                }
                // In edit mode, if every field still equals the stored area the screen just closes
                // without a request. Any difference, including a radius change, leads to
                // validation and udtCmtArea. Fields still null fail the equals checks and count as
                // changed.
                if (bIsModify) {
                    if (mAddcmtarea.getName().equals(et_nm.getText().toString())&&
                            mAddcmtarea.getCmtarea()==nCmtArea&&
                            mAddcmtarea.getWifinm().equals(strWifiNm)&&
                            mAddcmtarea.getWifiip().equals(strWifiIP)&&
                            mAddcmtarea.getWifimac().equals(strWifiMac)&&
                            mAddcmtarea.getLoclat().equals(strLocLat)&&
                            mAddcmtarea.getLoclong().equals(strLocLong)&&
                            mAddcmtarea.getLocaddr().equals(strLocAddr)&&
                            mAddcmtarea.getBeacon().equals(strBeacon)&&
                            mAddcmtarea.getLocscope()==nLocScope) {
                        finish();
                    }
                    else {
                        switch (nCmtArea) {
                            case 1:
                                // A Wi-Fi area needs a captured SSID that is not "<unknown ssid>",
                                // which Android reports when it cannot read the SSID, and a
                                // non-empty label.
                                if (strWifiNm.equals("")||strWifiNm.contains("<unknown ssid>")||tv_setwifi.getText().toString().equals("")) {
                                    Toast.makeText(mActivity, R.string.cmt_set_wifiarea, Toast.LENGTH_LONG).show();
                                } else udtCmtArea();
                                break;
                            case 2:
                                // These three strings are the failure texts that getCurrentAddress
                                // returns and that getGps puts into tv_setgps; they must stay in
                                // step with that method, or a failed lookup could be saved.
                                if (strLocAddr.equals("")||tv_setgps.getText().toString().equals("")||tv_setgps.getText().toString().equals("지오코더 서비스 사용불가")||
                                        tv_setgps.getText().toString().equals("잘못된 GPS 좌표")||tv_setgps.getText().toString().equals("주소 미발견")) {
                                    Toast.makeText(mActivity, R.string.cmt_set_gpsarea, Toast.LENGTH_LONG).show();
                                } else udtCmtArea();
                                break;
                            case 3:
                                if (strBeacon.equals("") || tv_setbcon.getText().toString().equals("")) {
                                    Toast.makeText(mActivity, R.string.cmt_set_beaconarea, Toast.LENGTH_LONG).show();
                                } else udtCmtArea();
                                break;
                            // Reached when no kind is selected, for example after a toggle was
                            // switched off; beacon scanning stops and a toast asks for an area.
                            default:
                                bconOff();
                                Toast.makeText(mActivity, "출퇴근 영역을 설정해 주세요.", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                } else {
                    // Add mode uses the same checks as edit mode but sends through addCmtArea.
                    switch (nCmtArea) {
                        case 1:
                            if (strWifiNm.equals("") || strWifiNm.contains("<unknown ssid>")||tv_setwifi.getText().toString().equals("")) {
                                Toast.makeText(mActivity, R.string.cmt_set_wifiarea, Toast.LENGTH_LONG).show();
                            } else addCmtArea();
                            break;
                        case 2:
                            if (strLocAddr.equals("")||tv_setgps.getText().toString().equals("")||tv_setgps.getText().toString().equals("지오코더 서비스 사용불가")||
                                    tv_setgps.getText().toString().equals("잘못된 GPS 좌표")||tv_setgps.getText().toString().equals("주소 미발견")) {
                                Toast.makeText(mActivity, R.string.cmt_set_gpsarea, Toast.LENGTH_LONG).show();
                            } else addCmtArea();
                            break;
                        case 3:
                            if (strBeacon.equals("") || tv_setbcon.getText().toString().equals("")) {
                                Toast.makeText(mActivity, R.string.cmt_set_beaconarea, Toast.LENGTH_LONG).show();
                            } else addCmtArea();
                            break;
                        default:
                            bconOff();
                            Toast.makeText(mActivity, "출퇴근 영역을 설정해 주세요.", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
            }
            // nCmtArea is set before the checks because checkGpsService reads it. It keeps the new
            // kind even when the permission dialog or the GPS prompt stops the switch.
            case R.id.ib_wifi: {
                if (!bIsWifi) {
                    nCmtArea = 1;
                    if (bIsPmison == true) {
                        checkGpsService();
                    } else onLocationPermissionDialog();
                } else {
                    // Switching a kind off stops beacon scanning and resets nCmtArea to 0, so
                    // saving then falls into the default branch above.
                    bconOff();
                    WifiToggle.setImageResource(R.drawable.btn_off);
                    Wifiview.setVisibility(View.GONE);
                    bIsWifi = false;
                    nCmtArea = 0;
                }
                break;
            }
            case R.id.ib_gps: {
                if (!bIsGps) {
                    nCmtArea = 2;
                    if (bIsPmison == true) {
                        checkGpsService();
                    } else onLocationPermissionDialog();
                } else {
                    bconOff();
                    GpsToggle.setImageResource(R.drawable.btn_off);
                    Gpsview.setVisibility(View.GONE);
                    bIsGps = false;
                    nCmtArea = 0;
                }
                break;
            }
            // Switching beacons off goes through bconToggleOff, which also hides the section and
            // unbinds the manager.
            case R.id.ib_bcon: {
                if (!bIsBcon) {
                    nCmtArea = 3;
                    if (bIsPmison == true) {
                        checkGpsService();
                    } else onLocationPermissionDialog();
                } else {
                    bconOff();
                    bconToggleOff();
                    bIsBcon = false;
                    nCmtArea = 0;
                }
                break;
            }
            // Opens the system Wi-Fi settings with request code 0. On return, onActivityResult
            // calls checkWifi, which reads whatever network is connected then. Both branches
            // launch the settings screen and differ only in the labels they set first.
            case R.id.btn_setwifi:
                if (bIsPmison == true) {
                    if (checkGpsService() == true) {
                        bconOff();
                        if (strWifiNm.equals("")) {
                            iv_wificheck.setImageResource(R.drawable.icon_off_wifi);
                            tv_setwifi.setHint(R.string.cmt_set_wifiarea);
                            iv_wifinetwork.setImageResource(R.drawable.icon_wifi_none);
                            btn_setwifi.setText(R.string.common_dialog_reg);
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS); //와이파이 설정 화면
                            startActivityForResult(intent, 0);
                        } else {
                            iv_wificheck.setImageResource(R.drawable.icon_on_wifi);
                            tv_setwifi.setText(strWifiNm);
                            iv_wifinetwork.setImageResource(R.drawable.icon_wifi_on);
                            btn_setwifi.setText(R.string.common_dialog_change);
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);//와이파이 설정 화면
                            startActivityForResult(intent, 0);
                        }
                    }
                }
                break;
            // Without a captured address, getGps reads the current position right away. With one,
            // the map picker opens with request code 200 and its result arrives in
            // onActivityResult.
            case R.id.btn_setgps:
                if (bIsPmison == true) {
                    if (checkGpsService() == true) {
                        bconOff();
                        if (strLocAddr == null || strLocAddr.equals("")) {
                            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
                            tv_setgps.setHint(R.string.cmt_set_gpsarea);
                            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
                            btn_setgps.setText(R.string.common_dialog_reg);
                            getGps();
                        } else {
                            tv_setgps.setText(strLocAddr);
                            btn_setgps.setText(R.string.common_dialog_change);
                            Intent intent = new Intent(mActivity, GPSMapActivity.class);
                            startActivityForResult(intent, 200);
                        }
                    }
                }
                break;
            // Both branches start a new beacon scan; a stored beacon only changes the labels shown
            // while scanning.
            case R.id.btn_setbcon:
                if (bIsPmison == true) {
                    if (checkGpsService() == true) {
                        if (strBeacon == null || strBeacon.equals("")) {
                            iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                            tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                            btn_setbcon.setText(R.string.common_dialog_reg);
                            getBcon();
                        } else {
                            tv_setbcon.setText(strBeacon.split("-")[0]);
                            iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                            btn_setbcon.setText(R.string.common_dialog_change);
                            getBcon();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Lets the user choose the GPS radius from the gps_scope array and writes the number into
     * nLocScope and tv_scope. The dialog can only be left through the select button.
     */
    private void scopeDialog() {
        final String[] items = getResources().getStringArray(R.array.gps_scope);
        final List<Integer> SelectedItems  = new ArrayList<>();
        int def = 0;
        // Preselects the entry whose text without "m" equals the current radius, e.g. 100 matches
        // "100m"; with no match the first entry is preselected.
        for(int i = 0; i< items.length; i++){
            if(items[i].replaceAll("m", "").equals(String.valueOf(nLocScope))) def = i;
        }
        SelectedItems.add(def);
        // SelectedItems holds at most one index, replaced on every tap, so the select button
        // applies the last choice or the preselected entry if nothing was tapped.
        new AlertDialog.Builder(mActivity)
                .setTitle(String.format("GPS 반경범위 설정"))
                .setSingleChoiceItems(items, def, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        SelectedItems.clear();
                        SelectedItems.add(which);
                    }
                })
                .setPositiveButton(R.string.common_dialog_select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (!SelectedItems.isEmpty()) {
                            int index = SelectedItems.get(0);
                            // Parses the chosen entry after removing "m", e.g. "300m" becomes 300.
                            nLocScope = Integer.parseInt(items[index].replaceAll("m",""));
                            tv_scope.setText(String.valueOf(nLocScope));
                        }
                    }
                }).setCancelable(false).show();
    }

    /*
     * 출퇴근영역 추가
     * */
    private void addCmtArea() {
        // Creates a new area. The name and SSID are URL-encoded; MAC, IP, beacon and coordinates
        // are Base64-encoded; the address is URL-encoded and then Base64-encoded. A null body or a
        // result other than 1 shows the server failure toast and keeps the screen open.
        Interface.MoreService apiNoAuth = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "http://service.example/android/");
        Call<ResultData> call;
        // Only one owner id is sent: the team id when positive, otherwise nTemSid; the other slot
        // and the first argument are 0.
        if (nTtmSid > 0) {
            call = apiNoAuth.addCmtArea(0, nTtmSid, 0, Encoder.urlEncode(et_nm.getText().toString()), nCmtArea, Encoder.urlEncode(strWifiNm), Encoder.base64Encode(strWifiMac), Encoder.base64Encode(strWifiIP), Encoder.base64Encode(strBeacon), Encoder.base64Encode(strLocLat), Encoder.base64Encode(strLocLong), Encoder.base64Encode(Encoder.urlEncode(strLocAddr)), nLocScope);
        } else {
            call = apiNoAuth.addCmtArea(0, 0, nTemSid, Encoder.urlEncode(et_nm.getText().toString()), nCmtArea, Encoder.urlEncode(strWifiNm), Encoder.base64Encode(strWifiMac), Encoder.base64Encode(strWifiIP), Encoder.base64Encode(strBeacon), Encoder.base64Encode(strLocLat), Encoder.base64Encode(strLocLong), Encoder.base64Encode(Encoder.urlEncode(strLocAddr)), nLocScope);
        }
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // and finish the activity directly.
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(@NonNull Call<ResultData> call, @NonNull Response<ResultData> response) {
                ResultData resultData = response.body();
                Log.d(TAG, "출퇴근설정 URL:" + response.toString());
                if (resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "resultData:" + resultData.getResult());

                // Result 1 is success; the caller receives RESULT_OK.
                if (resultData.getResult() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultData> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
    /*
    출퇴근 영역 삭제
     */
    private void delCmtArea(){
        // Deletes the stored area by its sid, so it needs mAddcmtarea to be non-null, which is
        // edit mode. Success finishes with RESULT_OK, as in addCmtArea.
        Interface.MoreService apiNoAuth = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "http://service.example/android/");
        Call<ResultData> call = apiNoAuth.delCmtArea(mAddcmtarea.getSid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(@NonNull Call<ResultData> call, @NonNull Response<ResultData> response) {
                ResultData resultData = response.body();
                Log.d(TAG, "추가 출퇴근 영역 정보삭제 URL:"+response.toString());
                if (resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "resultData:"+resultData.getResult());
                if (resultData.getResult() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultData> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
    /*
    추가 출퇴근 영역정보 수정
     */
    private void udtCmtArea() {
        // Sends the current form for the stored sid with the same encodings as addCmtArea. The
        // stored status is sent back unchanged, so this screen never changes it.
        Interface.MoreService apiNoAuth = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "http://service.example/android/");
        Call<ResultData> call = apiNoAuth.udtCmtArea(mAddcmtarea.getSid(), Encoder.urlEncode(et_nm.getText().toString()), mAddcmtarea.getStatus(), nCmtArea,
                Encoder.urlEncode(strWifiNm), Encoder.base64Encode(strWifiMac), Encoder.base64Encode(strWifiIP), Encoder.base64Encode(strBeacon), Encoder.base64Encode(strLocLat), Encoder.base64Encode(strLocLong), Encoder.base64Encode(Encoder.urlEncode(strLocAddr)), nLocScope);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(@NonNull Call<ResultData> call, @NonNull Response<ResultData> response) {
                Log.d(TAG, "추가 출퇴근 영역정보 수정 URL ==> " + response.toString());
                ResultData resultData = response.body();
                if (resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "성공(=1) ==> " + resultData.getResult());
                if (resultData.getResult() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailure(@NonNull Call<ResultData> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /*
       GPS 권한
    */
    private void onLocationPermissionDialog() {
        // Shows the explanation dialog on API 23 and up only when both fine and coarse location
        // are denied; holding either one counts as granted here. The dialog's done button asks for
        // both through getLocationPermission.
        int FieldLoc = ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int CoarseLoc = ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Below API 23 permissions are granted at install, so the else branch runs.
        if (Build.VERSION.SDK_INT >= 23 && FieldLoc == PackageManager.PERMISSION_DENIED && CoarseLoc == PackageManager.PERMISSION_DENIED) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_permission, null);
            LinearLayout tv = dialogView.findViewById(R.id.ll_done);
            dialogView.findViewById(R.id.ll_permission_location).setVisibility(View.VISIBLE);

            final AlertDialog permissionDialog = new AlertDialog.Builder(mActivity).create();
            permissionDialog.setCanceledOnTouchOutside(false);
            // Marks GPS as off until the grant result arrives, then requests the permissions and
            // closes the dialog.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
                    getLocationPermission();
                    permissionDialog.dismiss();
                }
            });
            permissionDialog.setView(dialogView);
            permissionDialog.show();
        } else {
            bIsPmison = true;
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
        }
    }

    /*
     * 위치 권한 체크
     */
    private void getLocationPermission() {
        // Requests fine and coarse location through PermissonRequest, whose callback receives the
        // outcome.
        String LocPermissions[] = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
        mPermissionRequest = new PermissonRequest(mActivity);
        mPermissionRequest.getPermission(LocPermissions, new PermissonRequest.Response() {
            @Override
            public void permissionResult(boolean isGranted) {
                // bIsPmison is set only when the wrapper reports a grant and both permissions
                // really are granted; otherwise the icon stays off and a toast explains the limit.
                if (isGranted
                        && ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
                    Log.d(TAG, "권한 허용");
                    bIsPmison = true;
                } else {
                    Log.d(TAG, "권한거부");
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
                    Toast.makeText(mActivity, "서비스 사용에 제한이 있을 수 있습니다. 권한을 허용해주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system's answer to the PermissonRequest made in getLocationPermission, which
        // calls the permissionResult callback above.
        mPermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
     * Wifi 변경
     * */

    private void checkWifi() {
        // Runs after returning from Wi-Fi settings. On Wi-Fi it captures the SSID and BSSID and
        // then asks checkIpAddr for the public IP. On mobile data it only shows a toast, and with
        // no connection it shows the network failure toast.
        boolean isWifiConn = false; // 와이파이 접속여부
        boolean isMobileConn = false; //모바일 접속 여부

        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the active network, so a phone with both Wi-Fi and mobile data counts as whichever
        // one the system treats as active.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            isWifiConn = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
            isMobileConn = (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
        }

        if (isMobileConn == true) {
            Logs.Debug("모바일 네트웍 접속");
            Toast.makeText(mActivity, R.string.moblie_network, Toast.LENGTH_SHORT).show();
        } else if (isWifiConn == true) {
            final WifiManager wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            // Android reports the SSID inside double quotes, so "\"Office\"" becomes Office.
            strWifiNm = wifiInfo.getSSID().replaceAll("\"", "").trim();
            // The BSSID, the access point's hardware address, is what gets sent as the Wi-Fi MAC.
            strWifiMac = wifiInfo.getBSSID().trim();

            tv_setwifi.setHint("wifi 정보 가져오는 중...");
            iv_wificheck.setImageResource(R.drawable.icon_on_wifi);
            iv_wifinetwork.setImageResource(R.drawable.icon_wifi_on);
            btn_setwifi.setText(R.string.common_dialog_change);
            // The label keeps the loading hint until checkIpAddr writes the SSID into it.
            checkIpAddr();
        } else {
            Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /*
     *   아이피 주소 가져오기
     */
    private void checkIpAddr() {
        // Looks up the device's public IP, fills the Wi-Fi label with the SSID and stores the IP
        // in strWifiIP. A null body or a failed call leaves strWifiIP as it was.
        Interface.IpService apiNoAuth = new NetworkClient<Interface.IpService>().getJsonClient(Interface.IpService.class, "https://api.ipify.org");
        // The "json" argument asks for a JSON body, which is parsed into IpAddrData.
        Call<IpAddrData> call = apiNoAuth.getIpAddr("json");
        call.enqueue(new Callback<IpAddrData>() {
            @Override
            public void onResponse(@NonNull Call<IpAddrData> call, @NonNull Response<IpAddrData> response) {
                Log.d(TAG, "MacAddr ==> " + response.toString());
                String strIp;
                tv_setwifi.setText(strWifiNm);
                IpAddrData ipAddrData = response.body();
                // A null body yields a null IP and leaves strWifiIP unchanged.
                strIp = ipAddrData == null ? null : ipAddrData.getIp();
                if (ipAddrData != null) strWifiIP = strIp;

                // An empty or missing IP ends the callback here, after the SSID is already shown.
                if (strIp == null || ipAddrData.getIp().equals("")) return;

                if (strWifiIP == null || strWifiIP.equals("")) {
                    Log.d(TAG, "ipAddrData.getIp() ==> " + ipAddrData.getIp());
                    return;
                } else {
                    Log.d(TAG, "WiFi SSID ==================> " + strWifiNm);
                    Log.d(TAG, "WIFI MacAddr ==================> " + strWifiMac);
                    Log.d(TAG, "WIFI strIp ==================> " + strIp);
                }

                StringTokenizer in = new StringTokenizer(strIp, ".");
                StringTokenizer out = new StringTokenizer(strWifiIP, ".");

                // Both values need at least four dot-separated parts, so an IPv6 reply, which has
                // no dots, stops here.
                if (in.countTokens() < 4 || out.countTokens() < 4) return;

                String[] strArrIn = new String[4];
                String[] strArrOut = new String[4];

                int i = 0;
                while (in.hasMoreElements()) {
                    strArrIn[i++] = in.nextToken();
                }

                i = 0;
                while (out.hasMoreElements()) {
                    strArrOut[i++] = out.nextToken();
                }

                for (i = 0; i < strArrIn[i].length() - 1; i++) {
                    if (!strArrIn[i].equals(strArrOut[i])) {
                        return;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<IpAddrData> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /*
     * 현재위치 가져오기.
     */
    private void getGps() {
        // Reads the current position once through GpsTracker, geocodes it and stores the address,
        // latitude and longitude. From then on, the button itself opens the map picker.
        gpsTracker = new GpsTracker(mActivity);
        // The coordinates are stored as strings even when the address lookup fails.
        double latitude = gpsTracker.getLatitude();
        double longitude = gpsTracker.getLongitude();
        String address = getCurrentAddress(latitude, longitude);
        // The country prefix and its trailing space are removed. A failure text from
        // getCurrentAddress passes through unchanged, so the save checks in mOnClick can recognise
        // it.
        strLocAddr = address.replaceFirst("대한민국 ", "");
        tv_setgps.setText(strLocAddr);
        strLocLat = String.valueOf(latitude);
        strLocLong = String.valueOf(longitude);
        btn_setgps.setText(R.string.common_dialog_change);
        // This listener replaces the button's earlier click handling. Later taps open
        // GPSMapActivity with request code 200 straight away, without the permission and GPS
        // checks in mOnClick.
        btn_setgps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, GPSMapActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        Log.d(TAG, "GpsName: " + strLocAddr);
        Log.d(TAG, "위도: " + strLocLat + "\n 경도: " + strLocLong);
    }

    private String getCurrentAddress(double latitude, double longitude) {
        // Geocoder uses the device locale, so the returned address text follows the phone's
        // language.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;

        try {
            // Up to seven matches are requested, but only the first line of the first match is
            // used.
            addresses = geocoder.getFromLocation(latitude, longitude, 7);
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
            iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);
        } catch (IOException ioException) {
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
            Toast.makeText(this, "지오코더 서비스 사용불가", Toast.LENGTH_LONG).show();
            // Each failure returns a fixed text that getGps shows as the address and that mOnClick
            // treats as "not set"; keep the two places in step.
            return "지오코더 서비스 사용불가";
        } catch (IllegalArgumentException illegalArgumentException) {
            Toast.makeText(this, "잘못된 GPS 좌표", Toast.LENGTH_LONG).show();
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
            return "잘못된 GPS 좌표";
        }

        // The icons were set to on before this check, so an empty result turns them back off.
        if (addresses == null || addresses.size() == 0) {
            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
            return "주소 미발견";
        } else {
            Address address = addresses.get(0);
            // A newline is appended to the first address line, and that newline becomes part of
            // strLocAddr.
            return address.getAddressLine(0) + "\n";
        }
    }

    //비콘
    public void bconToggleOff() {
        bconShowDialog = true; // 비콘 끌때는 다이얼로그 보여주지 않도록 함

        Log.d(TAG, "============================================================= bconToggleOff()");

        BconToggle.setImageResource(R.drawable.btn_off);
        Bconview.setVisibility(View.GONE);

        // Unbinding stops the range notifier from receiving further batches for this activity.
        if (beaconManager != null) {
            beaconManager.unbind(this);
        }
        requsetGps();
    }

    /**
     * Stops beacon ranging for this activity; it does nothing when the manager was never created.
     */
    public void bconOff() {
        if (beaconManager != null) {
            beaconManager.unbind(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 0 is checked whatever the result code, because the Wi-Fi settings screen gives
            // no useful result; checkWifi reads the live connection instead.
            case 0:
                checkWifi();
                break;
            case GPS_SETTINGS_REQUEST:
                getBcon();
                break;
        }
        // GPSMapActivity answers with result code 200 and extras "address", "lat" and "lon";
        // missing coordinates default to 0.
        if (requestCode == 200) {
            if (resultCode == 200) {
                if (data != null) {
                    iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
                    String address = data.getStringExtra("address");
                    double lat = data.getDoubleExtra("lat", 0);
                    double lon = data.getDoubleExtra("lon", 0);

                    // The country prefix is removed here without the following space, and the
                    // result is stored and shown.
                    strLocAddr = address.replaceFirst("대한민국", "");
                    tv_setgps.setText(strLocAddr);
                    strLocLat = String.valueOf(lat);
                    strLocLong = String.valueOf(lon);

                    Log.d(TAG, "위도: " + strLocLat + "\n 경도: " + strLocLong);
                    Log.d(TAG, "GpsName: " + strLocAddr);
                }
            }
        }
        // After the user accepts the Bluetooth prompt, the beacon manager is set up as in
        // checkEnableBluetooth, and ranging starts in onBeaconServiceConnect once the bind
        // completes.
        if (requestCode == REQUEST_ENABEL_BT) {
            if (resultCode == RESULT_OK) {
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                Toast.makeText(this, "블루투스를 활성화했습니다.", Toast.LENGTH_SHORT).show();

                beaconManager = BeaconManager.getInstanceForApplication(this);
                // Layout syntax: bytes 2-3 must equal 0215, the identifiers are bytes 4-19, 20-21
                // and 22-23, and byte 24 is the power. Ranging reads these identifiers later as
                // the UUID, major and minor.
                beaconManager.getBeaconParsers().add(new BeaconParser().
                        setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
                beaconManager.bind(this);
                Log.d(TAG, "onActivityResult   beaconManger.checkAvailability()  ============================> " + beaconManager.checkAvailability());

            } else {
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_off);
                Toast.makeText(this, "블루투스를 활성화하셔야 비콘을 사용하실 수 있습니다.", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == GPS_SETTINGS_REQUEST) {
            checkBlutetooth();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getBcon() {
        checkBlutetooth();
    }

    /**
     * Returns false and offers the location settings when the GPS provider is off, leaving the
     * toggles untouched. Otherwise it makes the kind in nCmtArea the only active one, both on
     * screen and in the bIs flags, and returns true.
     */
    private boolean checkGpsService() {
        LocationManager mLocationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        // The settings screen is opened with startActivity rather than for a result, so the user
        // has to tap again after enabling GPS.
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog gpsDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.used_GPS)
                    .setMessage(R.string.used_GPS_sucess)
                    .setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
            gpsDialog.show();
            return false;
        } else {
            Log.d(TAG, "GPS 활성화 되어 있음============================================");
            // Each case turns one toggle on and the other two off, so at most one kind is active
            // at a time.
            switch (nCmtArea) {
                case 1:
                    WifiToggle.setImageResource(R.drawable.y_btn);
                    GpsToggle.setImageResource(R.drawable.btn_off);
                    BconToggle.setImageResource(R.drawable.btn_off);
                    Wifiview.setVisibility(View.VISIBLE);
                    Gpsview.setVisibility(View.GONE);
                    Bconview.setVisibility(View.GONE);
                    bIsWifi = true;
                    bIsGps = false;
                    bIsBcon = false;
                    break;
                case 2:
                    WifiToggle.setImageResource(R.drawable.btn_off);
                    GpsToggle.setImageResource(R.drawable.y_btn);
                    BconToggle.setImageResource(R.drawable.btn_off);
                    Wifiview.setVisibility(View.GONE);
                    Gpsview.setVisibility(View.VISIBLE);
                    tv_scope.setText(String.valueOf(nLocScope));
                    Bconview.setVisibility(View.GONE);
                    bIsWifi = false;
                    bIsGps = true;
                    bIsBcon = false;
                    break;
                case 3:
                    WifiToggle.setImageResource(R.drawable.btn_off);
                    GpsToggle.setImageResource(R.drawable.btn_off);
                    BconToggle.setImageResource(R.drawable.y_btn);
                    Wifiview.setVisibility(View.GONE);
                    Gpsview.setVisibility(View.GONE);
                    Bconview.setVisibility(View.VISIBLE);
                    bIsWifi = false;
                    bIsGps = false;
                    bIsBcon = true;
                    break;
                // With no kind selected, beacon ranging stops and the views stay as they are.
                default:
                    bconOff();
                    break;
            }
        }
        return true;
    }

    /*
     * 블루투스
     */
    private void checkBlutetooth() {
        // A null adapter means the device has no Bluetooth, so only a toast and the off icon are
        // shown.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "블루투스를 활성화 해주세요.", Toast.LENGTH_SHORT).show();
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_off);
        } else {
            Log.d(TAG, "mBluetoothAdapter.getName() ==> " + mBluetoothAdapter.getName());
            checkEnableBluetooth();
        }
    }

    private void checkEnableBluetooth() {
        // If Bluetooth is on, binds the beacon manager right away, and onBeaconServiceConnect
        // starts ranging. If it is off, asks the system to enable it, and binding waits for the
        // result in onActivityResult.
        if (mBluetoothAdapter.isEnabled()) {
            tv_setbcon.setHint("비콘 검색 중...");
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
            Log.d(TAG, "블루투스가 활성 상태입니다.");
            beaconManager = BeaconManager.getInstanceForApplication(this);

            beaconManager.getBeaconParsers().add(new BeaconParser().
                    setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
            beaconManager.bind(this);
            Log.d(TAG, "checkEnableBluetooth   beaconManger.checkAvailability()  ============================> " + beaconManager.checkAvailability());
        } else {
            Log.d(TAG, "Bluetooth is disabled");
            // The result arrives in onActivityResult under REQUEST_ENABEL_BT.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABEL_BT);
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_off);
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy() ========================================================");
        super.onDestroy();
        if (beaconManager != null) {
            beaconManager.unbind(this);
        }
    }

    @Override
    public void onBeaconServiceConnect() {
        beaconManager.addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                Log.d(TAG, "Call didRangeBeaconsInRegion ================================================================");
                // Empty batches change nothing, so the labels keep their scanning state until a
                // beacon is seen.
                if (beacons.size() > 0) {
                    for (Beacon beacon : beacons) {

                        boolean isDuplication = false;

                        // The Bluetooth MAC identifies a beacon in bconItems; the first
                        // identifier, the UUID, is what gets stored as strBeacon.
                        String mac = beacon.getBluetoothAddress();
                        String uuid = beacon.getId1().toString();
                        // 100 is the fallback distance if the formatted text cannot be parsed
                        // back.
                        double dist = 100;
                        try {
                            // DecimalFormat follows the default locale. Where the decimal
                            // separator is a comma, "1,23" makes parseDouble throw, and the
                            // fallback of 100 is kept.
                            dist = Double.parseDouble(decimalFormat.format(beacon.getDistance()));
                        } catch (NumberFormatException e) {
                            Logs.Debug("NumberFormatException");
                        }
                        int major = beacon.getId2().toInt();
                        int minor = beacon.getId3().toInt();

                        // A MAC already in the list only has its distance refreshed; its UUID,
                        // major and minor stay as first seen.
                        if (bconItems.size() == 0) { //비콘이 목록에 존재하지 않을 경우 최초등록
                            bconItems.add(new BeaconItem(mac, uuid, dist, major, minor));
                        } else {
                            for (int i = 0; i < bconItems.size(); i++) {
                                if (bconItems.get(i).getMac().equals(mac)) {
                                    bconItems.get(i).setDistance(dist);
                                    isDuplication = true;
                                }
                            }
                            if (!isDuplication) {
                                bconItems.add(new BeaconItem(mac, uuid, dist, major, minor));
                            }
                        }
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Finds the nearest item and the item whose UUID equals the company
                            // beacon from SharedPrefData. Starting closestDist at 1000 means only
                            // distances below 1000 can win, e.g. 2.5 and 0.8 select index 1.
                            int IndexCmpLoadBeacon = -1, IndexItem = -1;
                            double closestDist = 1000.0f;

                            if (bconItems != null) {
                                Log.d(TAG, "bconItems.size() ========================================== " + bconItems.size());
                                if (bconItems.size() > 0) {
                                    for (int i = 0; i < bconItems.size(); i++) {
                                        if (bconItems.get(i).getDistance() < closestDist) {
                                            closestDist = bconItems.get(i).getDistance();
                                            IndexItem = i;
                                        }
                                        // If several items share the registered UUID, the last one
                                        // in the list wins.
                                        if (bconItems.get(i).getUuid().equals(SharedPrefData.getCmpLoad().getBeacon())) {
                                            IndexCmpLoadBeacon = i;
                                        }
                                    }
                                    Log.d(TAG, "strBeacon ========================================== " +SharedPrefData.getCmpLoad().getBeacon());
                                    // With no company beacon registered, the nearest beacon is
                                    // offered for registration. Its UUID is shown by its first 8
                                    // characters, the first group of the standard 8-4-4-4-12 form.
                                    if (SharedPrefData.getCmpLoad().getBeacon().equals("")) {
                                        bconItem = bconItems.get(IndexItem);
                                        Log.d(TAG, "기존 등록된 비콘 없음.... 새로 검색된 비콘 : " + bconItem.getUuid());
                                        tv_setbcon.setText(bconItem.getUuid().substring(0, 8));

                                        if (!bconShowDialog) { // 다이얼로그를 보여줄수 있을때만 옵니다
                                            showRegBconDialog();
                                        }else{
                                            iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                        }
                                    } else if (IndexCmpLoadBeacon > -1) {
                                        // The registered beacon is in range, so it is shown as on
                                        // and the dialog asks whether to switch to beacon-only
                                        // commuting.
                                        bconItem = bconItems.get(IndexCmpLoadBeacon);
                                        Log.d(TAG, "기존 등록된 비콘 있음.... 기존 등록된 비콘 : " + bconItem.getUuid());
                                        tv_setbcon.setText(bconItem.getUuid().substring(0, 8));
                                        iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                                        if (!bconShowDialog) { // 다이얼로그를 보여줄수 있을때만 옵니다
                                            showOldBconDialog();
                                        }else{
                                            iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                        }
                                    } else {
                                        // A beacon is registered but not among those seen, so the
                                        // nearest beacon is offered as a replacement.
                                        bconItem = bconItems.get(IndexItem);
                                        Log.d(TAG, "기존 등록된 비콘 있음.... 새로 검색된 비콘 : " + bconItem.getUuid());
                                        tv_setbcon.setText(bconItem.getUuid().substring(0, 8));
                                        if (!bconShowDialog) { // 다이얼로그를 보여줄수 있을때만 옵니다
                                            showNewBconDialog();
                                        }else{
                                            iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                        }
                                    }
                                } else {
                                    // Reached with an empty list: no registered beacon gives a
                                    // retry hint, while a registered one is shown as on by its
                                    // text before the first "-".
                                    if(SharedPrefData.getCmpLoad().getBeacon().equals("")){
                                        Log.d(TAG, "기존 등록된 비콘 없음.... 검색된 비콘 없음");
                                        iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                        tv_setbcon.setHint("다시 시도해 주세요.");
                                    }else{
                                        Log.d(TAG, "기존 등록된 비콘 있음.... 검색된 비콘 없음");
                                        tv_setbcon.setText(SharedPrefData.getCmpLoad().getBeacon().split("-")[0]);
                                        iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                                    }
                                }
                            } else {
                                // Same outcome as the empty-list case, for a null list.
                                if(SharedPrefData.getCmpLoad().getBeacon().equals("")){
                                    Log.d(TAG, "기존 등록된 비콘 없음.... 검색된 비콘 없음...bconItems is null");
                                    iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                    iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                    tv_setbcon.setHint("다시 시도해 주세요.");

                                }else{
                                    Log.d(TAG, "기존 등록된 비콘 있음.... 검색된 비콘 없음"+"bconItems is null");
                                    iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                                    iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                                    tv_setbcon.setText(SharedPrefData.getCmpLoad().getBeacon().split("-")[0]);
                                }
                            }
                        }
                    });
                }
            }
        });

        try {
            // A Region with all identifiers null matches every beacon; the string is only the
            // region's unique name. A RemoteException from the service is ignored, and ranging
            // then does not start.
            beaconManager.startRangingBeaconsInRegion(new Region("myMonitoringUniqueId", null, null, null));
        } catch (RemoteException e) {
        }
    }

    /*
    비콘 다이얼로그 1. 새로운 비콘이 검색되었습니다.
     */
    private void showNewBconDialog() {
        // Offers the nearest beacon in place of the registered one. Setting the flag and unbinding
        // first keeps later ranging batches from opening more dialogs. The change button stores
        // the UUID as strBeacon and selects the beacon kind; the cancel button restores the
        // register labels.
        bconShowDialog = true; // 다이얼로그 처음 보여주면  true 설정
        // Because ranging stops here, another scan needs a new tap on the set button.
        bconOff();

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage( "등록된 비콘과 다른 새로운 비콘이 검색되었습니다.\n'" + bconItem.getUuid() + "' 비콘으로 변경 하시겠습니까?");
        builder.setPositiveButton("변경", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Confirming makes beacons the selected kind, so mOnClick validates and sends
                // strBeacon on save.
                nCmtArea = 3;
                strBeacon = bconItem.getUuid();
                bconMajor = String.valueOf(bconItem.getMajor());
                bconMinor = String.valueOf(bconItem.getMinor());

                iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                btn_setbcon.setText(R.string.common_dialog_change);
                requsetGps();
                Log.d(TAG, "strBeacon: " + strBeacon);

            }
        });
        // Cancelling clears the flag so a later scan can show a dialog again.
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                btn_setbcon.setText(R.string.common_dialog_reg);
                dialog.cancel();
                bconShowDialog = false; // 사용자가 취소 눌렀으면 다이얼로그 다시 보여줄수 있게 설정
            }
        });

        // A dialog shown on a finishing activity has no valid window, so it is skipped then.
        if (!isFinishing()) {
            AlertDialog dialogNew = builder.show();
            // The platform dialog's message view is looked up by android.R.id.message so its text
            // can be centred.
            TextView messageText = (TextView) dialogNew.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }
    }

    /*
    등록된 비콘이 다시 검색
     */
    private void showOldBconDialog() {
        // Same flow as showNewBconDialog, for the already registered beacon: confirming stores its
        // UUID and selects the beacon kind; cancelling restores the register labels and clears the
        // flag.
        bconShowDialog = true; // 다이얼로그 처음 보여주면  true 설정
        bconOff();

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("기존 등록된\n'" + bconItem.getUuid() + "' 비콘이 검색되었습니다. 비콘 영역에서만 출퇴근 체크로 변경하시겠습니까?");
        // requsetGps in this handler clears bconShowDialog, so a later scan can ask again.
        builder.setPositiveButton("변경", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                nCmtArea = 3;
                strBeacon = bconItem.getUuid();
                bconMajor = String.valueOf(bconItem.getMajor());
                bconMinor = String.valueOf(bconItem.getMinor());

                iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                btn_setbcon.setText(R.string.common_dialog_change);
                requsetGps();
                Log.d(TAG, "strBeacon: " + strBeacon);
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                btn_setbcon.setText(R.string.common_dialog_reg);
                bconShowDialog = false; // 사용자가 취소 눌렀으면 다이얼로그 다시 보여줄수 있게 설정
            }
        });

        if (!isFinishing()) {
            AlertDialog dialogRetry = builder.show();
            TextView messageText = (TextView) dialogRetry.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }
    }

    /*
    새로 검색된 비콘 등록
     */
    private void showRegBconDialog() {
        // Same flow again for a first registration when no company beacon exists: confirming
        // stores the nearest beacon's UUID, major and minor and selects the beacon kind.
        bconShowDialog = true; // 다이얼로그 처음 보여주면  true 설정
        bconOff();

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("새로운 비콘이 검색되었습니다.\n'" + bconItem.getUuid() + "' 비콘을 등록 하시겠습니까?");
        // Like the other dialogs, confirming leaves ranging unbound, since bconOff ran before the
        // dialog opened.
        builder.setPositiveButton("등록", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                nCmtArea = 3;
                strBeacon = bconItem.getUuid();
                bconMajor = String.valueOf(bconItem.getMajor());
                bconMinor = String.valueOf(bconItem.getMinor());

                iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                btn_setbcon.setText(R.string.common_dialog_change);
                requsetGps();
                Log.d(TAG, "strBeacon: " + strBeacon);
            }
        })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                        iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                        btn_setbcon.setText(R.string.common_dialog_reg);
                        dialog.cancel();
                        bconShowDialog = false; // 사용자가 취소 눌렀으면 다이얼로그 다시 보여줄수 있게 설정
                    }
                });

        if (!isFinishing()) {
            AlertDialog dialogReg = builder.show();
            TextView messageText = (TextView) dialogReg.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }
    }


    /*
        요청후처리 - 다이얼로그 다시 보일수 있게 플래그 해제
 */
    private void requsetGps() {
        // Clears the suppression flag so the next ranging result may open a beacon dialog again.
        bconShowDialog = false;
    }
}
