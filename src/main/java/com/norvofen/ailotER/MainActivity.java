/*
 * Hosts the bottom-tab main screen. onCreate registers a notification channel, starts a main-info
 * fetch, uploads the push token when it changed and asks for location permission. It then routes
 * by member data: author 5 gets a dialog offering another app, a zero company id or a 1900-01-01
 * join date opens a setup screen and finishes, and anyone else gets a starting tab chosen from the
 * launch intent's push extras. Each tab change goes through switchContent, which replaces the
 * content frame and sets mExitFlag, and setBottomMenu, which highlights that tab's icon and label.
 */
package com.norvofen.ailotER;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.norvofen.ailotER.config.AppProperties;
import com.norvofen.ailotER.fragments.Fragment_Apr;
import com.norvofen.ailotER.fragments.Fragment_Cmt;
import com.norvofen.ailotER.fragments.Fragment_Contract;
import com.norvofen.ailotER.fragments.Fragment_More;
import com.norvofen.ailotER.fragments.Fragment_Pinpl;
import com.norvofen.ailotER.fragments.Fragment_Totalemp;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MgrMainLoad;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_contract.LcListActivity;
import com.norvofen.ailotER.page_login.IDActivity;
import com.norvofen.ailotER.page_more.homecmt.HomeCmtActivitiy;
import com.norvofen.ailotER.page_more.setting.PayMenuActivity;
import com.norvofen.ailotER.page_notice.NoticeDetailActivity;
import com.norvofen.ailotER.page_regstep.SetNotrcActivity;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.PermissonRequest;
import com.norvofen.ailotER.util.PhoneAndAppData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
	public static final String TAG = "MainActivity";

	/**
	 * Seeded from Fragment_Pinpl.bIsApply in onCreate. onAprFragment overwrites it before building
	 * the approval tab.
	 */
	public static boolean bIsApply = false;  // 과거내역 확인 여부

	/**
	 * Alias for the activity, used inside anonymous listeners where this would refer to the
	 * listener.
	 */
	MainActivity mActivity = this;

	private ImageView mIvPinpl;
	private ImageView mIvCmt;
	private ImageView mIvApr;
	private ImageView mIvLc;
	private ImageView mIvMore;
	private TextView pinpl, cmt, anual, apply, more;

	public Fragment mFragment;

	boolean bIsLc = false;

	/**
	 * Snapshot read from preferences at create time. A later MainInfo response is written to
	 * preferences, not to this field.
	 */
	public MgrMainLoad mMgrMainLoad;
	// 초기 설정 완료여부
	public static boolean regcmp = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mMgrMainLoad = SharedPrefData.getMgrMainLoad();

		mIvPinpl = findViewById(R.id.iv_pinpl);
		mIvCmt = findViewById(R.id.iv_cmt);
		mIvApr = findViewById(R.id.iv_anual);
		mIvLc = findViewById(R.id.iv_apply);
		mIvMore = findViewById(R.id.iv_more);
		pinpl = findViewById(R.id.tv_pinpl);
		cmt = findViewById(R.id.tv_cmt);
		anual = findViewById(R.id.tv_anual);
		apply = findViewById(R.id.tv_apply);
		more = findViewById(R.id.tv_more);

		// 근로계약과거내역 확인 여부
		bIsApply = Fragment_Pinpl.bIsApply;

		// 알림 채널
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ // 안드로이드 버전이 오레오 이상이면
			// Re-creating a channel with an existing id does not replace it, so running this on
			// every create is harmless.
			NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			NotificationChannel channel = new NotificationChannel("pinplm_noti_id",
					"pinplm_noti_name", NotificationManager.IMPORTANCE_HIGH);
			channel.setDescription("핀플 알림"); // 채널 설명
			channel.enableLights(true); // 불빛
			channel.setLightColor(Color.GREEN); // 색상
			channel.enableVibration(true); // 진동
			channel.setVibrationPattern(new long[]{100,200,100,200});
			channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			manager.createNotificationChannel(channel);
			// 알림채널 액션 종료
			SharedPrefData.setBoolean("notichannel", true);
		}

		// These three calls run before the routing below, so they also fire when a branch finishes
		// this activity right away.
		MainInfo();
		setMbrPushId();
		onLocationPermissionDialog();

		// The order of checks matters: author 5 wins over a missing company, which wins over a
		// missing join date.
		if(SharedPrefData.getMemberData().getAuthor() == 5){

			new AlertDialog.Builder(this)
					.setMessage(R.string.guide_empapp)
					.setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// 패키지명을 가져와서 어플리케이션을 실행한다.
							Intent intent = getPackageManager().getLaunchIntentForPackage("com.norvofen.ailotEE");
							if (intent != null) {
								startActivity(intent);
							} else {
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norvofen.ailotEE")));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvofen.ailotEE")));
								}
							}
							// Finishes in both outcomes so the manager screen is not left behind.
							finish();
						}
					})
					.setNegativeButton(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							AppHelper.logOut(mActivity);
							finish();
						}
					})
					.setCancelable(false)
					.show();

		}else if(SharedPrefData.getMemberData().getCmpsid() == 0){
			// 기업정보 입력
			regcmp = true;
			// Finishing here means back press on the setup screen does not return to an empty main
			// screen.
			startActivity(new Intent(mActivity, IDActivity.SelectActivity.class));
			finish();
		}else if(SharedPrefData.getMemberData().getJoindt().equals("1900-01-01")) {
			// 입사일자 입력
			startActivity(new Intent(mActivity, SetNotrcActivity.class));
			finish();
		}else{
			// Only fully set-up members reach push routing. It is the only path here that shows a
			// first tab.
			pushActionOnStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		staticMainActivity = this;
	}

	@Override
	protected void onDestroy() {
		staticMainActivity = null;
		super.onDestroy();
	}

	// 한번 더 클릭 시 종료
	@Override
	public void onBackPressed() {
		// mExitFlag is true only while Fragment_Pinpl is shown. A first press shows a toast and
		// opens a 2000 ms window, and a second press inside it finishes; after 2000 ms the
		// Runnable closes the window again.
		if (mExitFlag) {
			if (!mExitAble) {
				Toast.makeText(this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT)
						.show();
				mExitAble = true;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mExitAble = false;
					}
				}, 2000);
			} else {
				finish();
			}
		} else {
			// On any other tab, back press returns to the first tab instead of leaving.
			onPinplFragment();
		}
	}

	// 버전 체크
	private void checkAppVersion() {
		// Compares versions as integers after removing the dots. For example, "1.2.3" becomes 123,
		// which is below "1.2.4" (124), so the dialog is shown.
		if (AppProperties.IsDebug) // 디버그 모드일 경우
			return;
		PhoneAndAppData pad = new PhoneAndAppData(this);
		if (Integer.parseInt(pad.getAppVersion().replace(".", "")) < Integer
				.parseInt(SharedPrefData.getMemberData().getCurver().replace(".", ""))) {
			// Update flag 1 marks a forced update: the dialog cannot be dismissed, and its cancel
			// button closes the app.
			boolean cancelable = SharedPrefData.getMemberData().getUpdate() == 1 ? false : true;
			new android.app.AlertDialog
					.Builder(this)
					.setTitle("업데이트")
					.setMessage(SharedPrefData.getMemberData().getUpdatemsg())
					.setCancelable(cancelable)
					.setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 플레이 스토어 이동
							AppHelper.goToMarket(mActivity);
						}
					})
					.setNegativeButton(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 앱 종료
							if (SharedPrefData.getMemberData().getUpdate() == 1) {
								finish();
							}
						}
					})
					.show();
		}
	}

	// 메인페이지 정보 조회
	private void MainInfo() {

		// Sends five member ids from preferences. A successful response with a body is stored in
		// preferences, a non-successful or empty response is ignored silently, and a transport
		// failure shows a toast.
		Interface.MainService service = new NetworkClient<Interface.MainService>()
				.getJsonClient(Interface.MainService.class, "https://api.example/android/");

		service.MainInfo(SharedPrefData.getMemberData().getEmpsid(),
				SharedPrefData.getMemberData().getAuthor(),
				SharedPrefData.getMemberData().getCmpsid(),
				SharedPrefData.getMemberData().getTtmsid(),
				SharedPrefData.getMemberData().getTemsid())
				.enqueue(new Callback<MgrMainLoad>() {
					@Override
					public void onResponse(Call<MgrMainLoad> call, Response<MgrMainLoad> response) {
						if (response.isSuccessful() && response.body() != null) {
							SharedPrefData.setMgrMainLoad(response.body());
						}
					}

					@Override
					public void onFailure(Call<MgrMainLoad> call, Throwable t) {
						Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
					}
				});
	}

	// 회원 FCM ID Update
	private void setMbrPushId(){
		// The listener is tied to this activity, so the Tasks API drops it when the activity
		// stops.
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener(MainActivity.this, new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						String newToken = instanceIdResult.getToken();
						Logs.Debug("newToken ======================> received");
						// The token is always saved locally, even when no upload follows.
						SharedPrefData.setString("fcmid", newToken);

						// Uploads only when the token differs from the one in member data and the
						// member id is positive.
						if(!SharedPrefData.getMemberData().getPushid().equals(newToken)
								&& SharedPrefData.getMemberData().getMbrsid() > 0) {

							Interface.SetPushService setPushService = new NetworkClient<Interface.SetPushService>().getJsonClient(Interface.SetPushService.class, "https://api.example/android/");
							// Reads the token back from the preference it was just written to.
							setPushService.setPushId(SharedPrefData.getMemberData().getMbrsid(), 1, SharedPrefData.getString("fcmid"))
									.enqueue(new Callback<ResultData>() {
										@Override
										public void onResponse(Call<ResultData> call, Response<ResultData> response) {
											ResultData resultData =  response.body();
											Logs.Debug("setMbrPushId ================= " + response.toString());
											// A result of 1 counts as success; either outcome is
											// only logged.
											if(resultData != null && resultData.getResult() == 1) {
												Logs.Debug("setMbrPushId Success ================= ");
											} else {
												Logs.Debug("setMbrPushId Fail =================");
											}
										}
										@Override
										public void onFailure(Call<ResultData> call, Throwable t) {
											Logs.Debug("call.request().toString : " + call.request().toString());
											Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
											t.printStackTrace();
										}
									});
						}
					}
				});

	}

	// 위치 정보 접근 권한
	private void onLocationPermissionDialog(){
		int fineLocation = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
		int coarseLocation = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);

		// The explanation dialog appears only on API 23+ when both location permissions are
		// denied; if either one is granted, nothing happens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
				fineLocation == PackageManager.PERMISSION_DENIED && coarseLocation == PackageManager.PERMISSION_DENIED) {
			final View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_permission, null);
			LinearLayout ll_done = (LinearLayout) view.findViewById(R.id.ll_done);
			LinearLayout ll_permission_location = (LinearLayout) view.findViewById(R.id.ll_permission_location);
			ll_permission_location.setVisibility(View.VISIBLE);

			final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(mActivity).create();
			dialog.setCanceledOnTouchOutside(false);
			ll_done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The system permission request starts only after the member taps the done
					// area.
					getLocationPermission();
					dialog.dismiss();
				}
			});
			dialog.setView(view);
			dialog.show();
		}
	}

	private void getLocationPermission(){
		String [] permissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
		// Kept in a field so onRequestPermissionsResult can forward the system callback to this
		// same instance.
		mPermissionRequest = new PermissonRequest(mActivity);
		mPermissionRequest.getPermission(permissionList, new PermissonRequest.Response() {
			@Override
			public void permissionResult(boolean isOk) {
				// A toast appears unless the request succeeded and both fine and coarse location
				// are granted.
				if(!isOk || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
						ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
					Toast.makeText(mActivity, mActivity.getString(R.string.cannot_get_auth), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private PermissonRequest mPermissionRequest;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		mPermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * A null fragment falls back to the first tab. mExitFlag is set before the transaction, so
	 * back-press behaviour follows the fragment being shown.
	 */
	public void switchContent(Fragment fragment) {
		if (fragment == null)
			fragment = new Fragment_Pinpl();

		mFragment = fragment;

		if (this.mFragment instanceof Fragment_Pinpl) {
			setContentFlag(true);
		} else {
			setContentFlag(false);
		}

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.content_frame, this.mFragment);
		// commitAllowingStateLoss lets the replace go through even after the activity state has
		// been saved, at the cost of losing that transaction if the state is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	// Push 알림 클릭 시 Action
	private void pushActionOnStart() {
		Logs.Debug("pushActionOnStart success--------------");
		Intent intent = getIntent();

		// 일반 적인 push
		String mType = intent.getStringExtra("type");

		// 공지사항 등록일 경우
		String mAType = intent.getStringExtra("atype");
		Logs.Debug("mAType success--------------" + mAType);
		Logs.Debug("mType success--------------" + mType);
		// A notice push takes precedence over a general push. Its extra has the form "type,id":
		// for example, "1,57" opens NoticeDetailActivity with nType 1 and nNSid 57, with the first
		// tab behind it. A value of "0" means no notice.
		if(mAType != null && !mAType.trim().equals("0")){
			Logs.Debug("공지사항 알림  success--------------");
			int mNSType = Integer.parseInt(mAType.split(",")[0]);
			int mNSId = Integer.parseInt(mAType.split(",")[1]);

			// Any notice type other than 1 or 2 only shows the first tab.
			if(mNSType == 1 || mNSType == 2) {
				Intent mIntent = new Intent(mActivity, NoticeDetailActivity.class);
				mIntent.putExtra("nType", mNSType);
				mIntent.putExtra("nNSid", mNSId);
				startActivity(mIntent);
				onPinplFragment();
			}else {
				onPinplFragment();
			}
		}else if(mType != null) {

			Logs.Debug("일반 알림  success--------------");
			// General push codes select the screen: 50–52 open pay settings and 34–35 open the
			// commute settings page (both only for author 0 or 1). 30–32 show the first tab, and
			// 40–41 open the contract list for author below 5 plus the contract tab. 10 shows the
			// commute tab, 20–21 and 22–25 show the approval tab with bIsApply false or true, and
			// anything else shows the first tab.
			int mTypeSid = Integer.parseInt(mType);

			// ailot페이 등록 완료일 경우
			if(mTypeSid == 50 || mTypeSid == 51 || mTypeSid == 52) {
				if(SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1) {
					startActivity(new Intent(mActivity, PayMenuActivity.class));
				}
				onPinplFragment();
			}else if(mTypeSid == 34 || mTypeSid == 35) {    // 마일리지 수령옵션 변경 완료
				if(SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1) {
					startActivity(new Intent(mActivity, HomeCmtActivitiy.class));
				}
				onPinplFragment();
			}else if(mTypeSid == 30 || mTypeSid == 31 || mTypeSid == 32) {    // 핀플 확정, 핀블 불참제출, 핀블 지각조퇴
				onPinplFragment();
			}else if(mTypeSid == 40 || mTypeSid == 41) {    // 근로계약
				if(SharedPrefData.getMemberData().getAuthor() < 5) {
					startActivity(new Intent(mActivity, LcListActivity.class));
				}
				onLcFragment();
			}else if(mTypeSid == 10){
				onCmtFragment();
			}else if(mTypeSid == 20 || mTypeSid == 21){ // 연차사용 결과 확정 / 반려
				onAprFragment(false);
			}else if(mTypeSid == 22 || mTypeSid == 23 || mTypeSid == 24 || mTypeSid == 25){
				onAprFragment(true);
			}else {
				onPinplFragment();
			}
		}else{
			onPinplFragment();
		}
	}

	/**
	 * Dispatches bottom-bar taps by container id. The approval button always opens the approval
	 * tab with bIsApply false.
	 */
	public void mOnClick(View view) {
		switch (view.getId()) {
			case R.id.rl_pinpl:
				onPinplFragment();
				break;
			case R.id.rl_cmt:
				onCmtFragment();
				break;
			case R.id.rl_anual:
				onAprFragment(false);
				break;
			case R.id.rl_apply:
				onLcFragment();
				break;
			case R.id.rl_more:
				onMoreFragment();
				break;
		}
	}

	public void onPinplFragment() {
		switchContent(new Fragment_Pinpl());
		setBottomMenu(MENU_PINPL);
	}

	public void onCmtFragment() {  //커뮤니티
		switchContent(new Fragment_Cmt());
		setBottomMenu(MENU_COMMUTE);
	}

	public void onAprFragment(boolean mIsApply) {  //전자결제
		Logs.Debug("Main bIsApply success--------------" + mIsApply);
		// Set before the fragment is created, so the new Fragment_Apr sees the value for this
		// switch.
		bIsApply = mIsApply;
		switchContent(new Fragment_Apr());
		setBottomMenu(MENU_APR);
	}

	public void onLcFragment() {  //근로계약
		switchContent(new Fragment_Contract());
		setBottomMenu(MENU_LC);
	}

	public void onMoreFragment() {  //더보기
		switchContent(new Fragment_More());
		setBottomMenu(MENU_MORE);
	}

	/**
	 * No bottom-bar item exists for this tab, so MENU_TOTAL leaves every item unhighlighted.
	 */
	public void onTotalFragment() {  //멀티센터
		switchContent(new Fragment_Totalemp());
		setBottomMenu(MENU_TOTAL);
	}

	/**
	 * Tab ids used only by setBottomMenu to choose which item to highlight.
	 */
	final int MENU_PINPL = 1,
			MENU_COMMUTE = 2,
			MENU_APR = 3,
			MENU_LC = 4,
			MENU_MORE = 5,
			MENU_TOTAL = 6;

	private void setBottomMenu(int mNum) {

		// Every item is reset to its inactive icon and black label first, so at most one item ends
		// up highlighted.
		mIvPinpl.setImageResource(R.drawable.icon_home);
		pinpl.setTextColor(Color.BLACK);
		mIvCmt.setImageResource(R.drawable.icon_comm);
		cmt.setTextColor(Color.BLACK);
		mIvApr.setImageResource(R.drawable.icon_approval);
		anual.setTextColor(Color.BLACK);
		mIvLc.setImageResource(R.drawable.icn_laborcontract);
		apply.setTextColor(Color.BLACK);
		mIvMore.setImageResource(R.drawable.icon_more);
		more.setTextColor(Color.BLACK);

		switch (mNum) {
			case MENU_PINPL:
				mIvPinpl.setImageResource(R.drawable.icon_home_active);
				// Active items get the matching _active icon and this accent colour for their
				// label.
				pinpl.setTextColor(Color.parseColor("#F06A3A"));
				break;
			case MENU_COMMUTE:
				mIvCmt.setImageResource(R.drawable.icon_comm_active);
				cmt.setTextColor(Color.parseColor("#F06A3A"));
				break;
			case MENU_APR:
				mIvApr.setImageResource(R.drawable.icon_approval_active);
				anual.setTextColor(Color.parseColor("#F06A3A"));
				break;
			case MENU_LC:
				mIvLc.setImageResource(R.drawable.icn_laborcontract_active);
				apply.setTextColor(Color.parseColor("#F06A3A"));
				break;
			case MENU_MORE:
				mIvMore.setImageResource(R.drawable.icon_more_active);
				more.setTextColor(Color.parseColor("#F06A3A"));
				break;

			case MENU_TOTAL:
				// Repeats the reset above, so every item stays inactive for this tab.
				mIvPinpl.setImageResource(R.drawable.icon_home);
				pinpl.setTextColor(Color.BLACK);
				mIvCmt.setImageResource(R.drawable.icon_comm);
				cmt.setTextColor(Color.BLACK);
				mIvApr.setImageResource(R.drawable.icon_approval);
				anual.setTextColor(Color.BLACK);
				mIvLc.setImageResource(R.drawable.icn_laborcontract);
				apply.setTextColor(Color.BLACK);
				mIvMore.setImageResource(R.drawable.icon_more);
				more.setTextColor(Color.BLACK);
				break;
		}
	}

}
