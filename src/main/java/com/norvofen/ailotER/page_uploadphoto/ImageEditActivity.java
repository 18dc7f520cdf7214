/*
 * Lets the user pick a gallery image or take a new photo, then crop and rotate it before handing
 * the result on. A square crop view sits above a four-column grid of thumbnails. Tapping a
 * thumbnail loads that file into the cropper. Dragging on the grid or the crop view slides both
 * views up, leaving a 50dp strip of the cropper and a taller grid, or back down. A group of
 * boolean flags shared by the touch listeners, the click handlers and the animation callbacks
 * tracks drag and animation state, and positions are computed only after the first layout pass.
 * Rotate and done act only in the collapsed state; the done action ends in
 * doPostWorkWithBitmapCropped.
 */
package com.norvofen.ailotER.page_uploadphoto;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.PermissonRequest;
import com.norvofen.ailotER.util.StringHelper;
import com.norvofen.ailotER.util.WindowSizePixelDp;

import java.io.File;
import java.util.ArrayList;

public class ImageEditActivity extends ImageEditBaseActivity {

	/**
	 * Reference to this activity, used as the Context inside anonymous listeners and helper calls.
	 */
	public ImageEditActivity mActivity = this;

	RelativeLayout mPhotoEditView;  // the whole view
	private GridView mGridView;
	private ImageAdapter imageAdapter;
	private ImageButton mBtnRotate;
	private ImageButton mBtnDone;
	private TextView mTvHelpSeal;
	/**
	 * Request codes matched in onActivityResult: 1 for the camera capture, 2 for the upload detail
	 * screen.
	 */
	final int ACTIVITY_RESULT_IMAGE_CAPTURE = 1;
	final int ACTIVITY_RESULT_UPLOAD_DETAIL = 2;

	/**
	 * Values for the "aspectratio" intent extra; any value other than ASPECTRATIO_16_9 gives a 1:1
	 * crop.
	 */
	public static int ASPECTRATIO_1_1 = 1;
	public static int ASPECTRATIO_16_9 = 2;

	PermissonRequest mPermissionRequest;

	// screen height in dp
	private int VIEW_HEIGHT_DP = 574;
	// crop image rotation
	int mPhotoRotate = 0;

	// animation for filling out edit view to full size
	private float mEditViewPaddingPx;
	/**
	 * Bottom padding (45dp) subtracted, with mEditViewPaddingPx, from the grid height built in
	 * setupPositions.
	 */
	private float mBottomPaddingPx;
	/**
	 * 1000 marks "not yet computed"; setupPositions replaces it once. Example: edit view at y 0,
	 * height 1080px, 50dp = 150px at density 3 gives -930, so 150px of the cropper stays visible
	 * when raised.
	 */
	private float mEditViewUpY = 1000;  // expanded position
	private float mGridUpY = 1000;      // expanded position
	/**
	 * Destination Y of the edit view when collapsed, used by calculateAnimDistance while the view
	 * is raised.
	 */
	private float mEditViewDownY = 0;   // compressed position
	private float mGridDownY = 1000;    // compressed position

	/**
	 * Height of the cropper strip left on screen when the grid is expanded.
	 */
	final int EDITVIEW_BOTTOM_PADDING_DP = 50;  // set bottom padding of EditView

	/**
	 * Duration in milliseconds shared by the rise and drop animations.
	 */
	final int ANIM_DURATION = 300;
	/**
	 * Measured in the global layout callback; stays 0 until the view has been laid out.
	 */
	private int mEditViewHeight;
	/**
	 * True when the first grid row sits at its top edge. The scroll listener sets it, and moves on
	 * the crop view force it true. Dragging down to collapse requires it.
	 */
	private boolean mHasGridReachedTop = false;
	/**
	 * Set true when the rise animation ends and false when the drop ends; rotate and done are
	 * ignored while it is true.
	 */
	private boolean mIsEditviewUpside = false;
	/**
	 * Set on ACTION_DOWN so the first ACTION_MOVE records the drag start, then cleared.
	 */
	private boolean mIsTouched = false;
	/**
	 * True once the views follow the finger downward; blocks thumbnail selection and the rotate
	 * and done buttons until an animation ends.
	 */
	private boolean mIsTopDraggingDown = false;
	/**
	 * True from animation start to end; both touch listeners ignore input meanwhile.
	 */
	private boolean mIsOnAnimation = false;
	/**
	 * Offsets between the finger's raw Y and each view's translationY at drag start, so the views
	 * move with the finger without jumping.
	 */
	private float gridViewDeltaY;
	private float editViewDeltaY;
	/**
	 * Raw Y where the current drag began; compared with the release point to choose a direction.
	 */
	private float mStartDragPosY;

	/**
	 * Non-cancelable dialog holding a spinner, built here and dismissed in onDestroy.
	 */
	private Dialog mProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_imageedit);
		// Default result, so the caller sees a cancel unless the upload detail screen returns OK.
		setResult(RESULT_CANCELED);

		// bitmapToUpload = null
		if (BITMAP_TO_UPLOAD != null) BITMAP_TO_UPLOAD = null;

		setPrefix();

		mProgress = new Dialog(ImageEditActivity.this, R.style.theme_progress_dialog);
		mProgress.setCancelable(false);
		ProgressBar pg = new ProgressBar(ImageEditActivity.this);
		mProgress.addContentView(pg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mBtnRotate = (ImageButton) findViewById(R.id.btn_rotate);
		mBtnDone = (ImageButton) findViewById(R.id.btn_upload_done);

		// The list must exist before getImageFromStorage fills it and before the adapter reads it.
		imageUrls = new ArrayList<>();
		getImageFromStorage();

		Display display = mActivity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// Screen height in dp, kept for the grid height computed in setupPositions.
		int screenHeight_Dp = (int) WindowSizePixelDp.convertPixelsToDp(size.y, mActivity);
		VIEW_HEIGHT_DP = screenHeight_Dp;

		// define Grid display column number and width
		imageAdapter = new ImageAdapter(ImageEditActivity.this, imageUrls, size.x);
		mPhotoEditView = (RelativeLayout) findViewById(R.id.headerlayout);

		// set the height of edit view as the screen width
		mPhotoEditView.getLayoutParams().height = size.x;

		// get photoEditView Height after building the view
		mPhotoEditView.getViewTreeObserver().addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// Runs on every layout pass. The 1000 markers make setupPositions compute
					// positions once, but it rebuilds gridParamHeightDp on each call.
					mEditViewHeight = mPhotoEditView.getHeight();
					if(mEditViewHeight > 0) {
						setupPositions();
					}
				}
			});

		mGridView = (GridView) findViewById(R.id.gridview);

		mImageCropView = (ImageCropView) findViewById(R.id.img_photo_detail);

		mTvHelpSeal = (TextView) findViewById(R.id.tv_helpseal);

		// Action type 3 gives the crop grid 70 margins on every side and shows the help text.
		if (ImageEditModel.IMAGEEDITACTIVITY_ACTIONTYPE == 3) {
			mImageCropView.setGridLeftRightMargin(70);
			mImageCropView.setGridTopBottomMargin(70);

			mTvHelpSeal.setVisibility(View.VISIBLE);
		}

		Intent intent = getIntent();
		int aspectRatio = intent.getIntExtra("aspectratio", ASPECTRATIO_1_1);
		if(aspectRatio == ASPECTRATIO_16_9) mImageCropView.setAspectRatio(16, 9);
		else mImageCropView.setAspectRatio(1, 1);


		// Get image initial size for reset purpose
		getStartImgSize();

		// The crop view listener acts only while the grid is expanded.
		mImageCropView.setOnTouchListener(cropViewListner);

		// set adapter on GridView
		mGridView.setAdapter(imageAdapter);

		// click listener for Grid item click
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Taps are ignored while a drag-down or an animation is in progress. Otherwise the
				// cropper and rotation are reset before the new file is loaded.
				if (imageUrls.get(position) != null && !mIsTopDraggingDown && !mIsOnAnimation) {

					mImageCropView.resetMatrix(); // to reset whole cropping operations

					// reset photo rotation
					mPhotoRotate = 0;

					// set the selected file path
					mFilePath = imageUrls.get(position).filename;
					PHOTO_MEDIA_ID = imageUrls.get(position).mediaid;

					createUploadBitmap();
				}

				// Tapping a thumbnail while expanded also collapses the grid, even when no image
				// was loaded.
				if (mIsEditviewUpside && !mIsOnAnimation) {
					viewDropAnim();
				}
			}
		});


		mGridView.setOnTouchListener(gridviewListner);


		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only evaluated when the first item is visible; a null child counts as offset 0,
				// i.e. at top. When the list is scrolled past item 0, the flag keeps its last
				// value.
				if (firstVisibleItem == 0) {
					View v = mGridView.getChildAt(0);
					int offset = (v == null) ? 0 : v.getTop();
					if (offset == 0) {
						mHasGridReachedTop = true;
					} else {
						mHasGridReachedTop = false;
					}
				}

			}
		});
	}

	/**
	 * reset photo data with fresh data from gallery
	 */
	private void resetPhotoes() {
		// Reloads the gallery list and refreshes the grid. The adapter reads imageUrls directly,
		// so the refresh shows the new contents. Then the start image is shown again.
		Logs.Debug("resetPhotoes");
		getImageFromStorage();
		imageAdapter.notifyDataSetChanged();
		setStartImage();
	}

	private void setupPositions() {
		// Computes the raised positions once. The 50dp strip is subtracted from the view height,
		// and the result is subtracted from the current Y.
		if (mEditViewUpY == 1000) {
			// set edit view expanded position and compressed position
			float paddingEditViewCompressedYPx = WindowSizePixelDp.convertDpToPixel(EDITVIEW_BOTTOM_PADDING_DP, mActivity);
			float calEditViewUpPos = mEditViewHeight - paddingEditViewCompressedYPx;

			mEditViewUpY = mPhotoEditView.getY() - calEditViewUpPos;

			// set padding bottom
			mEditViewPaddingPx = WindowSizePixelDp.convertDpToPixel(50, mActivity);
			mBottomPaddingPx = WindowSizePixelDp.convertDpToPixel(45, mActivity);
		}

		// When raised, the grid's top sits directly under the raised edit view.
		if (mGridUpY == 1000 && mEditViewHeight > 0) {  // grid top end position based on calculated edit view top end
			mGridUpY = mEditViewUpY + mEditViewHeight;
		}

		if (mGridDownY == 1000) {  // grid bottom end position is equal to original position
			mGridDownY = mGridView.getY();
		}

		// set grid layout height to the screen height minus the paddings
		gridParamHeightDp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			(int) (WindowSizePixelDp.convertDpToPixel(VIEW_HEIGHT_DP, mActivity) - mEditViewPaddingPx - mBottomPaddingPx)
		);
	}

	// it is called when EditView is in expanded state
	// @param:  posY = touch position y
	private void topViewMovement(float posY) {

		// On the first move of a drag, records the start point and deltas. Example: finger at raw
		// Y 900 with translation 0 gives delta 900; a move to 960 then translates both views by
		// 60.
		if (mIsTouched && mHasGridReachedTop) {     // if this if for the first time
			mStartDragPosY = posY;

			editViewDeltaY = posY - mPhotoEditView.getTranslationY();
			gridViewDeltaY = posY - mGridView.getTranslationY();

			mIsTouched = false;
		}
		// Only moves below the start point drag the views; upward moves leave them where they are.
		if (posY > mStartDragPosY && mHasGridReachedTop) {
			mPhotoEditView.setTranslationY(posY - editViewDeltaY);
			mGridView.setTranslationY(posY - gridViewDeltaY);
			mIsTopDraggingDown = true;
		}
	}

	/**
	 * While collapsed the views do not follow the finger; this only records the start point, and
	 * the rise happens on release.
	 */
	private void bottomViewMovement(float posY) {
		if (mIsTouched) {     // if this if for the first time
			mStartDragPosY = posY;
			mIsTouched = false;
		}
	}

	// compare positions and determine if to animate upside or downside
	private void determineAnimDirection(float posY) {
		// Expanded: any downward travel over 1px with the grid at top drops the views. Collapsed:
		// upward travel over 20px raises them. Example: start 1000, release 970 gives 30 > 20, so
		// it rises.
		if (mIsEditviewUpside) {
			if (mStartDragPosY < posY && mHasGridReachedTop) {   // if start position is over ending position
				if (posY - mStartDragPosY > 1)
					viewDropAnim();
			}
		} else {
			if (mStartDragPosY - posY > 20) {
				viewRiseAnim();
			}
		}
	}

	private void viewDropAnim() {
		// Computed before the animation so the end callback applies the same offset.
		final float distance = calculateAnimDistance(); // this value is used after animation ends
		// One TranslateAnimation is shared by both views. It only moves their drawing, so the end
		// callback clears it and applies the offset with setY, or the views would snap back.
		final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, distance);
		anim.setDuration(ANIM_DURATION);
		mPhotoEditView.startAnimation(anim);

		// start animation on gridview
		mGridView.startAnimation(anim);

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				mIsOnAnimation = true;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				mPhotoEditView.clearAnimation();
				mGridView.clearAnimation();

				// Clearing mHasGridReachedTop means a new drag-down needs the grid scrolled to the
				// top again.
				mIsEditviewUpside = false;
				mIsTopDraggingDown = false;
				mHasGridReachedTop = false;
				mIsOnAnimation = false;

				// make buttons clickable
				mBtnRotate.setClickable(true);
				mBtnDone.setClickable(true);

				// distance was derived from getY, which includes any drag translation, so adding
				// it lands the edit view exactly on its destination.
				float posY = mPhotoEditView.getY() + distance;
				mPhotoEditView.setY(posY);

				posY = mGridView.getY() + distance;
				mGridView.setY(posY);

				// The collapsed grid fills the remaining space again.
				mGridView.setLayoutParams(gridParamMatchParent);
			}
		});
	}

	private void viewRiseAnim() {
		final float distance = calculateAnimDistance(); // this value is used after animation ends

		final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, distance);
		anim.setDuration(ANIM_DURATION);
		mPhotoEditView.startAnimation(anim);

		// start animation on gridview
		mGridView.startAnimation(anim);

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				mIsOnAnimation = true;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				mPhotoEditView.clearAnimation();
				mGridView.clearAnimation();

				// Raised state: the buttons are made unclickable, and the grid gets the fixed
				// height computed in setupPositions.
				mIsEditviewUpside = true;
				mIsTopDraggingDown = false;
				mIsOnAnimation = false;

				// make buttons unable
				mBtnRotate.setClickable(false);
				mBtnDone.setClickable(false);

				float posY = mPhotoEditView.getY() + distance;
				mPhotoEditView.setY(posY);

				posY = mGridView.getY() + distance;
				mGridView.setY(posY);

				mGridView.setLayoutParams(gridParamHeightDp);
			}
		});
	}

	// GridView layout param for ViewRise anim to end
	LinearLayout.LayoutParams gridParamHeightDp;
	/**
	 * Grid layout used after the drop animation.
	 */
	LinearLayout.LayoutParams gridParamMatchParent = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.MATCH_PARENT
	);

	/**
	 * @return: distance to expand_up or collapse_down
	 */
	private float calculateAnimDistance() {
		// Returns destination minus current Y. Example: collapsed at Y 0 with mEditViewUpY -930
		// gives -930, moving up; raised at -930 gives +930, moving back to mEditViewDownY 0.
		float destination;
		float calDistance = 0;
		if (mIsEditviewUpside) {
			destination = mEditViewDownY;
			calDistance = destination - mPhotoEditView.getY();
		} else {
			destination = mEditViewUpY;
			calDistance = destination - mPhotoEditView.getY();
		}

		return calDistance;
	}

	/**
	 * Makes the crop view size be recorded and the start image set only on the first layout pass.
	 */
	boolean mDidGetImgSize = false;
	private void getStartImgSize() {

		mImageCropView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!mDidGetImgSize) {
					mStartImgWidth = mImageCropView.getWidth();
					mStartImgHeight = mImageCropView.getHeight();
					mDidGetImgSize = true;
					setStartImage();
				}
			}
		});
	}

	/**
	 * Rotate and done are ignored while the grid is expanded or being dragged. Rotate replaces the
	 * shown bitmap with BITMAP_TO_UPLOAD rotated by getDegree().
	 */
	public void mOnClick(View v) {
		switch ((v.getId())) {
			case R.id.btn_exit:     finish(); break;
			case R.id.btn_photo:    getPhotoPermission(); break;
			case R.id.btn_rotate:
				if (!mIsEditviewUpside && !mIsTopDraggingDown) {
					Bitmap bmpRt = setImgRotate(BITMAP_TO_UPLOAD, getDegree());
					setStartImageBitmap(bmpRt);
				}
				break;
			case R.id.btn_upload_done:
				if (!mIsEditviewUpside && !mIsTopDraggingDown) {
					getCrop();
				}
				break;
		}
	}

	/**
	 * This method is called right after image cropped from its original and the bitmap is ready
	 */
	@Override
	public void doPostWorkWithBitmapCropped() {
		// Passes on to ImageEditModel only when cropping produced a bitmap or a file path.
		if (BITMAP_CROPPED != null || FILEPATH_TO_UPLOAD != null) {
			ImageEditModel.ImageEditPostWork(mActivity);
		}
	}

	///////////////// IMPORT PHOTO IMAGE /////////////////
	public void getPhotoPermission()  {
		// Asks for storage and camera access; if granted, starts the capture with request code 1,
		// otherwise shows a toast.
		String[] permissions = new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};
		mPermissionRequest = new PermissonRequest(mActivity);
		mPermissionRequest.getPermission( permissions,
				new PermissonRequest.Response()  {
					@Override
					public void permissionResult(boolean isPermitted) {
						if(isPermitted)  {
							dispatchTakePictureIntent(ACTIVITY_RESULT_IMAGE_CAPTURE);
						}
						else  {
							Toast.makeText(mActivity, "Failed to get User permission!", Toast.LENGTH_SHORT).show();
						}
					}
				}
		);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwards the result so the helper's callback in getPhotoPermission runs.
		if (mPermissionRequest != null)
			mPermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case ACTIVITY_RESULT_IMAGE_CAPTURE:

				if (resultCode == RESULT_OK) {
					// Scrolls the grid back to the first thumbnail.
					mGridView.setSelection(0);

					// The path comes from the URI prepared before the capture, or else from the
					// returned intent. If createUploadBitmap reports failure, the gallery list is
					// reloaded.
					if (mImageCaptureUri != null) {
						mFilePath = mImageCaptureUri.getPath();
						PHOTO_MEDIA_ID = AppHelper.getToday();
						Logs.Debug("result_filePath1: " + mFilePath);

						notifyImageToGallery(mFilePath);

						if (!createUploadBitmap()) {
							resetPhotoes();
						}

					} else {
						// A null data intent or URI throws here; the catch shows a toast and
						// reloads the gallery.
						try {
							mImageCaptureUri = data.getData();
							mFilePath = mImageCaptureUri.getPath();
							Logs.Debug("result_filePath2: " + mFilePath);

							notifyImageToGallery(mFilePath);

							if (!createUploadBitmap()) {
								resetPhotoes();
							}
						} catch (Exception ex) {
							Logs.Debug("onActivity Capture Failed : " + ex.getLocalizedMessage());
							Toast.makeText(getApplicationContext(), R.string.failed_image_process, Toast.LENGTH_LONG).show();
							resetPhotoes();
						}
					}

				}
				break;

			case ACTIVITY_RESULT_UPLOAD_DETAIL:
				// Passes an OK result on to this activity's caller; the activity finishes whatever
				// the result.
				if (resultCode == RESULT_OK) {
					Logs.Debug("Uploat Result OK");
					setResult(RESULT_OK);     // set result of the caller activity
				}
				finish();
				break;
		}
	}

	private void setPrefix() {
		// Takes the token at index 2 of the package name; with fewer than three tokens FILE_PREFIX
		// keeps its value.
		ArrayList<String> packageSplit = StringHelper.getStringTokenized(mActivity.getPackageName(), ".");
		if (packageSplit != null && packageSplit.size() > 2) {
			FILE_PREFIX = packageSplit.get(2);
		}
	}

	// ====================== COMMON METHODS ================================

	@Override protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.finish();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before destruction keeps it from outliving its window.
		if (mProgress != null)
			mProgress.dismiss();

		super.onDestroy();
	}

	/**
	 * Clears the upload fields, then recycles the bitmap shown in the crop view; after recycle
	 * that bitmap can no longer be drawn.
	 */
	public void recycleBitmap() {
		clearBitmap();

		Drawable bm = mImageCropView.getDrawable();
		if(bm instanceof BitmapDrawable) {
			Bitmap img = ((BitmapDrawable) bm).getBitmap();
			img.recycle();  // bitmap recycle
		}
	}

	public void clearBitmap() {

		// notify
		if (NEW_FILE != null && NEW_FILE.exists()) {
			boolean deleted = NEW_FILE.delete();
			if (deleted) {
				Logs.Debug("File Deleted");
			} else {
				Logs.Debug("File Not Deleted");
			}

			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(FILEPATH_TO_UPLOAD)));
			mActivity.sendBroadcast(intent);
		}

		FILEPATH_TO_UPLOAD = null;
		BITMAP_TO_UPLOAD = null;
		BITMAP_CROPPED = null;
		NEW_FILE = null;
	}


	// ====================== ADAPTER CLASS ================================

	public class ImageAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		SparseBooleanArray mSparseBooleanArray;
		ArrayList<ImageInfo> mList = new ArrayList<>();
		/**
		 * Example: screen width 1080px and a 5dp margin of 15px gives (1080 - 15) / 4 = 266px per
		 * square cell.
		 */
		int mItemCoulmWidh;

		public ImageAdapter(Context context, ArrayList<ImageInfo> list, int screenWidth) {

			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mSparseBooleanArray = new SparseBooleanArray();
			mList = new ArrayList<>();
			mList = list;

			int colNum = 4;
			int margin = (int) WindowSizePixelDp.convertDpToPixel(5, mActivity);  // gridview margin
			mItemCoulmWidh = (int) (screenWidth - margin) / colNum;

		}

		/**
		 * Collects the filenames at positions marked true in mSparseBooleanArray.
		 */
		public ArrayList<String> getCheckedItems() {
			ArrayList<String> mTempArry = new ArrayList<String>();

			for (int i = 0; i < mList.size(); i++) {
				if (mSparseBooleanArray.get(i)) {
					mTempArry.add(mList.get(i).filename);
				}
			}

			return mTempArry;
		}

		@Override
		public int getCount() {
			// Count comes from imageUrls rather than mList, as does the image in getView.
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; the click listener reads imageUrls by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView picturesView;

			// Reuses the recycled cell when the grid offers one.
			if (convertView == null) {
				picturesView = new ImageView(getApplicationContext());
			} else {
				picturesView = (ImageView) convertView;
			}

			// set new dimensions
			picturesView.setLayoutParams(new AbsListView.LayoutParams(mItemCoulmWidh, mItemCoulmWidh));
			picturesView.setAdjustViewBounds(true);
			picturesView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// load image with Glide module
			Glide.with(mActivity)
					.load("file://" + imageUrls.get(position).filename)
					.fitCenter()
					.into(picturesView);

			return picturesView;
		}
	}

	///////////////// DRAG CROP VIEW ///////////////////
	View.OnTouchListener cropViewListner = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			// Raw screen Y does not shift as the touched view itself moves.
			int yAxis = (int) event.getRawY();
			// Collapsed or animating: returns false so the crop view gets the event itself.
			if (!mIsEditviewUpside || mIsOnAnimation)
				return false;

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mIsTouched = true;
					break;

				case MotionEvent.ACTION_MOVE:
					// Forced true so a drag on the crop view always moves the views down.
					mHasGridReachedTop = true;
					topViewMovement(yAxis);
					break;

				case MotionEvent.ACTION_UP:
					mIsTouched = false;
					determineAnimDirection(yAxis);
					break;
			}
			// While expanded, the listener consumes every event.
			return true;
		}
	};
	////////////////// DRAG GRID CONTENT VIEW //////////////////
	View.OnTouchListener gridviewListner = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			int yAxis = (int) event.getRawY();

			// During an animation the grid consumes all touches, so it neither scrolls nor
			// registers clicks.
			if (mIsOnAnimation)
				return true;

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mIsTouched = true;
					mStartDragPosY = yAxis;
					break;

				case MotionEvent.ACTION_MOVE:
					if (!mIsEditviewUpside) {
						bottomViewMovement(yAxis);
					} else {
						topViewMovement(yAxis);
						// Consumes moves while dragging the views down, so the grid does not also
						// scroll.
						if (mHasGridReachedTop && mIsTopDraggingDown)
							return true;
					}
					break;

				case MotionEvent.ACTION_UP:
					mIsTouched = false;
					determineAnimDirection(yAxis);
					break;

			}
			// Returning false lets the grid scroll and deliver item clicks normally.
			return false;
		}
	};

}
