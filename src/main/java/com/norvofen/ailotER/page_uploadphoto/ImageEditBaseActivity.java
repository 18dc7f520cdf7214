/*
 * Loads a photo, crops it and saves the crop for upload. The photo comes either from the device
 * media store, newest first, or from a camera capture. getImageFromStorage fills imageUrls,
 * setStartImage picks the first entry, and createUploadBitmap decodes it at reduced size. It then
 * rotates the image by its EXIF orientation through setBitmapRotate, caps the width at 960 pixels
 * and shows a display-sized copy in mImageCropView. getCrop saves the crop as PNG or JPEG in the
 * cache directory, tells the media scanner, then calls the subclass's doPostWorkWithBitmapCropped
 * after a short delay. The static fields carry the results to any other class, and imageUrls and
 * mImageCropView must be assigned by the subclass before these methods run.
 */
package com.norvofen.ailotER.page_uploadphoto;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.util.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public abstract class ImageEditBaseActivity extends BaseActivity {
    /**
     * CONFIG
     */
    protected Uri mImageCaptureUri;
    /**
     * Static, so every instance and other classes share it: the decoded, rotated and width-capped
     * source image; getCrop may replace it with mNewBitmap.
     */
    public  static Bitmap BITMAP_TO_UPLOAD;
    /**
     * Result of the last getCrop; null when the crop view returned nothing.
     */
    public static Bitmap BITMAP_CROPPED;
    /**
     * Path of the last file written by saveBitmaptoJpeg or saveBitmaptoPng, inside the app cache
     * directory.
     */
    public static String FILEPATH_TO_UPLOAD;
    /**
     * Used twice: to choose the decode sample size and as the final width cap in
     * createUploadBitmap.
     */
    public static final int UPLOAD_IMG_WIDTH_LIMIT = 960;
    /**
     * Media store _ID of the start image; stays empty until setStartImage finds at least one
     * entry.
     */
    public static String PHOTO_MEDIA_ID = "";

    public static File NEW_FILE;
    /**
     * Non-cancelable spinner shown while getCrop saves the crop.
     */
    protected Dialog mProgress;

    protected ImageCropView mImageCropView;
    /**
     * One media store row, made Serializable so it can be stored in a Bundle or Intent extra.
     */
    public static class ImageInfo implements Serializable{
        public String filename;
        public String mediaid;
    }
    /**
     * Never created in this class; getImageFromStorage and setStartImage need it to be non-null.
     */
    protected    ArrayList<ImageInfo> imageUrls;
    /**
     * Last bitmap produced by setBitmapRotate or setImgRotate; getCrop moves it into
     * BITMAP_TO_UPLOAD.
     */
    protected Bitmap mNewBitmap = null;
    /**
     * Running rotation advanced by getDegree.
     */
    protected int mPhotoRotate = 0;

    /**
     * Display bounds for setStartImageBitmap; while either is below 1, the image is shown
     * unscaled.
     */
    protected int mStartImgWidth = 0;
    protected int mStartImgHeight = 0;
    /**
     * Set by createImageFile and cleared at the end of a successful createUploadBitmap.
     */
    protected String mCurrentPhotoPath = null;
    /**
     * Source path that createUploadBitmap decodes; setStartImage fills it from imageUrls.
     */
    protected String mFilePath;
    protected String FILE_PREFIX = "norvofen" ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgress = new Dialog(this, R.style.theme_progress_dialog);
        mProgress.setCancelable(false);
        ProgressBar bar = new ProgressBar(this);
        mProgress.addContentView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * get images from the device media store, newest first
     *
     */

    protected void getImageFromStorage() {
        // Cleared first so repeated calls don't append duplicates.
        imageUrls.clear();
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};

        // Sorting by _ID descending puts the most recently inserted images first, so index 0 is
        // the newest.
        Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media._ID + " DESC");
        int phoneImgCount = imagecursor.getCount();
        Logs.Debug( "phoneImgCount ===============================> " +phoneImgCount);
        for (int i = 0; i < phoneImgCount; i++) {
            ImageInfo info = new ImageInfo();
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int idColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
            // The DATA column holds a file path, which createUploadBitmap later passes to
            // BitmapFactory.decodeFile.
            info.filename = imagecursor.getString(dataColumnIndex);
            info.mediaid = imagecursor.getString(idColumnIndex);
            imageUrls.add(info);
            Logs.Debug( "ImageInfo.filename ====================> " + info.filename);
        }
    }

    protected void setStartImage() {
        // With an empty list, mFilePath keeps its previous value and createUploadBitmap still runs
        // on it.
        if (imageUrls.size() > 0 && imageUrls.get(0) != null) {
            mFilePath = imageUrls.get(0).filename;
            PHOTO_MEDIA_ID = imageUrls.get(0).mediaid;
        }
        Logs.Debug("StartImage: " + mFilePath);
        createUploadBitmap();
    }

    protected boolean createUploadBitmap() {
        if( BITMAP_TO_UPLOAD != null ) {
            BITMAP_TO_UPLOAD = null;
        }
        Logs.Debug("CreateUploadBitmap_mFilePath: " + mFilePath);
        // Bounds-only read; a file that can't be decoded gives a width of -1 or 0, which the
        // clamps below turn into a sample size of 1.
        int bitmapOfWidth = getBitmapOfWidth(mFilePath);

        Logs.Debug("BitmapOfWidth: " + bitmapOfWidth + " Heght: " + getBitmapOfHeight(mFilePath));
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            options.inPurgeable = true;
            options.inDither = true;
        }
        // Sample size ends up only 1 or 2. For example, width 4032 gives 4032/960 = 4, stays 4,
        // and is clamped to 2, so the image decodes at 2016 wide. Width 1500 gives 1, then 1 - 1 =
        // 0, which is raised to 1. Any width under 1920 decodes at full size.
        int scale = bitmapOfWidth / UPLOAD_IMG_WIDTH_LIMIT;
        scale = scale - (scale % 2);
        scale = (scale <1) ? 1 : scale;
        scale = (scale > 2) ? 2 : scale;
        options.inSampleSize = scale;
        // A null result returns false and leaves BITMAP_TO_UPLOAD null, because it was cleared
        // above.
        Bitmap bitmap = BitmapFactory.decodeFile(mFilePath, options);

        if( bitmap == null ) return false;
        // falls back to a 90 degree rotation when the EXIF data can't be read
        int exifDegree = 90;
        try {
            ExifInterface exifInterface = new ExifInterface(mFilePath);
            int exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // A file without an orientation tag reads as ORIENTATION_NORMAL and maps to 0 degrees.
            exifDegree = exifOrientationToDegrees(exifOrientation);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.Debug("Rotate Exception: " + e.getLocalizedMessage() );
        }
        // setBitmapRotate also keeps the rotated copy in mNewBitmap.
        BITMAP_TO_UPLOAD = setBitmapRotate(bitmap, exifDegree);

        if( BITMAP_TO_UPLOAD == null ) return false;
        // Example: a rotated 2016x1512 image becomes 960 x (1512*960/2016) = 960x720. If scaling
        // throws, the unscaled bitmap is kept.
        if (BITMAP_TO_UPLOAD.getWidth() > UPLOAD_IMG_WIDTH_LIMIT) {
            int orgWidth = BITMAP_TO_UPLOAD.getWidth();
            int orgHeight = BITMAP_TO_UPLOAD.getHeight();
            int destWidth = UPLOAD_IMG_WIDTH_LIMIT;
            int destHeight = orgHeight * destWidth / orgWidth;
            try {
                BITMAP_TO_UPLOAD = Bitmap.createScaledBitmap(BITMAP_TO_UPLOAD, destWidth, destHeight, true);
                // Clearing mNewBitmap here stops getCrop from swapping the larger rotated copy
                // back in over the scaled one.
                if( mNewBitmap != null ) mNewBitmap = null;
            } catch ( Exception e ) {
                Logs.Debug("createToBitmap Exception: " + e.getLocalizedMessage() );
            }
        }
        Logs.Debug("created_Bitmap_Size: " + BITMAP_TO_UPLOAD.getWidth() + " Height: " + BITMAP_TO_UPLOAD.getHeight());
        // Only the on-screen copy is fitted to the start bounds; BITMAP_TO_UPLOAD keeps its own
        // size.
        setStartImageBitmap(BITMAP_TO_UPLOAD);
        mCurrentPhotoPath = null;
        return true;
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixel memory is allocated.
     */
    protected int getBitmapOfWidth(String fileName) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);
            return options.outWidth ;
        } catch(Exception e) {
            return 0;
        }
    }

    protected  int getBitmapOfHeight(String fileName) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);
            return options.outHeight;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True when either side of the crop view bitmap reaches the target. For example, 800x500
     * against 600x600 passes on width alone.
     */
    protected boolean isPossibleCrop(int destWidth, int destHeight) {
        Bitmap cropView = mImageCropView.getViewBitmap();
        if( cropView == null ) return false;
        int cropWidth = cropView.getWidth();
        int cropHeight= cropView.getHeight() ;

        return ((cropWidth >= destWidth) || (cropHeight >= destHeight));
    }

    /**
     * Keeps the aspect ratio: a portrait image takes the full bound height, and a landscape or
     * square one takes the full bound width. Example: 960x720 in 1080x1080 gives 1080 x
     * (720*1080/960) = 1080x810, so smaller images are scaled up.
     */
    protected void setStartImageBitmap(Bitmap bitmap) {
        if(bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if( (mStartImgWidth >= 1) && (mStartImgHeight >= 1) ) {
                int destWidth = mStartImgWidth;
                int destHeight = mStartImgHeight;
                if( bitmapWidth < bitmapHeight ) {
                    destWidth = bitmapWidth * mStartImgHeight / bitmapHeight;
                } else {
                    destHeight = bitmapHeight * mStartImgWidth / bitmapWidth;
                }
                try {
                    bitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
                } catch ( Exception e ) {
                    Logs.Debug("createToBitmap Exception: " + e.getLocalizedMessage() );
                }
            }
            mImageCropView.setImageBitmap(bitmap);
        }
    }

    /**
     * Assumes the query returns a cursor with at least one row, and reads the DATA path of the
     * first row.
     */
    protected String getImagePath(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Copies in 4 KB chunks until read returns -1. Only the output stream is closed here; the
     * caller keeps ownership of inputStream. Returns false on any IOException and may leave a
     * partial file.
     */
    static protected boolean copyToFile(InputStream inputStream, File destFile) {
        try {
            OutputStream outputStream = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[4 * 1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * createTempFile adds random characters between the prefix and ".jpg", so two calls in the
     * same second still get distinct files in the app's private Pictures directory.
     */
    protected File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "tmp_" + timeStamp + "_";
        String dir = Environment.DIRECTORY_PICTURES;
        File storageDir = getExternalFilesDir(dir);
        File image = File.createTempFile(imageFileName,".jpg", storageDir);
        Logs.Debug("Image : " + image);
        mCurrentPhotoPath = image.getAbsolutePath();
        Logs.Debug( "mCurrentPhotoPath: " + mCurrentPhotoPath);
        return image;
    }

    /**
     * Values go 90, 180, 270, 360 from a start of 0; after 360 the next call returns 90, so 0 is
     * never returned.
     */
    protected int getDegree() {
        if( mPhotoRotate == 360 )
            mPhotoRotate = 90;
        else
            mPhotoRotate += 90;
        return mPhotoRotate;
    }

    protected void getCrop() {
        // A pending rotated bitmap becomes the upload image before cropping.
        if( mNewBitmap != null ) {
            BITMAP_TO_UPLOAD = mNewBitmap;
            mNewBitmap = null;
        }

        // While the crop view is still changing scale, the whole method does nothing and gives no
        // feedback.
        if( !mImageCropView.isChangingScale() ) {
            mProgress.show();
            BITMAP_CROPPED = mImageCropView.getCroppedImage();
            Logs.Debug("SetSealActivity BITMAP_CROPPED ===> " + BITMAP_CROPPED);

            if (BITMAP_CROPPED != null) {
                // action types 3 and 4 keep transparency, so they are saved as PNG
                if ( (ImageEditModel.IMAGEEDITACTIVITY_ACTIONTYPE == 3) ||
                        (ImageEditModel.IMAGEEDITACTIVITY_ACTIONTYPE == 4)) {

                    saveBitmaptoPng(BITMAP_CROPPED);
                } else  {
                    saveBitmaptoJpeg(BITMAP_CROPPED);
                }
                notifyImageToGallery(FILEPATH_TO_UPLOAD);
                // new Handler() binds to the calling thread's looper, so the callback runs on that
                // thread 600 ms later. The dialog is dismissed before the subclass continues.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.dismiss();
                        doPostWorkWithBitmapCropped();
                    }
                }, 600);
            } else {
                mProgress.dismiss();
                Toast.makeText(this, R.string.fail_to_crop, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rotates into a new bitmap kept in mNewBitmap. If createBitmap throws, mNewBitmap stays null
     * and the original bm is returned unrotated. If createBitmap hands back bm itself, that same
     * object is both returned and kept in mNewBitmap.
     */
    protected Bitmap setBitmapRotate(Bitmap bm, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        if( mNewBitmap != null ) mNewBitmap = null;
        try {
            mNewBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.Debug("setBitmapRotate Exception: " + e.getLocalizedMessage() );
        }
        return (bm != mNewBitmap) && (mNewBitmap != null) ? mNewBitmap : bm;
    }

    /**
     * Same steps and return rule as setBitmapRotate.
     */
    protected Bitmap setImgRotate(Bitmap bm, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        if( mNewBitmap != null ) mNewBitmap = null;
        try {
            mNewBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.Debug("setBitmapRotate Exception: " + e.getLocalizedMessage() );
        }
        return (bm != mNewBitmap) && (mNewBitmap != null) ? mNewBitmap : bm;
    }

    /**
     * FILEPATH_TO_UPLOAD is set before anything is written, so after a failed write it still names
     * the intended file. Errors are printed, not rethrown.
     */
    protected void saveBitmaptoJpeg(Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;

        try {
            NEW_FILE = getCacheDirTempFile(".jpg");
            FILEPATH_TO_UPLOAD = NEW_FILE.getPath();
            NEW_FILE.createNewFile();

            fileOutputStream = new FileOutputStream(NEW_FILE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            Logs.Debug("saveBitmaptoJpeg : " + NEW_FILE.getPath());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as saveBitmaptoJpeg, but PNG is lossless, so the quality value of 100 has no
     * effect.
     */
    protected void saveBitmaptoPng(Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;

        try {
            NEW_FILE = getCacheDirTempFile(".png");
            FILEPATH_TO_UPLOAD = NEW_FILE.getPath();
            NEW_FILE.createNewFile();

            fileOutputStream = new FileOutputStream(NEW_FILE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

            Logs.Debug("saveBitmaptoPng : " + NEW_FILE.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected void notifyImageToGallery(String path) {
        // Passes a file Uri for the saved path to the media scanner as a broadcast.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile( new File(path));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }


    protected boolean checkCameraHardware(Context context) {
        boolean isExisted = false;
        // Checks for the camera system feature; when it is absent, a toast is shown and false is
        // returned.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            // this device has a camera
            Logs.Debug("Number of available camera : " + Camera.getNumberOfCameras());
            isExisted = true;
        }
        else {
            // no camera on this device
            Toast.makeText(getApplicationContext(), "No camera found!", Toast.LENGTH_SHORT).show();
            isExisted = false;
        }
        return isExisted;
    }

    /**
     * Builds DCIM/<prefix>/<prefix>_<millis>.jpg and creates only the directory; the camera app
     * writes the file. Returns null when the directory can't be created.
     */
    protected File getOutputMediaFile() throws IOException {
        Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        File mediaFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), FILE_PREFIX);
        String file = FILE_PREFIX + "_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        // create the storage directory if it does not exist
        if (!mediaFile.exists() && !mediaFile.mkdirs()) {
            Log.d("CAMERA", "failed to create directory");
            return null;
        }

        mediaFile = new File(mediaFile.getPath() + File.separator  +  file);
        return mediaFile;
    }

    /**
     * The name comes only from the millisecond clock, so two calls in the same millisecond return
     * the same path.
     */
    protected File getCacheDirTempFile(String ext) {
        String file = FILE_PREFIX + "_" + String.valueOf(System.currentTimeMillis()) + ext;
        return new File( getApplicationContext().getCacheDir() + File.separator  +  file);
    }




    /**
     * Returns silently when no app handles image capture or no output file is available. The
     * result arrives in onActivityResult with this request code, and the image is written to
     * mImageCaptureUri.
     */
    public void dispatchTakePictureIntent(int code) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
            return;
        }

        File imageFile = null;
        try {
            imageFile = getOutputMediaFile();
            Logs.Debug( "getOutputMediaFile ==============> " +  imageFile);
        } catch (IOException e) {
            e.printStackTrace();
            Logs.Debug("getOutputMediaFile Exception : " + e.getLocalizedMessage());
            Toast.makeText(this, "Failed to open Camera device", Toast.LENGTH_SHORT).show();
            return;
        }

        String packageName = getApplicationContext().getPackageName() + ".fileprovider";
        Uri imageUri = null;
        if(imageFile != null) {
            // From Android N onward, a content Uri from FileProvider is used; this needs a
            // provider declared with the package name plus ".fileprovider" as its authority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(getApplicationContext(), packageName, imageFile);
                mImageCaptureUri = imageUri;
                Logs.Debug("Build.VERSION_CODES.N  mImageCaptureUri : " + mImageCaptureUri.getPath());
            } else {
                imageUri = Uri.fromFile(imageFile);
                mImageCaptureUri = imageUri;
                Logs.Debug( "mImageCaptureUri : " + mImageCaptureUri.getPath());
            }
           takePictureIntent.putExtra( MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
           startActivityForResult(takePictureIntent, code);
        }
    }

    /**
     * Called once the crop has been saved to FILEPATH_TO_UPLOAD and the progress dialog is gone.
     */
    public abstract void doPostWorkWithBitmapCropped();

    /**
     * Only the three pure rotation tags map to angles; flips, transposes, normal and undefined all
     * return 0.
     */
    protected int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
