package com.norvofen.ailotER.page_more.area;

import android.Manifest;
import android.app.Activity;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Addcmtarea;
import com.norvofen.ailotER.model.BeaconItem;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.IpAddrData;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.GpsTracker;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.PermissonRequest;
import com.norvofen.ailotER.util.StringHelper;

import java.io.IOException;
import java.io.Serializable;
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
 * BeaconConsumer lets the AltBeacon manager call onBeaconServiceConnect on this activity after
 * bind(this). The same object is later passed to isBound and unbind in bconOff.
 */
public class CmtAreaActivity extends BaseActivity implements BeaconConsumer {
    public static final String TAG = CmtAreaActivity.class.getSimpleName();
    CmtAreaActivity mActivity = CmtAreaActivity.this;
    /**
     * The adapter keeps this same list instance. Calling clear or addAll here is exactly what the
     * RecyclerView shows once notifyDataSetChanged runs.
     */
    ArrayList<Addcmtarea> mAddList = new ArrayList<>();
    /**
     * Last company settings received from the server. It stays null until CmpInfo succeeds, and
     * btn_next refuses to save while it is null. It is the baseline for the no-changes check.
     */
    CmpnyLoad mCmpnyLoad;
    public MemberData mMemberData;

    /**
     * Request codes for startActivityForResult. On return, 3 re-reads nPinPoint from the cache and
     * 4 clears and reloads the extra-area list. The other codes in this class are 0 (Wi-Fi
     * settings), 1, 2 (Bluetooth prompt) and 200 (map screen).
     */
    int ACT_RECHARGE_RESULT = 3, ACT_ADDINFO_RESULT = 4;
    NestedScrollView mNestedScrollView;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    LinearLayout mLlScope;
    LinearLayout Wifiview, Gpsview, Bconview;
    ImageButton WifiToggle, GpsToggle, BconToggle, MutiToggle;
    TextView tv_title, tv_txt, tv_subtxt;
    TextView tv_multi, tv_scope, tv_setwifi, tv_setgps, tv_setbcon, tv_cmtareadays;
    Button btn_setwifi, btn_setgps, btn_setbcon;
    ImageView iv_wifinetwork, iv_gpsnetwork, iv_bconnetwork;
    ImageView iv_wificheck, iv_gpscheck, iv_bconcheck;
    int nCmpSid;
    /**
     * Selected check-in mode, with the values listed in CmpInfo. The toggles set it before calling
     * checkGpsService, which reads it to choose the panel. CmtArea sends it unchanged.
     */
    int nCmtArea;
    /**
     * Pin point balance. The multi-area purchase in setMultiDialog needs at least 50, and
     * setMultiCmtArea subtracts 50 locally on success.
     */
    int nPinPoint;

    String strCmpName;
    /**
     * Working copies of the area settings. They are seeded from CmpnyLoad in CmpInfo and
     * overwritten by checkWifi, checkIpAddr, getGps, the map result and the beacon dialogs.
     * btn_next compares them and CmtArea uploads them.
     */
    String strWifiNm;
    String strWifiMac;
    String strWifiIP;
    String strLocLat;
    String strLocLong;
    String strLocAddr;
    /**
     * strBeacon holds the full UUID string of the chosen beacon; the UI shows only the part before
     * the first dash. strMulticmtarea holds the multi-area end date exactly as the server returns
     * it.
     */
    String strBeacon, strMulticmtarea;
    /**
     * Becomes true once location permission is held. The toggles and set buttons reach
     * checkGpsService only while it is true; otherwise they reopen the permission dialog.
     */
    boolean bIsPmison = false;
    /**
     * After checkGpsService applies a mode, at most one of these three flags is true. Each marks
     * the visible panel, and tapping a toggle whose flag is already true turns that mode off.
     */
    boolean bIsWifi = false;
    boolean bIsGps = false;
    boolean bIsBcon = false;
    /**
     * True while the multi-area option is active, either through a free period or through a
     * purchased end date accepted by AppHelper.dateNowCompare. The footer's add row opens
     * AddAreaActivity only while it is true, and setMultiDialog uses it to choose between the
     * activate and extend labels.
     */
    boolean bIsMulti = false;

    /**
     * GPS radius sent with the settings. It is 100 until CmpInfo replaces it and changes
     * afterwards only through scopeDialog. A changed radius alone is enough for btn_next to
     * upload.
     */
    int nLocScope = 100;

    RecyclerView mRecyclerView;
    addCmtAreaListAdapter mAdapter;
    private GpsTracker gpsTracker;
    /**
     * Request code 1. onActivityResult handles it, but nothing in this class starts an activity
     * with it.
     */
    private static final int GPS_SETTINGS_REQUEST = 1;
    private PermissonRequest mPermissionRequest;

    /**
     * Request code for the system Bluetooth enable prompt. onActivityResult binds the beacon
     * manager when this returns RESULT_OK.
     */
    private static final int REQUEST_ENABEL_BT = 2;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BeaconManager beaconManager;
    /**
     * Rounds beacon distances to at most two decimals; the text is then parsed back to a double.
     * For example 3.14159 becomes "3.14" and then 3.14.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Prevents a second beacon dialog. It is set when a dialog is shown and when beacon mode is
     * switched off, and requsetGps clears it. While it is true, a ranging result only updates the
     * icons and opens no dialog.
     */
    private boolean bconShowDialog = false;
    /**
     * Beacons seen so far, one entry per Bluetooth address; a later sighting updates only the
     * distance. Nothing in this class clears the list, so beacons from earlier scans stay in it
     * and take part in the nearest-beacon search.
     */
    Vector<BeaconItem> bconItems = new Vector<>();
    /**
     * Beacon picked by the last ranging pass. The register, change and reuse dialogs read it when
     * the user confirms.
     */
    BeaconItem bconItem;
    /**
     * Major and minor of the confirmed beacon, kept as text. CmtArea uploads only the UUID in
     * strBeacon.
     */
    String bconMajor;
    String bconMinor;
    TextView tv_pin, tv_confirm, tv_cancel;
    /**
     * Layout of the pin point dialog, inflated again on every ib_multi tap in mOnClick.
     * setMultiDialog fills the tv_* views taken from it, so mOnClick must look them up before
     * calling it.
     */
    View dialogView;
    AlertDialog pinDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commute);

        // The member data read here supplies the company id and name that every request uses. All
        // views are looked up before onLocationPermissionDialog and CmpInfo run, because their
        // callbacks write to those views.
        mMemberData = SharedPrefData.getMemberData();
        strCmpName = mMemberData.getCmpname();
        nCmpSid = mMemberData.getCmpsid();
        // getDefaultAdapter returns null on devices without Bluetooth; checkBlutetooth checks for
        // that case.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Log.d(TAG, "회사번호 :  " + nCmpSid + ", \n 회사이름 : " + strCmpName);
        //상단
        mRecyclerView = findViewById(R.id.rv_list);
        mNestedScrollView = findViewById(R.id.mNestedScrollView);
        mCollapsingToolbarLayout = findViewById(R.id.mCollapsingToolbarLayout);

        mLlScope = findViewById(R.id.ll_scope);
        Wifiview = findViewById(R.id.ll_wifiview);
        Gpsview = findViewById(R.id.ll_gpsview);
        Bconview = findViewById(R.id.ll_bconview);
        WifiToggle = findViewById(R.id.ib_wifi);
        GpsToggle = findViewById(R.id.ib_gps);
        BconToggle = findViewById(R.id.ib_bcon);
        MutiToggle = findViewById(R.id.ib_multi);
        iv_wificheck = findViewById(R.id.iv_wificheck);
        iv_gpscheck = findViewById(R.id.iv_gpscheck);
        iv_bconcheck = findViewById(R.id.iv_bconcheck);

        iv_wifinetwork = findViewById(R.id.iv_wifinetwork);
        iv_gpsnetwork = findViewById(R.id.iv_gpsnetwork);
        iv_bconnetwork = findViewById(R.id.iv_bconnetwork);
        tv_setwifi = findViewById(R.id.tv_setwifi);
        tv_setgps = findViewById(R.id.tv_setgps);
        tv_setbcon = findViewById(R.id.tv_setbcon);
        tv_multi = findViewById(R.id.tv_multi);
        tv_scope = findViewById(R.id.tv_scope);
        tv_cmtareadays = findViewById(R.id.tv_cmtareadays);
        btn_setwifi = findViewById(R.id.btn_setwifi);
        btn_setgps = findViewById(R.id.btn_setgps);
        btn_setbcon = findViewById(R.id.btn_setbcon);

        // The adapter wraps mAddList by reference. Stable ids are enabled, and getItemId returns
        // the row position.
        mAdapter = new addCmtAreaListAdapter(mActivity, mAddList);
        mAdapter.setHasStableIds(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The permission prompt comes first. CmpInfo is asynchronous, so its response can arrive
        // while the permission dialog is still open.
        onLocationPermissionDialog();
        CmpInfo();
    }

    //회사정보 가져오기
    private void CmpInfo() {
        // Fetches the company settings asynchronously. The callback runs after onCreate has
        // returned and fills the screen from the result.
        Interface.MoreService networkService = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "http://attendance.example/android/");
        networkService.CmpInfo(SharedPrefData.getMemberData().getCmpsid()).enqueue(new Callback<CmpnyLoad>() {
            @Override
            public void onResponse(Call<CmpnyLoad> call, Response<CmpnyLoad> response) {
                // A null body, for example from an error status, shows a toast and leaves every
                // working field at its default. nCmtArea then stays 0 and mCmpnyLoad stays null,
                // so btn_next will not save.
                mCmpnyLoad = response.body();
                Log.d(TAG, "더보기정보 URL: " + response.toString());
                if (mCmpnyLoad == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Caches the fetched settings. CmtArea, setMultiCmtArea, the recharge return and
                // the beacon scan all read this cached copy rather than mCmpnyLoad.
                SharedPrefData.setCmpLoad(mCmpnyLoad);

                //0:사용안함 1:wifi 2:gps 3:beacon
                nCmtArea = mCmpnyLoad.getCmtarea();
                nLocScope = mCmpnyLoad.getLocscope();
                nPinPoint = mCmpnyLoad.getPoint();
                strWifiNm = mCmpnyLoad.getWifinm();
                strWifiMac = mCmpnyLoad.getWifimac();
                strWifiIP = mCmpnyLoad.getWifiip();
                strLocLat = mCmpnyLoad.getLoclat();
                strLocLong = mCmpnyLoad.getLoclong();
                strLocAddr = mCmpnyLoad.getLocaddr();
                strBeacon = mCmpnyLoad.getBeacon();
                strMulticmtarea = mCmpnyLoad.getMulticmtarea();
                //복수 출퇴근 영역 설정 상태
                int freetype = mCmpnyLoad.getFreetype();
                if (freetype == 2 || freetype == 3) {
                    boolean b = AppHelper.dateNowCompare(mCmpnyLoad.getFreedt());
                    if (b) {
                        bIsMulti = true;
                        MutiToggle.setImageResource(R.drawable.applying_btn_y);
                        MutiToggle.setPadding(0, 0, 20, 0);
                        MutiToggle.setEnabled(false);
                        tv_cmtareadays.setVisibility(View.INVISIBLE);
                        tv_multi.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        addCmtAreaList();
                    } else {
                        boolean b1 = AppHelper.dateNowCompare(strMulticmtarea);
                        if (b1) {
                            bIsMulti = true;
                            MutiToggle.setImageResource(R.drawable.extension_btn2);
                            MutiToggle.setPadding(0, 0, 20, 0);
                            tv_cmtareadays.setVisibility(View.VISIBLE);
                            // For a value in yyyy-MM-dd form, dashes become dots and substring(2,
                            // 10) drops the first two year digits, so the label reads yy.MM.dd.
                            tv_cmtareadays.setText("종료일 " + strMulticmtarea.replaceAll("-", ".").substring(2, 10));
                            tv_multi.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            addCmtAreaList();
                        } else {
                            MutiToggle.setImageResource(R.drawable.btn_off);
                            tv_cmtareadays.setVisibility(View.INVISIBLE);
                            tv_multi.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    boolean b = AppHelper.dateNowCompare(strMulticmtarea);
                    if (b) {
                        bIsMulti = true;
                        MutiToggle.setImageResource(R.drawable.extension_btn2);
                        MutiToggle.setPadding(0, 0, 20, 0);
                        tv_cmtareadays.setVisibility(View.VISIBLE);
                        tv_cmtareadays.setText("종료일 " + strMulticmtarea.replaceAll("-", ".").substring(2, 10));
                        tv_multi.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        addCmtAreaList();
                    } else {
                        MutiToggle.setImageResource(R.drawable.btn_off);
                        tv_cmtareadays.setVisibility(View.INVISIBLE);
                        tv_multi.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }


                Log.d(TAG, "---------------------------------------------------");
                Log.d(TAG, "before nCmtArea : " + mCmpnyLoad.getCmtarea());
                Log.d(TAG, "before strWifiNm : " + mCmpnyLoad.getWifinm());
                Log.d(TAG, "before strWifiMac : " + mCmpnyLoad.getWifimac());
                Log.d(TAG, "before strWifiIP : " + mCmpnyLoad.getWifiip());
                Log.d(TAG, "before strLocLat : " + mCmpnyLoad.getLoclat());
                Log.d(TAG, "before strLocLong : " + mCmpnyLoad.getLoclong());
                Log.d(TAG, "before strLocAddr : " + mCmpnyLoad.getLocaddr());
                Log.d(TAG, "before strBeacon : " + mCmpnyLoad.getBeacon());

                // Shows the panel for the stored mode and marks it registered or not according to
                // whether the stored value is empty. Mode 0 hides the scroll area and the
                // collapsing toolbar. Values outside 0 to 3 change nothing on screen.
                switch (nCmtArea) {
                    // 0 : 사용 안함
                    // 1 : wifi
                    // 2 : gps
                    // 3 : beacon
                    case 0:
                        mNestedScrollView.setVisibility(View.GONE);
                        mCollapsingToolbarLayout.setVisibility(View.GONE);
                        break;

                    case 1:
                        bIsWifi = true;
                        WifiToggle.setImageResource(R.drawable.ee_btn_on);
                        Wifiview.setVisibility(View.VISIBLE);
                        // An empty name means no Wi-Fi is registered: the hint, the off icons and
                        // the register label are shown. Otherwise the saved name is shown with the
                        // change label.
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
                        GpsToggle.setImageResource(R.drawable.ee_btn_on);
                        Gpsview.setVisibility(View.VISIBLE);
                        // The radius label is filled before the address branch, so it shows even
                        // when no address is stored.
                        tv_scope.setText(String.valueOf(nLocScope));
                        if (strLocAddr.equals("")) {
                            tv_setgps.setHint(R.string.cmt_set_gpsarea);
                            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
                            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
                            btn_setgps.setText(R.string.common_dialog_reg);
                        } else {
                            // Removes the first occurrence of the country name plus a space for
                            // display only; strLocAddr keeps the full text, so the btn_next
                            // comparison still matches the server value.
                            tv_setgps.setText(strLocAddr.replaceFirst("대한민국" + " ", ""));
                            iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);
                            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
                            btn_setgps.setText(R.string.common_dialog_change);

                        }
                        Log.d(TAG, "address: " + strLocAddr.replaceFirst("대한민국", ""));
                        Log.d(TAG, "address: " + strLocAddr);
                        break;

                    case 3:
                        bIsBcon = true;
                        BconToggle.setImageResource(R.drawable.ee_btn_on);
                        Bconview.setVisibility(View.VISIBLE);
                        if (strBeacon.equals("")) {
                            tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                            iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                            btn_setbcon.setText(R.string.common_dialog_reg);
                        } else {
                            // Only the first dash-separated group of the stored beacon UUID is
                            // shown; strBeacon keeps the full string.
                            String[] sp = strBeacon.split("-");
                            tv_setbcon.setText(sp[0]);
                            iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                            btn_setbcon.setText(R.string.common_dialog_change);
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Call<CmpnyLoad> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //복수 출퇴근 영역 목록가져오기
    private void addCmtAreaList() {
        Interface.MoreService networkService = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "http://attendance.example/android/");
        // Appends to mAddList and never replaces it. Callers that reload must clear it first, as
        // onActivityResult, udtCmtArea and the extension path in setMultiCmtArea do; otherwise
        // entries would appear twice.
        networkService.addCmtAreaList(nCmpSid, 0, 0).enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData resultData = response.body();
                Log.d(TAG, "추가 출퇴근 영역 목록 URL:" + response.toString());
                // A body with a list, even an empty one, makes the RecyclerView visible so the
                // footer's add row appears. Only a missing body or a missing list hides it.
                if (resultData != null && resultData.getAddcmtarea() != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (resultData.getAddcmtarea().size() > 0)
                        mAddList.addAll(resultData.getAddcmtarea());
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {

                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });


    }

    //---------------------------------------------------------------------------------------//
    private void onLocationPermissionDialog() {
        // Runtime permissions exist only from API 23. Below that, or when either fine or coarse
        // location is already granted, permission is marked as held at once. The GPS icon shows
        // none when permission is held and off when it is refused.
        int location = 0, locationV = 0;
        location = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
        locationV = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (Build.VERSION.SDK_INT >= 23 && location == PackageManager.PERMISSION_DENIED && locationV == PackageManager.PERMISSION_DENIED) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_permission, null);
            LinearLayout ll_done = dialogView.findViewById(R.id.ll_done);
            LinearLayout llPermissionLocation = dialogView.findViewById(R.id.ll_permission_location);
            llPermissionLocation.setVisibility(View.VISIBLE);

            AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            // The explanation dialog cannot be dismissed by touching outside it. Its done button
            // starts the actual system request through getLocationPermission.
            dialog.setCanceledOnTouchOutside(false);
            ll_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
                    getLocationPermission();
                    dialog.dismiss();
                }
            });
            dialog.setView(dialogView);
            dialog.show();
        } else {
            bIsPmison = true;
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
        }
    }

    //권한설정
    private void getLocationPermission() {
        // PermissonRequest issues the request. onRequestPermissionsResult must forward the system
        // result to it, or permissionResult is never called. Permission counts only when both fine
        // and coarse location are granted.
        String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        mPermissionRequest = new PermissonRequest(mActivity);
        mPermissionRequest.getPermission(permission, new PermissonRequest.Response() {
            @Override
            public void permissionResult(boolean granted) {
                if (granted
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


    //권한설정
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to PermissonRequest. mPermissionRequest is set only after
        // getLocationPermission has run.
        mPermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //와이파이 설정
    private void checkWifi() {
        // Runs when the system Wi-Fi settings screen returns (request 0). Only the active network
        // counts. Mobile data shows a toast and leaves the Wi-Fi fields unchanged. Wi-Fi reads the
        // SSID and BSSID, and checkIpAddr then fills in the public IP.
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        boolean isWifiConn = false;
        boolean isMobileConn = false;

        if (ni != null && ni.isConnected()) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifiConn = true;
            }

            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                isMobileConn = true;
            }
        }

        if (isMobileConn) {
            Logs.Debug("모바일 네트웍 접속");
            Toast.makeText(mActivity, R.string.moblie_network, Toast.LENGTH_SHORT).show();
        } else if (isWifiConn) {
            WifiManager wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Android returns a UTF-8 SSID wrapped in double quotes, so the quotes are removed.
            // Without location access the SSID reads "<unknown ssid>", which btn_next rejects.
            strWifiNm = wifiInfo.getSSID().replaceAll("\"", "").trim();
            strWifiMac = wifiInfo.getBSSID().trim();
            // This hint stays until the checkIpAddr response writes the network name as text.
            tv_setwifi.setHint("wifi 정보 가져오는 중...");
            iv_wificheck.setImageResource(R.drawable.icon_on_wifi);
            iv_wifinetwork.setImageResource(R.drawable.icon_wifi_on);
            btn_setwifi.setText(R.string.common_dialog_change);
            checkIpAddr();
        } else {
            Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void checkIpAddr() {
        // Asks the public ipify service for the device's public address in JSON; the result
        // becomes strWifiIP and is saved with the SSID and BSSID. Any response, even one without a
        // body, writes the network name to tv_setwifi.
        Interface.IpService networkService = (Interface.IpService) new NetworkClient<>().getJsonClient(Interface.IpService.class, "https://api.ipify.org");
        networkService.getIpAddr("json").enqueue(new Callback<IpAddrData>() {
                                                     @Override
                                                     public void onResponse(Call<IpAddrData> call, Response<IpAddrData> response) {
                                                         Log.d(TAG, "MacAddr ==> " + response.toString());
                                                         tv_setwifi.setText(strWifiNm);

                                                         IpAddrData ipAddrData = response.body();
                                                         String strIP = null;
                                                         // A null body leaves strWifiIP at its previous
                                                         // value.
                                                         if (ipAddrData == null) strIP = null;
                                                         else {
                                                             strIP = ipAddrData.getIp();
                                                             strWifiIP = strIP;
                                                         }

                                                         if (strIP != null && !ipAddrData.getIp().equals("")) {
                                                             if (strWifiIP != null && !strWifiIP.equals("")) {
                                                                 Log.d(TAG, "WiFi SSID ==================> " + strWifiNm);
                                                                 Log.d(TAG, "WIFI MacAddr ==================> " + strWifiMac);
                                                                 Log.d(TAG, "WIFI strIp ==================> " + strIP);

                                                                 // When each address splits into at least four
                                                                 // dot-separated parts (a.b.c.d), the parts are
                                                                 // collected into arrays. The loop below compares
                                                                 // them and returns at the first part that differs.
                                                                 StringTokenizer st1 = new StringTokenizer(strIP, ".");
                                                                 StringTokenizer st2 = new StringTokenizer(strWifiIP, ".");

                                                                 if (st1.countTokens() >= 4 && st2.countTokens() >= 4) {

                                                                     String[] s_addr1 = new String[4];
                                                                     String[] s_addr2 = new String[4];

                                                                     int icount = 0;
                                                                     while (st1.hasMoreElements()) {
                                                                         s_addr1[icount] = st1.nextToken();
                                                                         icount++;
                                                                     }

                                                                     icount = 0;
                                                                     while (st2.hasMoreElements()) {
                                                                         s_addr2[icount] = st2.nextToken();
                                                                         icount++;
                                                                     }

                                                                     for (int i = 0; i < s_addr1[i].length() - 1; i++) {
                                                                         if (!s_addr1[i].equals(s_addr2[i])) {
                                                                             return;
                                                                         }
                                                                     }
                                                                 }
                                                             } else {
                                                                 Log.d(TAG, "ipAddrData.getIp() ==> " + ipAddrData.getIp());
                                                             }
                                                         }
                                                     }

                                                     @Override
                                                     public void onFailure(Call<IpAddrData> call, Throwable t) {
                                                         Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();

                                                     }
                                                 }

        );

    }

    //GPS 설정
    private void getGps() {
        // GPSTracker class
        gpsTracker = new GpsTracker(mActivity);

        // Reads the current fix from GpsTracker and reverse-geocodes it. If geocoding fails, the
        // address is one of getCurrentAddress's fixed messages, which btn_next later refuses to
        // save.
        double latitude = gpsTracker.getLatitude();
        double longitude = gpsTracker.getLongitude();
        String address = getCurrentAddress(latitude, longitude).replaceFirst("대한민국" + " ", "");

        tv_setgps.setText(address);
        // All three location fields are overwritten together, so even a failed lookup changes them
        // and makes btn_next see a difference.
        strLocAddr = address;
        strLocLat = String.valueOf(latitude);
        strLocLong = String.valueOf(longitude);
        btn_setgps.setText(R.string.common_dialog_change);
        // Replaces the button's click listener. After the first automatic lookup, every later tap
        // opens GPSMapActivity (request 200) directly instead of going through mOnClick.
        btn_setgps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, GPSMapActivity.class);
                startActivityForResult(intent, 200);

            }
        });

        Log.d(TAG, "GpsName: " + address);
        Log.d(TAG, "위도: " + strLocLat + "\n 경도: " + strLocLong);
    }

    /**
     * Returns the first address line plus a newline. On failure it returns a fixed message:
     * geocoder unavailable for IOException, bad coordinates for IllegalArgumentException, or no
     * address found. Each path also sets the GPS icons. btn_next matches these three messages
     * literally, so the texts must stay identical in both places.
     */
    private String getCurrentAddress(double latitude, double longitude) {

        //지오코더... GPS를 주소로 변환
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> addresses;

        try {

            // Up to 7 results are requested, but only the first one is used.
            addresses = geocoder.getFromLocation(
                    latitude,
                    longitude,
                    7);
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
            iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);
        } catch (IOException ioException) {
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
            //네트워크 문제
            Toast.makeText(this, "지오코더 서비스 사용불가", Toast.LENGTH_SHORT).show();
            return "지오코더 서비스 사용불가";
        } catch (IllegalArgumentException illegalArgumentException) {
            Toast.makeText(this, "잘못된 GPS 좌표", Toast.LENGTH_SHORT).show();
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
            return "잘못된 GPS 좌표";
        }


        if (addresses == null || addresses.size() == 0) {
            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
            return "주소 미발견";

        } else {
            Address address = addresses.get(0);
            // The trailing newline becomes part of strLocAddr and of what CmtArea uploads.
            return address.getAddressLine(0) + "\n";

        }

    }

    //비콘 설정
    public void bconToggleOff() {
        bconShowDialog = true;
        Log.d(TAG, "============================================================= bconToggleOff()");
        BconToggle.setImageResource(R.drawable.btn_off);
        Bconview.setVisibility(View.GONE);
        mNestedScrollView.setVisibility(View.GONE);
        mCollapsingToolbarLayout.setVisibility(View.GONE);
        bconOff();
        requsetGps();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes are handled in two passes: this switch (0 re-reads Wi-Fi, 1 calls getBcon) and the
        // if chains below. Code 1 also reaches checkBlutetooth in the else-if chain, and getBcon
        // itself calls checkBlutetooth, so that check runs twice for code 1.
        switch (requestCode) {
            case 0:
                checkWifi();
                break;
            case GPS_SETTINGS_REQUEST:
                getBcon();
                break;
            default:
                break;
        }
        // GPSMapActivity reports success with result code 200 and the extras address, lat and lon;
        // missing coordinates default to 0. Here only the country name is removed, without the
        // trailing space that CmpInfo and getGps also remove.
        if (requestCode == 200) {
            if (resultCode == 200) {
                if (data != null) {
                    iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
                    String address = data.getStringExtra("address");
                    double lat = data.getDoubleExtra("lat", 0);
                    double lon = data.getDoubleExtra("lon", 0);
                    address = address.replaceFirst("대한민국", "");
                    tv_setgps.setText(address);
                    strLocAddr = address;
                    strLocLat = String.valueOf(lat);
                    strLocLong = String.valueOf(lon);
                    Log.d(TAG, "위도: " + strLocLat + "\n 경도: " + strLocLong);
                    Log.d(TAG, "GpsName: " + strLocAddr);
                }
            }
        }
        // If the user enabled Bluetooth, the manager is bound the same way as in
        // checkEnableBluetooth, which leads to onBeaconServiceConnect. Any other result marks the
        // beacon icon as off.
        if (requestCode == REQUEST_ENABEL_BT) {
            if (resultCode == Activity.RESULT_OK) {
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                Toast.makeText(this, "블루투스를 활성화했습니다.", Toast.LENGTH_SHORT).show();
                beaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(this);
                addBconParser();
                beaconManager.bind(this);
                Log.d(TAG, "블루투스 확인하고 돌아올 시, 비콘매니저 생성  ============================> " + beaconManager.checkAvailability());

            } else {
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_off);
                Toast.makeText(this, "블루투스를 활성화하셔야 비콘을 사용하실 수 있습니다.", Toast.LENGTH_SHORT).show();

            }

        } else if (requestCode == GPS_SETTINGS_REQUEST) {
            checkBlutetooth();

        } else if (requestCode == ACT_RECHARGE_RESULT) {
            // After a recharge screen returns, the balance comes from the cached CmpnyLoad, not
            // from the server.
            nPinPoint = SharedPrefData.getCmpLoad().getPoint();
            Log.d(TAG, "충전하고 돌아왔을 경우 보유 핀포인트 : " + nPinPoint);
        } else if (requestCode == ACT_ADDINFO_RESULT) {
            // Clears the list first because addCmtAreaList appends, then reloads the extra areas
            // that AddAreaActivity may have changed.
            mAddList.clear();
            mAdapter.notifyDataSetChanged();
            addCmtAreaList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches clicks by view id. The toggles, the radius, save and the multi-area actions
     * require author level 0, 1 or 2, read fresh from SharedPrefData on each tap; other levels get
     * a toast. The set buttons check only permission and GPS.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ib_wifi:
                if (SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1 || SharedPrefData.getMemberData().getAuthor() == 2) {
                    if (!bIsWifi) {
                        // Records mode 1 first so that checkGpsService shows the Wi-Fi panel.
                        // Without permission the mode is still recorded, but the panel appears
                        // only after the toggle is tapped again once permission is granted.
                        nCmtArea = 1;
                        if (bIsPmison) checkGpsService();
                        else onLocationPermissionDialog();
                    } else {
                        // Turning the active mode off stops any scan, hides every panel and sets
                        // mode 0. The stored Wi-Fi values stay in the fields, and saving then goes
                        // through btn_next's default case.
                        bconOff();
                        WifiToggle.setImageResource(R.drawable.btn_off);
                        Wifiview.setVisibility(View.GONE);
                        mNestedScrollView.setVisibility(View.GONE);
                        mCollapsingToolbarLayout.setVisibility(View.GONE);
                        bIsWifi = false;
                        nCmtArea = 0;
                    }
                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_gps:
                if (SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1 || SharedPrefData.getMemberData().getAuthor() == 2) {
                    if (!bIsGps) {
                        // Same flow as the Wi-Fi toggle, with mode 2 and the GPS panel.
                        nCmtArea = 2;
                        if (bIsPmison) checkGpsService();
                        else onLocationPermissionDialog();
                    } else {
                        bconOff();
                        GpsToggle.setImageResource(R.drawable.btn_off);
                        Gpsview.setVisibility(View.GONE);
                        mNestedScrollView.setVisibility(View.GONE);
                        mCollapsingToolbarLayout.setVisibility(View.GONE);
                        bIsGps = false;
                        nCmtArea = 0;
                    }
                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_scope:
                if (SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1 || SharedPrefData.getMemberData().getAuthor() == 2) {
                    scopeDialog();
                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_setwifi:
                // checkGpsService both gates this action and re-applies the current panel. When
                // the GPS provider is off it shows a dialog and returns false, so Wi-Fi settings
                // do not open.
                if (bIsPmison && checkGpsService()) {
                    bconOff();
                    if (strWifiNm != null && !strWifiNm.equals("")) {
                        iv_wificheck.setImageResource(R.drawable.icon_on_wifi);
                        tv_setwifi.setText(strWifiNm);
                        iv_wifinetwork.setImageResource(R.drawable.icon_wifi_on);
                        btn_setwifi.setText(R.string.common_dialog_change);
                    } else {
                        iv_wificheck.setImageResource(R.drawable.icon_off_wifi);
                        tv_setwifi.setHint(R.string.cmt_set_wifiarea);
                        iv_wifinetwork.setImageResource(R.drawable.icon_wifi_none);
                        btn_setwifi.setText(R.string.common_dialog_reg);
                    }
                    // Opens the system Wi-Fi settings with request 0; on return, checkWifi reads
                    // the network the user joined. The labels set just above still show the values
                    // from before the change.
                    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
                }
                break;

            case R.id.btn_setgps:
                if (bIsPmison && checkGpsService()) {
                    bconOff();
                    // With an address already set, the map opens directly. With none, getGps fills
                    // in the current position first and rewires this button to open the map.
                    if (strLocAddr != null && !strLocAddr.equals("")) {
                        tv_setgps.setText(strLocAddr);
                        btn_setgps.setText(R.string.common_dialog_change);
                        Intent intent = new Intent(mActivity, GPSMapActivity.class);
                        startActivityForResult(intent, 200);
                    } else {
                        iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
                        tv_setgps.setHint(R.string.cmt_set_gpsarea);
                        iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
                        btn_setgps.setText(R.string.common_dialog_reg);

                        getGps();
                    }


                }
                break;
            case R.id.ib_bcon:
                if (SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1 || SharedPrefData.getMemberData().getAuthor() == 2) {
                    if (!bIsBcon) {
                        nCmtArea = 3;
                        // Same flow as the other toggles, with mode 3. Scanning starts only from
                        // btn_setbcon, not from the toggle.
                        if (bIsPmison) checkGpsService();
                        else onLocationPermissionDialog();
                    } else {
                        bconOff();
                        // bconToggleOff calls bconOff again and also hides the panels; both calls
                        // only act on what is still bound.
                        bconToggleOff();
                        bIsBcon = false;
                        nCmtArea = 0;
                    }

                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_setbcon:
                // Shows the stored beacon, if any. getBcon then checks Bluetooth and starts a scan
                // whose first result opens one of the beacon dialogs.
                if (bIsPmison && checkGpsService()) {
                    if (strBeacon != null && !strBeacon.equals("")) {
                        String[] s = strBeacon.split("-");
                        tv_setbcon.setText(s[0]);
                        iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                        btn_setbcon.setText(R.string.common_dialog_change);
                    } else {
                        iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                        tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                        btn_setbcon.setText(R.string.common_dialog_reg);
                    }
                    getBcon();
                }
                break;

            case R.id.btn_next:
                if (SharedPrefData.getMemberData().getAuthor() == 0 ||
                        SharedPrefData.getMemberData().getAuthor() == 1 ||
                        SharedPrefData.getMemberData().getAuthor() == 2) {
                    // Without the fetched settings there is no baseline to compare against, so
                    // only a toast is shown.
                    if (mCmpnyLoad == null) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // If every working value equals the fetched one, nothing changed and the
                    // screen closes without a request. The comparison uses mCmpnyLoad from
                    // CmpInfo, not the cache that CmtArea updates.
                    if ((mCmpnyLoad.getCmtarea() == nCmtArea) &&
                            mCmpnyLoad.getWifinm().equals(strWifiNm) &&
                            mCmpnyLoad.getWifiip().equals(strWifiIP) &&
                            mCmpnyLoad.getWifimac().equals(strWifiMac) &&
                            mCmpnyLoad.getLoclat().equals(strLocLat) &&
                            mCmpnyLoad.getLoclong().equals(strLocLong) &&
                            mCmpnyLoad.getLocaddr().equals(strLocAddr) &&
                            mCmpnyLoad.getBeacon().equals(strBeacon) &&
                            mCmpnyLoad.getLocscope() == nLocScope) {
                        Log.d(TAG, "finish============================변경사항 없음 ");
                        finish();
                    } else if (SharedPrefData.getMemberData().getAuthor() == 0 ||
                            SharedPrefData.getMemberData().getAuthor() == 1 ||
                            SharedPrefData.getMemberData().getAuthor() == 2) {
                        // Each mode needs its value before upload: a Wi-Fi name that is not empty
                        // and not "<unknown ssid>", a real address rather than one of
                        // getCurrentAddress's messages, or a beacon UUID. For mode 0, scanning
                        // stops and the settings upload directly.
                        switch (nCmtArea) {
                            case 1:
                                Log.d(TAG, "nCmtArea wifi============================" + tv_setwifi.getText().toString());

                                if (!strWifiNm.equals("") && !strWifiNm.contains("<unknown ssid>") && !tv_setwifi.getText().toString().equals("")) {
                                    CmtArea();

                                } else {
                                    Toast.makeText(mActivity, R.string.cmt_set_wifiarea, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 2:
                                if (!strLocAddr.equals("") && !tv_setgps.getText().toString().equals("") &&
                                        !tv_setgps.getText().toString().equals("지오코더 서비스 사용불가") &&
                                        !tv_setgps.getText().toString().equals("잘못된 GPS 좌표") &&
                                        !tv_setgps.getText().toString().equals("주소 미발견")) {
                                    CmtArea();
                                } else {
                                    Toast.makeText(mActivity, R.string.cmt_set_gpsarea, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 3:
                                if (!strBeacon.equals("") && !tv_setbcon.getText().toString().equals("")) {
                                    CmtArea();
                                } else {
                                    Toast.makeText(mActivity, R.string.cmt_set_beaconarea, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                bconOff();
                                CmtArea();
                        }

                    } else {
                        finish();
                    }
                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_multi:
                // A fresh dialog layout is inflated on every tap. Its text views are looked up
                // here because setMultiDialog uses them without looking them up again.
                dialogView = getLayoutInflater().inflate(R.layout.dialog_pinpoint, null);
                tv_pin = dialogView.findViewById(R.id.tv_pin);
                tv_confirm = dialogView.findViewById(R.id.tv_confirm);
                tv_cancel = dialogView.findViewById(R.id.tv_cancel);
                tv_title = dialogView.findViewById(R.id.tv_title);
                tv_txt = dialogView.findViewById(R.id.tv_txt);
                tv_subtxt = dialogView.findViewById(R.id.tv_subtxt);
                if (SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1 || SharedPrefData.getMemberData().getAuthor() == 2) {
                    setMultiDialog(bIsMulti);
                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }

    }

    //GPS 반경범위 설정
    private void scopeDialog() {
        // Preselects the entry whose text, with every "m" removed, equals nLocScope; if none
        // matches, entry 0 is preselected. For example, with nLocScope 100 and an entry "100m" at
        // index 2, id becomes 2. Tapping an entry only updates selectedItems; the positive button
        // copies the choice into nLocScope.
        String[] items = getResources().getStringArray(R.array.gps_scope);
        List selectedItems = new ArrayList<>();

        int id = 0;
        for (int i = 0; i < items.length; i++) {
            Log.d(TAG, "items[i] : " + items[i]);
            Log.d(TAG, "nLocScope : " + nLocScope);
            if (items[i].replaceAll("m", "").equals(String.valueOf(nLocScope))) {
                id = i;
            }
        }
        selectedItems.add(id);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(String.format("GPS 반경범위 설정"))
                .setSingleChoiceItems(items, id,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedItems.clear();
                                selectedItems.add(which);
                            }
                        })
                // Set the action buttons

                .setPositiveButton(R.string.common_dialog_select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (!selectedItems.isEmpty()) {
                            // Parses the chosen entry after removing "m", so "100m" gives 100. The
                            // entries must be digits followed by m for parseInt to succeed.
                            nLocScope = Integer.parseInt(items[(int) selectedItems.get(0)].replaceAll("m", ""));
                            tv_scope.setText(String.valueOf(nLocScope));
                        }
                    }
                })
                .setCancelable(false)
                .show();

    }

    //Pinpoint
    private void setMultiDialog(boolean bset) {
        // The option costs 50 pin points. With at least 50, the confirm button calls
        // setMultiCmtArea. Otherwise the button is relabelled as recharge and only shows a
        // message. bset chooses the activate or extend label.
        pinDialog = new AlertDialog.Builder(this).create();
        tv_pin.setText(StringHelper.getCommaPrice(nPinPoint));
        tv_title.setText(R.string.dialog_cmtarea_multi);
        // Fills the format string with the feature name and the cost, 50.
        tv_txt.setText(String.format(getString(R.string.dialog_paymenu_txt), "출퇴근 영역 복수 설정", 50));
        if (!bset) tv_confirm.setText(R.string.common_dialog_vitalize);
        else tv_confirm.setText(R.string.common_dialog_extension);
        if (nPinPoint >= 50) {
            tv_subtxt.setText(R.string.dialog_paymenu_warning);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setMultiCmtArea();
                    pinDialog.dismiss();
                }
            });
            Log.d(TAG, "잔여 핀 포인트 : " + nPinPoint);
        } else {
            tv_subtxt.setText(R.string.dialog_pinpoint_lack_subtxt);
            tv_confirm.setText(R.string.btn_pin_recharge);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mActivity, R.string.msg_pincharge, Toast.LENGTH_SHORT).show();
                    pinDialog.dismiss();
                }
            });
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinDialog.cancel();

            }
        });
        // A view must have no parent before setView. If it is still attached to an earlier dialog
        // it is detached first, because adding a view that already has a parent throws
        // IllegalStateException.
        if (dialogView.getParent() != null) ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        pinDialog.setView(dialogView);
        pinDialog.show();


    }

    //복수 출퇴근 설정
    private void setMultiCmtArea() {
        // Charges the member for the multi-area option. A result above 0 means success; anything
        // else is reported as too few pin points.
        Interface.PaymentService networkService = (Interface.PaymentService) new NetworkClient<>().getJsonClient(Interface.PaymentService.class, "http://attendance.example/android/");
        networkService.setMultiCmtArea(SharedPrefData.getMemberData().getMbrsid(), SharedPrefData.getMemberData().getCmpsid()).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "set_multicmtarea.jsp URL : " + response.toString());
                ResultData mResultData;
                mResultData = response.body();
                if (mResultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mResultData.getResult() > 0) {
                    Log.d(TAG, "결제성공시 : " + mResultData.getMulticmtarea());
                    strMulticmtarea = mResultData.getMulticmtarea();
                    tv_cmtareadays.setVisibility(View.VISIBLE);
                    tv_cmtareadays.setText("종료일 " + strMulticmtarea.replaceAll("-", ".").substring(2, 10));
                    // The balance is reduced locally by the same 50 and written to the cache
                    // together with the new end date. The next setMultiDialog and a later recharge
                    // return see it without a reload.
                    nPinPoint = nPinPoint - 50;
                    CmpnyLoad mCmpnyLoad = SharedPrefData.getCmpLoad();
                    mCmpnyLoad.setMulticmtarea(strMulticmtarea);
                    mCmpnyLoad.setPoint(nPinPoint);
                    SharedPrefData.setCmpLoad(mCmpnyLoad);

                    // If the end date is accepted, a first activation switches the toggle to
                    // extension, and an extension clears the list; both then reload it, and
                    // addCmtAreaList makes the RecyclerView visible on success. A rejected end
                    // date turns the option off and hides the list.
                    boolean b = AppHelper.dateNowCompare(strMulticmtarea);
                    if (b) {
                        if (!bIsMulti) {
                            bIsMulti = true;
                            MutiToggle.setImageResource(R.drawable.extension_btn2);
                            MutiToggle.setPadding(0, 0, 20, 0);
                            tv_multi.setVisibility(View.GONE);
                            Log.d(TAG, "활성화 성공");
                        } else {
                            mAddList.clear();
                            mAdapter.notifyDataSetChanged();
                            Log.d(TAG, "연장 성공");
                        }
                        addCmtAreaList();
                    } else {
                        tv_cmtareadays.setVisibility(View.GONE);
                        MutiToggle.setImageResource(R.drawable.btn_off);
                        tv_multi.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(mActivity, R.string.btn_nopinpoint, Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();

            }

        });
    }

    //비컨 설정
    private void getBcon() {
        // Its only step is the Bluetooth check, which starts scanning when Bluetooth is on.
        checkBlutetooth();

    }

    /**
     * Returns true only when the GPS provider is enabled. In that case it also applies the panel
     * for nCmtArea and sets exactly one mode flag; any other mode stops beacon scanning. When GPS
     * is off it offers the location settings through a plain startActivity, so nothing runs on
     * return and the user must tap again.
     */
    private boolean checkGpsService() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.d(TAG, "GPS 활성화 되어 있음============================================");
            switch (nCmtArea) {
                case 1:
                    WifiToggle.setImageResource(R.drawable.ee_btn_on);
                    GpsToggle.setImageResource(R.drawable.btn_off);
                    BconToggle.setImageResource(R.drawable.btn_off);
                    Wifiview.setVisibility(View.VISIBLE);
                    Gpsview.setVisibility(View.GONE);
                    mNestedScrollView.setVisibility(View.VISIBLE);
                    mCollapsingToolbarLayout.setVisibility(View.VISIBLE);
                    Bconview.setVisibility(View.GONE);
                    bIsWifi = true;
                    bIsGps = false;
                    bIsBcon = false;
                    break;
                case 2:
                    WifiToggle.setImageResource(R.drawable.btn_off);
                    GpsToggle.setImageResource(R.drawable.ee_btn_on);
                    BconToggle.setImageResource(R.drawable.btn_off);
                    Wifiview.setVisibility(View.GONE);
                    mNestedScrollView.setVisibility(View.VISIBLE);
                    tv_scope.setText(String.valueOf(nLocScope));
                    mCollapsingToolbarLayout.setVisibility(View.VISIBLE);
                    Gpsview.setVisibility(View.VISIBLE);
                    Bconview.setVisibility(View.GONE);
                    bIsWifi = false;
                    bIsGps = true;
                    bIsBcon = false;
                    break;
                case 3:
                    WifiToggle.setImageResource(R.drawable.btn_off);
                    GpsToggle.setImageResource(R.drawable.btn_off);
                    BconToggle.setImageResource(R.drawable.ee_btn_on);
                    Wifiview.setVisibility(View.GONE);
                    Gpsview.setVisibility(View.GONE);
                    mNestedScrollView.setVisibility(View.VISIBLE);
                    mCollapsingToolbarLayout.setVisibility(View.VISIBLE);
                    Bconview.setVisibility(View.VISIBLE);
                    bIsWifi = false;
                    bIsGps = false;
                    bIsBcon = true;
                    break;
                default:
                    bconOff();
                    break;

            }
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.used_GPS)
                    .setMessage(R.string.used_GPS_sucess)
                    .setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(gpsOptionsIntent);
                        }
                    })
                    .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
            return false;
        }

        return true;
    }

    /**
     * A null adapter means the device has no Bluetooth, so no scan can start and the beacon icon
     * shows off.
     */
    private void checkBlutetooth() {
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(this, "블루투스를 활성화 해주세요.", Toast.LENGTH_SHORT).show();
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_off);
        } else {
            // Bluetooth is supported on device
            Log.d(TAG, "mBluetoothAdapter.getName() ==> " + mBluetoothAdapter.getName());
            checkEnableBluetooth();
        }


    }

    /**
     * If Bluetooth is enabled, it gets the app-wide manager, adds the parser and binds; binding
     * leads to onBeaconServiceConnect, where ranging starts. If it is disabled, it shows the
     * system prompt with REQUEST_ENABEL_BT, and the answer is handled in onActivityResult.
     */
    private void checkEnableBluetooth() {
        if (mBluetoothAdapter.isEnabled()) {
            // Bluetooth is enabled
            tv_setbcon.setHint("비콘 검색 중...");
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
            Log.d(TAG, "블루투스가 활성 상태입니다.");
            beaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(this);
            addBconParser();
            beaconManager.bind(this);
            Log.d(TAG, "checkEnableBluetooth  비콘매니저 생성============================> " + beaconManager.checkAvailability());

        } else {
            Log.d(TAG, "Bluetooth is disabled");
            // Bluetooth is disabled
            // Let's ask the users to turn it on
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABEL_BT);
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_off);
        }


    }

    //출퇴근 설정
    private void CmtArea() {

        // Uploads the working fields. Names are URL-encoded; MAC, IP, beacon and coordinates are
        // Base64-encoded; the address is URL-encoded and then Base64-encoded, so the server must
        // decode in the reverse order. Only result 1 counts as success.
        Interface.MoreService networkService = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "http://attendance.example/android/");
        networkService.CmtArea(nCmpSid, Encoder.urlEncode(strCmpName), nCmtArea, Encoder.urlEncode(strWifiNm), Encoder.base64Encode(strWifiMac), Encoder.base64Encode(strWifiIP), Encoder.base64Encode(strBeacon), Encoder.base64Encode(strLocLat), Encoder.base64Encode(strLocLong), Encoder.base64Encode(Encoder.urlEncode(strLocAddr)), nLocScope).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                Log.d(TAG, "출퇴근설정 URL:" + response.toString());
                if (resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "resultData:" + resultData.getResult());

                if (resultData.getResult() == 1) {
                    // Writes the saved values into the cached CmpnyLoad so other screens see the
                    // new mode without refetching, then closes the screen.
                    CmpnyLoad mCmpnyLoad = SharedPrefData.getCmpLoad();
                    mCmpnyLoad.setCmtarea(nCmtArea);
                    mCmpnyLoad.setWifinm(strWifiNm);
                    mCmpnyLoad.setWifimac(strWifiMac);
                    mCmpnyLoad.setWifiip(strWifiIP);
                    mCmpnyLoad.setLocaddr(strLocAddr);
                    mCmpnyLoad.setLoclat(strLocLat);
                    mCmpnyLoad.setLoclong(strLocLong);
                    mCmpnyLoad.setBeacon(strBeacon);
                    SharedPrefData.setCmpLoad(mCmpnyLoad);
                    Log.d(TAG, "---------------------------------------------------");
                    Log.d(TAG, "after nCmtArea : " + mCmpnyLoad.getCmtarea());
                    Log.d(TAG, "after strWifiNm : " + mCmpnyLoad.getWifinm());
                    Log.d(TAG, "after strWifiMac : " + mCmpnyLoad.getWifimac());
                    Log.d(TAG, "after strWifiIP : " + mCmpnyLoad.getWifiip());
                    Log.d(TAG, "after strLocLat : " + mCmpnyLoad.getLoclat());
                    Log.d(TAG, "after strLocLong : " + mCmpnyLoad.getLoclong());
                    Log.d(TAG, "after strLocAddr : " + mCmpnyLoad.getAddr());
                    Log.d(TAG, "after strBeacon : " + mCmpnyLoad.getBeacon());
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });

    }

    //----------------------------------------------------------------------------------------------
    //Beacon
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        // Stops ranging and unbinds so the app-wide beacon manager does not keep calling into a
        // destroyed activity.
        Log.d(TAG, "onDestroy() ========================================================");

        super.onDestroy();
        bconOff();
    }

    /**
     * Can run repeatedly and before any scan, because each step checks for the manager, the
     * listener and a live binding. It is called when the user leaves beacon mode, confirms or
     * cancels a beacon dialog, saves mode 0, and on destroy.
     */
    public void bconOff() {
        if (beaconManager != null && mRangeNotifier != null)
            beaconManager.removeRangeNotifier(mRangeNotifier);
        if (beaconManager != null && beaconManager.isBound(CmtAreaActivity.this))
            beaconManager.unbind(mActivity);
    }

    /**
     * Current range listener, kept so it can be removed before a new one is added and whenever
     * scanning stops.
     */
    private RangeNotifier mRangeNotifier;

    private void addBconParser() {
        // In AltBeacon's parser syntax: a matcher at bytes 2-3, three identifier fields (bytes
        // 4-19, 20-21, 22-23) that become getId1, getId2 and getId3, and a power byte at 24. The
        // parser is added only while unbound and only if an equal parser is not already listed,
        // since the manager is shared across the application.
        BeaconParser parser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        if (!beaconManager.isBound(this) && !beaconManager.getBeaconParsers().contains(parser))
            beaconManager.getBeaconParsers().add(parser);
    }

    //-----------------------------------------------------------------------------------
    // AltBeacon
    //-----------------------------------------------------------------------------------
    @Override
    public void onBeaconServiceConnect() {
        // The library calls this after bind. Any earlier listener is removed first so repeated
        // binds do not stack listeners.
        if (mRangeNotifier != null) beaconManager.removeRangeNotifier(mRangeNotifier);
        mRangeNotifier = new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                Log.d(TAG, "Call didRangeBeaconsInRegion ================================================================");

                if (beacons.size() > 0) {

                    String strMac;
                    String strUuid;
                    double dblDistance;
                    int nMajor;
                    int nMinor;

                    // Merges this pass into bconItems by Bluetooth address. A first sighting adds
                    // the UUID, distance, major and minor; a repeat updates only the distance.
                    for (Beacon beacon : beacons) {
                        boolean inserted = false;
                        strMac = beacon.getBluetoothAddress();
                        strUuid = beacon.getId1().toString();

                        try {
                            // If the rounded text cannot be parsed back, for example under a
                            // locale whose decimal separator is a comma, the distance falls back
                            // to 100.
                            dblDistance = Double.parseDouble(decimalFormat.format(beacon.getDistance()));
                        } catch (NumberFormatException e) {
                            Logs.Debug("NumberFormatException");
                            dblDistance = 100;
                        }
                        nMajor = beacon.getId2().toInt();
                        nMinor = beacon.getId3().toInt();


                        if (bconItems.size() == 0) {
                            bconItems.add(new BeaconItem(strMac, strUuid, dblDistance, nMajor, nMinor));
                        } else {
                            // 이미 검색된 비콘은 거리만 갱신
                            for (int i = 0; i < bconItems.size(); i++) {
                                if (bconItems.get(i).getMac().equals(strMac)) {
                                    bconItems.get(i).setDistance(dblDistance);
                                    inserted = true;
                                }
                            }
                            if (!inserted) {
                                bconItems.add(new BeaconItem(strMac, strUuid, dblDistance, nMajor, nMinor));
                            }
                        }
                    }

                    // Choosing the beacon touches views and opens dialogs, so it runs through
                    // runOnUiThread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bconItems != null) {
                                Log.d(TAG, "bconItems.size() ========================================== " + bconItems.size());

                                if (bconItems.size() > 0) {
                                    // One pass finds the nearest beacon, meaning the smallest
                                    // distance below the starting value 1000, and the beacon whose
                                    // UUID equals the cached registered one; if several match, the
                                    // last index wins. For example, distances 2.5, 0.8 and 4.0
                                    // give nearestIdx 1.
                                    double distance = 1000;
                                    int nearestIdx = -1;
                                    int registeredIdx = -1;
                                    // 가장 가까운 비콘과 등록된 비콘의 위치 찾기
                                    for (int i = 0; i < bconItems.size(); i++) {
                                        if (bconItems.get(i).getDistance() < distance) {
                                            distance = bconItems.get(i).getDistance();
                                            nearestIdx = i;
                                        }
                                        if (bconItems.get(i).getUuid().equals(SharedPrefData.getCmpLoad().getBeacon()))
                                            registeredIdx = i;
                                    }

                                    Log.d(TAG, "strBeacon ========================================== " + SharedPrefData.getCmpLoad().getBeacon());

                                    // Three outcomes. With nothing registered, the nearest beacon
                                    // is offered for registration. If the registered beacon was
                                    // seen, switching to beacon-only checking with it is offered.
                                    // If it was not seen, replacing it with the nearest is
                                    // offered. In every case ranging stops after this first
                                    // result, so only one dialog appears.
                                    if (SharedPrefData.getCmpLoad().getBeacon().equals("")) {
                                        bconItem = bconItems.get(nearestIdx);
                                        Log.d(TAG, "기존 등록된 비콘 없음.... 새로 검색된 비콘 : " + bconItem.getUuid());
                                        // Shows the first 8 characters of the UUID string, the
                                        // same part that split("-")[0] shows elsewhere.
                                        tv_setbcon.setText(bconItem.getUuid().substring(0, 8));
                                        try {
                                            beaconManager.stopMonitoringBeaconsInRegion(region);
                                            beaconManager.stopRangingBeaconsInRegion(region);
                                            if (!bconShowDialog) {
                                                showRegBconDialog();

                                            } else {
                                                iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                            }
                                        } catch (RemoteException e) {
                                            Logs.Debug("Remote Exception while stop Ranging");
                                        }

                                    } else if (registeredIdx > -1) {
                                        bconItem = bconItems.get(registeredIdx);
                                        Log.d(TAG, "기존 등록된 비콘 있음.... 기존 등록된 비콘 : " + bconItem.getUuid());

                                        tv_setbcon.setText(bconItem.getUuid().substring(0, 8));
                                        iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                                        Log.d(TAG, "bconShowDialog : " + bconShowDialog);

                                        try {
                                            beaconManager.stopMonitoringBeaconsInRegion(region);
                                            beaconManager.stopRangingBeaconsInRegion(region);
                                            if (!bconShowDialog) {
                                                showOldBconDialog();

                                            } else {
                                                iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                            }
                                        } catch (RemoteException e) {
                                            Logs.Debug("Remote Exception while stop Ranging");
                                        }

                                    } else {
                                        bconItem = bconItems.get(nearestIdx);
                                        Log.d(TAG, "기존 등록된 비콘 있음.... 새로 검색된 비콘 : " + bconItem.getUuid());
                                        tv_setbcon.setText(bconItem.getUuid().substring(0, 8));
                                        try {
                                            beaconManager.stopMonitoringBeaconsInRegion(region);
                                            beaconManager.stopRangingBeaconsInRegion(region);
                                            if (!bconShowDialog) {
                                                showNewBconDialog();
                                            } else {
                                                iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                            }
                                        } catch (RemoteException e) {
                                            Logs.Debug("Remote Exception while stop Ranging");
                                        }
                                    }
                                } else {
                                    // With no items, the label falls back to the first dash group
                                    // of the cached registered beacon, or asks the user to retry
                                    // if none is registered.
                                    if (SharedPrefData.getCmpLoad().getBeacon().equals("")) {
                                        Log.d(TAG, "기존 등록된 비콘 없음.... 검색된 비콘 없음");
                                        iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                        tv_setbcon.setHint("다시 시도해 주세요.");
                                    } else {
                                        Log.d(TAG, "기존 등록된 비콘 있음.... 검색된 비콘 없음");
                                        tv_setbcon.setText(SharedPrefData.getCmpLoad().getBeacon().split("-")[0]);
                                        iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                                    }
                                }

                            } else {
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
        };
        beaconManager.addRangeNotifier(mRangeNotifier);

        try {
            // A region with all identifiers null matches every beacon the parser recognizes; the
            // id string only names the region. A RemoteException is swallowed, so no scan runs and
            // the user sees no message.
            beaconManager.startRangingBeaconsInRegion(new Region("myMonitoringUniqueId", null, null, null));
        } catch (RemoteException e) {
        }
    }

    /**
     * Sets bconShowDialog before showing, so another ranging pass cannot open a second dialog.
     * Confirming makes bconItem the beacon area (mode 3 plus its UUID, major and minor).
     * Cancelling resets the labels and keeps strBeacon. Either way requsetGps clears the flag and
     * bconOff ends scanning.
     */
    private void showNewBconDialog() {
        bconShowDialog = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setMessage("등록된 비콘과 다른 새로운 비콘이 검색되었습니다.\n'" + bconItem.getUuid() + "' 비콘으로 변경 하시겠습니까?")
                .setPositiveButton("변경", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        nCmtArea = 3;
                        strBeacon = bconItem.getUuid();
                        bconMajor = String.valueOf(bconItem.getMajor());
                        bconMinor = String.valueOf(bconItem.getMinor());
                        iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                        btn_setbcon.setText(R.string.common_dialog_change);
                        requsetGps();
                        bconOff();
                        dialog.dismiss();
                        Log.d(TAG, "strBeacon: " + strBeacon);
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                        iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                        btn_setbcon.setText(R.string.common_dialog_reg);
                        requsetGps();
                        bconOff();
                        dialog.dismiss();
                    }
                });
        // Skipped when the activity is finishing, because a dialog cannot be shown on a window
        // that is going away. Otherwise the message is centered after showing.
        if (!isFinishing()) {
            AlertDialog ad1 = builder.show();
            TextView messageView = ad1.findViewById(android.R.id.message);
            messageView.setGravity(Gravity.CENTER);
        }

    }

    /**
     * Same flow as showNewBconDialog, for when the already registered beacon was found. Confirming
     * stores the same UUID again and forces mode 3.
     */
    private void showOldBconDialog() {
        bconShowDialog = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setMessage("기존 등록된\n'" + bconItem.getUuid() + "' 비콘이 검색되었습니다. 비콘 영역에서만 출퇴근 체크로 변경하시겠습니까?")
                .setPositiveButton("변경", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        nCmtArea = 3;
                        strBeacon = bconItem.getUuid();
                        bconMajor = String.valueOf(bconItem.getMajor());
                        bconMinor = String.valueOf(bconItem.getMinor());
                        iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                        btn_setbcon.setText(R.string.common_dialog_change);
                        requsetGps();
                        bconOff();
                        dialog.dismiss();
                        Log.d(TAG, "strBeacon: " + strBeacon);
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                        iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                        btn_setbcon.setText(R.string.common_dialog_reg);
                        requsetGps();
                        bconOff();
                        dialog.dismiss();
                    }
                });
        if (!isFinishing()) {
            AlertDialog ad1 = builder.show();
            TextView messageView = ad1.findViewById(android.R.id.message);
            messageView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Same flow as showNewBconDialog, for the first registration, when the cache holds no beacon.
     */
    private void showRegBconDialog() {
        bconShowDialog = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setMessage("새로운 비콘이 검색되었습니다.\n'" + bconItem.getUuid() + "' 비콘을 등록 하시겠습니까?")
                .setPositiveButton("등록", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        nCmtArea = 3;
                        strBeacon = bconItem.getUuid();
                        bconMajor = String.valueOf(bconItem.getMajor());
                        bconMinor = String.valueOf(bconItem.getMinor());
                        iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                        btn_setbcon.setText(R.string.common_dialog_change);
                        requsetGps();
                        bconOff();
                        dialog.dismiss();
                        Log.d(TAG, "strBeacon: " + strBeacon);
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                        iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                        btn_setbcon.setText(R.string.common_dialog_reg);
                        requsetGps();
                        bconOff();
                        dialog.dismiss();
                    }
                });
        if (!isFinishing()) {
            AlertDialog ad1 = builder.show();
            TextView messageView = ad1.findViewById(android.R.id.message);
            messageView.setGravity(Gravity.CENTER);
        }

    }

    /**
     * Its only effect is clearing bconShowDialog, so the next scan may open a dialog again.
     */
    private void requsetGps() {
        bconShowDialog = false;
        Log.d(TAG, "requsetGps bconShowDialog : " + bconShowDialog);
    }

    //-----------------------------------------------------------------------------------
    // 추가하기 내 영역 Adapter
    //-----------------------------------------------------------------------------------
    public class addCmtAreaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Serializable {
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;
        String TAG = CmtAreaActivity.class.getSimpleName();
        Context context;
        ArrayList<Addcmtarea> list;

        public addCmtAreaListAdapter(Context context, ArrayList<Addcmtarea> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            // viewType comes from getItemViewType, so only the two declared types occur here; any
            // other type would return null.
            if (viewType == TYPE_FOOTER) {
                View view = LayoutInflater.from(context).inflate(R.layout.footer_mutiadd, parent, false);
                vh = new FooterViewHolder(view);
            } else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(context).inflate(R.layout.list_addcmtarea, parent, false);
                vh = new ViewHolder(view);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            if (vh instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) vh;
                Addcmtarea addcmtarea = list.get(position);
                holder.tv_nm.setText(addcmtarea.getName());
                holder.iv_type.setVisibility(View.VISIBLE);
                // The area type chooses the icon (1 Wi-Fi, 2 GPS, 3 beacon), and a status above 0
                // chooses the on images.
                switch (addcmtarea.getCmtarea()) {
                    case 3:
                        if (addcmtarea.getStatus() > 0) {
                            holder.iv_type.setImageResource(R.drawable.icon_beacon_on);
                            holder.ib_btn.setImageResource(R.drawable.y_btn);
                        } else {
                            holder.iv_type.setImageResource(R.drawable.icon_beacon_none);
                            holder.ib_btn.setImageResource(R.drawable.btn_off);
                        }
                        break;
                    case 2:
                        if (addcmtarea.getStatus() > 0) {
                            holder.iv_type.setImageResource(R.drawable.icon_gps_on);
                            holder.ib_btn.setImageResource(R.drawable.y_btn);
                        } else {
                            holder.iv_type.setImageResource(R.drawable.icon_gps_none);
                            holder.ib_btn.setImageResource(R.drawable.btn_off);
                        }
                        break;
                    case 1:
                        if (addcmtarea.getStatus() > 0) {
                            holder.iv_type.setImageResource(R.drawable.icon_wifi_on);
                            holder.ib_btn.setImageResource(R.drawable.y_btn);
                        } else {
                            holder.iv_type.setImageResource(R.drawable.icon_wifi_none);
                            holder.ib_btn.setImageResource(R.drawable.btn_off);
                        }
                        break;
                    default:
                        if (addcmtarea.getStatus() > 0) {
                            holder.ib_btn.setImageResource(R.drawable.y_btn);
                        } else {
                            holder.ib_btn.setImageResource(R.drawable.btn_off);
                        }
                        // Other types hide the icon but keep its space, because INVISIBLE still
                        // takes part in layout.
                        holder.iv_type.setVisibility(View.INVISIBLE);
                }

            } else if (vh instanceof FooterViewHolder) {
                FooterViewHolder holder = (FooterViewHolder) vh;
            }
        }

        @Override
        public int getItemCount() {
            // One more than the list for the footer. Two areas give 3 rows: positions 0 and 1 are
            // areas and 2 is the footer. An empty list shows only the footer.
            return list.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isPositionFooter(position)) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        private boolean isPositionFooter(int position) {
            int listsize = list.size();
            Log.d(TAG, String.valueOf(position) + "==" + String.valueOf(listsize));

            // The footer is the position equal to the list size, the one row past the last area.
            return position == list.size();
        }

        @Override
        public long getItemId(int position) {
            // Returns the row position as the stable id.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_nm;
            ImageView iv_type;
            ImageButton ib_btn;

            private ViewHolder(View itemView) {
                super(itemView);
                tv_nm = itemView.findViewById(R.id.tv_nm);
                iv_type = itemView.findViewById(R.id.iv_type);
                ib_btn = itemView.findViewById(R.id.ib_btn);
                ib_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1 || SharedPrefData.getMemberData().getAuthor() == 2) {
                            // The position is read at click time so it matches the current list.
                            // Entries whose type is 0 or less cannot be switched and get a toast.
                            if (list.get(getAdapterPosition()).getCmtarea() > 0) {
                                listPosition(getAdapterPosition());
                            } else {
                                Toast.makeText(mActivity, R.string.not_mutiarea_select, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                //타이틀
                tv_nm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1 || SharedPrefData.getMemberData().getAuthor() == 2) {
                            Intent intent = new Intent(mActivity, AddAreaActivity.class);
                            // Passes the entry for editing; the return with ACT_ADDINFO_RESULT
                            // reloads the list.
                            intent.putExtra("Addcmtarea", list.get(getAdapterPosition()));
                            startActivityForResult(intent, ACT_ADDINFO_RESULT);
                        } else {
                            Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            //리스트 포지션
            private void listPosition(int position) {
                // Flips the status: above 0 becomes 0, and anything else becomes 1.
                if (list.get(position).getStatus() > 0) {
                    udtCmtArea(position, 0);
                    Log.d(TAG, "Sid : " + list.get(position).getSid() + ", 사용 ==> 미사용처리로 변경");
                } else {
                    udtCmtArea(position, 1);
                    Log.d(TAG, "Sid : " + list.get(position).getSid() + ", 미사용처리 ==> 사용으로 변경");

                }
            }

            private void udtCmtArea(int ipos, int status) {
                Interface.MoreService networkService = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "http://attendance.example/android/");
                // Sends the whole entry with only the status changed, using the same encodings as
                // CmtArea. On result 1 it reloads the list from the server instead of editing the
                // row locally.
                networkService.udtCmtArea(list.get(ipos).getSid(),
                        Encoder.urlEncode(list.get(ipos).getName()),
                        status,
                        list.get(ipos).getCmtarea(),
                        Encoder.urlEncode(list.get(ipos).getWifinm()),
                        Encoder.base64Encode(list.get(ipos).getWifimac()),
                        Encoder.base64Encode(list.get(ipos).getWifiip()),
                        Encoder.base64Encode(list.get(ipos).getBeacon()),
                        Encoder.base64Encode(list.get(ipos).getLoclat()),
                        Encoder.base64Encode(list.get(ipos).getLoclong()),
                        Encoder.base64Encode(Encoder.urlEncode(list.get(ipos).getLocaddr())),
                        list.get(ipos).getLocscope()).enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        Log.d(TAG, "추가 출퇴근 영역정보 수정 URL ==> " + response.toString());
                        ResultData mResultData = response.body();
                        if (mResultData != null && mResultData.getResult() == 1) {
                            mAddList.clear();
                            mAdapter.notifyDataSetChanged();
                            addCmtAreaList();
                        } else
                            Toast.makeText(context, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                        Toast.makeText(context, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_add;

            private FooterViewHolder(View itemView) {
                super(itemView);
                ll_add = itemView.findViewById(R.id.ll_add);
                ll_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1 || SharedPrefData.getMemberData().getAuthor() == 2) {
                            // Adding works only while multi-area is active; otherwise a tap from
                            // an allowed author level does nothing.
                            if (bIsMulti) {
                                Intent intent = new Intent(mActivity, AddAreaActivity.class);
                                intent.putExtra("nCmpSid", nCmpSid);
                                startActivityForResult(intent, ACT_ADDINFO_RESULT);

                            }
                        } else {
                            Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }
    }
}
