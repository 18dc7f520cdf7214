/*
 * Lets the user add, edit or delete one commute-check area of a company, recognised by a Wi-Fi
 * network, a GPS point with a radius, or a Bluetooth beacon. onCreate reads the company id and an
 * optional existing area record; with a record, addInfo loads its values and the screen works in
 * edit mode with delete shown. Clicks arrive in mOnClick, which checks the member's authority,
 * location permission and the GPS provider before checkGpsService opens the panel chosen by
 * nCmtArea and closes the other two. Each panel fills shared string fields (Wi-Fi name, BSSID and
 * public IP; coordinates and address; beacon UUID) from the system settings, the geocoder, a map
 * screen or a beacon scan, whose results return through onActivityResult and the range notifier.
 * The apply button validates the chosen kind and sends those fields in an add or update request,
 * and a server result of 1 sets RESULT_OK and closes the screen.
 */
package com.norvofen.ailotER.page_more.area;

import android.Manifest;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Addcmtarea;
import com.norvofen.ailotER.model.BeaconItem;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.IpAddrData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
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

/**
 * Activity that is also the BeaconConsumer passed to BeaconManager.bind, so the library calls
 * onBeaconServiceConnect here once the scanning service is connected.
 */
public class AddAreaActivity extends BaseActivity implements BeaconConsumer{
    /**
     * Kept so anonymous listeners and callbacks below can pass the activity as a Context without
     * qualifying this.
     */
    AddAreaActivity mActivity = this;
    String TAG = "AddAreaActivtiy";
    TextView tv_title,tv_setwifi, tv_setgps, tv_setbcon, tv_scope;
    EditText et_nm;
    ImageButton WifiToggle, GpsToggle, BconToggle; //시작버튼
    Button btn_setwifi, btn_setgps, btn_setbcon, btn_del; // 설정 버튼
    ImageView iv_wificheck, iv_gpscheck, iv_bconcheck, iv_wifinetwork, iv_gpsnetwork, iv_bconnetwork; // 설정 상태 아이콘

    LinearLayout Wifiview, Gpsview, Bconview, mLlScope; // 각각 영역
    int nCmpSid, nCmtArea; // 회사id, 출퇴근영역종류(0 off, 1 wifi, 2 gps, 3 beacon)
    /**
     * Area values shared by the three panels and sent by addCmtArea and udtCmtArea; in edit mode
     * addInfo overwrites them from the record, and the apply button compares them back with it to
     * detect changes. strWifiNm, strLocAddr and strBeacon start empty because the validation calls
     * equals("") on them.
     */
    String strWifiNm = "", strWifiMac, strWifiIP, strLocLat, strLocLong, strLocAddr = "", strBeacon = "";
    /**
     * Radius sent with the area; 100 is used until scopeDialog applies a choice or addInfo loads
     * the record's value.
     */
    int nLocScope = 100; //  위치반경
    /**
     * Request code for the enable-Bluetooth prompt, kept apart from 0 (Wi-Fi settings), 1
     * (GPS_SETTINGS_REQUEST) and 200 (map screen) so onActivityResult can tell the results apart.
     */
    private final static int REQUEST_ENABEL_BT = 2;
    /**
     * bIsPmison records that location permission is available and gates every setting button;
     * bIsWifi, bIsGps and bIsBcon mirror which toggle is on, and bIsModify marks edit mode.
     */
    boolean bIsPmison = false, bIsWifi = false, bIsGps = false, bIsBcon = false, bIsModify = false;
    private BluetoothAdapter mBluetoothAdapter = null;
    Addcmtarea mAddcmtarea = null; // 출퇴근 영역 설정 정보 Model
    private BeaconManager beaconManager;                // 비콘을 블루투스로 스캔하기 위해 사용되는 매니저
    private static final int GPS_SETTINGS_REQUEST = 1;  // GPS 설정을 위해 사용되는 상수
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");    // 비콘 거리를 표시하기 위해 사용되는 변수
    /**
     * Every beacon seen since scanning began, matched by Bluetooth address: a known address only
     * gets its distance refreshed, so the list grows across scan cycles.
     */
    Vector<BeaconItem> bconItems = new Vector<BeaconItem>();    // 비콘 배열
    private boolean bconShowDialog = false;        // 비콘 설정 안내창을 off, 기타 상황에 따라 설정 안내 다이얼로그를 한번만 띄워주기 위해 사용되는 변수
    BeaconItem bconItem; // 비콘 설정 안내창에서 변경하기 버튼을 누른경우 적용하기 위해 받아오는 비콘 정보
    String bconMajor, bconMinor;    // 비콘의 메이저, 마이너번호
    private PermissonRequest mPermissionRequest; // 앱 권한 관련

    /**
     * A new tracker is created by getGps for each position read.
     */
    private GpsTracker gpsTracker; // GPS
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmtadd);

        et_nm = findViewById(R.id.et_nm);

        // The field's own default of 0 is the fallback when the extra is missing.
        nCmpSid = getIntent().getIntExtra("nCmpSid", nCmpSid);
        mAddcmtarea = (Addcmtarea)getIntent().getSerializableExtra("Addcmtarea");
        // The default adapter is null on devices without Bluetooth; checkBlutetooth answers that
        // case with a toast instead of scanning.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();   // 블루투스 어댑터 가져오기

        mLlScope = findViewById(R.id.ll_scope);

        Wifiview = findViewById(R.id.ll_wifiview);
        Gpsview = findViewById(R.id.ll_gpsview);
        Bconview = findViewById(R.id.ll_bconview);

        WifiToggle = findViewById(R.id.ib_wifi);
        GpsToggle = findViewById(R.id.ib_gps);
        BconToggle = findViewById(R.id.ib_bcon);

        iv_wificheck = findViewById(R.id.iv_wificheck);
        iv_gpscheck = findViewById(R.id.iv_gpscheck);
        iv_bconcheck = findViewById(R.id.iv_bconcheck);

        iv_wifinetwork = findViewById(R.id.iv_wifinetwork);
        iv_gpsnetwork = findViewById(R.id.iv_gpsnetwork);
        iv_bconnetwork = findViewById(R.id.iv_bconnetwork);

        tv_title = findViewById(R.id.tv_title);
        tv_setwifi = findViewById(R.id.tv_setwifi);
        tv_setgps = findViewById(R.id.tv_setgps);
        tv_setbcon = findViewById(R.id.tv_setbcon);
        tv_scope = findViewById(R.id.tv_scope);

        btn_setwifi = findViewById(R.id.btn_setwifi);
        btn_setgps = findViewById(R.id.btn_setgps);
        btn_setbcon = findViewById(R.id.btn_setbcon);
        btn_del = findViewById(R.id.btn_del);

        // The add title is set first and replaced below only in edit mode.
        tv_title.setText(R.string.cmt_multiarea_add);
        onLocationPermissionDialog();
        // A passed record switches the screen to edit mode: its values fill the form, delete
        // becomes visible, and the apply button later compares the form against it.
        if (mAddcmtarea != null) { // Null Check
            addInfo();
            bIsModify = true; // 출퇴근 영역 설정 수정
            btn_del.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.cmt_multiarea_detail);
        }

        // Swaps the trailing icon on the name field between the pass and alert drawables as text
        // appears or is cleared, so an empty name is flagged before apply rejects it.
        TextWatcher tw = new TextWatcher() {
            public void afterTextChanged(Editable arg0) {  }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                // Identity check against the field's own Editable; the watcher is attached only to
                // et_nm.
                if (s == et_nm.getEditableText()) {
                    if (value.length() > 0) {
                        et_nm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_nm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }
            }
        };
        et_nm.addTextChangedListener(tw);
    }
    // 불러온 정보 입력하기
    private void addInfo() {
        // Copies the record into the form and the shared fields, then turns on only the toggle and
        // panel matching the stored kind; a kind outside 1 to 3 turns on none. Each panel shows
        // the stored value with a change label, or a hint with a register label when the stored
        // value is empty.
        et_nm.setText(mAddcmtarea.getName());
        if(!mAddcmtarea.getName().equals(""))
            et_nm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        else
            et_nm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);

        nCmtArea = mAddcmtarea.getCmtarea();
        nLocScope = mAddcmtarea.getLocscope();
        strWifiNm = mAddcmtarea.getWifinm();
        strWifiMac = mAddcmtarea.getWifimac();
        strWifiIP = mAddcmtarea.getWifiip();
        strLocLat = mAddcmtarea.getLoclat();
        strLocLong = mAddcmtarea.getLoclong();
        strLocAddr = mAddcmtarea.getLocaddr();
        strBeacon = mAddcmtarea.getBeacon();

        switch (nCmtArea) {
            case 1:
                bIsWifi=true;
                WifiToggle.setImageResource(R.drawable.y_btn);
                Wifiview.setVisibility(View.VISIBLE);
                if(strWifiNm.equals("")){
                    tv_setwifi.setHint(R.string.cmt_set_wifiarea);
                    iv_wificheck.setImageResource(R.drawable.icon_off_wifi);
                    iv_wifinetwork.setImageResource(R.drawable.icon_wifi_none);
                    btn_setwifi.setText(R.string.common_dialog_reg);
                }
                else{
                    tv_setwifi.setText(strWifiNm);
                    iv_wificheck.setImageResource(R.drawable.icon_on_wifi);
                    iv_wifinetwork.setImageResource(R.drawable.icon_wifi_on);
                    btn_setwifi.setText(R.string.common_dialog_change);
                }
                break;

            case 2:
                bIsGps=true;
                GpsToggle.setImageResource(R.drawable.y_btn);
                Gpsview.setVisibility(View.VISIBLE);
                // The radius text is filled only for the GPS kind, the only panel that shows it.
                tv_scope.setText(String.valueOf(nLocScope));
                if(strLocAddr.equals("")){
                    tv_setgps.setHint(R.string.cmt_set_gpsarea);
                    iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
                    btn_setgps.setText(R.string.common_dialog_reg);
                }
                else {
                    // The first country name and the space after it are dropped for display only;
                    // strLocAddr keeps the full text.
                    tv_setgps.setText(strLocAddr.replaceFirst("대한민국 ", ""));
                    iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
                    btn_setgps.setText(R.string.common_dialog_change);
                }
                Log.d(TAG, "address: "+strLocAddr.replaceFirst("대한민국", ""));
                Log.d(TAG, "address: "+strLocAddr);
                break;

            case 3:
                bIsBcon=true;
                BconToggle.setImageResource(R.drawable.y_btn);
                Bconview.setVisibility(View.VISIBLE);
                if(strBeacon.equals("")) {
                    tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                    iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                    iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                    btn_setbcon.setText(R.string.common_dialog_reg);
                }
                else{
                    // Only the text before the first hyphen is shown, which for a UUID's text form
                    // is its first eight-character group; strBeacon keeps the full value.
                    tv_setbcon.setText(strBeacon.split("-")[0]);
                    iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                    iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                    btn_setbcon.setText(R.string.common_dialog_change);
                }
                break;
        }
    }

    /**
     * Single click handler for the screen's buttons, chosen by view id. The three toggles and the
     * apply button accept only members whose authority is 0, 1 or 2; anyone else sees a toast and
     * nothing changes.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ib_wifi:
                if (SharedPrefData.getMemberData().getAuthor() != 0 && SharedPrefData.getMemberData().getAuthor() != 1 && SharedPrefData.getMemberData().getAuthor() != 2) {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_LONG).show();
                    break;
                }
                // Turning Wi-Fi on sets nCmtArea first, because checkGpsService reads it to decide
                // which panel to open and switches the other two off; without permission the
                // permission dialog appears instead and the toggle stays off.
                if (!bIsWifi) {
                    nCmtArea = 1; // 출퇴근 구분 정보 변경
                    if (bIsPmison) { // 권한 처리 완료
                        checkGpsService(); // GPS 서비스 활성화
                    }
                    else{
                        onLocationPermissionDialog(); // 위치 권한 설정 안내창
                    }
                }
                else {
                    // Turning it off stops any beacon scan and sets the kind to 0, which the apply
                    // button rejects with a prompt to choose an area.
                    bconOff(); // 비콘 서비스 종료

                    WifiToggle.setImageResource(R.drawable.btn_off);
                    Wifiview.setVisibility(View.GONE);
                    bIsWifi = false;
                    nCmtArea = 0; // 출퇴근 안쓰는 경우
                }
                break;

            // Does nothing until permission is held and the GPS provider is on. It then opens the
            // system Wi-Fi settings with request code 0, and onActivityResult calls checkWifi to
            // read whichever network is connected on return.
            case R.id.btn_setwifi: // 네트워크 설정부분에서 변경시
                if(bIsPmison){
                    if(checkGpsService()){ // GPS 활성화 조건 재확인
                        bconOff(); // 비콘서비스 종료
                        // Both branches open the same settings screen; they differ only in whether
                        // the panel first shows the current name or the register hint.
                        if(strWifiNm != null && !strWifiNm.equals("")) { // 기존 설정된 와이파이 이름이 있는 경우
                            iv_wificheck.setImageResource(R.drawable.icon_on_wifi);
                            tv_setwifi.setText(strWifiNm);
                            iv_wifinetwork.setImageResource(R.drawable.icon_wifi_on);
                            btn_setwifi.setText(R.string.common_dialog_change);
                            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);   //와이파이 설정 화면
                        }
                        else{
                            iv_wificheck.setImageResource(R.drawable.icon_off_wifi);
                            tv_setwifi.setHint(R.string.cmt_set_wifiarea);
                            iv_wifinetwork.setImageResource(R.drawable.icon_wifi_none);
                            btn_setwifi.setText(R.string.common_dialog_reg);
                            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);   //와이파이 설정 화면
                        }
                    }
                }

                break; // 네트워크 설정부분
            // Tapping the radius row opens the single-choice radius list.
            case R.id.ll_scope:
                scopeDialog();
                break;

            case R.id.ib_gps:
                if (SharedPrefData.getMemberData().getAuthor() != 0 && SharedPrefData.getMemberData().getAuthor() != 1 && SharedPrefData.getMemberData().getAuthor() != 2) {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_LONG).show();
                    break;
                }
                // Same gating as the Wi-Fi toggle, with nCmtArea 2 selecting the GPS panel, which
                // also shows the radius.
                if (!bIsGps) {
                    nCmtArea = 2; // 출퇴근 구분 정보 변경
                    if (bIsPmison) { // 권한 처리 완료되어 있을 때
                        checkGpsService();
                    }
                    else{
                        onLocationPermissionDialog();
                    }
                }
                else { // GPS 안쓸 때
                    bconOff(); // 비콘 서비스 종료
                    GpsToggle.setImageResource(R.drawable.btn_off);
                    Gpsview.setVisibility(View.GONE);
                    bIsGps = false;
                    nCmtArea = 0; // 출퇴근 안쓰는 경우
                }
                break;

            // With an address already set, the map screen is opened with request 200 so the user
            // can move the point; otherwise the device's current position is read and
            // reverse-geocoded by getGps.
            case R.id.btn_setgps: // GPS 설정 버튼 눌렀을 때
                if(bIsPmison) { // 권한 처리 완료 확인
                    if (checkGpsService()) {// Gps 서비스 활성화 상태 재확인
                        bconOff(); // 비콘 서비스 종료
                        if (strLocAddr != null && !strLocAddr.equals("")) { // 기존 설정된 주소가 있는 경우
                            tv_setgps.setText(strLocAddr);
                            btn_setgps.setText(R.string.common_dialog_change);
                            startActivityForResult(new Intent(this, GPSMapActivity.class), 200);
                        }
                        else{
                            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
                            tv_setgps.setHint(R.string.cmt_set_gpsarea);
                            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
                            btn_setgps.setText(R.string.common_dialog_reg);

                            getGps();
                        }
                    }
                }
                break; // GPS 설정 부분

            case R.id.ib_bcon:
                if (SharedPrefData.getMemberData().getAuthor() != 0 && SharedPrefData.getMemberData().getAuthor() != 1 && SharedPrefData.getMemberData().getAuthor() != 2) {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_LONG).show();
                    break;
                }
                // Same authority and permission gating as the Wi-Fi toggle, with nCmtArea 3
                // selecting the beacon panel.
                if (!bIsBcon) {
                    nCmtArea = 3; // 출퇴근 구분 정보 변경
                    if (bIsPmison) { // 권한 처리 완료되어 있을 때
                        checkGpsService(); // GPS 서비스 활성화
                    }
                    else{
                        onLocationPermissionDialog();
                    }
                }
                else {
                    // Turning beacons off goes through bconToggleOff, which also hides the panel
                    // and clears the dialog flag so a later scan may prompt again.
                    bconOff(); // 비콘 서비스 종료
                    bconToggleOff(); // 비콘 토글 끄기

                    bIsBcon = false;
                    nCmtArea = 0; // 출퇴근 안쓰는 경우
                }
                break;

            // Refreshes the panel from strBeacon, then starts the Bluetooth check and scan; a
            // scanned beacon only replaces strBeacon when the user accepts one of the dialogs
            // shown from the range notifier.
            case R.id.btn_setbcon: // 비콘 설정부분에서 변경시
                if(bIsPmison){
                    if(checkGpsService()){ // GPS 활성화 조건 재확인
                        if(strBeacon != null && !strBeacon.equals("")) {
                            tv_setbcon.setText(strBeacon.split("-")[0]);
                            iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                            btn_setbcon.setText(R.string.common_dialog_change);
                        }
                        else{
                            iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                            tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                            btn_setbcon.setText(R.string.common_dialog_reg);
                        }
                        getBcon();
                    }
                }
                break;

            // An empty name stops here, before any authority or area check.
            case R.id.btn_next: // 적용하기
                if (et_nm.getText().toString().equals("")) {
                    Toast.makeText(mActivity, R.string.cmt_multiarea_txt, Toast.LENGTH_SHORT).show();
                    break;
                }
                // In edit mode the form is compared field by field with the loaded record; if
                // nothing differs the screen closes without setting a result and no request is
                // sent.
                if (bIsModify) { // 출퇴근 영역 설정 수정시
                    if (mAddcmtarea.getName().equals(et_nm.getText().toString()) &&
                            mAddcmtarea.getCmtarea() == nCmtArea &&
                            mAddcmtarea.getWifinm().equals(strWifiNm) &&
                            mAddcmtarea.getWifiip().equals(strWifiIP) &&
                            mAddcmtarea.getWifimac().equals(strWifiMac) &&
                            mAddcmtarea.getLoclat().equals(strLocLat) &&
                            mAddcmtarea.getLoclong().equals(strLocLong) &&
                            mAddcmtarea.getLocaddr().equals(strLocAddr) &&
                            mAddcmtarea.getBeacon().equals(strBeacon) &&
                            mAddcmtarea.getLocscope() == nLocScope) {
                        finish();
                        break;
                    } else { // 수정사항이 있을 때
                        // Authority is checked only once a change is found, so members without it
                        // can still open and leave an unchanged record.
                        if (SharedPrefData.getMemberData().getAuthor() != 0 && SharedPrefData.getMemberData().getAuthor() != 1 && SharedPrefData.getMemberData().getAuthor() != 2) {
                            Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_LONG).show();
                            break;
                        } else { // 출퇴근 영역 수정 API 호출
                            // Each kind needs its own value before the update: Wi-Fi needs a name
                            // other than the fixed text Android reports when the SSID is
                            // unavailable, GPS needs an address that is not one of the failure
                            // texts from getCurrentAddress, and beacons need a UUID; any other
                            // kind asks the user to choose an area.
                            switch (nCmtArea) {
                                case 1: // 와이파이
                                    if (strWifiNm.equals("") || strWifiNm.contains("<unknown ssid>") || tv_setwifi.getText().toString().equals("")) { // 사용 선택한 와이파이가 없는 경우
                                        Toast.makeText(mActivity, R.string.cmt_set_wifiarea, Toast.LENGTH_LONG).show();
                                        break;
                                    } else {
                                        udtCmtArea();
                                        break;
                                    }

                                case 2: // GPS
                                    if (strLocAddr.equals("") ||
                                            tv_setgps.getText().toString().equals("") ||
                                            tv_setgps.getText().toString().equals("지오코더 서비스 사용불가") ||
                                            tv_setgps.getText().toString().equals("잘못된 GPS 좌표") ||
                                            tv_setgps.getText().toString().equals("주소 미발견")) {
                                        Toast.makeText(mActivity, R.string.cmt_set_gpsarea, Toast.LENGTH_LONG).show();
                                        break;
                                    } else {
                                        udtCmtArea();
                                        break;
                                    }

                                case 3: // 비콘
                                    if (strBeacon.equals("") || tv_setbcon.getText().toString().equals("")) { // 사용 선택한 비콘이 없는 경우
                                        Toast.makeText(mActivity, R.string.cmt_set_beaconarea, Toast.LENGTH_LONG).show();
                                        break;
                                    } else {
                                        udtCmtArea();
                                        break;
                                    }

                                default: // 선택된 영역이 없는 경우
                                    bconOff(); // 비콘 서비스 종료
                                    Toast.makeText(mActivity, "출퇴근 영역을 설정해 주세요.", Toast.LENGTH_LONG).show();

                                    break;
                            }
                            // This break leaves the btn_next case; the breaks inside the switch
                            // above only end that switch, so without it control would run on into
                            // the delete case.
                            break;
                        }
                    }
                } else {// 신규 추가인 경우
                    // New areas pass the same per-kind checks, except that only the stored values
                    // are tested and not the panel text, and valid ones go to addCmtArea.
                    if (SharedPrefData.getMemberData().getAuthor() != 0 && SharedPrefData.getMemberData().getAuthor() != 1 && SharedPrefData.getMemberData().getAuthor() != 2) {
                        Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_LONG).show();
                        break;
                    } else { // 출퇴근 영역 설정정보 추가
                        switch (nCmtArea) {
                            case 1: // 와이파이
                                if (strWifiNm.equals("") || strWifiNm.contains("<unknown ssid>")) { // 사용 선택한 와이파이가 없는 경우
                                    Toast.makeText(mActivity, R.string.cmt_set_wifiarea, Toast.LENGTH_LONG).show();
                                    break;
                                } else {
                                    addCmtArea();
                                    break;
                                }

                            case 2: // GPS
                                if (strLocAddr.equals("")) {
                                    Toast.makeText(mActivity, R.string.cmt_set_gpsarea, Toast.LENGTH_LONG).show();
                                    break;
                                } else {
                                    addCmtArea();
                                    break;
                                }

                            case 3: // 비콘
                                if (strBeacon.equals("")) { // 사용 선택한 비콘이 없는 경우
                                    Toast.makeText(mActivity, R.string.cmt_set_beaconarea, Toast.LENGTH_LONG).show();
                                    break;
                                } else {
                                    addCmtArea();
                                    break;
                                }

                            default:
                                bconOff(); // 비콘 서비스 종료
                                Toast.makeText(mActivity, "출퇴근 영역을 설정해 주세요.", Toast.LENGTH_LONG).show();
                                break;
                        }
                        // As in edit mode, this break keeps control from falling through into the
                        // delete case.
                        break;
                    }
                }
            // onCreate shows this button when a record was passed in, and delCmtArea reads that
            // record's id.
            case R.id.btn_del: // 삭제하기
                delCmtArea();
                break;

            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Shows the radius choices from the gps_scope array with the entry matching nLocScope
     * preselected, and applies the choice only on the select button. Matching removes every 'm'
     * and compares text, so for nLocScope 100 an entry written "100m" is preselected; if none
     * matches, the first entry is.
     */
    private void scopeDialog(){

        final String[] items = getResources().getStringArray(R.array.gps_scope);
        // Holds at most one index: each tap clears it and adds the tapped one, and it starts with
        // the preselected index so pressing select without tapping keeps that entry.
        final List<Integer> selectedItems = new ArrayList<>();

        int nSelected = 0;
        for(int i = 0; i < items.length; i++){
            Log.d(TAG, "items[i] : "+items[i]);
            Log.d(TAG, "nLocScope : "+nLocScope);
            if (items[i].replaceAll("m","").equals(String.valueOf(nLocScope))){
                nSelected = i;
            }
        }
        selectedItems.add(nSelected);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(String.format("GPS 반경범위 설정"))
                .setSingleChoiceItems(items, nSelected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedItems.clear();
                        selectedItems.add(which);
                    }
                })
                .setPositiveButton(R.string.common_dialog_select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!selectedItems.isEmpty()){
                            // The chosen entry without 'm' must parse as an integer, so "300m"
                            // becomes 300 and is shown in the radius row.
                            nLocScope = Integer.parseInt(items[selectedItems.get(0)].replaceAll("m", ""));
                            tv_scope.setText(String.valueOf(nLocScope));
                        }
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Sends a new area for company nCmpSid. The name and Wi-Fi name go through Encoder.urlEncode,
     * the BSSID, IP, beacon and coordinates through Encoder.base64Encode, and the address through
     * both, URL-encoding first. The call is asynchronous; only a body whose result is 1 closes the
     * screen with RESULT_OK, while any other body or a null body shows a server-failure toast and
     * leaves the form for another try.
     */
    private void addCmtArea() { // 출퇴근 설정 추가 api
        Interface.MoreService svcMore = new NetworkClient< Interface.MoreService>().
                getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<ResultData> mAddCmtArea = svcMore.addCmtArea(nCmpSid, 0, 0, Encoder.urlEncode(et_nm.getText().toString()), nCmtArea, Encoder.urlEncode(strWifiNm), Encoder.base64Encode(strWifiMac), Encoder.base64Encode(strWifiIP),
                Encoder.base64Encode(strBeacon), Encoder.base64Encode(strLocLat), Encoder.base64Encode(strLocLong), Encoder.base64Encode(Encoder.urlEncode(strLocAddr)), nLocScope);

        mAddCmtArea.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "출퇴근설정 URL:" + response.toString());
                ResultData resultData = response.body();
                Log.d(TAG, "resultData:" + (resultData != null ? resultData.getResult() : null));
                if (resultData != null && resultData.getResult() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else { // result = -1 또는 모델 에러
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // A network failure only shows a toast; the form stays as it was.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Deletes the loaded record by its sid, so it needs mAddcmtarea and applies only in edit mode;
     * result handling matches addCmtArea.
     */
    private void delCmtArea() { // 출퇴근 설정 삭제
        Interface.MoreService svcMore = new NetworkClient< Interface.MoreService>().
                getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<ResultData> mDelCmtArea = svcMore.delCmtArea(mAddcmtarea.getSid());
        mDelCmtArea.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "추가 출퇴근 영역 정보삭제 URL:" + response.toString());
                ResultData resultData = response.body();
                Log.d(TAG, "resultData:" + (resultData != null ? resultData.getResult() : null));
                if (resultData != null && resultData.getResult() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else { // result = -1 또는 모델 에러
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Sends the edited fields for the loaded record's sid, reusing the record's status unchanged
     * and encoding the values the same way as addCmtArea.
     */
    private void udtCmtArea() { // 출퇴근 설정 수정
        Interface.MoreService svcMore = new NetworkClient< Interface.MoreService>().
                getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<ResultData> mUdtCmtArea = svcMore.udtCmtArea(mAddcmtarea.getSid(), Encoder.urlEncode(et_nm.getText().toString()), mAddcmtarea.getStatus(), nCmtArea, Encoder.urlEncode(strWifiNm), Encoder.base64Encode(strWifiMac), Encoder.base64Encode(strWifiIP),
                Encoder.base64Encode(strBeacon), Encoder.base64Encode(strLocLat), Encoder.base64Encode(strLocLong), Encoder.base64Encode(Encoder.urlEncode(strLocAddr)), nLocScope);
        mUdtCmtArea.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "추가 출퇴근 영역정보 수정 URL ==> " + response.toString());
                ResultData resultData = response.body();
                Log.d(TAG, "성공(=1) ==> " + (resultData != null ? resultData.getResult() : null));
                if (resultData != null && resultData.getResult() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else { // result = -1 또는 모델 에러
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    //================================================================================================================================================================================================
    // 권한 처리
    //================================================================================================================================================================================================

    private void onLocationPermissionDialog() {
        // On Android 6 and later shows an explanation dialog only when both fine and coarse
        // location are denied; if either is already granted, bIsPmison is set at once. The
        // dialog's done button marks GPS as off and starts the runtime request in
        // getLocationPermission, which sets bIsPmison only when both end up granted.
        int permissonLoc = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissonCoarseLoc = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissonLoc == PackageManager.PERMISSION_DENIED && permissonCoarseLoc == PackageManager.PERMISSION_DENIED) { // 권한 둘다 허용이 아닌 경우
                View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_permission, null);
                LinearLayout iv_done = dialogView.findViewById(R.id.ll_done);
                LinearLayout ll_per_location = dialogView.findViewById(R.id.ll_permission_location);
                ll_per_location.setVisibility(View.VISIBLE);
                final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
                // Touches outside don't close the dialog; its done button is what starts the
                // permission request.
                dialog.setCanceledOnTouchOutside(false);
                iv_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
                        getLocationPermission();
                        dialog.dismiss();
                    }
                });
                dialog.setView(dialogView);
                dialog.show();
            } else { // 권한 이미 허용된 경우
                bIsPmison = true;
                iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
            }
        } else { // 안드로이드 버전 6미만일때는 권한 요청 불필요
            bIsPmison = true;
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
        }
    }
    /**
     * Asks for fine and coarse location through PermissonRequest and rechecks both with
     * ContextCompat in the callback, so a partial grant counts as a refusal and leaves bIsPmison
     * false.
     */
    private void getLocationPermission() {
        String[] permissions =
                {
                        Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_COARSE_LOCATION
                };
        // Stored in a field because onRequestPermissionsResult forwards the system's answer to
        // this same object.
        mPermissionRequest = new PermissonRequest(mActivity);
        mPermissionRequest.getPermission(permissions, new PermissonRequest.Response() {
            public void permissionResult(boolean permission) {
                // 정밀 위치, 대략적 위치 권한 검사
                if (permission == true
                        && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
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

    //퍼미션의 결과를 받아서 처리하는 메소드
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //퍼미션 요청해서 받은 결과는 PermissionRequest에 전달해준다.
        mPermissionRequest.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
    }
    //================================================================================================================================================================================================
    // 와이파이 관련
    //================================================================================================================================================================================================

    private void checkWifi() {
        // Runs on return from the Wi-Fi settings. Only a connected Wi-Fi network updates the form
        // with its SSID and BSSID; a mobile connection or no connection only shows a toast and
        // leaves strWifiNm as it was. The public address is fetched afterwards by checkIpAddr.
        boolean isWiFi = false;
        boolean isMobile = false;
        //제일먼저 connectivity manager를 가져온다.
        // 그리고 network info 객체를 가져온다.
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            //wifi인지 여부
            isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            //모바일 네트워크인지 여부
            isMobile = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
        }

        if (isMobile) { // 모바일 네트워크 연결되어 있을때
            Logs.Debug("모바일 네트웍 접속");
            Toast.makeText(mActivity, R.string.moblie_network, Toast.LENGTH_SHORT).show();
        }
        else if (isWiFi) { // 와이파이 연결되어 있을때
            WifiManager mWifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            // getSSID wraps a readable name in double quotes, so "Office" with quotes becomes
            // Office; the apply check rejects the fixed unknown-SSID text that Android returns
            // when the name is unavailable.
            strWifiNm = mWifiInfo.getSSID().replaceAll("\"", "").trim(); // 연결되어 있는 와이파이 이름
            strWifiMac = mWifiInfo.getBSSID().trim();
            // The network name reaches the view only when the IP lookup answers; meanwhile the
            // hint shows progress.
            tv_setwifi.setHint("wifi 정보 가져오는 중...");
            iv_wificheck.setImageResource(R.drawable.icon_on_wifi);
            iv_wifinetwork.setImageResource(R.drawable.icon_wifi_on);
            btn_setwifi.setText(R.string.common_dialog_change);
            checkIpAddr();
        }
        else {
            Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
        }
    }
    // 와이파이 연결된 상태에서 Ip정보 적용
    private void checkIpAddr() {
        // Asks a public IP lookup service for the device's outward address in JSON and stores it
        // in strWifiIP, which is sent with the area; the view shows strWifiNm once any response
        // arrives.
        Interface.IpService svcIp = new NetworkClient<Interface.IpService>().
                getJsonClient(Interface.IpService.class, "https://api.ipify.org");
        Call<IpAddrData> respIpAddr = svcIp.getIpAddr("json"); // 서비스 Interface 객체
        respIpAddr.enqueue(new Callback<IpAddrData>() {
            @Override
            public void onResponse(Call<IpAddrData> call, Response<IpAddrData> response) {
                Log.d(TAG, "MacAddr ==> " + response.toString());
                tv_setwifi.setText(strWifiNm);
                IpAddrData ipAddrData = response.body();

                String strIp = null;
                // A null body leaves strWifiIP unchanged; a body with an empty or null IP
                // overwrites it with that value.
                if (ipAddrData != null) {
                    strIp = ipAddrData.getIp();
                    strWifiIP = strIp;
                }

                if (strIp == null || ipAddrData.getIp().equals("")) { // 아이피 받아 오는게 실패한 경우

                } else { // 아이피 받아 오는게 성공 한 경우
                    // 와이파이 및 ip 체크
                    if (strWifiIP == null || strWifiIP.equals("")) {
                        Log.d(TAG, "ipAddrData.getIp() ==> " + ipAddrData.getIp());
                    } else {
                        Log.d(TAG, "WiFi SSID ==================> " + strWifiNm);
                        Log.d(TAG, "WIFI MacAddr ==================> " + strWifiMac);
                        Log.d(TAG, "WIFI strIp ==================> " + strIp);
                        // 읽어온 아이피 분석
                        StringTokenizer stringTokenizer = new StringTokenizer(strIp, "."); // 읽어온 ip 정보
                        StringTokenizer stringTokenizerMac = new StringTokenizer(strWifiIP, "."); // 저장된 ip 정보
                        if (stringTokenizer.countTokens() >= 4 && stringTokenizerMac.countTokens() >= 4) {
                            String[] strIpList = new String[4]; // 읽어온 ip 정보
                            String[] strMacList = new String[4]; // 저장된 ip 정보
                            int nCount = 0;
                            while (stringTokenizer.hasMoreElements()) {
                                strIpList[nCount] = stringTokenizer.nextToken();
                                nCount++;
                            }
                            nCount = 0;
                            while (stringTokenizerMac.hasMoreElements()) {
                                strMacList[nCount] = stringTokenizerMac.nextToken();
                                nCount++;
                            }
                            nCount = 0;
                            for (nCount = 0; nCount < strIpList[nCount].length() - 1; nCount++) {
                                if (!strIpList[nCount].equals(strMacList[nCount])) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IpAddrData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }


        });
    }
    //================================================================================================================================================================================================
    // GPS 관련
    //================================================================================================================================================================================================

    // 사용 GPS 정보 가져오기
    private void getGps() {
        // Reads the current latitude and longitude from a new GpsTracker, reverse-geocodes them,
        // and stores coordinates and address. When getCurrentAddress returns one of its failure
        // texts, strLocAddr becomes empty so apply rejects it, but the failure text is still shown
        // in the panel.
        gpsTracker = new GpsTracker(AddAreaActivity.this);
        //GPS사용
        double latitude = gpsTracker.getLatitude();
        double longitude = gpsTracker.getLongitude();

        String address = getCurrentAddress(latitude, longitude);
        // Drops the first country name and the space after it; the address keeps the newline
        // appended by getCurrentAddress.
        String gName = address.replaceFirst("대한민국 ", "");
        strLocAddr = (address.equals("지오코더 서비스 사용불가") || address.equals("잘못된 GPS 좌표") || address.equals("주소 미발견")) ? "" : gName;
        tv_setgps.setText(gName);
        // Coordinates are stored as decimal text even when geocoding failed.
        strLocLat = String.valueOf(latitude);
        strLocLong = String.valueOf(longitude);
        btn_setgps.setText(R.string.common_dialog_change);
        // Replaces whatever click handler the button had, so later taps open the map screen with
        // request 200 directly, without the permission and GPS checks.
        btn_setgps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, GPSMapActivity.class);
                startActivityForResult(intent, 200);
            }
        });
        Log.d(TAG, "GpsName: " + gName);
        Log.d(TAG, "위도: " + strLocLat + "\n 경도: " + strLocLong);
    }
    //현재위치 주소 얻어오기
    private String getCurrentAddress(double latitude, double longitude) {

        //지오코더 사용
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        // Returns the first address line of up to seven geocoder results followed by a newline, or
        // one of three fixed failure texts: geocoder unavailable (IOException), invalid
        // coordinates (IllegalArgumentException) or no address found. Callers detect failure by
        // comparing with these exact texts, so changing one means changing getGps and the apply
        // check as well. The status icons turn on before the result count is known and turn off
        // again on each failure.
        List<Address> addresses;

        //최대 7개의 결과 값을 얻는다
        try {
            addresses = geocoder.getFromLocation(
                    latitude,
                    longitude,
                    7);

            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
            iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);

        } catch (IOException ioException) {
            //지오코더 서비스 사용 불가능
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
            Toast.makeText(this, "지오코더 서비스 사용불가", Toast.LENGTH_LONG).show();
            return "지오코더 서비스 사용불가";

        } catch (IllegalArgumentException illegalArgumentException) {
            //잘못된 GPS 지점
            Toast.makeText(this, "잘못된 GPS 좌표", Toast.LENGTH_LONG).show();
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
            return "잘못된 GPS 좌표";
        }
        //address : null, size = 0
        if (addresses == null || addresses.size() == 0) {
            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
            return "주소 미발견";

        } else {
            // Only the first result is used; any others are ignored.
            Address address = addresses.get(0);
            return address.getAddressLine(0) + "\n";
        }
    }

    //================================================================================================================================================================================================
    // BLE 관련
    //================================================================================================================================================================================================
    private boolean checkGpsService() {
        // Returns false and offers the location settings when the GPS provider is off, leaving
        // toggles and panels as they were. When it is on, it opens the panel for nCmtArea and
        // switches the other two off for kinds 1 to 3, or only stops a beacon scan for any other
        // value, and returns true. The setting buttons go on only on true, so they recheck the
        // provider on every tap.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))  // gps 꺼져있을때
        {
            new AlertDialog.Builder(this).setTitle(R.string.used_GPS)
                    .setMessage(R.string.used_GPS_sucess)
                    .setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener()
                    {

                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Opened with startActivity, not for a result, so returning from the
                            // settings does not retry; the user taps again.
                            startActivity(intent);
                        }

                    })
                    .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener()
                    {

                        public void onClick(DialogInterface dialog, int which)
                        {
                        }

                    }).create().show();
            return false;

        } else  // gps 켜져있을때
        {
            Log.d(TAG, "GPS 활성화 되어 있음============================================");
            switch (nCmtArea) {
                case 1: // wifi 영역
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

                case 2: // GPS 영역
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

                case 3: // 비콘 영역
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
                default: // 선택을 안하면 초기화
                    bconOff(); // 비콘 서비스 종료
                    break;
            }
            return true;
        }
    }
    /**
     * Hides the beacon panel and unbinds the scan. It sets bconShowDialog and then clears it
     * through requsetGps, so it ends with the flag false and a later scan may prompt again.
     */
    public void bconToggleOff(){
        bconShowDialog = true;
        Log.d(TAG, "============================================================= bconToggleOff()");
        BconToggle.setImageResource(R.drawable.btn_off);
        Bconview.setVisibility(View.GONE);
        if (beaconManager != null) {
            beaconManager.unbind(this);          // BLE 스캔 종료
        }
        requsetGps();
    }
    /**
     * Unbinding stops results reaching the range notifier; a null manager means no scan was
     * started here, so there is nothing to stop.
     */
    public void bconOff(){
        if (beaconManager != null) {
            beaconManager.unbind(this);          // BLE 스캔 종료
        }
    }
    /**
     * Re-allows the beacon dialogs; called after a beacon is accepted and when the beacon toggle
     * is turned off.
     */
    private void requsetGps() {
        bconShowDialog = false;
    }
    /**
     * Handles returns from the Wi-Fi settings (0), the map screen (200), the enable-Bluetooth
     * prompt and GPS_SETTINGS_REQUEST. Request 0 reads the Wi-Fi state whatever the result code,
     * since only the connection on return matters.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: // wifi 설정 화면으로 전환
                checkWifi();
                break;

            case GPS_SETTINGS_REQUEST:
                getBcon();
                break;
        }

        // The map screen reports a pick with result code 200 and the extras address, lat and lon;
        // missing coordinates read as 0. Here the country name is removed without its trailing
        // space, unlike in getGps.
        if (requestCode == 200 && resultCode == 200) { // 주소 선택 화면
            if (data != null) {
                iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);
                iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
                String address = data.getStringExtra("address");
                double lat = data.getDoubleExtra("lat", 0);
                double lon = data.getDoubleExtra("lon", 0);
                String strAdr = address.replaceFirst("대한민국", "");
                tv_setgps.setText(strAdr);
                strLocAddr = strAdr;
                strLocLat = String.valueOf(lat);
                strLocLong = String.valueOf(lon);
                Log.d(TAG, "위도: "+strLocLat+"\n 경도: "+strLocLong);
                Log.d(TAG, "GpsName: " + strLocAddr);
            }
        }
        // 블루투스 활성화 요청 결과
        if (requestCode == REQUEST_ENABEL_BT) {
            if (resultCode == RESULT_OK) { // 활성화되면 비콘 검색 시작
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                Toast.makeText(this, "블루투스를 활성화했습니다.", Toast.LENGTH_SHORT)
                        .show();
                beaconManager = BeaconManager.getInstanceForApplication(this);
                addBconParser();
                beaconManager.bind(this);
                Log.d(TAG, "onActivityResult   beaconManger.checkAvailability()  ============================> " + beaconManager.checkAvailability());

            } else {
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_off);
                Toast.makeText(this, "블루투스를 활성화하셔야 비콘을 사용하실 수 있습니다.", Toast.LENGTH_LONG)
                        .show();
            }
        } else if (requestCode == GPS_SETTINGS_REQUEST) { // 설정 확인 후 비콘 재검색
            checkBlutetooth();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Entry point for a beacon search; every check happens in checkBlutetooth.
     */
    private void getBcon() {
        checkBlutetooth();
    }
    /**
     * Stops with a toast when the device has no Bluetooth adapter; otherwise goes on to
     * checkEnableBluetooth, which relies on the adapter being non-null.
     */
    private void checkBlutetooth() {

        //비콘 사용 설정 확인
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "블루투스를 활성화 해주세요.", Toast.LENGTH_SHORT).show();
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_off);
        } else {
            Log.d(TAG, "mBluetoothAdapter.getName() ==> " + mBluetoothAdapter.getName());
            checkEnableBluetooth();
        }
    }

    /**
     * If Bluetooth is off, asks the system to enable it and leaves the scan to onActivityResult;
     * if it is on, starts the scan now by binding this activity to the shared BeaconManager, which
     * later calls onBeaconServiceConnect.
     */
    private void checkEnableBluetooth() {
        if (!mBluetoothAdapter.isEnabled()) { //블루투스 비활성화시 활성화 요청
            Log.d(TAG, "Bluetooth is disabled");
            //사용자한테 블루투스를 킬건지 창을 띄운다.
            Intent btIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(btIntent, REQUEST_ENABEL_BT);
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_off);

        } else { //활성화 되어 있다면 비콘 검색 시작
            tv_setbcon.setHint("비콘 검색 중...");
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
            Log.d(TAG, "블루투스가 활성 상태입니다.");
            // getInstanceForApplication returns the application's single manager, so bconOff and
            // onDestroy act on the same object bound here.
            beaconManager = BeaconManager.getInstanceForApplication(this);
            addBconParser();
            beaconManager.bind(this);
            Log.d(TAG, "checkEnableBluetooth   beaconManger.checkAvailability()  ============================> " + beaconManager.checkAvailability());
        }
    }

    /**
     * Removes this activity's range notifier from the shared manager and unbinds, so scan results
     * stop reaching a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy() ========================================================");
            super.onDestroy();
            if (beaconManager != null) {
                if (mRangeNotifier != null) beaconManager.removeRangeNotifier(mRangeNotifier);
                beaconManager.unbind(this);          // BLE 스캔 종료
            }
    }

    /**
     * Kept so the previous notifier can be removed before a new one is added and on destroy;
     * without that, each bind would add another notifier to the shared manager.
     */
    private RangeNotifier mRangeNotifier;

    /**
     * Adds a parser whose layout yields three identifiers, read later as UUID (id1), major (id2)
     * and minor (id3), plus a power field that the library uses for its distance estimate. The
     * contains check runs before adding because this is called on every bind of the same shared
     * manager.
     */
    private void addBconParser() {
        BeaconParser parser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        if (!beaconManager.getBeaconParsers().contains(parser))
            beaconManager.getBeaconParsers().add(parser);
    }

    /**
     * Runs after each bind: replaces the range notifier and starts ranging in a region whose
     * identifiers are all null, so any beacon the parser recognises is reported.
     */
    @Override     // BLE 연결시 동작
    public void onBeaconServiceConnect() {
        if (mRangeNotifier != null) beaconManager.removeRangeNotifier(mRangeNotifier);
        beaconManager.addRangeNotifier(mRangeNotifier = new RangeNotifier() {

            @Override
            // 스캔 주기마다 호출
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                Log.d(TAG, "Call didRangeBeaconsInRegion ================================================================");
                // A batch with no beacons posts no UI update, so the panel keeps its previous
                // state.
                if (beacons.size() > 0) {
                    boolean isExist = false;    // 이미 스캔된 비콘인지 확인
                    // Merges the batch into bconItems by Bluetooth address: into an empty list the
                    // beacon is added outright, known addresses get their distance updated, and
                    // unknown ones are appended.
                    for (Beacon beacon : beacons) {
                        String addr = beacon.getBluetoothAddress(); // 맥 주소
                        String uuid = beacon.getId1().toString();
                        double distance = 100; // 비콘과 기기 거리
                        try {  // 비콘 기기와의 거리
                            // Rounds the estimated distance to two decimals through text, so
                            // 1.23456 becomes 1.23; if that text doesn't parse, for instance with
                            // a comma decimal separator in the default locale, the distance stays
                            // 100.
                            distance = Double.parseDouble(decimalFormat.format(beacon.getDistance()));
                        } catch (NumberFormatException e) {
                            Logs.Debug("NumberFormatException");
                        }
                        int major = beacon.getId2().toInt();

                        int minor = beacon.getId3().toInt();
                        if (bconItems.size() == 0) {    // 처음 검색한 경우
                            bconItems.add(new BeaconItem(addr, uuid, distance, major, minor));
                            continue;
                        } else {    // 이미 검색된 비콘과 같은 맥인 경우
                            for (int j = 0; j < bconItems.size(); j++) {
                                if (bconItems.get(j).getMac().equals(addr)) {
                                    bconItems.get(j).setDistance(distance);
                                    isExist = true;
                                }
                            }
                            if (!isExist) { // 처음 스캔한 맥인 경우 bconItems에 추가
                                bconItems.add(new BeaconItem(addr, uuid, distance, major, minor));
                            }
                        }
                    }
                    // View changes and dialogs are posted with runOnUiThread so they run on the
                    // main thread whichever thread delivers the callback.
                    mActivity.runOnUiThread(new Runnable() {    // 비콘 탐색 후 UI 변경
                        @Override
                        public void run() {
                            if (bconItems != null) {
                                Log.d(TAG, "bconItems.size() ========================================== " + bconItems.size());
                                if (bconItems.size() > 0) { //탐색된 비콘이 있을때
                                    // Finds the nearest item, starting from a bound of 1000, and
                                    // the last item whose UUID equals the company's registered
                                    // beacon. With A at 2.1 and B at 0.8 and A registered,
                                    // registeredIdx is 0 and nearestIdx is 1, so the known-beacon
                                    // dialog offers A.
                                    double distance = 1000;
                                    int registeredIdx = -1, nearestIdx = -1;
                                    // UUID, DISTANCE 값을 기반으로 비콘 구분    // UUID가 같은것을 찾고, 거리가 가장 짧은 1개 선별
                                    for (int j = 0; j < bconItems.size(); j++) {
                                        if (bconItems.get(j).getDistance() < distance) { // min거리 값을 구한다.
                                            distance = bconItems.get(j).getDistance();
                                            nearestIdx = j;
                                        }
                                        if (bconItems.get(j).getUuid().equals(SharedPrefData.getCmpLoad().getBeacon())) { // 등록된 비콘과 검색된 비콘과 비교
                                            registeredIdx = j; // 같은 경우를 선택한다.
                                        }
                                    }
                                    Log.d(TAG, "strBeacon ========================================== " + SharedPrefData.getCmpLoad().getBeacon());
                                    // The dialog chosen depends on the company's stored beacon,
                                    // not on strBeacon: none stored offers the nearest beacon for
                                    // registration, a stored one that was found offers to use it,
                                    // and a stored one that was not found offers the nearest as a
                                    // replacement. A dialog opens only while bconShowDialog is
                                    // false.
                                    if (SharedPrefData.getCmpLoad().getBeacon().equals("")) { // 기존 등록된 비콘이 없는 경우
                                        bconItem = bconItems.get(nearestIdx); // 검색된 비콘중 가장 가까운 비콘으로 설정
                                        Log.d(TAG, "기존 등록된 비콘 없음.... 새로 검색된 비콘 : " + bconItem.getUuid());
                                        // substring(0, 8) shows the same first group that
                                        // split("-")[0] shows for a stored UUID.
                                        tv_setbcon.setText(bconItem.getUuid().substring(0, 8));
                                        if (!bconShowDialog) {
                                            showRegBconDialog();
                                        }
                                        else{
                                            // While a dialog is already up, the panel is set to
                                            // the not-set icons instead of opening another.
                                            iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                        }
                                    } else if (registeredIdx > -1) { // 기존등록된 비콘이 있으면서 UUID가 동일한 비콘을 찾으면
                                        bconItem = bconItems.get(registeredIdx); // 검색된 비콘중에 등록된 비콘과 동일한 비콘을 저장
                                        Log.d(TAG, "기존 등록된 비콘 있음.... 기존 등록된 비콘 : " + bconItem.getUuid());
                                        tv_setbcon.setText(bconItem.getUuid().substring(0, 8));
                                        iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                                        if (!bconShowDialog) {
                                            showOldBconDialog();
                                        }
                                        else{
                                            iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                        }
                                    } else { // 기존등록된 비콘은 있지만 검색된 비콘은 다른경우
                                        bconItem = bconItems.get(nearestIdx); // 검색된 비콘중 가장 가까운 비콘으로 설정
                                        Log.d(TAG, "기존 등록된 비콘 있음.... 새로 검색된 비콘 : " + bconItem.getUuid());
                                        tv_setbcon.setText(bconItem.getUuid().substring(0, 8));
                                        if (!bconShowDialog) {
                                            showNewBconDialog();
                                        }
                                        else{
                                            iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                        }
                                    }
                                } else { // 검색된 비콘이 없는 경우
                                    if (SharedPrefData.getCmpLoad().getBeacon().equals("")) { // 기존에 등록된 비콘이 없는 경우
                                        Log.d(TAG, "기존 등록된 비콘 없음.... 검색된 비콘 없음");
                                        iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                        tv_setbcon.setHint("다시 시도해 주세요.");
                                    } else { // 기존에 등록된 비콘이 있는 경우
                                        Log.d(TAG, "기존 등록된 비콘 있음.... 검색된 비콘 없음");
                                        tv_setbcon.setText(SharedPrefData.getCmpLoad().getBeacon().split("-")[0]);
                                        iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                                    }
                                }
                            } else { // 비콘 목록이 없는 경우
                                if (SharedPrefData.getCmpLoad().getBeacon().equals("")) {
                                    Log.d(TAG, "기존 등록된 비콘 없음.... 검색된 비콘 없음...bconItems is null");
                                    iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                    iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                    tv_setbcon.setHint("다시 시도해 주세요.");
                                } else {
                                    Log.d(TAG, "기존 등록된 비콘 있음.... 검색된 비콘 없음bconItems is null");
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
            beaconManager.startRangingBeaconsInRegion(new Region(
                    "myMonitoringUniqueId", null, null, null));
        } catch (RemoteException e) {
        }
    }

    /**
     * Sets bconShowDialog and unbinds the scan before asking, so later batches can't open further
     * dialogs. Accepting copies the UUID, major and minor of bconItem into the fields and selects
     * kind 3; cancelling resets the panel to its unset look. Both buttons clear the flag again.
     */
    private void showNewBconDialog(){ // 검색된 비콘과 설정된 비콘이 다른경우 보여줌
        bconShowDialog = true;
        bconOff(); // 비콘 스캔을 종료 시켜준다.
        AlertDialog.Builder ad;
        ad = new AlertDialog.Builder(mActivity);
        ad.setMessage("등록된 비콘과 다른 새로운 비콘이 검색되었습니다.\n'" + bconItem.getUuid() + "' " +
                "비콘으로 변경 하시겠습니까?");
        ad.setPositiveButton("변경", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                nCmtArea = 3;
                // The full UUID text is kept; only the panel shows the shortened form.
                strBeacon = bconItem.getUuid();
                bconMajor = String.valueOf(bconItem.getMajor());
                bconMinor = String.valueOf(bconItem.getMinor());
                iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                btn_setbcon.setText(R.string.common_dialog_change);
                requsetGps();
                Log.d(TAG, "strBeacon: "+strBeacon);
            }
        });
        ad.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                btn_setbcon.setText(R.string.common_dialog_reg);
                dialog.cancel();
                bconShowDialog = false;
            }
        });
        // Skipped while the activity is finishing, since the dialog would have no window to attach
        // to; the message is centred after show because its TextView exists only once the dialog
        // is shown.
        if(!isFinishing()){
            AlertDialog alertDialog = ad.show();
            TextView messageView = (TextView)alertDialog.findViewById(android.R.id.message);
            messageView.setGravity(Gravity.CENTER);
        }
    }
    /**
     * Same flow as showNewBconDialog, worded for the case where the company's registered beacon
     * was found; accepting makes that beacon the area's value and kind 3 the area's kind.
     */
    private void showOldBconDialog(){
        bconShowDialog = true;
        bconOff(); // 비콘 스캔을 종료 시켜준다.
        AlertDialog.Builder ad;
        ad = new AlertDialog.Builder(mActivity);
        ad.setMessage("기존 등록된\n'" + bconItem.getUuid() + "' " +
                "비콘이 검색되었습니다. 비콘 영역에서만 출퇴근 체크로 변경하시겠습니까?");
        ad.setPositiveButton("변경", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                nCmtArea = 3;
                strBeacon = bconItem.getUuid();
                bconMajor = String.valueOf(bconItem.getMajor());
                bconMinor = String.valueOf(bconItem.getMinor());
                iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                btn_setbcon.setText(R.string.common_dialog_change);
                requsetGps();
                Log.d(TAG, "strBeacon: "+strBeacon);
            }
        });

        ad.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                btn_setbcon.setText(R.string.common_dialog_reg);
                bconShowDialog = false;
            }
        });
        if(!isFinishing()){
            AlertDialog alertDialog = ad.show();
            TextView messageView = (TextView)alertDialog.findViewById(android.R.id.message);
            messageView.setGravity(Gravity.CENTER);
        }
    }
    /**
     * Same flow as the other beacon dialogs, offered when the company has no registered beacon;
     * cancelling leaves strBeacon as it was, so apply still rejects a beacon area whose value is
     * empty.
     */
    private void showRegBconDialog() {       // 기존에 비콘을 등록하지 않았을 경우
        bconShowDialog = true;
        bconOff(); // 비콘 스캔을 종료 시켜준다.
        AlertDialog.Builder ad;
        ad = new AlertDialog.Builder(mActivity);
        ad.setMessage("새로운 비콘이 검색되었습니다.\n'" + bconItem.getUuid() + "' " +
                "비콘을 등록 하시겠습니까?");
        ad.setPositiveButton("등록", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                nCmtArea = 3;
                strBeacon = bconItem.getUuid();
                bconMajor = String.valueOf(bconItem.getMajor());
                bconMinor = String.valueOf(bconItem.getMinor());
                iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                btn_setbcon.setText(R.string.common_dialog_change);
                requsetGps();
                Log.d(TAG, "strBeacon: "+strBeacon);
            }
        }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                btn_setbcon.setText(R.string.common_dialog_reg);
                dialog.cancel();
                bconShowDialog = false;
            }
        });
        // create alert dialog
        if(!isFinishing()){
            AlertDialog alertDialog = ad.show();
            TextView messageView = (TextView)alertDialog.findViewById(android.R.id.message);
            messageView.setGravity(Gravity.CENTER);
        }
    }
}
