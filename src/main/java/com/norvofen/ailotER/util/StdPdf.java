/*
 * Builds a standard labor contract PDF from the contract and company data held in SharedPrefData,
 * in an unsealed and a sealed version. After the storage permission check on resume, viewPdf calls
 * stdPdf, which runs writePdfDoc once without the employer seal and once with it. The sealed pass
 * then stamps a watermark image onto a third file. viewPdf opens that watermarked copy in a PDF
 * viewer, or starts LcSendActivity when the launching intent asked for it. The clause strings and
 * output paths are fields shared between these methods, and the watermark path also tells a
 * resumed activity to finish; onDestroy deletes all three files.
 */
package com.norvofen.ailotER.util;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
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
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Activity that generates the contract PDFs and hands them off. Its string fields are filled by
 * writePdfDoc while it chooses each clause's text, then read back when the paragraphs are added.
 * Each must therefore be assigned before the document body is written.
 */
public class StdPdf extends BaseActivity {

    /**
     * 표준근로계약서 PDF
     */

    public static String strPdfPath;
    /**
     * Output paths of the unsealed and sealed PDFs. stdPdf nulls both before writing, and because
     * they are public static they can be read without a reference to this activity.
     */
    public static String strSealPdfPath;
    /**
     * Set only by the sealed pass, when it starts the watermark copy. viewPdf needs it non-null to
     * launch anything, and onResume uses it to close the screen when the user comes back.
     */
    String strWaterMarkPdfPath;
    String strOther1;
    String strOther2;
    String strOther4;
    String strOtherPay;
    String strOther;
    /**
     * Contract end date in yyyy-MM-dd form; a fixed sentinel value in it means an open-ended
     * contract.
     */
    String strEnddt;
    String strAnual;
    String strSocialion;
    String strDerivery;
    String strWorkTm;
    String strWorkd;
    String strPay;
    String strOther3;
    String strPlace;
    String strTask;
    String strStartDay;
    String strBonus;
    CmpnyLoad mCmpnyLoad;
    LaborCntrc mLaborCntrc;
    String starttm;
    String endtm;
    String workday;
    String brkstarttm;
    String brkendtm;
    String strStartdt;
    String strpaystartdt;
    String strpayenddt;
    /**
     * Amount shown in the wage clause, taken from base, hourly or daily pay depending on the
     * contract's pay form.
     */
    int nPay;

    /**
     * Step fields hold the numbered heading of an optional clause; the number shifts with how many
     * earlier optional clauses are switched on.
     */
    String strJobStep;
    String strJob;

    String strCmpName;
    String strCmpAdr;
    String strEmpAdr;
    String strAnualStep;
    String strDeriveryStep;
    String strOtherStep;
    String strEmpTel;
    String strEmpName;
    String strPayRoll;

    String strPaydt;
    String lcday;
    String strWorkDay = "";

    /**
     * Intent extra; a positive value sends the user to LcSendActivity after generation instead of
     * opening a viewer.
     */
    int nNext;

    PermissonRequest mPermissionRequest;

    /**
     * Grouping follows the default locale; with a Korean or English locale, 1500000 prints as
     * 1,500,000.
     */
    NumberFormat moneyFormat;

    String TAG = "StdPdf";

    /**
     * Lets the anonymous listener and callback classes below refer to the activity directly.
     */
    StdPdf mActivity = this;

    /**
     * Seal image downloaded in writePdfDoc. It is placed in the table only on the sealed pass, and
     * only when a seal URL exists.
     */
    Image img;

    /**
     * The formatter is created with the default locale in effect when the activity object is
     * instantiated.
     */
    public StdPdf() {
        moneyFormat = NumberFormat.getInstance(Locale.getDefault());
    }

    /**
     * Most later reads of the contract and company go through the two objects loaded here, so both
     * PDFs are built from the same data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCmpnyLoad = SharedPrefData.getCmpLoad();
        mLaborCntrc = SharedPrefData.getLaborCntrc();

        // Cleared so that a fresh launch generates the files instead of finishing immediately in
        // onResume.
        strWaterMarkPdfPath = null;
        // Falls back to the field's current value, zero, when the extra is absent.
        nNext = getIntent().getIntExtra("nNext", nNext);

        Log.d(TAG, "StdPdf 들어옴 ");

    }

    /**
     * Runs on the first resume and again when the user returns from the viewer or from
     * LcSendActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "strWaterMarkPdfPath=====================>"+strWaterMarkPdfPath);

        // A set path means generation already ran, so the activity closes rather than
        // regenerating. On the first resume it is null, and generation starts through the
        // permission check.
        if (strWaterMarkPdfPath != null) {
            finish();
        } else {
            onStoragePermissionDialog();
        }

    }

    /**
     * On API 23 and later, an explanation dialog appears only when both storage permissions are
     * denied; every other state goes straight to generating the PDFs.
     */
    private void onStoragePermissionDialog() {
        int nStoragePermissionRead = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int nStoragePermissionWrite = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // -1 is PackageManager.PERMISSION_DENIED. If only one of the two permissions is
            // denied, the dialog is skipped and viewPdf runs.
            if (nStoragePermissionRead == -1 && nStoragePermissionWrite == -1) {
                final View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_permission, null);
                final LinearLayout llDone = dialogView.findViewById(R.id.ll_done);
                final LinearLayout llStorage = dialogView.findViewById(R.id.ll_permission_storage);
                llStorage.setVisibility(View.VISIBLE);
                final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();

                // The dialog closes only through the done button, and that button is what requests
                // the permissions.
                dialog.setCanceledOnTouchOutside(false);
                llDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is started first; viewPdf is then driven by the callback,
                        // not by this click.
                        getStoragePermission();
                        dialog.dismiss();
                    }
                });

                dialog.setView(dialogView);
                dialog.show();
            } else {
                viewPdf();
            }
        } else {
            viewPdf();
        }

    }

    /**
     * Requests read and write storage together. The callback re-checks both grants before
     * generating, so a partial grant ends with a toast.
     */
    private void getStoragePermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        mPermissionRequest = new PermissonRequest(mActivity);
        mPermissionRequest.getPermission(permissions, new PermissonRequest.Response() {
            @Override
            public void permissionResult(boolean isSuccess) {
                if (isSuccess
                        && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    viewPdf();
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.cannot_get_auth), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Generates the PDFs synchronously on the calling thread, then routes by nNext: LcSendActivity
     * when positive, a viewer for the watermarked copy otherwise. A null watermark path shows a
     * failure toast instead.
     */
    private void viewPdf() {
        // Permitting everything lets the seal image be downloaded with HttpURLConnection on the
        // main thread. The default StrictMode policy on newer Android versions rejects that with
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();

        StrictMode.setThreadPolicy(policy);

        stdPdf();

        // writePdfDoc catches its own exceptions, so the sealed pass runs even if the unsealed one
        // failed. Only the sealed pass reaching its watermark step sets this path.
        if (strWaterMarkPdfPath != null) {
            if(nNext > 0) {

                Intent i = new Intent(this, LcSendActivity.class);
                // CLEAR_TOP with SINGLE_TOP removes the activities above an existing
                // LcSendActivity and hands it the intent through onNewIntent rather than creating
                // a second instance.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            } else {
                String packName = getApplicationContext().getPackageName();
                // Must equal the authority of a FileProvider declared for the app, or
                // getUriForFile throws IllegalArgumentException.
                String authority = packName + ".fileprovider";

                File newFile = new File(strWaterMarkPdfPath);
                Intent intent;
                // From API 24, a file URI passed to another app throws FileUriExposedException, so
                // a content URI with a temporary read grant is sent instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), authority, newFile);
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(contentUri);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    // Before API 24 the plain file URI with the PDF MIME type is passed, wrapped
                    // in a chooser so the user picks the viewer.
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(Uri.fromFile(newFile), "application/pdf");
                    intent = Intent.createChooser(target, "Choose an Application:");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, "근로계약서 미리보기 생성 실패", Toast.LENGTH_SHORT).show();
        }
    }

    //표준근로계약서
    public void stdPdf() {
        //표준근로계약서 PDF 경로
        strPdfPath = null;
        // Each path is set again only when its pass reaches the step that opens its output stream.
        strSealPdfPath = null;

        // The progress dialog is dismissed on both the success path and the exception path.
        mProgress.show();

        try {
            // These fields feed the date and time clauses. writePdfDoc cuts them at fixed
            // character positions, so it expects yyyy-MM-dd dates and HH:mm:ss times.
            strStartdt = mLaborCntrc.getStartdt();
            strEnddt = mLaborCntrc.getEnddt();
            strpaystartdt = mLaborCntrc.getPaystartdt();
            strpayenddt = mLaborCntrc.getPayenddt();  //정산시작일, 정산종료일
            starttm = mLaborCntrc.getStarttm();
            endtm = mLaborCntrc.getEndtm();
            workday = mLaborCntrc.getWorkday();
            brkstarttm = mLaborCntrc.getBrkstarttm() ;
            brkendtm = mLaborCntrc.getBrkendtm();

            // The unsealed copy is written first, then the sealed one, which also produces the
            // watermarked preview.
            writePdfDoc(true);
            writePdfDoc(false);

            mProgress.dismiss();

        } catch (Exception e) {
            // Reached only for failures outside writePdfDoc, for example when the contract object
            // is null.
            mProgress.dismiss();
            Log.d(TAG, "e=====================" + e.getMessage());
            e.printStackTrace();
        }
    }


    //날인없는 pdf, 도장이 있는 Pdf 생성 메서드
    public void writePdfDoc(boolean noseal){

      // Pay form labels, indexed directly by the contract's form value, so the array needs an
      // entry for every form value in use.
      String[] lcPayform = getResources().getStringArray(R.array.lc_stdpayfrom);

      // set collects enrolled social insurances, set1 working days and set2 rest days.
      // LinkedHashSet keeps insertion order, which fixes the printed order.
      Set<String> set = new LinkedHashSet<String>();
      Set<String> set1 = new LinkedHashSet<String>();

      // 요일 번호(1=일 ~ 7=토)로 바로 찾도록 0번은 비워 둠
      String[] weekday = {"", "일", "월", "화", "수", "목", "금", "토"};
      Set<String> set2 = new LinkedHashSet<String>();

        try {

            // The whole font asset is read into memory so iText can embed it from bytes.
            AssetManager assetManager = getAssets();
            InputStream input = assetManager.open("fonts/gothic-a1-v8-latin_korean-500.ttf");
            byte bytes[] = new byte[input.available()];
            input.read(bytes);
            input.close();
            // IDENTITY_H with embedding lets the PDF show Korean glyphs that single-byte encodings
            // cannot address.
            BaseFont baseFont = BaseFont.createFont("gothic-a1-v8-latin_korean-500.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED, false, bytes, null);

            Font basicFont = new Font(baseFont, 10, Font.NORMAL);
            Font basicFont_bold = new Font(baseFont, 10, Font.BOLD);
            Font fontFont = new Font(baseFont, 12, Font.NORMAL);
            Font fontFont1 = new Font(baseFont, 14, Font.NORMAL);
            Font fontFont2 = new Font(baseFont, 16, Font.NORMAL);
            Font fontFont3 = new Font(baseFont, 18, Font.BOLD);
            BaseColor basicColor = new BaseColor(206, 227, 246);

            // PDF 생성 문서 선언 및 너비,높이 설정
            Document document = new Document(PageSize.A4, 30, 30, 30, 30);

            // PDF 저장 경로 설정
            File saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pinplm");

            // 디렉토리 없으면 생성
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }

            // Each pass writes its own fixed file name under AppProperties.LC_FOLDER, replacing
            // any file of that name left by an earlier run.
            if (noseal) {
                strPdfPath = AppProperties.LC_FOLDER + "pinpl_contract.pdf";

                OutputStream file = new FileOutputStream(strPdfPath);
                // Binds the document to the stream; closing the document later also finishes and
                // closes this stream.
                PdfWriter.getInstance(document, file);

            } else {
                strSealPdfPath = AppProperties.LC_FOLDER + "pinpl_contract_seal.pdf";

                OutputStream file = new FileOutputStream(strSealPdfPath);
                PdfWriter.getInstance(document, file);

            }

            // Metadata is added before open(), because iText accepts it only while the document is
            // still closed.
            document.addTitle("Employment contract");
            document.addAuthor(SharedPrefData.getCmpLoad().getName());
            document.addCreator("Program using iText");
            document.addProducer();
            document.addCreationDate();

            document.open();

            // 근로계약서 문언 삽입(첫째, 둘째 조항)
            String firstSecondText = String.format(getString(R.string.std_firstandsecont), SharedPrefData.getCmpLoad().getName(),
                                                    mLaborCntrc.getName());

            // 근로계약서 문언 삽입(셋째 조항)
            if(!strEnddt.equals("1900-01-01")){ //종료기간이 있으면 이거 사용
                // Year, month and day are cut from characters 0-3, 5-6 and 8-9. A value in another
                // layout yields wrong fields or a StringIndexOutOfBoundsException, which ends the
                // pass.
                strStartDay = String.format(getString(R.string.std_end), //1900-01-01 은 종료기간 없음
                        strStartdt.substring(0,4), strStartdt.substring(5,7), strStartdt.substring(8,10),
                                strEnddt.substring(0,4), strEnddt.substring(5,7), strEnddt.substring(8,10));

            } else {
                // Open-ended contracts print only the start date.
                strStartDay = String.format(getString(R.string.std_open), //아니면 이거 사용
                        strStartdt.substring(0,4), strStartdt.substring(5,7), strStartdt.substring(8,10));
            }

            strPlace = String.format(getString(R.string.std_placeandwork), //넷째 조항
                    mLaborCntrc.getPlace());
            strTask = String.format(getString(R.string.std_task), //다섯째 조항
                    mLaborCntrc.getTask());

            // A break boundary of 00:00:00 at either end means no break, so the template without
            // break hours is used. Hours come from characters 0-1 and minutes from 3-4.
            if (brkstarttm.equals("00:00:00") || brkendtm.equals("00:00:00")){
                strWorkTm = String.format(getString(R.string.std_nobrktime), //정해진 로직에 소정근로시간 적용
                        starttm.substring(0,2), starttm.substring(3,5),
                        endtm.substring(0,2), endtm.substring(3,5));
            } else {
                strWorkTm = String.format(getString(R.string.std_fixedworktime), //정해진 로직에 소정근로시간 적용
                        starttm.substring(0,2), starttm.substring(3,5),
                        endtm.substring(0,2), endtm.substring(3,5),
                        brkstarttm.substring(0,2), brkstarttm.substring(3,5),
                        brkendtm.substring(0,2), brkendtm.substring(3,5));

            }

            // Digits 1 to 7 in the workday string stand for Sunday through Saturday, matching the
            // weekday array. Each day goes into set1 if present and set2 otherwise; Monday is
            // checked first and Sunday last, so printed lists start on Monday.
            if(workday != null) { //방금 전 작성한 근로계약서에 적용된 근무요일을 표시
                if (mLaborCntrc.getWorkday().contains("2")) {
                    set1.add("월");
                    set2.remove("월");
                } else {
                    set1.remove("월");
                    set2.add("월");
                }

                if (mLaborCntrc.getWorkday().contains("3")) {
                    set1.add("화");
                    set2.remove("화");
                } else {
                    set1.remove("화");
                    set2.add("화");
                }

                if (mLaborCntrc.getWorkday().contains("4")) {
                    set1.add("수");
                    set2.remove("수");
                } else {
                    set1.remove("수");
                    set2.add("수");
                }

                if (mLaborCntrc.getWorkday().contains("5")) {
                    set1.add("목");
                    set2.remove("목");
                } else {
                    set1.remove("목");
                    set2.add("목");
                }

                if (mLaborCntrc.getWorkday().contains("6")) {
                    set1.add("금");
                    set2.remove("금");
                } else {
                    set1.remove("금");
                    set2.add("금");
                }

                if (mLaborCntrc.getWorkday().contains("7")) {
                    set1.add("토");
                    set2.remove("토");
                } else {
                    set1.remove("토");
                    set2.add("토");
                }

                if (mLaborCntrc.getWorkday().contains("1")) {
                    set1.add("일");
                    set2.remove("일");
                } else {
                    set1.remove("일");
                    set2.add("일");
                }
            }

            // Turns Set.toString output such as [월, 화, 수] into 월,화,수 by dropping space separators
            // and the brackets.
            strWorkDay = set1.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "");

            // An empty workday string leaves strWorkd unassigned in this pass.
            if (mLaborCntrc.getWorkday().length() > 0) {
                // With one separator between digits, as in 2,3,4,5,6,7, a length of 11 means six
                // days and 13 means all seven. Any other length takes the rest-day name from
                // weekday at the index StringHelper.noworkday returns.
                if (mLaborCntrc.getWorkday().length() == 11) { //쉬는 요일들을 그대로 문자열로 붙여넣음
                    strWorkd = String.format(getString(R.string.std_day),
                            strWorkDay, set2.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", ""));
                } else if (mLaborCntrc.getWorkday().length() == 13) {
                    // All seven days are worked, so no rest day is named.
                    strWorkd = String.format(getString(R.string.std_everyday)); //전체 요일 근무
                } else {
                    // The index must lie in 0 to 7; 0 maps to the empty entry.
                    strWorkd = String.format(getString(R.string.std_day),
                            strWorkDay, weekday[StringHelper.noworkday(mLaborCntrc.getWorkday(), 2)]);
                }
            }

            String strHead = String.format(getString(R.string.std_pay));

            // Forms 0 and 1 show base pay, 2 and 3 hourly pay, and any other value daily pay.
            if (mLaborCntrc.getForm() == 0 || mLaborCntrc.getForm() == 1) {
                nPay = mLaborCntrc.getBasepay();
            } else if (mLaborCntrc.getForm() == 2 || mLaborCntrc.getForm() == 3) {
                nPay = mLaborCntrc.getHourpay();
            } else {
                nPay = mLaborCntrc.getDaypay();
            }

            // The label is looked up by form index in lc_stdpayfrom, and the amount is grouped by
            // moneyFormat, e.g. 10000 prints as 10,000.
            strPay = String.format(getString(R.string.std_monpay),
                    lcPayform[SharedPrefData.getLaborCntrc().getForm()], moneyFormat.format(nPay));

            // 상여금
            if (mLaborCntrc.getBonus() > 0) {
                // " O " marks the bonus as present next to its amount; a zero or negative bonus
                // prints the no-bonus line instead.
                strBonus = String.format(getString(R.string.std_bonus), " O ",
                        moneyFormat.format(mLaborCntrc.getBonus()));
            } else {
                strBonus = String.format(getString(R.string.std_nobonus));
            }

            // Forms 2 and 4 print the allowance amount and three separate lines from std_timepay,
            // std_nightpay and std_holidaypay. Other forms use an " O " marker line plus two
            // combined lines built from strOther1 to strOther4.
            if (mLaborCntrc.getForm() == 2 || mLaborCntrc.getForm() == 4) {
                if(mLaborCntrc.getOtherpay() > 0) {
                    strOtherPay = String.format(getString(R.string.std_etcpay2), moneyFormat.format(mLaborCntrc.getOtherpay()));
                } else {
                    // Underscores leave a blank to be filled in by hand when there is no allowance
                    // amount.
                    strOtherPay = String.format(getString(R.string.std_etcpay2),
                            "___________________");
                }
                strOther1 = String.format(getString(R.string.std_timepay));
                strOther2 = String.format(getString(R.string.std_nightpay));
                strOther3 = String.format(getString(R.string.std_holidaypay));
            } else {
                if(mLaborCntrc.getOtherpay() > 0) {
                    strOtherPay = String.format(getString(R.string.std_etcpay), " O ");
                    // Label, amount and suffix are concatenated first and then used as the format
                    // pattern, so any % inside them is read as a format specifier.
                    strOther1 = String.format(
                            getString(R.string.std_otherpay) +
                                    moneyFormat.format(mLaborCntrc.getOtherpay())+
                                    "원,"
                    );
                } else {
                    strOtherPay = String.format(getString(R.string.std_noetcpay));
                    strOther1 = String.format(
                                    getString(R.string.std_otherpay)+"_________________원,"
                    );
                }
                // strOther2 and strOther4 are appended as chunks to the strOther1 and strOther3
                // lines when the document is rendered.
                strOther2 = String.format(getString(R.string.std_manyothe1));
                strOther3 = String.format(getString(R.string.std_manyothe));
                strOther4 = String.format(getString(R.string.std_manyothe1));
            }

            strPaydt = String.format(getString(R.string.std_payday), //급여지급일자
                    mLaborCntrc.getPayday());
            // Payroll 0 selects the std_paytype text; any other value selects std_paytypebank.
            if (mLaborCntrc.getPayroll() == 0)
                strPayRoll = String.format(getString(R.string.std_paytype));
            else
                strPayRoll = String.format(getString(R.string.std_paytypebank));

            // Digits 1 to 4 in the social insurance string add national pension, health,
            // employment and industrial accident insurance, always in that fixed order whatever
            // order the digits appear in.
            Log.d(TAG, "사회보험가입: " + mLaborCntrc.getSocialinsrn());
            //사회보험 가입여부 순서대로 넣기 국민연금 - 건강보험 - 고용보험 - 산재보험
            if (mLaborCntrc.getSocialinsrn().contains("1"))
                set.add("국민연금"); else set.remove("국민연금");
            if (mLaborCntrc.getSocialinsrn().contains("2"))
                set.add("건강보험"); else set.remove("건강보험");
            if (mLaborCntrc.getSocialinsrn().contains("3"))
                set.add("고용보험"); else set.remove("고용보험");
            if (mLaborCntrc.getSocialinsrn().contains("4"))
                set.add("산재보험"); else set.remove("산재보험");

            // With digits 1 and 3 the line reads "- 국민연금,고용보험"; with no digits it is just "- ".
            String socialIns = "- " + set.toString().replaceAll("\\p{Z}", "")
                    .replace("[", "")
                    .replace("]", "");
            Log.d (TAG, "사회보험 리스트 : " + socialIns);

            // 켜진 항목 수에 따라 이후 조항 번호가 달라짐
            if (mLaborCntrc.getAnual().equals(""))
            {
                // With annual leave off, numbering starts at 7 with insurance or delivery,
                // whichever is on. For example, insurance on, delivery on and other terms set
                // gives 7, 8, 9, 10.
                Log.d(TAG, "연차유급휴가 off");
                if (mLaborCntrc.getSocialinsrn().equals("") ){
                    Log.d(TAG, "연차유급휴가 off 사회보험가입 off");
                    if (!mLaborCntrc.getDelivery().equals("")){ //근로계약서 교부 on
                        Log.d(TAG, "연차유급휴가 off 사회보험가입 off 근로계약서교부 on");
                        // Leave and insurance both off: delivery takes 7, the job clause 8 and
                        // other terms 9.
                        strDeriveryStep = String.format(getString(R.string.std_lc), "7");
                        strDerivery = mLaborCntrc.getDelivery();
                        strJobStep = String.format(getString(R.string.std_job), "8");
                        strJob = String.format(getString(R.string.std_jobhint));
                        if (!mLaborCntrc.getOther().equals("")) {
                            Log.d(TAG, "연차유급휴가 off 사회보험가입 off 근로계약서교부 on 기타사항 on");
                            strOtherStep = String.format(getString(R.string.std_etc), "9");
                            strOther = mLaborCntrc.getOther();
                        }
                    } else { //근로계약서 교부 off
                        Log.d(TAG, "연차유급휴가 off 사회보험가입 off 근로계약서교부 off");
                        // With no optional clause before it, the job clause takes 7 and other
                        // terms 8.
                        strJobStep = String.format(getString(R.string.std_job), "7");
                        strJob = String.format(getString(R.string.std_jobhint));
                        if (!mLaborCntrc.getOther().equals("")) {
                            Log.d(TAG, "연차유급휴가 off 사회보험가입 off 근로계약서교부 off 기타사항 on");
                            strOtherStep = String.format(getString(R.string.std_etc), "8");
                            strOther = mLaborCntrc.getOther();
                        }
                    }
                } else { // 사회보험 가입 on

                    Log.d(TAG, "연차유급휴가 off 사회보험가입 on");
                    strSocialion = String.format(getString(R.string.std_social), "7"); //사회보험가입
                    if (!mLaborCntrc.getDelivery().equals("")) { // 근로계약서 교부 on
                        Log.d(TAG, "사회보험가입 off 연차유급휴가 on 근로계약서교부 on");
                        strDeriveryStep = String.format(getString(R.string.std_lc), "8");
                        strDerivery = mLaborCntrc.getDelivery();
                        strJobStep = String.format(getString(R.string.std_job), "9");
                        strJob = String.format(getString(R.string.std_jobhint));
                        if (!mLaborCntrc.getOther().equals("")) {
                            Log.d(TAG, "사회보험가입 off 연차유급휴가 on 근로계약서교부 on 기타사항 on");
                            strOtherStep = String.format(getString(R.string.std_etc), "10");
                            strOther = mLaborCntrc.getOther();
                        }
                    } else { // 근로계약서 교부 off
                        Log.d(TAG, "연차유급휴가 off 사회보험가입 on 근로계약서교부 off");
                        strJobStep = String.format(getString(R.string.std_job), "8");
                        strJob = String.format(getString(R.string.std_jobhint));
                        if (!mLaborCntrc.getOther().equals("")) {
                            Log.d(TAG, "사회보험가입 off 연차유급휴가 on 근로계약서교부 off 기타사항 on");
                            strOtherStep = String.format(getString(R.string.std_etc), "9");
                            strOther = mLaborCntrc.getOther();
                        }
                    }
                }
            } else { //연차유급휴가 on
                // Annual leave takes clause 7, pushing insurance, delivery, job and other terms to
                // 8 through 11 when all of them are on.
                strAnualStep = String.format(getString(R.string.std_anual), "7");
                strAnual = mLaborCntrc.getAnual();
                if (mLaborCntrc.getSocialinsrn().equals("") ){
                    Log.d(TAG, "연차유급 휴가 on 사회보험가입 off ");
                    if (!mLaborCntrc.getDelivery().equals("")){ // 근로계약서교부 on
                        Log.d(TAG, "연차유급 휴가 on 사회보험가입 off  근로계약서교부 on");

                        strDeriveryStep = String.format(getString(R.string.std_lc), "8");
                        strDerivery = mLaborCntrc.getDelivery();
                        strJobStep = String.format(getString(R.string.std_job), "9");
                        strJob = String.format(getString(R.string.std_jobhint));
                        if (!mLaborCntrc.getOther().equals("")) {
                            Log.d(TAG, "연차유급 휴가 on사회보험가입  off 근로계약서교부 on 기타사항 on");
                            strOtherStep = String.format(getString(R.string.std_etc), "10");
                            strOther = mLaborCntrc.getOther();
                        }
                    } else { //근로계약서교부 off
                        Log.d(TAG, "연차유급 휴가 on 사회보험가입 off 근로계약서교부 off");
                        strJobStep = String.format(getString(R.string.std_job), "8");
                        strJob = String.format(getString(R.string.std_jobhint));
                        if (!mLaborCntrc.getOther().equals("")) {
                            Log.d(TAG, "연차유급 휴가 on 사회보험가입 off 근로계약서교부 off 기타사항 on");
                            strOtherStep = String.format(getString(R.string.std_etc), "9");
                            strOther = mLaborCntrc.getOther();
                        }
                    }

                } else { // 사회보험 가입 on
                    Log.d(TAG, "연차유급 휴가 on 사회보험가입 on");
                    strSocialion = String.format(getString(R.string.std_social), "8");
                    Log.d (TAG, "사회보험가입타입들: " + mLaborCntrc.getSocialinsrn());
                    if (!mLaborCntrc.getDelivery().equals("")){ // 근로계약서 교부 on
                        Log.d(TAG, "연차유급 휴가 on 사회보험가입 on 근로계약서 교부 on");
                        strDeriveryStep = String.format(getString(R.string.std_lc), "9");
                        strDerivery = mLaborCntrc.getDelivery();
                        strJobStep = String.format(getString(R.string.std_job), "10");
                        strJob = String.format(getString(R.string.std_jobhint));
                        if (!mLaborCntrc.getOther().equals("")) {
                            Log.d(TAG, "연차유급 휴가 on 사회보험가입 on 근로계약서 교부 on 기타사항 on");
                            strOtherStep = String.format(getString(R.string.std_etc), "11");
                            strOther = mLaborCntrc.getOther();
                        }
                    } else { // 근로계약서 교부 off
                        Log.d(TAG, "연차유급 휴가 on 사회보험가입 on 근로계약서 교부 off");
                        strJobStep = String.format(getString(R.string.std_job), "9");
                        strJob = String.format(getString(R.string.std_jobhint));
                        if (!mLaborCntrc.getOther().equals("")) {
                            Log.d(TAG, "연차유급 휴가 on 사회보험가입 on 근로계약서 교부 off 기타사항 on");
                            strOtherStep = String.format(getString(R.string.std_etc), "10");
                            strOther = mLaborCntrc.getOther();
                        }
                    }
                    }
                }

            //사업자 정보
            String strPhone = mCmpnyLoad.getPhone();
            // formatNumber applies the default locale's phone formatting. An empty company phone
            // prints a run of spaces as the blank instead.
            String strpnf = PhoneNumberUtils.formatNumber(strPhone);
            if(!strPhone.equals("")) { //사업자 전화번호가 없으면 빈칸으로 표시
                strCmpName = String.format(getString(R.string.std_companyname),
                        mCmpnyLoad.getName(),
                        strpnf);
            } else {
                strCmpName = String.format(getString(R.string.std_companyname),
                        mCmpnyLoad.getName(),
                        "         ");
            }

            strCmpAdr = String.format(getString(R.string.lc_adr),
                    mCmpnyLoad.getAddr());

            strEmpAdr = String.format(getString(R.string.std_empadr),
                    mLaborCntrc.getAddr());
            strEmpTel = String.format(getString(R.string.lc_tel),
                    PhoneNumberUtils.formatNumber(mLaborCntrc.getPhonenum()));
            strEmpName = String.format(getString(R.string.lc_name), mLaborCntrc.getName());

            // 직인 이미지
            if(!mLaborCntrc.getCslimg().equals("")) {
                // The seal is fetched on both passes, though only the sealed one places it. If
                // decoding yields null, compress throws and the catch below abandons the whole
                // pass.
                URL url = new URL(mLaborCntrc.getCslimg());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream is = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Re-encoding as lossless PNG gives iText image bytes in a format it can read.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                img = Image.getInstance(byteArray);

            }

            // Four columns at a locked 520 points. A4 is 595 points wide, and the 30-point margins
            // leave 535, so the table fits with each default column at 130.
            PdfPTable table = new PdfPTable(4);
            table.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.setTotalWidth(520);
            table.setLockedWidth(true);

            // fpadding is both the spacer-row height and, times four, the 40-point left indent.
            // fheight 18 is the single text row height, and fheightl 45 is the seal row height for
            // shape 0.
            float fpadding = 10;
            float fheight = 18;
            float fheightl = 45;


            // 작성일자
            PdfPCell tableCell = new PdfPCell();
            // Spanning all four columns makes this an empty, full-width spacer row 10 points high.
            tableCell.setColspan(4);
            tableCell.setFixedHeight(fpadding);
            tableCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(tableCell);

            // Splits the contract date on hyphens, so YYYY-MM-DD becomes YYYY년 MM월 DD일; at least
            // three hyphen-separated parts are needed.
            lcday = mLaborCntrc.getLcdt().split("-")[0] + "년" + " "
                    + mLaborCntrc.getLcdt().split("-")[1] + "월" + " "
                    + mLaborCntrc.getLcdt().split("-")[2] + "일";
            PdfPCell lcdayCell = new PdfPCell(new Paragraph(lcday, basicFont));
            lcdayCell.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
            lcdayCell.setVerticalAlignment(Rectangle.ALIGN_CENTER);
            lcdayCell.setColspan(4);
            lcdayCell.setFixedHeight(fheight);
            lcdayCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(lcdayCell);

            // 갑(사업주)
            tableCell = new PdfPCell();
            tableCell.setColspan(4);
            tableCell.setFixedHeight(fpadding);
            tableCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(tableCell);

            PdfPCell tableCell3 = new PdfPCell(new Paragraph(strCmpName, basicFont));
            tableCell3.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            tableCell3.setVerticalAlignment(Rectangle.ALIGN_LEFT);
            tableCell3.setFixedHeight(fheight);
            tableCell3.setColspan(4);
            tableCell3.setBorder(Rectangle.NO_BORDER);
            table.addCell(tableCell3);

            tableCell3 = new PdfPCell(new Paragraph(strCmpAdr, basicFont));
            tableCell3.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            tableCell3.setVerticalAlignment(Rectangle.ALIGN_LEFT);
            tableCell3.setFixedHeight(fheight);
            tableCell3.setColspan(4);
            // Follow-up lines of the employer block are indented by fpadding*4, i.e. 40 points.
            tableCell3.setPaddingLeft(fpadding*4);
            tableCell3.setBorder(Rectangle.NO_BORDER);
            table.addCell(tableCell3);

            tableCell3 = new PdfPCell(new Paragraph(String.format(getString(R.string.std_ceo)
                    , mCmpnyLoad.getCeo()), basicFont));
            tableCell3.setVerticalAlignment(Rectangle.ALIGN_LEFT);
            tableCell3.setVerticalAlignment(Rectangle.ALIGN_LEFT);
            // On the sealed pass with a seal image, the CEO cell gets no fixed height, so its row
            // can grow to the taller seal cell beside it. Otherwise it is pinned to 18 points.
            if (!noseal && !mLaborCntrc.getCslimg().equals(""))
            {
                tableCell3.setNoWrap(false);
                tableCell3.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            }
            else
            {
                tableCell3.setFixedHeight(fheight);
                tableCell3.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            }

            tableCell3.setBorder(Rectangle.NO_BORDER);
            tableCell3.setPaddingLeft(fpadding*4);
            table.addCell(tableCell3);

            // The CEO cell, the signature or seal cell and a two-column empty cell fill the four
            // columns. The plain "(서명)" label is used on the unsealed pass and whenever no seal
            // URL exists.
            if (noseal || mLaborCntrc.getCslimg().equals(""))
            {
                tableCell3 = new PdfPCell(new Paragraph("(서명)", basicFont));
                tableCell3.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
                tableCell3.setVerticalAlignment(Rectangle.ALIGN_LEFT);
                tableCell3.setFixedHeight(fheight);
                tableCell3.setBorder(Rectangle.NO_BORDER);
                table.addCell(tableCell3);
            }
            else
            {
                tableCell3 = new PdfPCell(img);
                tableCell3.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
                tableCell3.setVerticalAlignment(Rectangle.ALIGN_LEFT);

                // Shape 0, which the log calls round, gets 45 points; any other shape gets 62.5.
                if(mLaborCntrc.getCslshape() == 0){
                    tableCell3.setFixedHeight(fheightl);
                } else {
                    tableCell3.setFixedHeight(62.5f);
                }
                tableCell3.setBorder(Rectangle.NO_BORDER);
                table.addCell(tableCell3);
            }

            // Completes the four-column row started by the CEO and signature cells; PdfPTable does
            // not render an incomplete last row.
            tableCell = new PdfPCell();
            tableCell.setBorder(Rectangle.NO_BORDER);
            tableCell.setColspan(2);
            table.addCell(tableCell);

            // 을(근로자)
            tableCell = new PdfPCell();
            // Empty full-width spacer before the employee block, with no fixed height.
            tableCell.setBorder(Rectangle.NO_BORDER);
            tableCell.setColspan(4);
            table.addCell(tableCell);


            // Rebuilds the same three strings set earlier, from the same contract values.
            strEmpAdr =  String.format(getString(R.string.std_empadr), mLaborCntrc.getAddr());
            strEmpTel =  String.format(getString(R.string.lc_tel),
                    PhoneNumberUtils.formatNumber(mLaborCntrc.getPhonenum()));
            strEmpName = String.format(getString(R.string.lc_name), mLaborCntrc.getName());

            tableCell3 = new PdfPCell(new Paragraph(strEmpAdr, basicFont));
            tableCell3.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            tableCell3.setVerticalAlignment(Rectangle.ALIGN_LEFT);
            tableCell3.setFixedHeight(fheight);
            tableCell3.setColspan(4);
            tableCell3.setBorder(Rectangle.NO_BORDER);
            table.addCell(tableCell3);

            tableCell3 = new PdfPCell(new Paragraph(strEmpTel, basicFont));
            tableCell3.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            tableCell3.setVerticalAlignment(Rectangle.ALIGN_LEFT);
            tableCell3.setFixedHeight(fheight);
            tableCell3.setColspan(4);
            tableCell3.setPaddingLeft(fpadding*4);
            tableCell3.setBorder(Rectangle.NO_BORDER);
            table.addCell(tableCell3);

            tableCell3 = new PdfPCell(new Paragraph(strEmpName, basicFont));
            tableCell3.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            tableCell3.setVerticalAlignment(Rectangle.ALIGN_LEFT);
            tableCell3.setPaddingLeft(fpadding*4);
            // On the sealed pass the employee name and signature rows use the seal height by
            // shape, even without a seal URL; unsealed, they stay at 18 points.
            if (noseal)
            {
                tableCell3.setFixedHeight(fheight);
            }else {
                if(mLaborCntrc.getCslshape() == 0){
                    tableCell3.setFixedHeight(fheightl);
                    Log.d(TAG, "직인 모양은 원형입니다.");
                } else {
                    tableCell3.setFixedHeight(62.5f);
                }
            }

            tableCell3.setBorder(Rectangle.NO_BORDER);
            table.addCell(tableCell3);

            tableCell3 = new PdfPCell(new Paragraph("(서명)", basicFont));
            tableCell3.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            tableCell3.setVerticalAlignment(Rectangle.ALIGN_LEFT);
            if (noseal)
            {
                tableCell3.setFixedHeight(fheight);
            }else {
                if(mLaborCntrc.getCslshape() == 0){
                    tableCell3.setFixedHeight(fheightl);
                    Log.d(TAG, "직인 모양은 원형입니다.");
                } else {
                    tableCell3.setFixedHeight(62.5f);
                }
            }

            tableCell3.setBorder(Rectangle.NO_BORDER);
            table.addCell(tableCell3);


            // Fills the remaining two columns of the employee row, as for the employer.
            tableCell = new PdfPCell();
            tableCell.setBorder(Rectangle.NO_BORDER);
            tableCell.setColspan(2);
            table.addCell(tableCell);

            // Spaced title in 18-point bold, followed by the clauses in contract order; the
            // signature table is added last.
            Paragraph pTitle = new Paragraph("근  로  계  약  서" , fontFont3);

            pTitle.setAlignment(Element.ALIGN_CENTER);
            document.add(pTitle);
            // Blank paragraphs serve as vertical spacing.
            document.add(new Paragraph(" "));
            document.add(new Paragraph(firstSecondText, basicFont));
            document.add(new Paragraph("  "));
            document.add(new Paragraph(strStartDay, basicFont));
            document.add(new Paragraph(strPlace, basicFont));
            document.add(new Paragraph(strTask, basicFont));
            document.add(new Paragraph(strWorkTm, basicFont));
            document.add(new Paragraph(strWorkd, basicFont));
            document.add(new Paragraph(strHead, basicFont));

            Paragraph paymentpara = new Paragraph(strPay, basicFont);
            paymentpara.setIndentationLeft(10);
            document.add(paymentpara);

            paymentpara = new Paragraph(strBonus, basicFont);
            paymentpara.setIndentationLeft(10);
            document.add(paymentpara);

            paymentpara = new Paragraph(strOtherPay, basicFont);
            paymentpara.setIndentationLeft(10);
            document.add(paymentpara);

            // Rendering follows the earlier form split: forms 2 and 4 print three lines, other
            // forms two lines, each a paragraph with an appended chunk.
            if (mLaborCntrc.getForm() == 2 || mLaborCntrc.getForm() == 4) {
                paymentpara = new Paragraph(strOther1, basicFont);
                paymentpara.setIndentationLeft(20);
                document.add(paymentpara);

                paymentpara = new Paragraph(strOther2, basicFont);
                paymentpara.setIndentationLeft(20);
                document.add(paymentpara);

                paymentpara = new Paragraph(strOther3, basicFont);
                paymentpara.setIndentationLeft(20);
                document.add(paymentpara);
            }
            else {
                Chunk ck1 = new Chunk(strOther2, basicFont);
                Chunk ck2 = new Chunk(strOther4, basicFont);
                paymentpara = new Paragraph(strOther1, basicFont);
                paymentpara.setIndentationLeft(20);
                paymentpara.add(ck1);
                document.add(paymentpara);

                paymentpara = new Paragraph(strOther3, basicFont);
                paymentpara.add(ck2);
                paymentpara.setIndentationLeft(20);
                document.add(paymentpara);
            }
            paymentpara = new Paragraph(strPaydt, basicFont);
            paymentpara.setIndentationLeft(10);
            document.add(paymentpara);

            paymentpara = new Paragraph(strPayRoll, basicFont);
            paymentpara.setIndentationLeft(10);
            document.add(paymentpara);

            // Optional clauses are added unconditionally. A clause whose branch was not taken uses
            // whatever its field held before, which is null on the first pass.
            document.add(new Paragraph(strAnualStep, basicFont));

            paymentpara = new Paragraph(strAnual, basicFont);
            paymentpara.setIndentationLeft(10);
            document.add(paymentpara);
            document.add(new Paragraph(strSocialion, basicFont));
            paymentpara = new Paragraph(socialIns, basicFont);
            paymentpara.setIndentationLeft(10);
            document.add(paymentpara);
            document.add(new Paragraph(strDeriveryStep, basicFont));

            paymentpara = new Paragraph(strDerivery, basicFont);
            paymentpara.setIndentationLeft(10);
            document.add(paymentpara);

            document.add(new Paragraph(strJobStep, basicFont));
            paymentpara = new Paragraph(strJob, basicFont);
            paymentpara.setIndentationLeft(10);
            document.add(paymentpara);

            document.add(new Paragraph(strOtherStep, basicFont));

            paymentpara = new Paragraph(strOther, basicFont);
            paymentpara.setIndentationLeft(10);
            document.add(paymentpara);

            // keepTogether moves the whole signature table to a new page when it does not fit in
            // the space left on the current one.
            table.setKeepTogether(true);
            document.add(table);

            // Closing finishes the file. The sealed file must be complete before PdfReader opens
            // it below.
            document.close();
            Log.d (TAG, "========= strPdfPath" + strPdfPath);

            // Only the sealed pass produces the watermarked preview, reading the finished sealed
            // file back and writing a stamped copy.
            if (!noseal) {
                PdfReader reader = new PdfReader(strSealPdfPath);
                // This is the path viewPdf opens and onResume checks.
                strWaterMarkPdfPath = AppProperties.LC_FOLDER + "pinpl_contract_watermark.pdf";
                PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(strWaterMarkPdfPath));

                Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_lc_preview_watermark);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The drawable is decoded and re-encoded as PNG so iText can load it from bytes.
                watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                Image byteImage = Image.getInstance(byteArray);

                int pageCount = reader.getNumberOfPages();
                // iText numbers pages from 1, so the loop runs from 1 to pageCount inclusive.
                for (int i = 1; i <= pageCount; i++) {
                    PdfContentByte content = stamper.getOverContent(i);
                    // The position is measured in points from the page's bottom-left corner, and
                    // the image is drawn over the existing content of every page.
                    byteImage.setAbsolutePosition(120,270);
                    content.addImage(byteImage);
                }

                stamper.close();
                Log.d(TAG, "strPdfPath: " + strPdfPath);
            }

        } catch (Exception e) {
            // A failure ends only this pass; stdPdf still runs the next one, and
            // strWaterMarkPdfPath keeps its previous value.
            Log.d(TAG, "Document Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Deletes the three generated files when the activity is destroyed. File.delete returns false
     * for a file that is missing, which is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        File fileWaterMarkPdf = new File(AppProperties.LC_FOLDER + "pinpl_contract_watermark.pdf");
        File filePdf = new File(AppProperties.LC_FOLDER + "pinpl_contract.pdf");
        File fileSealPdf = new File(AppProperties.LC_FOLDER + "pinpl_contract_seal.pdf");

        if (fileWaterMarkPdf.delete()) {
            Log.d(TAG, "WaterMarkPdf File delete success ~");
        } else {
            Log.d(TAG, "WaterMarkPdf File delete fail ~");
        }

        if (filePdf.delete()) {
            Log.d(TAG, "Pdf File delete success ~");
        } else {
            Log.d(TAG, "Pdf File delete fail ~");
        }

        if (fileSealPdf.delete()) {
            Log.d(TAG, "SealPdf File delete success ~");
        } else {
            Log.d(TAG, "SealPdf File delete fail ~");
        }
    }
}
