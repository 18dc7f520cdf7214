/*
 * Lets a manager choose how one team's commute check-in area is defined and save it to the server.
 * The five modes are Wi-Fi (1), GPS (2), beacon (3), company-wide (4) or none (0), plus a paid
 * list of extra areas. onCreate copies the cached Topteam or Team into the nCmtArea and str*
 * fields, and TeamInfo paints the toggles from them. The handlers in mOnClick and onActivityResult
 * rewrite those same fields as the user picks a Wi-Fi network, a GPS spot or a beacon. The next
 * button compares the fields with the cached team and sends them through TtmCmtArea or TemCmtArea,
 * which refresh the cache and close with RESULT_OK. The beacon search runs as a chain:
 * checkBlutetooth, then checkEnableBluetooth or the Bluetooth-enable result, then
 * BeaconManager.bind, then onBeaconServiceConnect ranging, then one of three confirm dialogs gated
 * by bconShowDialog.
 */
package com.norvofen.ailotER.page_more.team;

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
import android.text.TextUtils;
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
import com.norvofen.ailotER.model.Team;
import com.norvofen.ailotER.model.Topteam;
import com.norvofen.ailotER.page_more.area.GPSMapActivity;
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
 * Also acts as the BeaconConsumer handed to beaconManager.bind(this), so onBeaconServiceConnect is
 * called back here once the beacon service connects. The activity must stay bound only while a
 * search is wanted, which is why bconOff runs before Wi-Fi or GPS setup, on save and in onDestroy.
 */
public class SetAreaActivity extends BaseActivity implements BeaconConsumer {
    public static final String TAG = "SetAreaActivity";
    /**
     * Kept so anonymous listeners and callbacks can pass the activity as a Context without writing
     * SetAreaActivity.this.
     */
    SetAreaActivity mActivity = this;
    /**
     * tv_title, tv_txt, tv_subtxt, tv_pin, tv_confirm and tv_cancel belong to the point dialog and
     * are reassigned from a freshly inflated dialog_pinpoint each time ib_multi is tapped; the
     * rest come from activity_temcmt.
     */
    TextView tv_title, tv_txt, tv_subtxt, tv_pin, tv_confirm, tv_cancel, tv_area, tv_cmtareadays, tv_multi;
    String strCmpName; //업체명
    int nCmpSid; //업체sid
    /**
     * Radius shown for GPS mode; 100 only until onCreate overwrites it from the cached team, after
     * which scopeDialog can replace it with the number parsed from a chosen gps_scope item.
     */
    int nLocScope = 100;
    /**
     * Current area mode, which TeamInfo, checkGpsService and the next button all switch on: 1
     * Wi-Fi, 2 GPS, 3 beacon, 4 company-wide, and 0 hides every area panel. It is sent to the
     * server unchanged as the area type.
     */
    int nCmtArea;
    int nTemSid; //팀sid
    String Temname; //팀이름
    /**
     * nTtmSid and Ttmname are filled only when type is 0; nTemSid and Temname only otherwise, and
     * each save method uses just its own pair.
     */
    int nTtmSid;
    String Ttmname;
    /**
     * Read from the nType extra with the field's default 0, so a missing extra is handled like an
     * upper team; every branch in the class treats 0 as Topteam and any other value as Team.
     */
    int type; //팀 타입(0.상위팀, 1.하위팀)
    /**
     * Point balance copied from CmpnyLoad; setMultiDialog needs at least 50 to offer the purchase,
     * and setMultiCmtArea lowers it by 50 after a successful one.
     */
    int nPinPoint;

    /**
     * Lists the extra commute areas with one trailing footer row that opens the add screen. It
     * holds the activity's mAddList itself, so a caller refreshes it by clearing or filling
     * mAddList and calling notifyDataSetChanged.
     */
    public class addCmtAreaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Serializable {
        String TAG = "CmtAreaActivity";
        Context context;

        /**
         * The same ArrayList object as the activity's mAddList, passed in by onCreate; positions
         * here are indexes into that list.
         */
        ArrayList<Addcmtarea> list;

        /**
         * View types returned by getItemViewType and matched in onCreateViewHolder; the footer
         * type is used only for the last position.
         */
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;

        public addCmtAreaListAdapter(Context cnt, ArrayList<Addcmtarea> data) {
            this.context = cnt;
            this.list = data;
        }

        /**
         * Builds a footer row for TYPE_FOOTER and an area row for TYPE_ITEM; getItemViewType only
         * ever returns those two, so the null return is not reached through this adapter.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                View v = LayoutInflater.from(context).inflate(R.layout.footer_mutiadd, parent, false);
                return new FooterViewHolder(v);
            } else if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(context).inflate(R.layout.list_addcmtarea, parent, false);
                return new ViewHolder(v);
            }
            return null;
        }

        /**
         * For an area row, getCmtarea picks the icon family (1 Wi-Fi, 2 GPS, 3 beacon) and
         * getStatus picks on or off. For example, cmtarea 2 with status 0 shows the gps_none icon
         * and the off switch, while status 1 would show gps_on and y_btn.
         */
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof ViewHolder) {
                ViewHolder vh = (ViewHolder) holder;
                Addcmtarea addcmtarea = list.get(position);

                vh.tv_nm.setText(addcmtarea.getName());
                // Reset to visible on every bind because the default branch below hides it and the
                // holder may be reused for another area.
                vh.iv_type.setVisibility(View.VISIBLE);
                switch (addcmtarea.getCmtarea()) {
                    case 1:
                        if (addcmtarea.getStatus() > 0) {
                            vh.iv_type.setImageResource(R.drawable.icon_wifi_on);
                            vh.ib_btn.setImageResource(R.drawable.y_btn);
                        } else {
                            vh.iv_type.setImageResource(R.drawable.icon_wifi_none);
                            vh.ib_btn.setImageResource(R.drawable.btn_off);
                        }
                        break;
                    case 2:
                        if (addcmtarea.getStatus() > 0) {
                            vh.iv_type.setImageResource(R.drawable.icon_gps_on);
                            vh.ib_btn.setImageResource(R.drawable.y_btn);
                        } else {
                            vh.iv_type.setImageResource(R.drawable.icon_gps_none);
                            vh.ib_btn.setImageResource(R.drawable.btn_off);
                        }
                        break;
                    case 3:
                        if (addcmtarea.getStatus() > 0) {
                            vh.iv_type.setImageResource(R.drawable.icon_beacon_on);
                            vh.ib_btn.setImageResource(R.drawable.y_btn);
                        } else {
                            vh.iv_type.setImageResource(R.drawable.icon_beacon_none);
                            vh.ib_btn.setImageResource(R.drawable.btn_off);
                        }
                        break;
                    // Any other cmtarea, such as 0, still shows the switch state but hides the
                    // type icon; INVISIBLE keeps its space so the name stays aligned with other
                    // rows.
                    default:
                        if (addcmtarea.getStatus() > 0) {
                            vh.ib_btn.setImageResource(R.drawable.y_btn);
                        } else {
                            vh.ib_btn.setImageResource(R.drawable.btn_off);
                        }
                        vh.iv_type.setVisibility(View.INVISIBLE);
                        break;
                }
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder vh = (FooterViewHolder) holder;
            }
        }

        /**
         * One more than the data so the footer sits after the last area; an empty list still
         * yields a count of 1, showing only the add button.
         */
        @Override
        public int getItemCount() {
            // 마지막 위치는 추가 버튼 푸터
            return list.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isPositionFooter(position)) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        /**
         * The footer is the position equal to the list size. With three areas, positions 0 to 2
         * are rows and position 3 is the footer.
         */
        private boolean isPositionFooter(int position) {
            int itemCount = list.size();
            Log.d(TAG, String.valueOf(position) + "==" + String.valueOf(itemCount));
            return position == list.size();
        }

        /**
         * Works with setHasStableIds(true) in onCreate; the id is simply the position, so after a
         * reload an area that moves to another index gets that index as its id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The click listeners are attached once here and read getAdapterPosition at click time, so
         * they act on whichever area the holder currently shows.
         */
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
                    public void onClick(View view) {
                        // Only areas with a mode above 0 can be switched on or off; a row whose
                        // cmtarea is 0 shows the not-selectable message instead of calling the
                        // server.
                        if(list.get(getAdapterPosition()).getCmtarea() > 0) {
                            listPosition(getAdapterPosition());
                        } else {
                            Toast.makeText(mActivity, R.string.not_mutiarea_select, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Opens AddMultiAreaActivity with the tapped area as an extra; onActivityResult
                // handles ACT_ADDINFO_RESULT by clearing and reloading the whole list.
                tv_nm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(mActivity, AddMultiAreaActivity.class);
                        it.putExtra("Addcmtarea", list.get(getAdapterPosition()));
                        startActivityForResult(it, ACT_ADDINFO_RESULT);
                    }
                });
            }

            /**
             * Flips the area's use state: a status above 0 is sent as 0 and anything else as 1.
             * The row changes only after the server answers and the list is fetched again.
             */
            private void listPosition(int adapterPosition) {
                if (list.get(adapterPosition).getStatus() > 0) {
                    udtCmtArea(adapterPosition, 0);
                    Log.d(TAG, "Sid : " + list.get(adapterPosition).getSid() + ", 사용 ==> 미사용처리로 변경");
                } else {
                    udtCmtArea(adapterPosition, 1);
                    Log.d(TAG, "Sid : " + list.get(adapterPosition).getSid() + ", 미사용처리 ==> 사용으로 변경");
                }
            }

            /**
             * Sends the area back with every stored field and only the status replaced by i. The
             * encoding matches TtmCmtArea: the name and Wi-Fi name are URL-encoded; MAC, IP,
             * beacon, latitude and longitude are Base64-encoded; the address is URL-encoded and
             * then Base64-encoded.
             */
            private void udtCmtArea(int adapterPosition, int i) {
                Interface.MoreService api = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
                api.udtCmtArea(list.get(adapterPosition).getSid(), Encoder.urlEncode(list.get(adapterPosition).getName()),
                        i, list.get(adapterPosition).getCmtarea(),
                        Encoder.urlEncode(list.get(adapterPosition).getWifinm()), Encoder.base64Encode(list.get(adapterPosition).getWifimac()),
                        Encoder.base64Encode(list.get(adapterPosition).getWifiip()), Encoder.base64Encode(list.get(adapterPosition).getBeacon()),
                        Encoder.base64Encode(list.get(adapterPosition).getLoclat()), Encoder.base64Encode(list.get(adapterPosition).getLoclong()),
                        Encoder.base64Encode(Encoder.urlEncode(list.get(adapterPosition).getLocaddr())), list.get(adapterPosition).getLocscope())
                        .enqueue(new Callback<ResultData>() {
                            @Override
                            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                                Log.d(TAG, "추가 출퇴근 영역정보 수정 URL ==> " + response.toString());
                                ResultData data = response.body();
                                // A missing body is reported as a server failure, and the list is
                                // left as it is.
                                if (data == null) {
                                    Toast.makeText(context, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Only result 1 counts as success. The list must be cleared before
                                // addCmtAreaList runs, because that method appends with addAll;
                                // without the clear, every area would appear twice after the
                                // reload.
                                if (data.getResult() == 1) {
                                    //리스트 업데이트
                                    mAddList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    addCmtAreaList();
                                } else {
                                    Toast.makeText(context,  R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultData> call, Throwable t) {
                                // On a network failure the local status is unchanged, so the row
                                // keeps showing its old switch state.
                                Toast.makeText(context, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }

        /**
         * Footer row with the add button. A tap does nothing unless bIsMulti is true. Otherwise it
         * opens AddMultiAreaActivity with the team sid under nTtmSid for type 0 or under nTemSid
         * for other types, and the result reloads the list.
         */
        public class FooterViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_add;

            private FooterViewHolder(View itemView) {
                super(itemView);
                ll_add = itemView.findViewById(R.id.ll_add);
                ll_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(bIsMulti) {
                            Intent it = new Intent(mActivity, AddMultiAreaActivity.class);
                            if (type == 0) {
                                it.putExtra("nTtmSid", nTtmSid);
                            } else {
                                it.putExtra("nTemSid", nTemSid);
                            }
                            startActivityForResult(it, ACT_ADDINFO_RESULT);
                        }
                    }
                });
            }
        }
    }

    RecyclerView mRecyclerView;
    NestedScrollView mNestedScrollView;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Created in onCreate before TeamInfo runs, because TeamInfo can call addCmtAreaList, whose
     * response notifies this adapter.
     */
    addCmtAreaListAdapter mAdapter;
    /**
     * Backing data for mAdapter; only addCmtAreaList adds to it, and each reload clears it first.
     */
    ArrayList<Addcmtarea> mAddList = new ArrayList<>();

    //뷰
    TextView tv_tname, tv_setwifi, tv_setgps, tv_setbcon, tv_scope;
    /**
     * Mode toggles; their image is switched between ee_btn_on and btn_off to show state, while the
     * real state lives in cmp and the bIs* flags.
     */
    ImageButton Cmptoggle, Wifitoggle, Gpstoggle, Bcontoggle, MutiToggle;
    LinearLayout ll_back, Cmpview, Wifiview, Gpsview, Bconview, mLlScope;
    ImageView iv_wificheck, iv_wifinetwork, iv_gpscheck, iv_gpsnetwork, iv_bconcheck, iv_bconnetwork;
    Button btn_setwifi, btn_setgps, btn_setbcon;

    //출퇴근 영역 관련 변수
    String strWifiNm, strWifiMac, strWifiIP, strLocLat, strLocLong, strLocAddr, strBeacon, strMulticmtarea, mBeacon;
    /**
     * Request codes for results that onActivityResult handles in its else-if chain: 3 re-reads the
     * point balance from CmpnyLoad, and 4 reloads the extra-area list. Other codes in use are 0
     * (Wi-Fi settings) and 200 (map screen).
     */
    int ACT_RECHARGE_RESULT = 3;
    int ACT_ADDINFO_RESULT = 4;
    /**
     * cmp and the bIs* flags tell each toggle whether a tap turns it on or off. checkGpsService
     * sets exactly one of bIsWifi, bIsGps and bIsBcon; bIsMulti records that the paid multi-area
     * feature is active and unlocks the footer add button.
     */
    boolean cmp = false, bIsWifi = false, bIsGps = false, bIsBcon = false, bIsMulti=false;
    private static final int GPS_SETTINGS_REQUEST = 1;
    private static final int REQUEST_ENABEL_BT = 2;
    /**
     * Created anew on each getGps call; only one latitude and longitude reading is taken from it.
     */
    private GpsTracker gpsTracker;
    //gps변수
    int gpsstatus = 0;
    //멀티변수
    public MemberData mMemberData;
    /**
     * Snapshots of the saved teams read in onCreate; the next button compares the edited fields
     * against them to decide whether anything changed, and the beacon search reads the registered
     * beacon from them.
     */
    Topteam mTopteam;
    Team mTeam;
    //비콘
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Set from the chosen beacon by the three beacon dialogs; they are not sent by TtmCmtArea or
     * TemCmtArea.
     */
    String bconMajor, bconMinor;
    /**
     * Rounds a beacon distance to at most two decimals before it is parsed back: 3.14159 becomes
     * 3.14. The format follows the default locale, so a decimal comma makes parseDouble throw; the
     * catch then leaves the distance at 100.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Null until checkEnableBluetooth or the Bluetooth-enable result sets it, which is why bconOff
     * checks for null before unbinding.
     */
    private BeaconManager beaconManager;
    /**
     * Beacons seen so far, one entry per Bluetooth address with its latest distance; entries stay
     * across later searches in the same activity.
     */
    Vector<BeaconItem> bconItems = new Vector<BeaconItem>();
    BeaconItem bconItem;
    /**
     * True once a beacon dialog has been shown or the beacon toggle was turned off, and it keeps
     * further ranging results from opening another dialog; requsetGps sets it back to false.
     */
    private boolean bconShowDialog = false;
    /**
     * Set once location permission is found or granted; the mode toggles and the three setting
     * buttons do nothing but ask for permission while it is false.
     */
    boolean bIsPmison = false; //권한관련

    /**
     * Order matters here. The cached team is copied into the fields and the adapter is attached
     * before TeamInfo runs, because TeamInfo reads those fields and may start addCmtAreaList,
     * whose response uses mAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temcmt);

        mMemberData = SharedPrefData.getMemberData();
        strCmpName = mMemberData.getCmpname();
        nCmpSid = mMemberData.getCmpsid();
        // Null on a device without Bluetooth; checkBlutetooth tests for that before any beacon
        // work.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Log.d(TAG, "nCmpSid:  " + nCmpSid);
        Log.d(TAG, "strCmpName:  " + strCmpName + ", nCmpSid:  " + nCmpSid);

        mRecyclerView = findViewById(R.id.rv_list);
        mNestedScrollView = findViewById(R.id.mNestedScrollView);
        mCollapsingToolbarLayout = findViewById(R.id.mCollapsingToolbarLayout);

        Intent it = getIntent();
        // Falls back to the current field value, which is 0 unless set, so an intent without nType
        // is handled as an upper team.
        type = it.getIntExtra("nType", type);

        tv_tname = findViewById(R.id.tv_tname);
        tv_area = findViewById(R.id.tv_area);
        ll_back = findViewById(R.id.ll_back);
        Cmpview = findViewById(R.id.ll_cmp);
        mLlScope = findViewById(R.id.ll_scope);
        Wifiview = findViewById(R.id.ll_wifiview);
        Gpsview = findViewById(R.id.ll_gpsview);
        Bconview = findViewById(R.id.ll_bconview);
        Cmptoggle = findViewById(R.id.ib_cmp);
        Wifitoggle = findViewById(R.id.ib_wifi);
        Gpstoggle = findViewById(R.id.ib_gps);
        Bcontoggle = findViewById(R.id.ib_bcon);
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
        btn_setwifi = findViewById(R.id.btn_setwifi);
        tv_cmtareadays = findViewById(R.id.tv_cmtareadays);
        btn_setgps = findViewById(R.id.btn_setgps);
        btn_setbcon = findViewById(R.id.btn_setbcon);

        //멀티변수
        mTopteam = SharedPrefData.getTopteam();
        mTeam = SharedPrefData.getTeam();
        // Fills the placeholder of the multi-area title template with the team word.
        tv_area.setText(String.format(getString(R.string.temmgr_multiarea), "팀")); //타이틀


        //리사이클러뷰
        mAdapter = new addCmtAreaListAdapter(mActivity, mAddList);
        // Paired with the adapter's getItemId, which returns the position.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager glm = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(glm);
        mRecyclerView.setAdapter(mAdapter);

        Log.d(TAG, "타입(0.상위팀1.하위팀):  " + type);
        // Upper team: the sid and name come from the intent, but every area field comes from the
        // cached Topteam. These same values are the baseline the next button compares against.
        if (type == 0) { //상위팀일 경우
            nTtmSid = it.getIntExtra("nTtmSid", nTtmSid);
            Ttmname = it.getStringExtra("strTtmName");

            nCmtArea = mTopteam.getCmtarea();
            nLocScope = mTopteam.getLocscope();
            strWifiNm = mTopteam.getWifinm();
            strWifiMac = mTopteam.getWifimac();
            strWifiIP = mTopteam.getWifiip();
            strLocLat = mTopteam.getLoclat();
            strLocLong = mTopteam.getLoclong();
            strLocAddr = mTopteam.getLocaddr();
            strBeacon = mTopteam.getBeacon();

            tv_tname.setText("'" + Ttmname + "' 출퇴근 영역 설정");

            Log.d(TAG, "---------------------------------------------------");
            Log.d(TAG, "팀이름:  " + Ttmname);
            Log.d(TAG, "nTtmSid:  " + nTtmSid);
            Log.d(TAG, "before nCmtArea : " + mTopteam.getCmtarea());
            Log.d(TAG, "before strWifiNm : " + mTopteam.getWifinm() + "\nbefore strWifiMac : " + mTopteam.getWifimac() + "\nbefore strWifiIP : " + mTopteam.getWifiip());
            // getLocaddr must not be null here, because replaceAll is called on it just for
            // logging; the Team branch below has the same requirement.
            Log.d(TAG, "before strLocAddr : " + mTopteam.getLocaddr().replaceAll(" ", "") + "\nbefore strLocLat : " + mTopteam.getLoclat() + "\nbefore strLocLong : " + mTopteam.getLoclong());
            Log.d(TAG, "before strBeacon : " + mTopteam.getBeacon());
            Log.d(TAG, "before nLocScope : " + mTopteam.getLocscope());
        } else { //하위팀일 경우
            // Lower team: the same loading as above, from the cached Team and with the nTemSid and
            // strTemName extras.
            nTemSid = it.getIntExtra("nTemSid", nTemSid);
            Temname = it.getStringExtra("strTemName");

            nCmtArea = mTeam.getCmtarea();
            strWifiNm = mTeam.getWifinm();
            nLocScope = mTeam.getLocscope();
            strWifiMac = mTeam.getWifimac();
            strWifiIP = mTeam.getWifiip();
            strLocLat = mTeam.getLoclat();
            strLocLong = mTeam.getLoclong();
            strLocAddr = mTeam.getLocaddr();
            strBeacon = mTeam.getBeacon();
            tv_tname.setText("'" + Temname + "' 출퇴근 영역 설정");

            Log.d(TAG, "---------------------------------------------------");
            Log.d(TAG, "팀이름:  " + Temname);
            Log.d(TAG, "nTtmSid:  " + nTtmSid);
            Log.d(TAG, "before nCmtArea : " + mTeam.getCmtarea());
            Log.d(TAG, "before strWifiNm : " + mTeam.getWifinm() + "\nbefore strWifiMac : " + mTeam.getWifimac() + "\nbefore strWifiIP : " + mTeam.getWifiip());
            Log.d(TAG, "before strLocAddr : " + mTeam.getLocaddr().replaceAll(" ", "") + "\nbefore strLocLat : " + mTeam.getLoclat() + "\nbefore strLocLong : " + mTeam.getLoclong());
            Log.d(TAG, "before strBeacon : " + mTeam.getBeacon());
            Log.d(TAG, "before nLocScope : " + mTeam.getLocscope());
        }
        Log.d(TAG, "before gps:" + gpsstatus);
        //기존 권한 체크
        onLocationPermissionDialog();
        TeamInfo();
    }

    /**
     * Paints the screen from the loaded nCmtArea, then works out the paid multi-area state from
     * CmpnyLoad. For modes 1 to 3 it sets the matching flag so the next tap on that toggle turns
     * it off.
     */
    private void TeamInfo() {//팀 출퇴근정보 세팅
        switch (nCmtArea) {
            // Mode 0 leaves every toggle off and hides both the scroll panel and the collapsing
            // toolbar.
            case 0:
                mNestedScrollView.setVisibility(View.GONE);
                mCollapsingToolbarLayout.setVisibility(View.GONE);
                break;

            case 1:
                bIsWifi = true;
                Wifitoggle.setImageResource(R.drawable.ee_btn_on);
                Wifiview.setVisibility(View.VISIBLE);
                // An empty saved Wi-Fi name shows the register prompt and register label;
                // strWifiNm must not be null, since equals is called on it.
                if (strWifiNm.equals("")) {
                    tv_setwifi.setHint(R.string.cmt_set_wifiarea);
                    iv_wificheck.setImageResource(R.drawable.icon_off_wifi);
                    iv_wifinetwork.setImageResource(R.drawable.icon_wifi_none);
                    btn_setwifi.setText(R.string.common_dialog_reg);
                } else { //값이 있을경우
                    tv_setwifi.setText(strWifiNm);
                    iv_wificheck.setImageResource(R.drawable.icon_on_wifi);
                    iv_wifinetwork.setImageResource(R.drawable.icon_wifi_on);
                    btn_setwifi.setText(R.string.common_dialog_change);
                }
                break;
            case 2:
                bIsGps = true;
                Gpstoggle.setImageResource(R.drawable.ee_btn_on);
                Gpsview.setVisibility(View.VISIBLE);
                tv_scope.setText(String.valueOf(nLocScope));
                // Both coordinates are parsed before the address is checked, so the saved latitude
                // and longitude must be numeric strings even when no address is stored; an empty
                // string would make parseDouble throw.
                double lat = Double.parseDouble(strLocLat);
                double lon = Double.parseDouble(strLocLong);

                if (strLocAddr.equals("")) {
                    tv_setgps.setHint(R.string.cmt_set_gpsarea);
                    iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
                    btn_setgps.setText(R.string.common_dialog_reg);
                } else { //값이 있을경우
                    // The stored address is not shown as saved. The saved coordinates are geocoded
                    // again, the leading country-name prefix is dropped, and the result replaces
                    // strLocAddr, including the trailing newline that getCurrentAddress adds.
                    strLocAddr = getCurrentAddress(lat, lon);
                    strLocAddr = strLocAddr.replaceFirst("대한민국 ", "");
                    tv_setgps.setText(strLocAddr);
                    iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
                    btn_setgps.setText(R.string.common_dialog_change);
                }
                break;
            case 3:
                bIsBcon = true;
                Bcontoggle.setImageResource(R.drawable.ee_btn_on);
                Bconview.setVisibility(View.VISIBLE);
                if (strBeacon.equals("")) {  //값이 없을경우
                    tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                    iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                    iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                    btn_setbcon.setText(R.string.common_dialog_reg);
                } else { //값이 있을경우
                    // Shows the part of the stored beacon before the first '-'; for a standard
                    // UUID string that is its first eight characters, the same text the beacon
                    // search shows.
                    tv_setbcon.setText(strBeacon.split("-")[0]);
                    iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                    iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                    btn_setbcon.setText(R.string.common_dialog_change);
                }
                break;
            // Company-wide mode: its toggle on, the company and area panels hidden, and cmp true
            // so the next ib_cmp tap turns it off.
            case 4:
                Cmptoggle.setImageResource(R.drawable.ee_btn_on);
                //각종 레이아웃
                mNestedScrollView.setVisibility(View.GONE);
                mCollapsingToolbarLayout.setVisibility(View.GONE);
                Cmpview.setVisibility(View.GONE);
                cmp = true;
                break;
        }
        //멀티버전 기본 세팅
        nPinPoint = SharedPrefData.getCmpLoad().getPoint(); //보유 핀포인트 데이터 저장
        // End date of the paid multi-area period; it is later shown as text and must be at least
        // ten characters long for the substring below.
        strMulticmtarea = SharedPrefData.getCmpLoad().getMulticmtarea(); //멀티사용 종료일
        int iFreetype = SharedPrefData.getCmpLoad().getFreetype();
        // For free types 2 and 3 the free-period date is checked first. If
        // AppHelper.dateNowCompare accepts it, multi-area is on and the toggle is disabled.
        // Otherwise, as for every other type, the paid end date decides between on (extension
        // button plus end date) and off (explanation text, list hidden).
        if(iFreetype == 2 || iFreetype == 3 ) {
            String strFreedt = SharedPrefData.getCmpLoad().getFreedt();
            if (AppHelper.dateNowCompare(strFreedt)) { //무료,시범 종료일 경우
                bIsMulti = true;
                MutiToggle.setImageResource(R.drawable.applying_btn_y);
                MutiToggle.setPadding(0, 0, 20, 0);
                // Disabled so tapping the toggle cannot open the point purchase dialog while the
                // free period applies.
                MutiToggle.setEnabled(false);
                tv_cmtareadays.setVisibility(View.VISIBLE);

                tv_multi.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Loads the extra areas now that the list is shown; mAddList is still empty at
                // this point, so no clear is needed first.
                addCmtAreaList();
            } else {
                if (AppHelper.dateNowCompare(strMulticmtarea)) { //적용일일 경우
                    bIsMulti = true;
                    MutiToggle.setImageResource(R.drawable.extension_btn2);
                    MutiToggle.setPadding(0, 0, 20, 0);
                    tv_cmtareadays.setVisibility(View.VISIBLE);
                    // Shortens the end date for display: "YYYY-MM-DD" becomes "YYYY.MM.DD", and
                    // substring(2, 10) keeps "YY.MM.DD".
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
            if (AppHelper.dateNowCompare(strMulticmtarea)) {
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
    }

    /**
     * Fetches the team's extra areas and appends them to mAddList; the sid goes in the second slot
     * for an upper team and the third for a lower team. Because it never clears the list, callers
     * that reload must clear mAddList first.
     */
    private void addCmtAreaList() {
        Interface.MoreService api = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<ResultListData> call = null;
        if (type == 0)
            call = api.addCmtAreaList(0, nTtmSid, 0);
        else
            call = api.addCmtAreaList(0, 0, nTemSid);

        call.enqueue(new Callback<ResultListData>() {
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData addcmtlist = response.body();
                Log.d(TAG, "추가 출퇴근 영역 목록 URL:" + response.toString());
                // With no body, the current rows stay and only a failure message is shown.
                if (addcmtlist == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                // A null list hides the whole RecyclerView; an empty list keeps it visible with
                // only the footer, so areas can still be added.
                if (addcmtlist.getAddcmtarea() != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (addcmtlist.getAddcmtarea().size() > 0)
                        mAddList.addAll(addcmtlist.getAddcmtarea());

                    mAdapter.notifyDataSetChanged();
                } else
                    mRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //GPS권한 체크
    private void onLocationPermissionDialog() {
        // -1 is PackageManager.PERMISSION_DENIED. The dialog appears only when both fine and
        // coarse location are denied on API 23 or later; if either one is granted, the else branch
        // marks permission as present.
        int permissionCheck1 = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        int permissionCheck2 = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");

        //권한이 없는 경우
        if (permissionCheck1 == -1 && permissionCheck2 == -1 && Build.VERSION.SDK_INT >= 23) {
            // Shows the location row of the shared permission dialog; the system request is made
            // only after the user taps ll_done.
            View view = getLayoutInflater().inflate(R.layout.dialog_permission, null);

            LinearLayout ll_done = view.findViewById(R.id.ll_done);
            LinearLayout ll_permission_location = view.findViewById(R.id.ll_permission_location);
            ll_permission_location.setVisibility(View.VISIBLE);

            AlertDialog dialog = new AlertDialog.Builder(this).create();
            // An outside touch does not close it, so the usual way out is ll_done, which marks GPS
            // as off and then requests the permissions.
            dialog.setCanceledOnTouchOutside(false);

            ll_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
                    getLocationPermission();
                    dialog.dismiss();
                }
            });
            dialog.setView(view);
            dialog.show();

        } else {
            //권한이 허용된경우
            bIsPmison = true;
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
        }
    }

    /**
     * Asks for both location permissions through PermissonRequest. The callback's answer is
     * trusted only when both are also reported granted by ContextCompat; a partial grant is
     * handled like a refusal and leaves bIsPmison false.
     */
    private void getLocationPermission() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // Stored in a field because onRequestPermissionsResult must forward the system's answer to
        // this same instance.
        mPermissionRequest = new PermissonRequest(this);
        mPermissionRequest.getPermission(permissions, new PermissonRequest.Response() {
            @Override
            public void permissionResult(boolean isGranted) {
                if (isGranted && ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    //권한이 허용된 경우
                    Log.d(TAG, "권한 허용");
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
                    bIsPmison = true;
                } else {
                    //해당 권한 거부 알림
                    Log.d(TAG, "권한거부");
                    iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
                    Toast.makeText(SetAreaActivity.this, R.string.cannot_get_auth, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private PermissonRequest mPermissionRequest;

    /**
     * Forwards every permission result to mPermissionRequest, which is set only by
     * getLocationPermission, so a result must not arrive before that method has run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //wifi 찾기
    private void checkWifi() {
        // Runs when the Wi-Fi settings screen returns. Only an active Wi-Fi connection is used:
        // mobile data shows a message, and no connection shows the network failure message. In
        // both of those cases the Wi-Fi fields are left as they were.
        ConnectivityManager conManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = conManager.getActiveNetworkInfo();
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            wifiConnected = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        }

        if (mobileConnected) {
            Logs.Debug("모바일 네트웍 접속");
            Toast.makeText(SetAreaActivity.this, R.string.moblie_network, Toast.LENGTH_SHORT).show();
        } else if (wifiConnected) {
            WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // Android reports the SSID wrapped in double quotes, so they are removed: "\"Office\""
            // becomes Office. If the system withholds the name it reports "<unknown ssid>", which
            // the next button rejects.
            strWifiNm = wifiInfo.getSSID().replaceAll("\"", "").trim();
            strWifiMac = wifiInfo.getBSSID().trim();

            tv_setwifi.setHint("wifi 정보 가져오는 중...");
            iv_wificheck.setImageResource(R.drawable.icon_on_wifi);
            iv_wifinetwork.setImageResource(R.drawable.icon_wifi_on);
            btn_setwifi.setText(R.string.common_dialog_change);
            // The SSID and BSSID are stored first; the public IP and the name shown in tv_setwifi
            // are filled in only when the lookup in checkIpAddr answers.
            checkIpAddr();

        } else
            Toast.makeText(SetAreaActivity.this, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts strWifiIP from the cached team, then asks a public IP lookup service in JSON form and
     * replaces strWifiIP with the returned address. That public address, not the device's local
     * one, is what the save sends as the Wi-Fi IP.
     */
    private void checkIpAddr() {
        if (type == 0)
            strWifiIP = mTopteam.getWifiip();
        else
            strWifiIP = mTeam.getWifiip();

        Interface.IpService ipService = (Interface.IpService) new NetworkClient<>().getJsonClient(Interface.IpService.class, "https://api.ipify.org");
        Call<IpAddrData> getIpAddrCall = ipService.getIpAddr("json");
        getIpAddrCall.enqueue(new Callback<IpAddrData>() {
            @Override
            public void onResponse(Call<IpAddrData> call, Response<IpAddrData> response) {
                Log.d(TAG, "getIpAddr ==> " + response.toString());

                // The chosen SSID reaches tv_setwifi only here; until the lookup answers, the view
                // keeps its earlier text or the loading hint, and the next button checks that
                // text.
                tv_setwifi.setText(strWifiNm);

                String strIp = null;
                IpAddrData ipAddrData = response.body();
                // With no body, strIp stays null and strWifiIP keeps the cached value.
                if (ipAddrData == null) {
                    Log.d(TAG, "AAA ==> " + ipAddrData);
                } else {
                    strIp = ipAddrData.getIp();
                    strWifiIP = strIp;
                }

                //IP 비교
                if (strIp == null) {
                    Log.d(TAG, "AAA ==> " + strIp);
                } else {
                    if (!ipAddrData.getIp().equals("")) {
                        if (strWifiIP == null || strWifiIP.equals("")) {
                            Log.d(TAG, "ipAddrData.getIp() ==> " + ipAddrData.getIp());
                        } else {
                            Log.d(TAG, "WiFi SSID ==================> " + strWifiNm);
                            Log.d(TAG, "WIFI MacAddr ==================> " + strWifiMac);
                            Log.d(TAG, "WIFI strIp ==================> " + strIp);

                            Logs.Debug("strIp ==================> " + strIp);
                            StringTokenizer curIpTokens = new StringTokenizer(strIp, ".");
                            StringTokenizer wifiIpTokens = new StringTokenizer(strWifiIP, ".");

                            if (curIpTokens.countTokens() >= 4 && wifiIpTokens.countTokens() >= 4) {
                                String curIpParts[] = new String[4];
                                String wifiIpParts[] = new String[4];

                                int i = 0;
                                while (curIpTokens.hasMoreElements()) {
                                    curIpParts[i] = curIpTokens.nextToken();
                                    i++;
                                }
                                i = 0;
                                while (wifiIpTokens.hasMoreElements()) {
                                    wifiIpParts[i] = wifiIpTokens.nextToken();
                                    i++;
                                }

                                for (i = 0; i < curIpParts[i].length() - 1; i++) {
                                    if (!curIpParts[i].equals(wifiIpParts[i])) {

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IpAddrData> call, Throwable t) {
                // On failure strWifiIP keeps the cached value and tv_setwifi is not updated with
                // the new SSID, although strWifiNm already holds it.
                Toast.makeText(SetAreaActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    //GPS 찾기
    private void getGps() {
        // Takes one latitude and longitude reading from a new GpsTracker and geocodes it. On a
        // geocoder error strLocAddr holds the error text, and the next button refuses to save
        // while tv_setgps shows one of those texts.
        gpsTracker = new GpsTracker(this);

        double latitude = gpsTracker.getLatitude();
        double longitude = gpsTracker.getLongitude();
        strLocAddr = getCurrentAddress(latitude, longitude);
        // Drops the leading country-name prefix so only the local part of the address is stored
        // and shown.
        strLocAddr = strLocAddr.replaceFirst("대한민국 ", "");
        tv_setgps.setText(strLocAddr);
        btn_setgps.setText(R.string.common_dialog_change);
        // Coordinates are kept as String.valueOf text and compared as strings with the cached team
        // on save, so any difference in the text, such as 37.5 against 37.50, counts as a change.
        strLocLat = String.valueOf(latitude);
        strLocLong = String.valueOf(longitude);
        Log.d(TAG, "GpsName: " + strLocAddr);
        Log.d(TAG, "위도: " + strLocLat + "\n 경도: " + strLocLong);
    }

    //좌표를 주소로 변환
    private String getCurrentAddress(double latitude, double longitude) {
        //지오코더... GPS를 주소로 변환
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        // Returns the first address line of the first match, with a trailing newline, and sets the
        // GPS icons to match. Each failure returns a fixed message instead of an address, and the
        // next button compares tv_setgps against exactly these three texts, so they must stay
        // identical in both places.
        List<Address> addresses;
        try {
            // Asks for up to seven matches, though only the first is used.
            addresses = geocoder.getFromLocation(latitude, longitude, 7);
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
            iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);
        } catch (IOException ioException) {
            //네트워크 문제
            Toast.makeText(this, "지오코더 서비스 사용불가", Toast.LENGTH_LONG).show();
            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
            return "지오코더 서비스 사용불가";
        } catch (IllegalArgumentException illegalArgumentException) {
            Toast.makeText(this, "잘못된 GPS 좌표", Toast.LENGTH_LONG).show();
            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
            return "잘못된 GPS 좌표";
        }

        // No match is handled like a failure: off icons and a fixed not-found text in place of an
        // address.
        if (addresses == null || addresses.size() == 0) {
            Toast.makeText(this, "위치 권한을 허용해주세요.", Toast.LENGTH_LONG).show();
            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_off);
            return "주소 미발견";
        } else {
            Address address = addresses.get(0);
            return address.getAddressLine(0) + "\n";
        }
    }

    /**
     * Turning the beacon toggle off hides its panel and both area containers and unbinds the
     * beacon service. bconShowDialog is set true first, then requsetGps sets it back to false, so
     * a later search can show a dialog again.
     */
    public void bconToggleOff() {
        bconShowDialog = true;
        Log.d(TAG, "============================================================= bconToggleOff()");
        Bcontoggle.setImageResource(R.drawable.btn_off);
        Bconview.setVisibility(View.GONE);

        //전체 레이아웃 숨기기
        mNestedScrollView.setVisibility(View.GONE);
        mCollapsingToolbarLayout.setVisibility(View.GONE);

        bconOff();
        requsetGps();
    }

    /**
     * Unbinds only when a manager exists and is bound to this activity, so it can be called even
     * when no search was ever started.
     */
    public void bconOff() {
        if (beaconManager != null && beaconManager.isBound(this)) {
            beaconManager.unbind(mActivity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // Runs whatever the result code is, because the Wi-Fi settings screen gives no
                // result; checkWifi reads whatever connection is active on return.
                checkWifi();
                break;
            case GPS_SETTINGS_REQUEST:
                getBcon();
                break;
        }
        // Accepts the map screen's pick only when it returns code 200 with data. The address and
        // coordinates replace the current ones, and a nonzero gpsstatus extra on its own makes the
        // next button treat the team as changed.
        if (requestCode == 200) {
            if (resultCode == 200 && data != null) {
                iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);
                iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
                String address = data.getStringExtra("address");
                double lat = data.getDoubleExtra("lat", 0);
                double lon = data.getDoubleExtra("lon", 0);
                gpsstatus = data.getIntExtra("gpsstatus", gpsstatus);
                strLocAddr = address;
                tv_setgps.setText(address);
                strLocLat = String.valueOf(lat);
                strLocLong = String.valueOf(lon);
                Log.d(TAG, "위도: " + strLocLat + "\n 경도: " + strLocLong);
                Log.d(TAG, "GpsName: " + strLocAddr);
            }
        }

        // When the user enables Bluetooth, the same setup as checkEnableBluetooth runs: get the
        // shared BeaconManager, add the parser, and bind, which later leads to
        // onBeaconServiceConnect. A refusal shows the off icon and a message.
        if (requestCode == REQUEST_ENABEL_BT) {
            if (resultCode == RESULT_OK) {
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                Toast.makeText(this, "블루투스를 활성화했습니다.", Toast.LENGTH_SHORT).show();
                beaconManager = BeaconManager.getInstanceForApplication(this);
                // The layout string tells BeaconParser where the beacon identifiers and power
                // field sit in each advertisement; it must stay the same as the one in
                // checkEnableBluetooth.
                beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
                beaconManager.bind(this);
                Log.d(TAG, "onActivityResult   beaconManger.checkAvailability()  ============================> " + beaconManager.checkAvailability());
            } else {
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_off);
                Toast.makeText(this, "블루투스를 활성화하셔야 비콘을 사용하실 수 있습니다.", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == GPS_SETTINGS_REQUEST) {
            checkBlutetooth();
        } else if (requestCode == ACT_RECHARGE_RESULT) {
            nPinPoint = SharedPrefData.getCmpLoad().getPoint();
            Log.d(TAG, "충전하고 돌아왔을 경우 보유 핀포인트 : " + nPinPoint);
        } else if(requestCode == ACT_ADDINFO_RESULT) {
            mAddList.clear(); //업데이트
            mAdapter.notifyDataSetChanged();
            addCmtAreaList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches taps by view id. Every branch only changes the fields and views; nothing reaches
     * the server until btn_next or the point purchase is confirmed.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;


            // Saves only when something differs from the cached team, and only when the chosen
            // mode has usable data. For example, mode 1 with an SSID of "<unknown ssid>" shows the
            // Wi-Fi prompt and sends nothing.
            case R.id.btn_next: //다음단계
                Log.d(TAG, "결과: " + nCmtArea);
                Log.d(TAG, "타입 결과: " + type);
                if (type == 0) {//상위팀일 경우
                    // The area type, the Wi-Fi name, IP and MAC, the beacon, the scope, the
                    // coordinates and gpsstatus count as a change here. The address is not
                    // compared, so a new GPS spot counts through its coordinates. With no change
                    // the screen closes without setting a result.
                    if (mTopteam.getCmtarea() != nCmtArea || !mTopteam.getWifinm().equals(strWifiNm) || !mTopteam.getWifiip().equals(strWifiIP) ||
                            !mTopteam.getWifimac().equals(strWifiMac) || gpsstatus != 0
                            || !TextUtils.equals(mTopteam.getLoclat(), strLocLat) || !TextUtils.equals(mTopteam.getLoclong(), strLocLong)
                            || !mTopteam.getBeacon().equals(strBeacon) || mTopteam.getLocscope() != nLocScope) {

                        // Checks that the chosen mode has data before saving; each save method
                        // then sends all fields, including those of the modes not chosen.
                        switch (nCmtArea) {
                            case 1:
                                // A Wi-Fi save needs a real SSID and non-empty shown text; a name
                                // still waiting for the IP lookup leaves tv_setwifi without the
                                // new text.
                                if (strWifiNm.equals("") || strWifiNm.contains("<unknown ssid>") || tv_setwifi.getText().toString().equals(""))
                                    Toast.makeText(this, R.string.cmt_set_wifiarea, Toast.LENGTH_LONG).show();
                                else
                                    TtmCmtArea();
                                break;
                            case 2:
                                // Rejects the three fixed texts that getCurrentAddress returns on
                                // failure, so a failed lookup can never be saved as an address.
                                if (strLocAddr.equals("") || tv_setgps.getText().toString().equals("") ||
                                        tv_setgps.getText().toString().equals("지오코더 서비스 사용불가") || tv_setgps.getText().toString().equals("잘못된 GPS 좌표")
                                        || tv_setgps.getText().toString().equals("주소 미발견"))
                                    Toast.makeText(this, R.string.cmt_set_gpsarea, Toast.LENGTH_LONG).show();
                                else
                                    TtmCmtArea();
                                break;
                            case 3:
                                // A beacon save needs both a chosen UUID in strBeacon and the
                                // short form shown in tv_setbcon.
                                if (!strBeacon.equals("") && !tv_setbcon.getText().toString().equals(""))
                                    TtmCmtArea();
                                else
                                    Toast.makeText(this, R.string.cmt_set_beaconarea, Toast.LENGTH_LONG).show();
                                break;
                            // Modes 0 and 4 have nothing to check; the beacon service is unbound
                            // and the save is sent at once.
                            default:
                                bconOff();
                                TtmCmtArea();
                                break;
                        }
                    } else {
                        finish();
                        Log.d(TAG, "finish============================상위팀 변경사항 없음 ");
                    }
                } else {//하위팀일 경우

                    // Same change rule as the upper-team branch above, checked against the cached
                    // Team. The address is again left out, so the coordinates and gpsstatus are
                    // what mark a GPS-only edit.
                    if (mTeam.getCmtarea() != nCmtArea || !mTeam.getWifinm().equals(strWifiNm) || !mTeam.getWifiip().equals(strWifiIP) ||
                            !mTeam.getWifimac().equals(strWifiMac) || gpsstatus != 0
                            || !TextUtils.equals(mTeam.getLoclat(), strLocLat) || !TextUtils.equals(mTeam.getLoclong(), strLocLong)
                            || !mTeam.getBeacon().equals(strBeacon) || mTeam.getLocscope() != nLocScope) {

                        // Same per-mode checks as the upper-team branch, ending in TemCmtArea.
                        switch (nCmtArea) {
                            case 1:
                                if (strWifiNm.equals("") || strWifiNm.contains("<unknown ssid>") || tv_setwifi.getText().toString().equals(""))
                                    Toast.makeText(this, R.string.cmt_set_wifiarea, Toast.LENGTH_LONG).show();
                                else
                                    TemCmtArea();
                                break;
                            case 2:
                                if (strLocAddr.equals("") || tv_setgps.getText().toString().equals("") ||
                                        tv_setgps.getText().toString().equals("지오코더 서비스 사용불가") || tv_setgps.getText().toString().equals("잘못된 GPS 좌표")
                                        || tv_setgps.getText().toString().equals("주소 미발견"))
                                    Toast.makeText(this, R.string.cmt_set_gpsarea, Toast.LENGTH_LONG).show();
                                else
                                    TemCmtArea();
                                break;
                            case 3:
                                if (!strBeacon.equals("") && !tv_setbcon.getText().toString().equals(""))
                                    TemCmtArea();
                                else
                                    Toast.makeText(this, R.string.cmt_set_beaconarea, Toast.LENGTH_LONG).show();
                                break;
                            default:
                                bconOff();
                                TemCmtArea();
                                break;
                        }
                    } else {
                        finish();
                        Log.d(TAG, "finish============================팀 변경사항 없음 ");
                    }
                }
                break;

            // Turning company-wide mode on sets nCmtArea to 4 and clears the three area flags so
            // the area toggles start from off. Turning it off sets 0, hides every area panel and
            // shows the company row again.
            case R.id.ib_cmp: //회사이용 버튼
                if (!cmp) {
                    Cmptoggle.setImageResource(R.drawable.ee_btn_on);
                    Cmpview.setVisibility(View.GONE);
                    //각종 레이아웃 숨기기
                    mNestedScrollView.setVisibility(View.GONE);
                    mCollapsingToolbarLayout.setVisibility(View.GONE);
                    nCmtArea = 4;
                    cmp = true;
                    bIsWifi = false;
                    bIsGps = false;
                    bIsBcon = false;
                    Log.d(TAG, "회사이용:  " + nCmtArea);
                } else {
                    Cmptoggle.setImageResource(R.drawable.btn_off);
                    Cmpview.setVisibility(View.VISIBLE);
                    mNestedScrollView.setVisibility(View.GONE);
                    mCollapsingToolbarLayout.setVisibility(View.GONE);
                    Wifitoggle.setImageResource(R.drawable.btn_off);
                    Gpstoggle.setImageResource(R.drawable.btn_off);
                    Bcontoggle.setImageResource(R.drawable.btn_off);
                    Wifiview.setVisibility(View.GONE);
                    Gpsview.setVisibility(View.GONE);
                    Bconview.setVisibility(View.GONE);
                    cmp = false;
                    nCmtArea = 0;
                }
                break;

            case R.id.ib_wifi: //와이파이 버튼
                // nCmtArea is set before checkGpsService because that method picks the panel to
                // show from nCmtArea; without permission the dialog appears instead, and the
                // toggle must be tapped again after granting.
                if (!bIsWifi) {
                    nCmtArea = 1;
                    if(bIsPmison) //권한이 있을경우
                        checkGpsService();
                    else
                        onLocationPermissionDialog(); //권한이 없을경우 권한요청
                } else {
                    Wifitoggle.setImageResource(R.drawable.btn_off);
                    Wifiview.setVisibility(View.GONE);
                    //각종 레이아웃 숨기기
                    mNestedScrollView.setVisibility(View.GONE);
                    mCollapsingToolbarLayout.setVisibility(View.GONE);
                    bIsWifi = false;
                    nCmtArea = 0;
                }
                break;

            case R.id.ib_gps: //GPS 버튼
                // Same flow as Wi-Fi with mode 2; checkGpsService also writes the current radius
                // into tv_scope.
                if (!bIsGps) {
                    nCmtArea = 2;
                    if(bIsPmison) //권한이 있을경우
                        checkGpsService();
                    else
                        onLocationPermissionDialog(); //권한이 없을경우 권한요청
                } else {
                    Gpstoggle.setImageResource(R.drawable.btn_off);
                    Gpsview.setVisibility(View.GONE);
                    //각종 레이아웃 숨기기
                    mNestedScrollView.setVisibility(View.GONE);
                    mCollapsingToolbarLayout.setVisibility(View.GONE);
                    bIsGps = false;
                    nCmtArea = 0;
                }
                break;

            case R.id.ib_bcon: //비콘 버튼
                // Mode 3 is set before the GPS check so checkGpsService shows the beacon panel;
                // turning it off also unbinds any running beacon search through bconToggleOff.
                if (!bIsBcon) {
                    nCmtArea = 3;
                    if(bIsPmison) //권한이 있을경우
                        checkGpsService();
                    else
                        onLocationPermissionDialog(); //권한이 없을경우 권한요청
                } else {
                    bconToggleOff();
                    bIsBcon = false;
                    nCmtArea = 0;
                }
                break;

            case R.id.ll_scope:
                scopeDialog();
                break;

            // Needs permission and an enabled GPS provider. Both branches open the system Wi-Fi
            // settings with request 0, and they differ only in how the row looks first. On return
            // checkWifi reads the connected network.
            case R.id.btn_setwifi: //wifi 설정
                if(bIsPmison) {
                    if (checkGpsService()) {
                        bconOff();
                        if (strWifiNm.equals("")) {
                            iv_wificheck.setImageResource(R.drawable.icon_off_wifi);
                            tv_setwifi.setHint(R.string.cmt_set_wifiarea);
                            iv_wifinetwork.setImageResource(R.drawable.icon_wifi_none);
                            btn_setwifi.setText(R.string.common_dialog_reg);
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivityForResult(intent, 0);
                        } else {
                            iv_wificheck.setImageResource(R.drawable.icon_on_wifi);
                            tv_setwifi.setText(strWifiNm);
                            iv_wifinetwork.setImageResource(R.drawable.icon_wifi_on);
                            btn_setwifi.setText(R.string.common_dialog_change);
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    }
                }
                break;

            // With no address yet, one reading is taken directly through getGps; with an address,
            // the map screen opens with request 200 and its pick arrives in onActivityResult.
            case R.id.btn_setgps: //gps 설정
                if(bIsPmison) {
                    if(checkGpsService()) {
                        bconOff();
                        Log.d(TAG, "strLocAddr:" + strLocAddr);
                        if (strLocAddr.equals("")) {
                            iv_gpscheck.setImageResource(R.drawable.icon_off_wifi);
                            tv_setgps.setHint(R.string.cmt_set_gpsarea);
                            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_none);
                            btn_setgps.setText(R.string.common_dialog_reg);
                            getGps();
                        } else {
                            tv_setgps.setText(strLocAddr);
                            btn_setgps.setText(R.string.common_dialog_change);
                            iv_gpscheck.setImageResource(R.drawable.icon_on_wifi);
                            iv_gpsnetwork.setImageResource(R.drawable.icon_gps_on);
                            Intent it = new Intent(this, GPSMapActivity.class);
                            startActivityForResult(it, 200);
                        }
                    }
                }
                break;

            // Shows the current beacon state, then starts the search chain through getBcon; the
            // chosen beacon arrives later through one of the three beacon dialogs.
            case R.id.btn_setbcon: // 비콘 설정
                if(bIsPmison) {
                    if (checkGpsService()) {
                        if (strBeacon.equals("")) {  //값이 없을경우
                            iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                            tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                            btn_setbcon.setText(R.string.common_dialog_reg);
                        } else {
                            iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                            tv_setbcon.setText(strBeacon.split("-")[0]);
                            btn_setbcon.setText(R.string.common_dialog_change);
                        }
                        getBcon();
                    }
                }
                break;

            // A fresh dialog view is inflated and the dialog fields are rebound on every tap, so
            // setMultiDialog must run after these assignments.
            case R.id.ib_multi: //multitoggle
                dialogView = getLayoutInflater().inflate(R.layout.dialog_pinpoint, null);
                tv_pin = dialogView.findViewById(R.id.tv_pin);
                tv_confirm = dialogView.findViewById(R.id.tv_confirm);
                tv_cancel = dialogView.findViewById(R.id.tv_cancel);
                tv_title = dialogView.findViewById(R.id.tv_title);
                tv_txt = dialogView.findViewById(R.id.tv_txt);
                tv_subtxt = dialogView.findViewById(R.id.tv_subtxt);
                setMultiDialog(bIsMulti);
                break;
        }
    }

    /**
     * Picks the GPS radius from the gps_scope items, which are numbers followed by "m". The item
     * whose number equals nLocScope is preselected, for example index 1 for an item 300m when
     * nLocScope is 300; with no match the first item is preselected.
     */
    private void scopeDialog() {
        final String[] items = getResources().getStringArray(R.array.gps_scope);
        int defaultItem = 0;
        // Holds the one selected index; it starts with the preselection so pressing select without
        // touching the list keeps the current radius.
        final List SelectedItems = new ArrayList();

        for (int x = 0; x < items.length; x++) {
            Log.d(TAG, "items[i] : " + items[x]);
            Log.d(TAG, "nLocScope : " + nLocScope);
            if (items[x].replaceAll("m", "").equals(String.valueOf(nLocScope))) {
                defaultItem = x;
            }
        }
        SelectedItems.add(defaultItem);

        //대화상자생성
        final AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
        ab.setTitle(String.format("GPS 반경범위 설정"));
        ab.setSingleChoiceItems(items, defaultItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SelectedItems.clear();
                SelectedItems.add(which);

            }
        });

        ab.setPositiveButton(R.string.common_dialog_select, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (!SelectedItems.isEmpty()) {
                    // Removes every "m" and parses the rest, so each item must be digits with an m
                    // suffix or parseInt throws.
                    nLocScope = Integer.parseInt(items[(Integer) SelectedItems.get(0)].replaceAll("m", ""));
                    tv_scope.setText(String.valueOf(nLocScope));
                }
            }
        });
        // Not cancelable and without a negative button, so the dialog closes through the select
        // button, which always applies the highlighted radius.
        ab.setCancelable(false).show();
    }

    AlertDialog pinDialog;
    View dialogView;

    /**
     * Builds the purchase dialog for the multi-area feature, priced at 50 points. The confirm
     * label reads activate or extend depending on bCmtarea_multi. With at least 50 points confirm
     * calls setMultiCmtArea; otherwise it turns into a recharge button that only shows a message.
     */
    private void setMultiDialog(final boolean bCmtarea_multi) {
        pinDialog = new AlertDialog.Builder(this).create();
        tv_pin.setText(StringHelper.getCommaPrice(nPinPoint));

        tv_title.setText(R.string.dialog_cmtarea_multi);

        // The price 50 shown here must match the threshold just below and the local deduction in
        // setMultiCmtArea.
        tv_txt.setText(String.format(getString(R.string.dialog_paymenu_txt), "출퇴근 영역 복수 설정", 50));
        if (!bCmtarea_multi) {
            tv_confirm.setText(R.string.common_dialog_vitalize);
        } else {
            tv_confirm.setText(R.string.common_dialog_extension);
        }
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
        // Detaches the view from any earlier parent so setView does not fail; since mOnClick
        // inflates a new view each time, this normally finds no parent.
        if (dialogView.getParent() != null)
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);

        pinDialog.setView(dialogView);
        pinDialog.show();
    }

    /**
     * Asks the server to charge for multi-area use for this member and company. On success it
     * saves the new end date and the balance minus 50 into CmpnyLoad, so TeamInfo shows the same
     * state the next time the screen opens.
     */
    private void setMultiCmtArea() {
        Interface.PaymentService api = (Interface.PaymentService) new NetworkClient<>().getJsonClient(Interface.PaymentService.class, "https://api.example/android/");
        Call<ResultData> call = api.setMultiCmtArea(SharedPrefData.getMemberData().getMbrsid(), SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "set_multicmtarea.jsp URL : " + response.toString());
                ResultData resultData = response.body();
                if (resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (resultData.getResult() > 0) {
                    Log.d(TAG, "결제성공시 : " + resultData.getMulticmtarea());
                    // The server's end date replaces the local one and must have the same
                    // YYYY-MM-DD layout for the display substring below.
                    strMulticmtarea = resultData.getMulticmtarea();

                    tv_cmtareadays.setVisibility(View.VISIBLE);
                    tv_cmtareadays.setText("종료일 " + strMulticmtarea.replaceAll("-", ".").substring(2, 10));
                    // The balance is lowered locally by the fixed price rather than read back from
                    // the server.
                    nPinPoint = nPinPoint - 50;
                    CmpnyLoad mCmpnyLoad = SharedPrefData.getCmpLoad();
                    mCmpnyLoad.setMulticmtarea(strMulticmtarea);
                    mCmpnyLoad.setPoint(nPinPoint);
                    SharedPrefData.setCmpLoad(mCmpnyLoad);

                    // If the new end date counts as active: an extension clears the list before
                    // the reload, while a first activation switches the toggle to the extension
                    // image and hides the explanation. Either way addCmtAreaList refills the list,
                    // and its response makes the RecyclerView visible again.
                    if (AppHelper.dateNowCompare(strMulticmtarea)) {
                        if (bIsMulti) {
                            mAddList.clear();
                            Log.d(TAG, "연장 성공");
                        } else {
                            bIsMulti = true;
                            MutiToggle.setImageResource(R.drawable.extension_btn2);
                            MutiToggle.setPadding(0, 0, 20, 0);
                            tv_multi.setVisibility(View.GONE);
                            Log.d(TAG, "활성화 성공");
                        }
                        addCmtAreaList();
                    } else {
                        // If the returned date is not treated as active, the screen goes back to
                        // the off state with the list hidden.
                        tv_cmtareadays.setVisibility(View.GONE);
                        MutiToggle.setImageResource(R.drawable.btn_off);

                        tv_multi.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // A result of 0 or less is reported as not enough points.
                    Toast.makeText(mActivity, R.string.btn_nopinpoint, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the beacon search; it is kept as a separate entry point for the setting button and
     * the GPS-settings result.
     */
    private void getBcon() {
        checkBlutetooth();
    }

    /**
     * Returns false when the GPS provider is off, after offering the location settings; that
     * screen is started without a result code, so the user must tap again on return. Otherwise it
     * shows the panel that matches nCmtArea, sets exactly one area flag and returns true.
     */
    private boolean checkGpsService() {
        //사용자 위치 확인
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.used_GPS)
                    .setMessage(R.string.used_GPS_sucess)
                    .setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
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
        } else {
            Log.d(TAG, "GPS 활성화 되어 있음============================================");

        // Each area case switches its own toggle on, switches the other two off, and shows only
        // its own panel inside the now visible containers.
        switch (nCmtArea) {
            case 1: //wifi
                Wifitoggle.setImageResource(R.drawable.ee_btn_on);
                Gpstoggle.setImageResource(R.drawable.btn_off);
                Bcontoggle.setImageResource(R.drawable.btn_off);
                Wifiview.setVisibility(View.VISIBLE);
                Gpsview.setVisibility(View.GONE);
                Bconview.setVisibility(View.GONE);
                mNestedScrollView.setVisibility(View.VISIBLE);
                mCollapsingToolbarLayout.setVisibility(View.VISIBLE);
                bIsWifi = true;
                bIsGps = false;
                bIsBcon = false;
                break;

            case 2: //gps
                Wifitoggle.setImageResource(R.drawable.btn_off);
                Gpstoggle.setImageResource(R.drawable.ee_btn_on);
                Bcontoggle.setImageResource(R.drawable.btn_off);
                Wifiview.setVisibility(View.GONE);
                Gpsview.setVisibility(View.VISIBLE);
                tv_scope.setText(String.valueOf(nLocScope));
                Bconview.setVisibility(View.GONE);
                mNestedScrollView.setVisibility(View.VISIBLE);
                mCollapsingToolbarLayout.setVisibility(View.VISIBLE);
                bIsWifi = false;
                bIsGps = true;
                bIsBcon = false;
                break;

            case 3: //beacon
                Wifitoggle.setImageResource(R.drawable.btn_off);
                Gpstoggle.setImageResource(R.drawable.btn_off);
                Bcontoggle.setImageResource(R.drawable.ee_btn_on);
                Wifiview.setVisibility(View.GONE);
                Gpsview.setVisibility(View.GONE);
                Bconview.setVisibility(View.VISIBLE);
                mNestedScrollView.setVisibility(View.VISIBLE);
                mCollapsingToolbarLayout.setVisibility(View.VISIBLE);
                bIsWifi = false;
                bIsGps = false;
                bIsBcon = true;
                break;

            // Modes 0 and 4 have no area panel; only the beacon service is unbound and the views
            // are left as they are.
            default:
                Log.d(TAG, "nCmtArea: " + nCmtArea);
                bconOff();
                break;
            }
        }
        return true;
    }

    /**
     * A null adapter means the device has no Bluetooth, so the search stops with the off icon;
     * otherwise the searching hint is shown before checkEnableBluetooth.
     */
    private void checkBlutetooth() {
        if (mBluetoothAdapter == null) {
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_off);
            Toast.makeText(this, "블루투스를 활성화 해주세요.", Toast.LENGTH_SHORT).show();
        } else {
            Log.d(TAG, "mBluetoothAdapter.getName() ==> " +mBluetoothAdapter.getName());
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
            tv_setbcon.setHint("비콘 검색 중...");
            checkEnableBluetooth();
        }
    }

    /**
     * If Bluetooth is off, the system enable dialog opens with REQUEST_ENABEL_BT and setup
     * continues in onActivityResult; if it is on, the beacon manager is prepared and bound at
     * once.
     */
    private void checkEnableBluetooth() {
        if (!mBluetoothAdapter.isEnabled()) {
            Log.d(TAG, "Bluetooth is disabled");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABEL_BT);
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_off);
        } else {
            tv_setbcon.setHint("비콘 검색 중...");
            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
            Log.d(TAG, "블루투스가 활성 상태입니다.");
            beaconManager = BeaconManager.getInstanceForApplication(this);
            beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
            // Binding is asynchronous; ranging starts only in onBeaconServiceConnect once the
            // service connects.
            beaconManager.bind(this);
            Log.d(TAG, "checkEnableBluetooth  beaconManger.checkAvailability()  ============================> " + beaconManager.checkAvailability());
        }
    }

    /**
     * Sends every area field of the upper team, whatever the mode, with the same encoding the
     * adapter uses. On result 1 it copies the values into the cached Topteam, saves it and closes
     * with RESULT_OK; any other result keeps the screen open.
     */
    private void TtmCmtArea() {
        Log.d(TAG, "nTtmSid 1====>" + nTtmSid);
        Log.d(TAG, "TtmName ====>" + Ttmname);
        Log.d(TAG, "after nCmtArea:" + nCmtArea);
        Log.d(TAG, "after strWifiNm:" + strWifiNm);
        Log.d(TAG, "after strWifiMac:" + strWifiMac);
        Log.d(TAG, "after strWifiIP:" + strWifiIP);
        Log.d(TAG, "after gps:" + gpsstatus);
        Log.d(TAG, "after strBeacon:" + strBeacon);

        Interface.MoreService ttmcmtarea = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // The address is URL-encoded and then Base64-encoded; the other text fields get only one
        // of the two encodings, and the server must decode each field the same way.
        Call<ResultData> call = ttmcmtarea.TtmCmtArea(nTtmSid, Encoder.urlEncode(Ttmname), nCmtArea,
                Encoder.urlEncode(strWifiNm), Encoder.base64Encode(strWifiMac), Encoder.base64Encode(strWifiIP), Encoder.base64Encode(strBeacon), Encoder.base64Encode(strLocLat), Encoder.base64Encode(strLocLong), Encoder.base64Encode(Encoder.urlEncode(strLocAddr)), nLocScope);

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                Log.d(TAG, "URL:" + response.toString());
                if (resultData == null) {
                    Toast.makeText(SetAreaActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "resultData:" + resultData.getResult());
                if (resultData.getResult() == 1) {
                        // Reads a fresh Topteam from SharedPrefData into a local that shadows the
                        // field, so only the saved copy is updated before the screen closes.
                        Topteam mTopteam = SharedPrefData.getTopteam();
                        mTopteam.setCmtarea(nCmtArea);
                        mTopteam.setWifinm(strWifiNm);
                        mTopteam.setWifimac(strWifiMac);
                        mTopteam.setWifiip(strWifiIP);
                        mTopteam.setLocaddr(strLocAddr);
                        mTopteam.setLoclat(strLocLat);
                        mTopteam.setLoclong(strLocLong);
                        mTopteam.setBeacon(strBeacon);
                        mTopteam.setLocscope(nLocScope);
                        SharedPrefData.setTopteam(mTopteam);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(SetAreaActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResultData> call, Throwable t) {
                    Toast.makeText(SetAreaActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                }
            });
    }

    /**
     * Lower-team counterpart of TtmCmtArea: the same fields and encoding sent for nTemSid, and on
     * result 1 the cached Team is updated and the screen closes with RESULT_OK.
     */
    private void TemCmtArea() {
        Log.d(TAG, "nTemSid 2====> " + nTemSid);
        Log.d(TAG, "TemName ====> " + Temname);
        Log.d(TAG, "after nCmtArea:" + nCmtArea);
        Log.d(TAG, "after strWifiNm:" + strWifiNm);
        Log.d(TAG, "after strWifiMac:" + strWifiMac);
        Log.d(TAG, "after strWifiIP:" + strWifiIP);
        Log.d(TAG, "after strLocLat:" + strLocLat);
        Log.d(TAG, "after strLocLong:" + strLocLong);
        // strLocAddr must not be null here, because replaceAll is called on it for logging.
        Log.d(TAG, "after strLocAddr:" + strLocAddr.replaceAll(" ", ""));
        Log.d(TAG, "after strBeacon:" + strBeacon);
        Log.d(TAG, "after gps:" + gpsstatus);

        Interface.MoreService temcmtarea = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<ResultData> call = temcmtarea.TemCmtArea(nTemSid, Encoder.urlEncode(Temname), nCmtArea,
                Encoder.urlEncode(strWifiNm), Encoder.base64Encode(strWifiMac), Encoder.base64Encode(strWifiIP), Encoder.base64Encode(strBeacon), Encoder.base64Encode(strLocLat), Encoder.base64Encode(strLocLong), Encoder.base64Encode(Encoder.urlEncode(strLocAddr)), nLocScope);

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                Log.d(TAG, "URL:" + response.toString());
                if (resultData == null) {
                    Toast.makeText(SetAreaActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "resultData:" + resultData.getResult());
                if (resultData.getResult() == 1) {// 성공일 경우
                    // As in TtmCmtArea, a fresh Team is read into a local that shadows the field
                    // before the new values are saved.
                    Team mTeam = SharedPrefData.getTeam();
                    mTeam.setCmtarea(nCmtArea);
                    mTeam.setWifinm(strWifiNm);
                    mTeam.setWifimac(strWifiMac);
                    mTeam.setWifiip(strWifiIP);
                    mTeam.setLocaddr(strLocAddr);
                    mTeam.setLoclat(strLocLat);
                    mTeam.setLoclong(strLocLong);
                    mTeam.setLocscope(nLocScope);
                    mTeam.setBeacon(strBeacon);
                    SharedPrefData.setTeam(mTeam);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(SetAreaActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(SetAreaActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unbinds the beacon service so ranging does not outlive the screen; bconOff tolerates a
     * manager that was never created.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy() ========================================================");
        super.onDestroy();
        bconOff();
    }

    @Override
    public void onBeaconServiceConnect() {
        beaconManager.addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                Log.d(TAG, "Call didRangeBeaconsInRegion ================================================================");
                // Empty batches are ignored, so the screen changes only after at least one beacon
                // has been heard.
                if (beacons.size() > 0) {
                    int chkBconYn = 0;
                    for (Beacon beacon : beacons) {
                        // Reset for each beacon; it becomes 1 when the Bluetooth address is
                        // already listed. For example, if a first batch holds A and B and a second
                        // holds A, both are added once and then A only gets its new distance.
                        chkBconYn = 0;
                        String bluetoothAdress = beacon.getBluetoothAddress();
                        String uuid = beacon.getId1().toString();
                        // Stays 100 when the rounded distance cannot be parsed back.
                        double distance = 100;
                        try {
                            distance = Double.parseDouble(decimalFormat.format(beacon.getDistance()));
                        } catch (NumberFormatException e) {
                            Logs.Debug("NumberFormatException");
                        }
                        int major = beacon.getId2().toInt();
                        int minor = beacon.getId3().toInt();

                        // The first beacon ever seen is added without the duplicate scan.
                        if (bconItems.size() == 0) {
                            bconItems.add(new BeaconItem(bluetoothAdress, uuid, distance, major, minor));
                        } else {
                            for (int i = 0; i < bconItems.size(); i++) { //현재 검색된 리스트에 같은 MAC어드레스가 있으면
                                //검색된 주소를 똑같은 주소를 가진 아이템 디스턴스에 대입
                                if (bconItems.get(i).getMac().equals(bluetoothAdress)) {
                                    bconItems.get(i).setDistance(distance);
                                    chkBconYn = 1;
                                }
                            }
                            if (chkBconYn == 0) {
                                bconItems.add(new BeaconItem(bluetoothAdress, uuid, distance, major, minor));
                            }
                        }
                    }

                    // Views and dialogs must be touched on the main thread, so the choice of
                    // beacon runs inside runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The registered beacon comes from the cached team, not from
                            // strBeacon, so a beacon picked earlier in this session but not saved
                            // is not treated as registered.
                            if(type == 0)
                                mBeacon = mTopteam.getBeacon();
                            else
                                mBeacon = mTeam.getBeacon();

                            if (bconItems != null) {
                                Log.d(TAG, "bconItems.size() ========================================== " + bconItems.size());
                                if (bconItems.size() > 0) {
                                    // close로 잡힌 비콘을 찾고 기존 등록된 비콘이 검색됬는지 확인
                                    double minDistance = 1000;
                                    int minIdx = -1;
                                    int idx = -1;
                                    for (int i = 0; i < bconItems.size(); i++) {
                                        if (bconItems.get(i).getDistance() < minDistance) {
                                            minDistance = bconItems.get(i).getDistance();
                                            minIdx = i;
                                        }
                                        if (bconItems.get(i).getUuid().equals(mBeacon))
                                            idx = i;
                                    }

                                    // Three outcomes follow. With no registered beacon, the
                                    // nearest is offered for registration. With the registered one
                                    // in range, it is offered again. Otherwise the nearest is
                                    // offered as a replacement. Each path stops ranging before its
                                    // dialog, and bconShowDialog stops a batch already on its way
                                    // from opening a second dialog.
                                    if (mBeacon.equals("")) {//기존 등록된 비콘이 없을 경우
                                        bconItem = bconItems.get(minIdx);
                                        Log.d(TAG, "기존 등록된 비콘 없음.... 새로 검색된 비콘 : " + bconItem.getUuid());
                                        iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                                        // The first eight characters match what TeamInfo shows for
                                        // a saved UUID through split("-")[0].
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
                                    } else {
                                        // The registered beacon was heard, so its icons turn on
                                        // before the confirm dialog asks to keep beacon mode.
                                        if (idx > -1) { //기존 등록된 비콘이 있을 경우
                                            bconItem = bconItems.get(idx);
                                            Log.d(TAG, "기존 등록된 비콘 있음.... 기존 등록된 비콘 : " + bconItem.getUuid());
                                            tv_setbcon.setText(bconItem.getUuid().substring(0, 8));
                                            iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                                            try {
                                                beaconManager.stopMonitoringBeaconsInRegion(region);
                                                beaconManager.stopRangingBeaconsInRegion(region);
                                                if (!bconShowDialog)
                                                    showOldBconDialog();
                                                else {
                                                    iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                                    iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                                }
                                            } catch (RemoteException e) {
                                                Logs.Debug("Remote Exception while stop Ranging");
                                            }
                                        } else {//기존 등록된 비콘이 있고 새로운 비콘을 찾았을 경우
                                            bconItem = bconItems.get(minIdx);
                                            Log.d(TAG, "기존 등록된 비콘 있음.... 새로 검색된 비콘 : " + bconItem.getUuid());
                                            iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                            iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                            tv_setbcon.setText(bconItem.getUuid().substring(0, 8));
                                            try {
                                                beaconManager.stopMonitoringBeaconsInRegion(region);
                                                beaconManager.stopRangingBeaconsInRegion(region);
                                                if (!bconShowDialog)
                                                    showNewBconDialog();
                                                else {
                                                    iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                                    iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                                }
                                            } catch (RemoteException e) {
                                                Logs.Debug("Remote Exception while stop Ranging");
                                            }
                                        }
                                    }
                                } else {
                                    if (mBeacon.equals("")) {
                                        Log.d(TAG, "기존 등록된 비콘 없음.... 검색된 비콘 없음");
                                        iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                                        tv_setbcon.setHint("다시 시도해 주세요.");
                                    } else {
                                        Log.d(TAG, "기존 등록된 비콘 있음.... 검색된 비콘 없음");
                                        tv_setbcon.setText(mBeacon.split("-")[0]);
                                        iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                                        iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                                    }
                                }
                            } else {
                                if (mBeacon.equals("")) {
                                    Log.d(TAG, "기존 등록된 비콘 없음.... 검색된 비콘 없음...bconItems is null");
                                    tv_setbcon.setHint("다시 시도해 주세요.");
                                } else {
                                    Log.d(TAG, "기존 등록된 비콘 있음.... 검색된 비콘 없음bconItems is null");
                                    iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                                    iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                                    tv_setbcon.setText(mBeacon.split("-")[0]);
                                }
                            }
                        }
                    });
                }
            }
        });
        // Ranging covers every beacon because the region has no identifiers; a RemoteException
        // here is ignored, leaving the searching hint in place with no result.
        try {
            beaconManager.startRangingBeaconsInRegion(new Region("myMonitoringUniqueId", null, null, null));
        } catch (RemoteException e) {
        }
    }

    /**
     * Offers the newly found beacon in place of the registered one. Accepting sets mode 3, stores
     * its UUID in strBeacon and its major and minor values. Either answer calls requsetGps and
     * unbinds, so a later tap on the setting button can search and ask again.
     */
    private void showNewBconDialog() {
        bconShowDialog = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(SetAreaActivity.this);
        builder.setMessage("등록된 비콘과 다른 새로운 비콘이 검색되었습니다.\n'" + bconItem.getUuid() + "' 비콘으로 변경 하시겠습니까?");
        builder.setPositiveButton("변경", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                nCmtArea = 3;
                strBeacon = bconItem.getUuid();
                bconMajor = String.valueOf(bconItem.getMajor());
                bconMinor = String.valueOf(bconItem.getMinor());
                iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                btn_setbcon.setText(R.string.common_dialog_change);
                requsetGps();
                bconOff();
                dialogInterface.dismiss();
                Log.d(TAG, "strBeacon: " + strBeacon);
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                btn_setbcon.setText(R.string.common_dialog_reg);
                requsetGps();
                bconOff();
                dialogInterface.dismiss();
            }
        });
        // Skipped while the activity is finishing, since a dialog cannot be shown on a closing
        // window.
        if (!isFinishing()) {
            AlertDialog dialog = builder.show();
            // The message view exists only after show, so centering has to happen afterwards.
            TextView messageText = dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Same accept and cancel handling as showNewBconDialog; only the message differs, asking to
     * keep the registered beacon that was found.
     */
    private void showOldBconDialog() {
        bconShowDialog = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(SetAreaActivity.this);
        builder.setMessage("기존 등록된\n'" + bconItem.getUuid() + "' 비콘이 검색되었습니다. 비콘 영역에서만 출퇴근 체크로 변경하시겠습니까?");
        builder.setPositiveButton("변경", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                nCmtArea = 3;
                strBeacon = bconItem.getUuid();
                bconMajor = String.valueOf(bconItem.getMajor());
                bconMinor = String.valueOf(bconItem.getMinor());
                iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                btn_setbcon.setText(R.string.common_dialog_change);
                requsetGps();
                bconOff();
                dialogInterface.dismiss();
                Log.d(TAG, "strBeacon: " + strBeacon);
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                btn_setbcon.setText(R.string.common_dialog_reg);
                requsetGps();
                bconOff();
                dialogInterface.dismiss();
            }
        });
        if (!isFinishing()) {
            AlertDialog dialog = builder.show();
            TextView messageText = dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Same accept and cancel handling again, offering the nearest beacon when none is registered
     * yet.
     */
    private void showRegBconDialog() {
        bconShowDialog = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(SetAreaActivity.this);
        builder.setMessage("새로운 비콘이 검색되었습니다.\n'" + bconItem.getUuid() + "' 비콘을 등록 하시겠습니까?");
        builder.setPositiveButton("등록", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                nCmtArea = 3;
                strBeacon = bconItem.getUuid();
                bconMajor = String.valueOf(bconItem.getMajor());
                bconMinor = String.valueOf(bconItem.getMinor());
                iv_bconcheck.setImageResource(R.drawable.icon_on_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_on);
                btn_setbcon.setText(R.string.common_dialog_change);
                requsetGps();
                bconOff();
                dialogInterface.dismiss();
                Log.d(TAG, "strBeacon: " + strBeacon);
            }
        }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                tv_setbcon.setHint(R.string.cmt_set_beaconarea);
                iv_bconcheck.setImageResource(R.drawable.icon_off_wifi);
                iv_bconnetwork.setImageResource(R.drawable.icon_beacon_none);
                btn_setbcon.setText(R.string.common_dialog_reg);
                requsetGps();
                bconOff();
                dialogInterface.dismiss();
            }
        });
        if (!isFinishing()) {
            AlertDialog dialog = builder.show();
            TextView messageText = dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Only clears bconShowDialog, so the next ranging result may open a beacon dialog again.
     */
    private void requsetGps() {
        bconShowDialog = false;
    }
}
