/*
 * Builds a Korean employment contract as PDF from the contract and company records in
 * SharedPrefData, then either opens it in a PDF viewer or moves on to LcSendActivity. After the
 * storage permission check, viewPdf calls pinPdf, which splits the special-terms text and calls
 * writePdfDoc twice: once without the company seal, then once with it. The sealed copy is also
 * stamped with a watermark image into a third file. writePdfDoc first fills the many str fields,
 * the day sets and a running article number, then lays them out in a fixed order. A set watermark
 * path makes the next onResume finish the activity, and onDestroy deletes all three files.
 */
package com.norvofen.ailotER.util;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.config.AppProperties;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_contract.LcSendActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Extends BaseActivity, which supplies the mProgress dialog shown while pinPdf writes the files;
 * the activity drives permission, generation and hand-off from onResume.
 */
public class PinPdf extends BaseActivity {
    String TAG = "PinPdf";

    /**
     * Kept as an explicit Context for the anonymous click and permission listeners, where this
     * would refer to the listener instead of the activity.
     */
    PinPdf mActivity = this;

    /**
     * Holds the raw special-terms text from the contract; after the split loop in pinPdf it holds
     * only the last line, and writePdfDoc later tests it for emptiness before printing the
     * special-terms block.
     */
    String strTrainCntrc;
    CmpnyLoad mCmpnyLoad;
    LaborCntrc mLaborCntrc;
    /**
     * Created anew on every getStoragePermission call; its Response callback decides whether
     * viewPdf runs.
     */
    PermissonRequest mPermissionRequest;
    /**
     * Static, so the two paths stay on the class rather than on an instance; pinPdf resets both to
     * null before each generation, and writePdfDoc sets each one just before opening its writer.
     */
    public static String strPdfPath;
    public static String strSealPdfPath;
    /**
     * Null until the sealed copy has been stamped with the watermark; viewPdf treats a non-null
     * value as success, and onResume treats it as the signal to finish.
     */
    String strWaterMarkPdfPath;

    String strStartdt;
    String strEnddt;
    String strPaydt, strpaystartdt, strpayenddt;

    String starttm;
    String endtm;
    String workday;        //근무요일
    String brkstarttm;
    String brkendtm;

    String lcday, strCmpTel, strEmpTel;

    String strIntro, strObject;
    String strIntern, strStartDay, strPayDay, strTask, strWorkTm, strWorkd, strHoliday, strHoliday2, strStpe5, strStpe6, strSocialion, strAnual, strSteplc, strStepetc;
    String strStep2;
    String strWorkDay = "";
    Image img;
    /**
     * Taken from the launching intent; any value above zero sends the user to LcSendActivity
     * instead of opening the PDF.
     */
    int nNext = 0;
    int alNum = 1;
    int nMeal;
    /**
     * Formats every amount with the default locale's grouping, so a base pay of 2500000 prints as
     * 2,500,000 under a Korean or English locale.
     */
    NumberFormat moneyFormat = NumberFormat.getInstance(Locale.getDefault());
    /**
     * LinkedHashSet keeps the order in which days or insurance names were first added and ignores
     * a repeated add, so running writePdfDoc twice with the same input yields the same list.
     */
    Set<String> sociallist = new LinkedHashSet<>();
    Set<String> workdaylist = new LinkedHashSet<>();
    Set<String> noworkdaylist = new LinkedHashSet<>();
    /**
     * Index 1 to 7 map Sunday to Saturday, the same numbering as the workday codes, where "1" is
     * Sunday and "2" is Monday; index 0 is an empty placeholder so the codes can index the array
     * directly.
     */
    String[] firstWeekEndKo = {"", "일요일", "월요일", "화요일", "수요일", "목요일", "금요일", "토요일"};
    /**
     * Separator for the special-terms text: each line becomes one entry in traninList and one
     * printed line in the intern section.
     */
    String delimiter = "\n";
    /**
     * Filled in pinPdf and read in writePdfDoc; it is a field, so entries added in one pinPdf call
     * stay for the next.
     */
    ArrayList<String> traninList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both records are read once here; writePdfDoc reads mCmpnyLoad for address, name and
        // phone, but fetches the company again through SharedPrefData for the author, intro and
        // CEO.
        mCmpnyLoad = SharedPrefData.getCmpLoad();
        mLaborCntrc = SharedPrefData.getLaborCntrc();
        // Starting from null makes the first onResume generate the PDFs rather than finish
        // immediately.
        strWaterMarkPdfPath = null;
        // The current field value 0 is the default, so a missing extra leaves the viewer path
        // selected.
        nNext = getIntent().getIntExtra("nNext", nNext);
        Log.d(TAG, "PinPdf 들어옴 ");

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "strWaterMarkPdfPath=====================>" + strWaterMarkPdfPath);
        // A set watermark path means generation already succeeded and another screen was opened,
        // so coming back here closes the activity; otherwise the permission check and generation
        // run.
        if (strWaterMarkPdfPath != null) {
            finish();
        } else {
            onStoragePermissionDialog();
        }
    }

    private void onStoragePermissionDialog() {
        // Both storage permissions are checked up front; the results are only compared against
        // PERMISSION_DENIED below.
        int permissionCheckR = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCheckW = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Log.d(TAG, "SDK: " + Build.VERSION.SDK_INT);
        Log.d(TAG, "READ: " + permissionCheckR);
        Log.d(TAG, "Write: " + permissionCheckW);
        Log.d(TAG, "PackageManager.PERMISSION_DENIED: " + PackageManager.PERMISSION_DENIED);

        // The explanation dialog appears only on API 23 or higher and only when both permissions
        // are denied; if either one is granted, or on older versions where install-time grants
        // apply, generation starts at once.
        if (Build.VERSION.SDK_INT >= 23 && permissionCheckR == PackageManager.PERMISSION_DENIED && permissionCheckW == PackageManager.PERMISSION_DENIED) {
            // The dialog layout is inflated with a null root because AlertDialog attaches it via
            // setView below; only the storage section is made visible.
            View mLayout = mActivity.getLayoutInflater().inflate(R.layout.dialog_permission, null);
            LinearLayout done = mLayout.findViewById(R.id.ll_done);
            LinearLayout storage = mLayout.findViewById(R.id.ll_permission_storage);

            storage.setVisibility(View.VISIBLE);
            final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            // Touching outside does not dismiss it, so the user has to press the done button to
            // move on to the system permission request.
            dialog.setCanceledOnTouchOutside(false);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The system request is started before this dialog is dismissed; the actual
                    // generation happens later in the permission callback.
                    getStoragePermission();
                    dialog.dismiss();
                }
            });
            dialog.setView(mLayout);
            dialog.show();
        } else {
            viewPdf();
        }
    }

    /**
     * 스토리지 권한 획득
     */
    private void getStoragePermission() {
        // Both storage permissions are requested together, and the callback below checks each one
        // again rather than relying on the combined result alone.
        String[] permission_list = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        mPermissionRequest = new PermissonRequest(mActivity);

        Log.d(TAG, "읽기권한 : " + ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE));
        Log.d(TAG, "쓰기권한 : " + ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        Log.d(TAG, "권한 : " + PackageManager.PERMISSION_GRANTED);

        mPermissionRequest.getPermission(permission_list, new PermissonRequest.Response() {
            @Override
            public void permissionResult(boolean result) {

                Log.d(TAG, "권한 결과 : " + result);

                // Generation needs the callback result and both permissions confirmed as granted
                // by a fresh check; any other outcome shows the cannot_get_auth message and writes
                // nothing.
                if (result &&
                        ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    viewPdf();
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.cannot_get_auth), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void viewPdf() {
        // permitAll lifts StrictMode checks on this thread, which is the UI thread here, so the
        // file writes in writePdfDoc and the HTTP download of the seal image can run inline
        // without a StrictMode violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //pdf만들기
        pinPdf();

        // Only a completed watermark file counts as success; if either writePdfDoc call threw, or
        // the seal copy failed before stamping, the else branch shows the failure toast.
        if (strWaterMarkPdfPath != null) {
            if (nNext > 0) {
                //근로계약 보내는 페이지 띄우기
                Intent i = new Intent(this, LcSendActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing LcSendActivity in the task and
                // finishes the activities above it; if this activity is among them, its onDestroy
                // then deletes the generated files.
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else {
                Intent vIntent;
                // The authority is the application id plus ".fileprovider";
                // FileProvider.getUriForFile throws IllegalArgumentException when the authority or
                // the file's directory is not covered by the app's declared provider paths.
                String packageCompat = this.getApplicationContext().getPackageName() + ".fileprovider";
                File vFile = new File(strWaterMarkPdfPath);
                if (Build.VERSION.SDK_INT >= 24) {
                    Log.d(TAG, "file : " + vFile);
                    Uri vUri = FileProvider.getUriForFile(getApplicationContext(), packageCompat, vFile);
                    Log.d(TAG, "uri : " + vUri);
                    vIntent = new Intent(Intent.ACTION_VIEW);
                    vIntent.setData(vUri);
                    // setFlags replaces any existing flags with the read grant, which lets the
                    // receiving viewer open the content Uri; no MIME type is set on this path,
                    // only the data Uri.
                    vIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    vIntent = new Intent(Intent.ACTION_VIEW);
                    // Older versions get a plain file Uri with an explicit PDF MIME type, wrapped
                    // in a chooser; NEW_TASK is added to the chooser intent itself.
                    vIntent.setDataAndType(Uri.fromFile(vFile), "application/pdf");
                    vIntent = Intent.createChooser(vIntent, "Choose an Application:");
                    vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(vIntent);
            }
        } else {
            // Shown when no watermark file was produced; nothing is opened, and the activity stays
            // on screen.
            Toast.makeText(this, "근로계약서 미리보기 생성 실패", Toast.LENGTH_SHORT).show();

        }

    }

    //pdf 생성
    public void pinPdf() {
        // Clearing both paths first means a failed run cannot leave the previous run's paths
        // behind for other code to read.
        strPdfPath = null;    //pdf 생성해주는곳 초기화
        strSealPdfPath = null;
        // mProgress is dismissed both after the two writes and in the catch, so it never stays up
        // after pinPdf returns normally or by exception.
        mProgress.show();
        try {
            strStartdt = mLaborCntrc.getStartdt();
            strEnddt = mLaborCntrc.getEnddt();

            strpaystartdt = mLaborCntrc.getPaystartdt();
            strpayenddt = mLaborCntrc.getPayenddt();

            starttm = mLaborCntrc.getStarttm();
            endtm = mLaborCntrc.getEndtm();
            workday = mLaborCntrc.getWorkday();
            brkstarttm = mLaborCntrc.getBrkstarttm();
            brkendtm = mLaborCntrc.getBrkendtm();

            strTrainCntrc = mLaborCntrc.getTraincntrc();
            // Splitting an empty string yields a single empty element, which is why the loop below
            // is guarded by the equals check rather than by the array length.
            String[] tmptraincnt = strTrainCntrc.split(delimiter);

            if (!strTrainCntrc.equals("")) {
                // Each line is copied into traninList in order; the log reads traninList.get(i),
                // which matches the line just added only while the list started empty.
                for (int i = 0; i < tmptraincnt.length; i++) {
                    Log.d(TAG, tmptraincnt[i]);
                    strTrainCntrc = tmptraincnt[i];
                    //특약사항
                    traninList.add(strTrainCntrc);
                    Log.d(TAG, "tranin========>" + traninList.get(i));
                }
            }
            //직인 없는 pdf 생성
            writePdfDoc(true);    //파라미터가 true 이면 직인 없는 pdf 생성
            //직인 있는 pdf 생성
            writePdfDoc(false);
            // Both writePdfDoc calls catch their own exceptions, so this dismiss is reached even
            // when one copy fails; the sealed copy runs second because only it produces the
            // watermark file that viewPdf checks.
            mProgress.dismiss();

        } catch (Exception e) {
            // Reached when reading or splitting the contract fields throws, before either copy is
            // written, so the watermark path stays null and viewPdf shows the failure toast.
            mProgress.dismiss();
            Log.d(TAG, "e=====================" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Renders one full contract: the argument true writes the copy without a seal to strPdfPath,
     * false writes the sealed copy to strSealPdfPath and then stamps it into the watermark file.
     * Every step runs inside one try, so any exception logs and returns without closing the
     * document.
     */
    public void writePdfDoc(boolean bIsNotSeal) {

        // The lc_form array is indexed directly by the contract's form value for the non-intern
        // object article, so that value must be a valid index.
        String[] formList = getResources().getStringArray(R.array.lc_form);

        try {
            // The whole font asset is read into memory so iText can build the font from a byte
            // array instead of a file path; available() supplies the buffer size.
            InputStream inputStream = getAssets().open("fonts/gothic-a1-v8-latin_korean-500.ttf");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();


            //폰트설정
            BaseFont bf = BaseFont.createFont("gothic-a1-v8-latin_korean-500.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED, false, buffer, null);
            // The ".ttf" ending of the name passed to createFont makes iText parse the buffer as
            // TrueType. IDENTITY_H with EMBEDDED lets the Korean text render in any reader.
            // cellFont is the regular 10pt face for cells and body text; boldFont is the bold
            // 10pt face used for headers and totals.
            Font cellFont = new Font(bf, 10f, Font.NORMAL);
            Font boldFont = new Font(bf, 10f, Font.BOLD);
            Font grayFont = new Font(bf, 11f, Font.NORMAL);
            Font blackFont = new Font(bf, 11f, Font.BOLD);
            Font headerFont = new Font(bf, 16f, Font.NORMAL);
            // The 20pt bold face sets the spaced-out title line at the top of the document.
            Font textFont = new Font(bf, 20f, Font.BOLD);

            // Light blue background used for the pay table header rows, the non-taxable header and
            // the yearly total row.
            BaseColor tableHeaderColor = new BaseColor(206, 227, 246); //연한파랑

            // A4 page with 15pt left, right and top margins and 10pt at the bottom, which leaves
            // room for the pay table and the sign block.
            Document document = new Document(PageSize.A4, 15f, 15f, 15f, 10f);

            //폴더
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pinplm";
            File folder = new File(path);
            // The Pinplm folder under external storage is created when missing; the PDFs
            // themselves are written under AppProperties.LC_FOLDER.
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // A FileOutputStream replaces any earlier file of the same name, so each run
            // overwrites the previous copy; the writer must be attached before document.open
            // below.
            if (bIsNotSeal == true) {
                strPdfPath = AppProperties.LC_FOLDER + "pinpl_contract.pdf";
                //저장될 경로 설정
                PdfWriter.getInstance(document, new FileOutputStream(strPdfPath));
            } else {
                strSealPdfPath = AppProperties.LC_FOLDER + "pinpl_contract_seal.pdf";
                //저장될 경로 설정
                PdfWriter.getInstance(document, new FileOutputStream(strSealPdfPath));
            }
            document.addTitle("Employment contract");
            // The company name from SharedPrefData becomes the PDF author metadata; addProducer
            // and addCreationDate fill in the iText producer string and the current time.
            document.addAuthor(SharedPrefData.getCmpLoad().getName());
            document.addCreator("Program using iText");
            document.addProducer();
            document.addCreationDate();

            //열기
            document.open();
            // Form 2 selects the intern wording: article 1 is the contract period, followed by the
            // probation pay period in strIntern; other forms get an object article, an article 2
            // heading, and the contract and wage periods as sub-lines.
            if (mLaborCntrc.getForm() == 2) {   //인턴형태인경우
                strIntro = String.format(getString(R.string.lc_firstandintern), SharedPrefData.getCmpLoad().getName(), mLaborCntrc.getName());
                //근로계약기간
                if (mLaborCntrc.getEnddt() != null) {
                    // An end date matching either sentinel form, or an empty string, selects the
                    // wording without an end date; null is handled by the outer else with the same
                    // result.
                    if (!mLaborCntrc.getEnddt().equals("1900-01-01") && !mLaborCntrc.getEnddt().equals("1900.01.01") && !mLaborCntrc.getEnddt().equals("")) {
                        // Year, month and day are cut from fixed positions 0-4, 5-7 and 8-10, so
                        // dates must be shaped like yyyy-MM-dd or yyyy.MM.dd; any separator works,
                        // but a shorter string throws StringIndexOutOfBoundsException.
                        strObject = String.format(getString(R.string.lc_internworkdt), 1, strStartdt.substring(0, 4), strStartdt.substring(5, 7), strStartdt.substring(8, 10)
                                , strEnddt.substring(0, 4), strEnddt.substring(5, 7), strEnddt.substring(8, 10));
                    } else {
                        strObject = String.format(getString(R.string.lc_internworkdt_noenddt), 1, strStartdt.substring(0, 4), strStartdt.substring(5, 7), strStartdt.substring(8, 10));
                    }
                } else {
                    strObject = String.format(getString(R.string.lc_internworkdt_noenddt), 1, strStartdt.substring(0, 4), strStartdt.substring(5, 7), strStartdt.substring(8, 10));
                }

                // When the pay end date is null, strIntern is not reassigned and keeps whatever
                // value it already had.
                if (mLaborCntrc.getPayenddt() != null) {
                    if (!mLaborCntrc.getPayenddt().equals("1900-01-01") && !mLaborCntrc.getPayenddt().equals("1900.01.01")) {
                        strIntern = String.format(getString(R.string.lc_interndt1), strpaystartdt.substring(0, 4), strpaystartdt.substring(5, 7), strpaystartdt.substring(8, 10),
                                strpayenddt.substring(0, 4), strpayenddt.substring(5, 7), strpayenddt.substring(8, 10));
                    } else {
                        strIntern = String.format(getString(R.string.lc_interndt2), strpaystartdt.substring(0, 4), strpaystartdt.substring(5, 7), strpaystartdt.substring(8, 10));
                    }
                }
            } else {
                strIntro = String.format(getString(R.string.lc_firstandsecont), SharedPrefData.getCmpLoad().getName(), mLaborCntrc.getName());
                // Article 1 names the employment form by looking up lc_form with the form value;
                // article 2 is the heading for the contract and wage periods that follow.
                strObject = String.format(getString(R.string.lc_object), 1, formList[mLaborCntrc.getForm()]);

                strStep2 = String.format(getString(R.string.lc_openandapply), 2);

                //근로계약기간
                if (mLaborCntrc.getEnddt() != null) {
                    if (!mLaborCntrc.getEnddt().equals("1900-01-01") && !mLaborCntrc.getEnddt().equals("1900.01.01") && !mLaborCntrc.getEnddt().equals("")) {
                        // Builds the Korean range text directly: a start time of yyyy-MM-dd
                        // becomes "yyyy년 MM월 dd일부터", followed by the end date with 까지, or by the
                        // phrase for no fixed term.
                        strStartDay = String.format(getString(R.string.lc_open), strStartdt.substring(0, 4) + "년 " + strStartdt.substring(5, 7) + "월 " + strStartdt.substring(8, 10) + "일부터 " + strEnddt.substring(0, 4) + "년 " + strEnddt.substring(5, 7) + "월 " + strEnddt.substring(8, 10) + "일까지");
                    } else {
                        strStartDay = String.format(getString(R.string.lc_open), strStartdt.substring(0, 4) + "년 " + strStartdt.substring(5, 7) + "월 " + strStartdt.substring(8, 10) + "일부터 기간정함이 없음");
                    }
                } else {
                    strStartDay = String.format(getString(R.string.lc_open), strStartdt.substring(0, 4) + "년 " + strStartdt.substring(5, 7) + "월 " + strStartdt.substring(8, 10) + "일부터 기간정함이 없음");
                }

                // Only the dash form of the sentinel is tested here, so a pay end date of any
                // other value is printed as a closing date.
                if (!strpayenddt.equals("1900-01-01")) {
                    strPayDay = String.format(getString(R.string.lc_apply), strpaystartdt.substring(0, 4) + "년 " + strpaystartdt.substring(5, 7) + "월 " + strpaystartdt.substring(8, 10) + "일부터 " + strpayenddt.substring(0, 4) + "년 " + strpayenddt.substring(5, 7) + "월 " + strpayenddt.substring(8, 10) + "일까지");
                } else {
                    strPayDay = String.format(getString(R.string.lc_apply), strpaystartdt.substring(0, 4) + "년 " + strpaystartdt.substring(5, 7) + "월 " + strpaystartdt.substring(8, 10) + "일부터");
                }
            }
            // articleNo is the running article number. Intern contracts have already used article 1,
            // others articles 1 and 2. Each ++articleNo below claims the next number, and a section that
            // is skipped does not take one. For a non-intern contract with a place set: place 3,
            // hours 4, days 5, holidays 6, wages 7, insurance 8.
            int articleNo = mLaborCntrc.getForm() == 2 ? 1 : 2;

            // The place article is written only when a place is set, and it claims an article
            // number only then; the task is appended after " / " when present.
            if (!mLaborCntrc.getPlace().equals("")) {
                if (!mLaborCntrc.getTask().equals("")) {
                    strTask = String.format(getString(R.string.lc_placeandwork), ++articleNo, mLaborCntrc.getPlace() + " / " + mLaborCntrc.getTask());
                } else {
                    strTask = String.format(getString(R.string.lc_placeandwork), ++articleNo, mLaborCntrc.getPlace());
                }
            }
            // Times are read as HH:mm:ss; for a start of 09:00:00 and an end of 18:00:00, the text
            // is "09시 00분부터 18시 00분까지", with the break range in parentheses only when neither
            // break time is 00:00:00.
            if (!brkstarttm.equals("00:00:00") && !brkendtm.equals("00:00:00")) {
                strWorkTm = String.format(getString(R.string.std_timehm), starttm.substring(0, 2) + "시 " + starttm.substring(3, 5) + "분부터"
                        + " " + endtm.substring(0, 2) + "시 " + endtm.substring(3, 5) + "분까지" + " (휴게시간 : " + brkstarttm.substring(0, 2) + "시 " + brkstarttm.substring(3, 5) + "분부터"
                        + " " + brkendtm.substring(0, 2) + "시 " + brkendtm.substring(3, 5) + "분까지)");
            } else {
                strWorkTm = String.format(getString(R.string.std_timehm), starttm.substring(0, 2) + "시 " + starttm.substring(3, 5) + "분부터"
                        + " " + endtm.substring(0, 2) + "시 " + endtm.substring(3, 5) + "분까지");
            }

            // The working-hours article always takes the next number, for example 3 for an intern
            // contract with a place.
            String strFixedWorkTime = String.format(getString(R.string.lc_fixedworktime), ++articleNo, strWorkTm);

            // Each weekday code is tested with contains, and every branch both adds to one set and
            // removes from the other, so the two sets stay complementary. A null workday skips the
            // block, and both sets keep their earlier contents.
            if (workday != null) {
                if (mLaborCntrc.getWorkday().contains("2")) {
                    workdaylist.add("월");
                    noworkdaylist.remove("월");
                } else {
                    workdaylist.remove("월");
                    noworkdaylist.add("월");
                }
                if (mLaborCntrc.getWorkday().contains("3")) {
                    workdaylist.add("화");
                    noworkdaylist.remove("화");
                } else {
                    workdaylist.remove("화");
                    noworkdaylist.add("화");
                }
                if (mLaborCntrc.getWorkday().contains("4")) {
                    workdaylist.add("수");
                    noworkdaylist.remove("수");
                } else {
                    workdaylist.remove("수");
                    noworkdaylist.add("수");
                }
                if (mLaborCntrc.getWorkday().contains("5")) {
                    workdaylist.add("목");
                    noworkdaylist.remove("목");
                } else {
                    workdaylist.remove("목");
                    noworkdaylist.add("목");
                }
                if (mLaborCntrc.getWorkday().contains("6")) {
                    workdaylist.add("금");
                    noworkdaylist.remove("금");
                } else {
                    workdaylist.remove("금");
                    noworkdaylist.add("금");
                }
                if (mLaborCntrc.getWorkday().contains("7")) {
                    workdaylist.add("토");
                    noworkdaylist.remove("토");
                } else {
                    workdaylist.remove("토");
                    noworkdaylist.add("토");
                }
                if (mLaborCntrc.getWorkday().contains("1")) {
                    workdaylist.add("일");
                    noworkdaylist.remove("일");
                } else {
                    workdaylist.remove("일");
                    noworkdaylist.add("일");
                }
            }
            // The set's toString, for example "[월, 수, 금]", loses its whitespace and brackets to
            // give "월,수,금" for workday "2,4,6".
            strWorkDay = workdaylist.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "");


            // Only the exact string "2,3,4,5,6" gets the "Monday through Friday" wording; the same
            // days in another order or with spaces fall back to the joined list.
            if ("2,3,4,5,6".equals(workday)) {
                strWorkd = String.format(getString(R.string.lc_workday), ++articleNo, "매주 월요일에서 금요일까지");
            } else {
                strWorkd = String.format(getString(R.string.lc_workday), ++articleNo, strWorkDay);
            }

            // articleNo advances here whether or not the holiday section is printed later; that section
            // is printed only when fewer than seven days are worked.
            strStpe5 = String.format(getString(R.string.lc_hoilday), ++articleNo);

            // With six working days, the single non-working day is named directly, for example
            // "일요일" for workday "2,3,4,5,6,7"; with one to five days, StringHelper.noworkday
            // supplies indexes into firstWeekEndKo for the two holiday sentences. With no working
            // days, neither string is reassigned.
            if (workdaylist.size() > 0) {
                if (workdaylist.size() == 6) {
                    strHoliday = String.format(getString(R.string.lc_hoilday_text1), noworkdaylist.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "") + "요일");
                    strHoliday2 = String.format(getString(R.string.lc_hoilday_text3), noworkdaylist.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "") + "요일");
                } else {
                    strHoliday = String.format(getString(R.string.lc_hoilday_text1), firstWeekEndKo[StringHelper.noworkday(workday, 2)]);
                    strHoliday2 = String.format(getString(R.string.lc_hoilday_text2), firstWeekEndKo[StringHelper.noworkday(workday, 2)], firstWeekEndKo[StringHelper.noworkday(workday, 1)]);
                }
            }

            strPaydt = mLaborCntrc.getPayday();
            // The wage article takes the next number and inserts the pay day text from the record
            // as it is.
            strStpe6 = String.format(getString(R.string.lc_money), ++articleNo, strPaydt);

            PdfPTable table;
            PdfPCell cell;

            Paragraph paragraph;

            // Three columns of 500pt with a locked width: item name, amount and basis. Each header
            // or item adds cells until the row is full, so every row must total three columns.
            table = new PdfPTable(3);

            table.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.setTotalWidth(500);
            table.setLockedWidth(true);

            // The first header cell spans two columns, and together with the basis header it fills
            // one row.
            paragraph = new Paragraph("급여내역", boldFont);
            cell = new PdfPCell(paragraph);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBackgroundColor(tableHeaderColor);
            cell.setColspan(2);
            cell.setFixedHeight(15);
            table.addCell(cell);

            paragraph = new Paragraph("산출근거", boldFont);
            cell = new PdfPCell(paragraph);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBackgroundColor(tableHeaderColor);
            cell.setFixedHeight(15);
            table.addCell(cell);

            // The base pay row is always printed; the optional rows below appear only for amounts
            // above zero, so a zero or negative amount leaves out its row.
            paragraph = new Paragraph("기본급(A)", cellFont);
            cell = new PdfPCell(paragraph);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setFixedHeight(15);
            table.addCell(cell);

            String strBasepay = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getBasepay()));
            paragraph = new Paragraph(strBasepay, cellFont);
            cell = new PdfPCell(paragraph);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setFixedHeight(15);
            table.addCell(cell);

            // The basis cell wraps and has no fixed height, so long explanations grow the row
            // instead of being clipped.
            Paragraph basepay = new Paragraph(mLaborCntrc.getBasebs(), cellFont);
            cell = new PdfPCell(basepay);
            cell.setNoWrap(false);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(cell);

            if (mLaborCntrc.getCntnspay() > 0) {
                paragraph = new Paragraph("장기근속수당", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strCntnspay = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getCntnspay()));
                paragraph = new Paragraph(strCntnspay, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph cntnspay = new Paragraph(mLaborCntrc.getCntnsbs(), cellFont);
                cell = new PdfPCell(cntnspay);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            if (mLaborCntrc.getPstnpay() > 0) {
                paragraph = new Paragraph("직책수당", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strPstnpay = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getPstnpay()));
                paragraph = new Paragraph(strPstnpay, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph pstnpay = new Paragraph(mLaborCntrc.getPstnbs(), cellFont);
                cell = new PdfPCell(pstnpay);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            if (mLaborCntrc.getOvrtmpay() > 0) {
                paragraph = new Paragraph("연장수당", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strOvrtmpay = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getOvrtmpay()));
                paragraph = new Paragraph(strOvrtmpay, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                // The basis column shows this formula text only; nothing is computed here. A
                // monthly overtime of 10 gives "{(A)÷209×1.5}×10h".
                String strMonthOvrtm = "{(A)÷209×1.5}×" + mLaborCntrc.getMonthovrtm() + "h";

                Paragraph ovrtmpay = new Paragraph(strMonthOvrtm, cellFont);
                cell = new PdfPCell(ovrtmpay);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            if (mLaborCntrc.getNightpay() > 0) {
                paragraph = new Paragraph("야간수당", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strNightpay = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getNightpay()));
                paragraph = new Paragraph(strNightpay, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph nightpay = new Paragraph(mLaborCntrc.getNightbs(), cellFont);
                cell = new PdfPCell(nightpay);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            if (mLaborCntrc.getHldypay() > 0) {
                paragraph = new Paragraph("휴일수당", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strHldypay = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getHldypay()));
                paragraph = new Paragraph(strHldypay, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph hldypay = new Paragraph(mLaborCntrc.getHldybs(), cellFont);
                cell = new PdfPCell(hldypay);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            if (mLaborCntrc.getAnualpay() > 0) {
                paragraph = new Paragraph("연차수당", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strAnualpay = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getAnualpay()));
                paragraph = new Paragraph(strAnualpay, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph anualpay = new Paragraph(mLaborCntrc.getAnualbs(), cellFont);
                cell = new PdfPCell(anualpay);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            if (mLaborCntrc.getBonus() > 0) {
                paragraph = new Paragraph("상여금", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strBonus = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getBonus()));
                paragraph = new Paragraph(strBonus, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph bonus = new Paragraph(mLaborCntrc.getBonusbs(), cellFont);
                cell = new PdfPCell(bonus);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            if (mLaborCntrc.getBenefits() > 0) {
                paragraph = new Paragraph("복지후생", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strBenefits = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getBenefits()));
                paragraph = new Paragraph(strBenefits, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph benefits = new Paragraph(mLaborCntrc.getBenefitsbs(), cellFont);
                cell = new PdfPCell(benefits);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            if (mLaborCntrc.getAdjustpay() > 0) {
                paragraph = new Paragraph("조정수당", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strAdjustpay = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getAdjustpay()));
                paragraph = new Paragraph(strAdjustpay, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph adjustpay = new Paragraph(mLaborCntrc.getAdjustbs(), cellFont);
                cell = new PdfPCell(adjustpay);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            if (mLaborCntrc.getOtherpay() > 0) {
                paragraph = new Paragraph("기타", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strOtherpay = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getOtherpay()));
                paragraph = new Paragraph(strOtherpay, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph otherpay = new Paragraph(mLaborCntrc.getOtherbs(), cellFont);
                cell = new PdfPCell(otherpay);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            // The non-taxable header spanning all three columns appears once, if any of the five
            // non-taxable amounts is above zero.
            if (mLaborCntrc.getMeals() > 0 || mLaborCntrc.getRsrchsbdy() > 0 || mLaborCntrc.getChldexpns() > 0 || mLaborCntrc.getVhclmncst() > 0 || mLaborCntrc.getJobexpns() > 0) {
                paragraph = new Paragraph("비과세", boldFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setBackgroundColor(tableHeaderColor);
                cell.setColspan(3);
                cell.setFixedHeight(15);
                table.addCell(cell);
            }

            if (mLaborCntrc.getMeals() > 0) {
                paragraph = new Paragraph("식대", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strMeals = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getMeals()));
                paragraph = new Paragraph(strMeals, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                // The non-taxable meal amount shown is capped at 100,000: meals of 150000 print
                // 100,000원 and meals of 80000 print 80,000원. The capped value is kept in nMeal,
                // and the amount column shows the full figure.
                if (mLaborCntrc.getMeals() > 100000) {
                    nMeal = 100000;
                    Paragraph meals1 = new Paragraph("비과세 해당금액:" + moneyFormat.format(nMeal) + "원", cellFont);
                    cell = new PdfPCell(meals1);
                } else {
                    nMeal = mLaborCntrc.getMeals();
                    Paragraph meals1 = new Paragraph("비과세 해당금액:" + moneyFormat.format(nMeal) + "원", cellFont);
                    cell = new PdfPCell(meals1);
                }


                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);
            }

            if (mLaborCntrc.getRsrchsbdy() > 0) {
                paragraph = new Paragraph("연구보조비", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strRsrchsbdy = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getRsrchsbdy()));
                paragraph = new Paragraph(strRsrchsbdy, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph rsrchsbdy = new Paragraph(mLaborCntrc.getRsrchbs(), cellFont);
                cell = new PdfPCell(rsrchsbdy);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            if (mLaborCntrc.getChldexpns() > 0) {
                paragraph = new Paragraph("자녀보육수당", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strChldexpns = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getChldexpns()));
                paragraph = new Paragraph(strChldexpns, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph chldexpns = new Paragraph(mLaborCntrc.getChldbs(), cellFont);
                cell = new PdfPCell(chldexpns);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            if (mLaborCntrc.getVhclmncst() > 0) {
                paragraph = new Paragraph("차량유지비", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strVhclmncst = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getVhclmncst()));
                paragraph = new Paragraph(strVhclmncst, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph vhclmncst = new Paragraph(mLaborCntrc.getVhclbs(), cellFont);
                cell = new PdfPCell(vhclmncst);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            if (mLaborCntrc.getJobexpns() > 0) {
                paragraph = new Paragraph("일직&숙직비", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                String strJobexpns = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getJobexpns()));
                paragraph = new Paragraph(strJobexpns, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                Paragraph jobexpns = new Paragraph(mLaborCntrc.getJobbs(), cellFont);
                cell = new PdfPCell(jobexpns);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            paragraph = new Paragraph("계(B)", boldFont);
            cell = new PdfPCell(paragraph);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setFixedHeight(15);
            table.addCell(cell);

            // Total (B) adds the base pay, every allowance and every non-taxable item, whether or
            // not its row was printed, but not the holiday bonus (C). Base 2000000 plus meals
            // 100000 prints 2,100,000.
            String strTotal = String.format(getString(R.string.lc_moneynum),
                    moneyFormat.format(mLaborCntrc.getBasepay() + mLaborCntrc.getCntnspay() + mLaborCntrc.getPstnpay() + mLaborCntrc.getOvrtmpay()
                            + mLaborCntrc.getNightpay() + mLaborCntrc.getHldypay() + mLaborCntrc.getAnualpay() + mLaborCntrc.getBonus() + mLaborCntrc.getBenefits()
                            + mLaborCntrc.getAdjustpay() + mLaborCntrc.getOtherpay() + mLaborCntrc.getMeals() + mLaborCntrc.getRsrchsbdy() + mLaborCntrc.getChldexpns()
                            + mLaborCntrc.getVhclmncst() + mLaborCntrc.getJobexpns()));

            paragraph = new Paragraph(strTotal, boldFont);
            cell = new PdfPCell(paragraph);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setFixedHeight(15);
            table.addCell(cell);

            // A blank basis cell completes the three-column total row.
            paragraph = new Paragraph(" ");
            cell = new PdfPCell(paragraph);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setFixedHeight(15);
            table.addCell(cell);

            if (mLaborCntrc.getHldyalwnc() > 0) {
                paragraph = new Paragraph("명절수당(C)", boldFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                // The amount column shows twice the stored value, and the basis cell shows the
                // per-holiday figure: a value of 300000 prints 600,000 with "설, 추석 각" and 300,000
                // beside it.
                String strHldyalwnc = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getHldyalwnc() * 2));
                paragraph = new Paragraph(strHldyalwnc, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(15);
                table.addCell(cell);

                if (mLaborCntrc.getHldyalwnc() > 0) {
                    String strHldyalwnc1 = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getHldyalwnc()));
                    Paragraph Hldyalwnc1 = new Paragraph("설, 추석 각 " + strHldyalwnc1, cellFont);
                    cell = new PdfPCell(Hldyalwnc1);
                } else {
                    Paragraph Hldyalwnc1 = new Paragraph(" ");
                    cell = new PdfPCell(Hldyalwnc1);
                }
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setNoWrap(false);
                table.addCell(cell);
            }

            // The yearly total label follows the formula (B)×12+(C), but the figure printed next
            // to it is the stored yearly pay from the record; it is not calculated here.
            String strYearpay = "총 연봉급여[{(B)×12개월}+(C)]";
            paragraph = new Paragraph(strYearpay, boldFont);
            cell = new PdfPCell(paragraph);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBackgroundColor(tableHeaderColor);
            cell.setFixedHeight(15);
            table.addCell(cell);

            String Yearpay = String.format(getString(R.string.lc_moneynum), moneyFormat.format(mLaborCntrc.getYearpay()));
            paragraph = new Paragraph(Yearpay, boldFont);
            cell = new PdfPCell(paragraph);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBackgroundColor(tableHeaderColor);
            cell.setColspan(2);
            cell.setFixedHeight(15);
            table.addCell(cell);

            paragraph = new Paragraph("지급계좌", boldFont);
            cell = new PdfPCell(paragraph);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setNoWrap(false);
            table.addCell(cell);

            // Account holder, number and bank are placed into lc_empinfo in that order, in one
            // cell spanning the other two columns.
            String str = String.format(getString(R.string.lc_empinfo), mLaborCntrc.getActholder(), mLaborCntrc.getActnum(), mLaborCntrc.getActbank());
            Paragraph act = new Paragraph(str, cellFont);
            cell = new PdfPCell(act);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setColspan(2);
            cell.setNoWrap(false);
            table.addCell(cell);


            // Insurance codes "1" to "4" map to national pension, health, employment and
            // industrial accident insurance. When any insurance is set, the annual leave, delivery
            // and other articles each take a number when non-empty.
            if (!mLaborCntrc.getSocialinsrn().equals("")) {
                if (mLaborCntrc.getSocialinsrn().contains("1")) {
                    sociallist.add("국민연금");
                } else {
                    sociallist.remove("국민연금");
                }

                if (mLaborCntrc.getSocialinsrn().contains("2")) {
                    sociallist.add("건강보험");
                } else {
                    sociallist.remove("건강보험");
                }

                if (mLaborCntrc.getSocialinsrn().contains("3")) {
                    sociallist.add("고용보험");
                } else {
                    sociallist.remove("고용보험");
                }

                if (mLaborCntrc.getSocialinsrn().contains("4")) {
                    sociallist.add("산재보험");
                } else {
                    sociallist.remove("산재보험");
                }

                // The joined list, for example "국민연금,건강보험" for codes "1,2", fills the insurance
                // article, which takes the next article number.
                strSocialion = String.format(getString(R.string.lc_social), ++articleNo, sociallist.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", ""));

                if (!mLaborCntrc.getAnual().equals("")) {
                    strAnual = String.format(getString(R.string.lc_anual), ++articleNo, mLaborCntrc.getAnual());
                }

                if (!mLaborCntrc.getDelivery().equals("")) {
                    strSteplc = String.format(getString(R.string.lc_lc), ++articleNo, mLaborCntrc.getDelivery());
                }

                if (!mLaborCntrc.getOther().equals("")) {
                    strStepetc = String.format(getString(R.string.lc_exc), ++articleNo, mLaborCntrc.getOther());
                }
            } else {
                // With no insurance set, the delivery and other articles are numbered only when
                // annual leave is set too; otherwise all three strings keep their previous values.
                if (!mLaborCntrc.getAnual().equals("")) {
                    strAnual = String.format(getString(R.string.lc_anual), ++articleNo, mLaborCntrc.getAnual());
                    if (!mLaborCntrc.getDelivery().equals("")) {
                        strSteplc = String.format(getString(R.string.lc_lc), ++articleNo, mLaborCntrc.getDelivery());
                    }
                    if (!mLaborCntrc.getOther().equals("")) {
                        strStepetc = String.format(getString(R.string.lc_exc), ++articleNo, mLaborCntrc.getOther());
                    }
                }
            }

            // Four columns of 520pt for the signature block: the company's details on the left two
            // columns and the employee's on the right two.
            PdfPTable signTable = new PdfPTable(4);
            signTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            signTable.setTotalWidth(520);
            signTable.setLockedWidth(true);


            // The seal layout runs only for the sealed copy and only when a seal image URL is set;
            // the unsealed copy and a sealed copy without an image both use the plain layout in
            // the else branch.
            if (bIsNotSeal == false && !mLaborCntrc.getCslimg().equals("")) {    //직인이 있을경우 실행
                //직인 이미지 받아오기
                String cslimg = mLaborCntrc.getCslimg();
                // The seal is fetched over HTTP on the calling thread and re-encoded as PNG at
                // full quality for iText; a failed download or an undecodable image throws, and
                // writePdfDoc's catch ends the whole copy.
                HttpURLConnection connection = (HttpURLConnection) new URL(cslimg).openConnection();
                Bitmap sealBitmap = BitmapFactory.decodeStream(connection.getInputStream());
                ByteArrayOutputStream sealStream = new ByteArrayOutputStream();
                sealBitmap.compress(Bitmap.CompressFormat.PNG, 100, sealStream);
                img = Image.getInstance(sealStream.toByteArray());

                // Empty borderless full-width rows, 10pt high, put space above and below the
                // contract date line.
                cell = new PdfPCell();
                cell.setColspan(4);
                cell.setFixedHeight(10);
                cell.setBorder(0);
                signTable.addCell(cell);

                // The contract date is split on dashes, so it must have three dash-separated
                // parts; yyyy-MM-dd becomes "yyyy년 MM월 dd일".
                lcday = mLaborCntrc.getLcdt().split("-")[0] + "년 " + mLaborCntrc.getLcdt().split("-")[1] + "월 " + mLaborCntrc.getLcdt().split("-")[2] + "일";
                paragraph = new Paragraph(lcday, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_CENTER);
                cell.setColspan(4);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                cell = new PdfPCell();
                cell.setColspan(4);
                cell.setFixedHeight(10);
                cell.setBorder(0);
                signTable.addCell(cell);

                // Party labels for the company and the employee side, each spanning half the
                // table.
                String strFirst = String.format(getString(R.string.lc_first));

                paragraph = new Paragraph(strFirst, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strSecond = String.format(getString(R.string.lc_second));

                paragraph = new Paragraph(strSecond, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strCmpAdr = String.format(getString(R.string.lc_adr), mCmpnyLoad.getAddr());

                Paragraph cmpadr = new Paragraph(strCmpAdr, cellFont);
                cell = new PdfPCell(cmpadr);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setNoWrap(false);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strEmpAdr = String.format(getString(R.string.lc_adr), mLaborCntrc.getAddr());

                Paragraph empadr = new Paragraph(strEmpAdr, cellFont);
                cell = new PdfPCell(empadr);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setNoWrap(false);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strCmpName = String.format(getString(R.string.lc_companyname), mCmpnyLoad.getName());

                paragraph = new Paragraph(strCmpName, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                // Birth date parts are cut from fixed positions, like the contract dates, so a
                // value shorter than ten characters throws.
                String strEmpBir = String.format(getString(R.string.lc_birth), mLaborCntrc.getBirth().substring(0, 4) + "년 " + mLaborCntrc.getBirth().substring(5, 7) +
                        "월 " + mLaborCntrc.getBirth().substring(8, 10) + "일");

                paragraph = new Paragraph(strEmpBir, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                // Both numbers are formatted for display; the company's sits in one column here so
                // the seal image can take the column next to it.
                strCmpTel = PhoneNumberUtils.formatNumber(mCmpnyLoad.getPhone());
                strEmpTel = PhoneNumberUtils.formatNumber(mLaborCntrc.getPhonenum());

                String strCmpTelNum = String.format(getString(R.string.lc_tel), strCmpTel);

                paragraph = new Paragraph(strCmpTelNum, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                // The seal image spans two rows, beside the company phone and the CEO line, and
                // fills the second column of both.
                cell = new PdfPCell(img);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);

                // Shape 0 gets a 45pt cell, and any other shape 62.5pt; the CEO cell below repeats
                // the same heights so the seal's second row has the height the image needs.
                if (mLaborCntrc.getCslshape() == 0) {
                    cell.setFixedHeight(45);
                    Log.d(TAG, "직인 모양은 원형입니다.");
                } else {
                    Log.d(TAG, "직인 모양은 사각형입니다.");
                    cell.setFixedHeight(62.5f);
                }

                cell.setRowspan(2);
                cell.setBorder(0);
                signTable.addCell(cell);

                // The employee phone spans the last two columns, completing the row with the
                // company phone and the seal.
                String strEmpTelNum = String.format(getString(R.string.lc_tel), strEmpTel);
                paragraph = new Paragraph(strEmpTelNum, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setFixedHeight(15);
                cell.setColspan(2);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strCmpMaster = String.format(getString(R.string.lc_master), SharedPrefData.getCmpLoad().getCeo());

                paragraph = new Paragraph(strCmpMaster, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_CENTER);
                if (mLaborCntrc.getCslshape() == 0) {
                    cell.setFixedHeight(45);
                    Log.d(TAG, "직인 모양은 원형입니다.");
                } else {
                    Log.d(TAG, "직인 모양은 사각형입니다.");
                    cell.setFixedHeight(62.5f);
                }
                cell.setBorder(0);
                signTable.addCell(cell);

                String strEmpName = String.format(getString(R.string.lc_name), mLaborCntrc.getName());

                paragraph = new Paragraph(strEmpName, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                // In this layout the seal image stands in for the company's "(인)" mark, so the
                // only "(인)" cell belongs to the employee.
                String strIn = "(인)";
                paragraph = new Paragraph(strIn, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

            } else {    //직인이 없을경우 실행
                // Shared by the unsealed copy and by a sealed copy with no seal URL: the same rows
                // as above, but both phones span two columns and each party gets its own "(인)"
                // cell.
                Log.d(TAG, "========================================직인이 없을경우 PDF생성");
                cell = new PdfPCell();
                cell.setColspan(4);
                cell.setFixedHeight(10);
                cell.setBorder(0);
                signTable.addCell(cell);

                lcday = mLaborCntrc.getLcdt().split("-")[0] + "년 " + mLaborCntrc.getLcdt().split("-")[1] + "월 " + mLaborCntrc.getLcdt().split("-")[2] + "일";
                paragraph = new Paragraph(lcday, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_CENTER);
                cell.setColspan(4);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                cell = new PdfPCell();
                cell.setColspan(4);
                cell.setFixedHeight(10);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strFirst = String.format(getString(R.string.lc_first));

                paragraph = new Paragraph(strFirst, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strSecond = String.format(getString(R.string.lc_second));

                paragraph = new Paragraph(strSecond, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strCmpAdr = String.format(getString(R.string.lc_adr), mCmpnyLoad.getAddr());

                Paragraph cmpadr = new Paragraph(strCmpAdr, cellFont);
                cell = new PdfPCell(cmpadr);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setNoWrap(false);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strEmpAdr = String.format(getString(R.string.lc_adr), mLaborCntrc.getAddr());

                Paragraph empadr = new Paragraph(strEmpAdr, cellFont);
                cell = new PdfPCell(empadr);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setNoWrap(false);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strCmpName = String.format(getString(R.string.lc_companyname), mCmpnyLoad.getName());

                paragraph = new Paragraph(strCmpName, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strEmpBir = String.format(getString(R.string.lc_birth), mLaborCntrc.getBirth().substring(0, 4) + "년 " + mLaborCntrc.getBirth().substring(5, 7) +
                        "월 " + mLaborCntrc.getBirth().substring(8, 10) + "일");

                paragraph = new Paragraph(strEmpBir, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                strCmpTel = PhoneNumberUtils.formatNumber(mCmpnyLoad.getPhone());
                strEmpTel = PhoneNumberUtils.formatNumber(mLaborCntrc.getPhonenum());

                String strCmpTelNum = String.format(getString(R.string.lc_tel), strCmpTel);

                paragraph = new Paragraph(strCmpTelNum, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setColspan(2);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strEmpTelNum = String.format(getString(R.string.lc_tel), strEmpTel);
                paragraph = new Paragraph(strEmpTelNum, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setFixedHeight(15);
                cell.setColspan(2);
                cell.setBorder(0);
                signTable.addCell(cell);

                // Name and "(인)" cells for both parties fill the last four-column row.
                String strCmpMaster = String.format(getString(R.string.lc_master), SharedPrefData.getCmpLoad().getCeo());

                paragraph = new Paragraph(strCmpMaster, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strIn = "(인)";
                paragraph = new Paragraph(strIn, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                String strEmpName = String.format(getString(R.string.lc_name), mLaborCntrc.getName());

                paragraph = new Paragraph(strEmpName, cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);

                paragraph = new Paragraph("(인)", cellFont);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_LEFT);
                cell.setFixedHeight(15);
                cell.setBorder(0);
                signTable.addCell(cell);
            }
            // Title with spaced-out characters, followed by a one-space paragraph as a blank line.
            paragraph = new Paragraph("근  로  계  약  서", textFont);
            paragraph.setAlignment(Element.ALIGN_CENTER);
            document.add(paragraph);
            document.add(new Paragraph(" "));

            // Body paragraphs are added in a fixed order that matches the article numbers assigned
            // above; strings not set in this run keep their earlier values.
            document.add(new Paragraph(strIntro, cellFont));
            document.add(new Paragraph(strObject, cellFont));
            Paragraph paragraph1;
            // Only intern contracts print the probation pay period and the special-terms block,
            // indented 10pt and 25pt.
            if (mLaborCntrc.getForm() == 2) {
                paragraph1 = new Paragraph(strIntern, cellFont);
                paragraph1.setIndentationLeft(10f);
                document.add(paragraph1);
                // The special-terms header and lines appear only when strTrainCntrc, the last line
                // kept by pinPdf, is non-empty.
                if (!strTrainCntrc.equals("")) {
                    paragraph1 = new Paragraph("나. 수습기간 특약사항", cellFont);
                    paragraph1.setIndentationLeft(10f);
                    document.add(paragraph1);
                    for (int i = 0; i < traninList.size(); i++) {
                        // Each stored line loses its whitespace and brackets before printing, so
                        // spaces inside a special term are removed as well.
                        String traninn = traninList.get(i).replaceAll("\\p{Z}", "").replace("[", "").replace("]", "");
                        paragraph1 = new Paragraph(traninn, cellFont);
                        paragraph1.setIndentationLeft(25f);
                        document.add(paragraph1);
                    }
                }
            }
            // strStep2, strStartDay and strPayDay are set only on the non-intern path above;
            // intern contracts add whatever they currently hold.
            document.add(new Paragraph(strStep2, cellFont));

            paragraph1 = new Paragraph(strStartDay, cellFont);
            paragraph1.setIndentationLeft(10f);
            document.add(paragraph1);

            paragraph1 = new Paragraph(strPayDay, cellFont);
            paragraph1.setIndentationLeft(10f);
            document.add(paragraph1);

            document.add(new Paragraph(strTask, cellFont));

            document.add(new Paragraph(strFixedWorkTime, cellFont));
            document.add(new Paragraph(strWorkd, cellFont));

            // The holiday article is printed only when fewer than seven days are worked; its
            // number was already taken above either way.
            if (workdaylist.size() < 7) {
                document.add(new Paragraph(strStpe5, cellFont));

                paragraph1 = new Paragraph(strHoliday, cellFont);
                paragraph1.setIndentationLeft(10f);
                document.add(paragraph1);

                paragraph1 = new Paragraph(strHoliday2, cellFont);
                paragraph1.setIndentationLeft(10f);
                document.add(paragraph1);
            }
            document.add(new Paragraph(strStpe6, cellFont));

            document.add(new Paragraph(" "));
            // The pay table follows the wage article, after a blank line.
            document.add(table);

            // The insurance, annual leave, delivery and other articles follow the table, using the
            // numbers assigned in the insurance block.
            document.add(new Paragraph(strSocialion, cellFont));
            document.add(new Paragraph(strAnual, cellFont));
            document.add(new Paragraph(strSteplc, cellFont));
            document.add(new Paragraph(strStepetc, cellFont));

            signTable.setKeepTogether(true); // added to keep the table together
            document.add(signTable);

            //닫기
            document.close();
            // The document is closed before the stamping below, so the PdfReader reads the
            // finished sealed file.
            Log.d(TAG, "========================================bIsNotSeal: " + bIsNotSeal);
            // Only the sealed copy is watermarked: it is read back and written through a
            // PdfStamper to a third file, and setting strWaterMarkPdfPath is what viewPdf and
            // onResume later test.
            if (bIsNotSeal == false) {
                PdfReader pdfReader = new PdfReader(strSealPdfPath);
                strWaterMarkPdfPath = AppProperties.LC_FOLDER + "pinpl_contract_watermark.pdf";
                PdfStamper pdfStamper = new PdfStamper(pdfReader, new FileOutputStream(strWaterMarkPdfPath));

                // The watermark drawable is turned into a PNG byte array so iText can create its
                // Image from bytes.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_lc_preview_watermark);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress((Bitmap.CompressFormat.PNG), 100, stream);
                Image image = Image.getInstance(stream.toByteArray());

                PdfContentByte byteContent;

                int n = pdfReader.getNumberOfPages();

                // iText pages are numbered from 1; getOverContent draws above the existing page
                // content, so the image covers text on every page.
                for (int i = 1; i <= n; i++) {
                    byteContent = pdfStamper.getOverContent(i);
                    // The image's lower-left corner is placed 120pt from the left and 270pt from
                    // the bottom of each page.
                    image.setAbsolutePosition(120, 270);
                    byteContent.addImage(image);
                }

                // Closing the stamper writes the watermarked file; until then it is incomplete.
                pdfStamper.close();
                Log.d(TAG, "strPdfPath: " + strPdfPath);
            }
        } catch (Exception de) {
            // Any failure in font loading, layout, seal download or stamping ends up here; the
            // document is left unclosed, and the copy's file may be partial or missing.
            Log.d(TAG, "Document Exception=============> " + de.getMessage());
            de.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The three files are deleted by their fixed names under AppProperties.LC_FOLDER; delete
        // returns false when a file does not exist, which the logs report as a failure.
        super.onDestroy();
        //watermark pdf 삭제

        File waterMarkPdf = new File(AppProperties.LC_FOLDER + "pinpl_contract_watermark.pdf");
        boolean delete = waterMarkPdf.delete();

        if (delete) {
            Log.d(TAG, "WaterMarkPdf File delete success ~");
        } else {
            Log.d(TAG, "WaterMarkPdf File delete fail ~");
        }

        File pdf = new File(AppProperties.LC_FOLDER + "pinpl_contract.pdf");
        delete = pdf.delete();

        if (delete) {
            Log.d(TAG, "Pdf File delete success ~");
        } else {
            Log.d(TAG, "Pdf File delete fail ~");
        }

        File sealPdf = new File(AppProperties.LC_FOLDER + "pinpl_contract_seal.pdf");
        delete = sealPdf.delete();

        if (delete) {
            Log.d(TAG, "SealPdf File delete success ~");
        } else {
            Log.d(TAG, "SealPdf File delete fail ~");
        }
    }
}
