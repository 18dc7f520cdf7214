/*
 * Builds a Korean labour-contract PDF from the contract and company records in SharedPrefData,
 * writes it in two versions, stamps a watermark on one, and then either opens the watermarked copy
 * in a PDF viewer or moves on to LcSendActivity. onResume drives the flow. On the first resume it
 * checks storage permission, asks for it through a dialog if needed, and then calls viewPdf.
 * viewPdf runs stdPdf, which calls writePdfDoc twice: first with bSeal true, then false. Only the
 * false pass can draw the downloaded seal image and writes the watermark file, and its path in
 * strWaterMarkPdfPath marks success. When the activity resumes with that path set it finishes, and
 * onDestroy deletes the three generated files.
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
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Screen with no layout of its own. It exists to generate the contract PDFs and hand them off, so
 * all its work happens in lifecycle callbacks and the methods they call.
 */
public class StdDayPdf extends BaseActivity {

    /**
     * Kept as an explicit reference so that anonymous listeners and callbacks below can pass this
     * activity as a Context without writing StdDayPdf.this.
     */
    StdDayPdf mActivity = this;
    String TAG = "StdDayPdf";

    //근로계약서 pdf 경로
    public static String strPdfPath, strSealPdfPath;
    /**
     * Starts as null in onCreate and is set only inside the second writePdfDoc pass. Both onResume
     * and viewPdf read it: null means the preview was not produced, and non-null means it was
     * produced or the viewer has already been launched.
     */
    String strWaterMarkPdfPath;      // 워터마크를 찍은 미리보기 Pdf

    /**
     * Copied from mLaborCntrc at the start of stdPdf. writePdfDoc slices them by character
     * position, so they must have a year in 0-4, a month in 5-7 and a day in 8-10.
     */
    String strStartdt, strEnddt;                   //근로계약 시작날짜, 끝나는 날짜
    /**
     * Filled by writePdfDoc with the worked days joined by commas, for example 월,수,금, and left
     * empty when the contract has no workday string.
     */
    String strWorkDay="";

    /**
     * Seal image built from the downloaded picture in writePdfDoc. It is held in a field so the
     * cell-building code later in the same pass can place it, and it is only drawn when bSeal is
     * false.
     */
    Image img;
    /**
     * Kept as a field so the request object stays referenced while the asynchronous permission
     * result is pending.
     */
    PermissonRequest mPermissionRequest;

    /**
     * Text for each numbered clause, assembled in writePdfDoc before any of it is added to the
     * document. The *Step fields hold clause headings whose numbers shift with the sections that
     * are present.
     */
    String  strStartDay, strPlace, strTask, strNotwork, strPay,
            strBonus,strOtherPay, strPaydt, strPayRoll, strAnualStep, strSocialion,strDeriveryStep, strDerivery, strJobStep, strJob, strOtherStep,strOther,
            strAnual, strCmpName, strCmpAdr, strEmpName, strEmpTel, strEmpAdr,strAddrate;

    /**
     * Both records are read once in onCreate. writePdfDoc also reads SharedPrefData directly for
     * the author name, company name and pay form.
     */
    LaborCntrc mLaborCntrc;
    CmpnyLoad mCmpnyLoad;
    /**
     * Comes from the nNext intent extra, which defaults to 0 because the field is still 0 when it
     * is read. Any value above 0 makes viewPdf go to LcSendActivity instead of opening a viewer.
     */
    int nNext;

    /**
     * Set from one of three pay fields depending on the contract's pay form, then shown in the pay
     * clause.
     */
    int nPay;                          //급여(기본급)
    String lcday;
    /**
     * Uses the device's default locale for grouping. Under a locale that groups with commas,
     * 2000000 is shown as 2,000,000.
     */
    NumberFormat moneyFormat = NumberFormat.getInstance(Locale.getDefault());       //숫자를 천 단위로 , 붙이는 포멧

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class is initialised first because stdPdf uses mProgress, which this class
        // never creates.
        super.onCreate(savedInstanceState);
        // Both records are assumed to be present. Later code calls methods on them without null
        // checks, starting with the log line below.
        mCmpnyLoad = SharedPrefData.getCmpLoad();
        mLaborCntrc = SharedPrefData.getLaborCntrc();
        // Reset on every creation so onResume takes the permission-and-generate path instead of
        // finishing at once.
        strWaterMarkPdfPath = null;

        Log.d(TAG, "근로계약서 번호:" + mLaborCntrc.getSid());
        // Passing the current field value as the default means a missing extra yields 0.
        nNext = getIntent().getIntExtra("nNext",nNext);    //다음으로 넘어왔다면
        Log.d(TAG, "mLaborCntrc.getWorkdaylist.size():" +mLaborCntrc.getWorkdaylist().size());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs once when the activity first appears and again when the user comes back
        // from the external viewer.
        Log.d(TAG, "strWaterMarkPdfPath=====================>" + strWaterMarkPdfPath);
        // A non-null path means the preview was already generated and shown, so returning to this
        // screen closes it. Otherwise generation starts. Generation itself can launch another
        // activity, so this check keeps the work from repeating on every resume.
        if(strWaterMarkPdfPath!=null) finish();
        else onStoragePermissionDialog();
    }
    /**
     * Shows the custom explanation dialog only on API 23 and later, and only when both storage
     * permissions are denied. If either one is already granted, viewPdf runs directly.
     */
    private void onStoragePermissionDialog() {
        int permissionStorageRead = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionStorageWrite =ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                permissionStorageRead == PackageManager.PERMISSION_DENIED && permissionStorageWrite == PackageManager.PERMISSION_DENIED) {
            // Inflates dialog_permission and makes only its storage row visible. The ll_done view
            // acts as the confirm button.
            View contentView = mActivity.getLayoutInflater().inflate(R.layout.dialog_permission, null);
            LinearLayout llGray = contentView.findViewById(R.id.ll_done);
            LinearLayout llStorage = contentView.findViewById(R.id.ll_permission_storage);
            llStorage.setVisibility(View.VISIBLE);
            final AlertDialog ad = new AlertDialog.Builder(mActivity).create();
            // The dialog cannot be dismissed by tapping outside it, so the only way forward is the
            // confirm view. That view triggers the runtime request.
            ad.setCanceledOnTouchOutside(false);
            llGray.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is started before the dialog is dismissed. The result arrives
                    // later through the callback in getStoragePermission, not here.
                    getStoragePermission();
                    ad.dismiss();
                }
            });

            ad.setView(contentView);
            ad.show();
        } else {
            viewPdf();
        }
    }

    /**
     * Requests both storage permissions through PermissonRequest. On a positive result, both
     * grants are checked again with ContextCompat before viewPdf runs. Any other outcome shows a
     * short toast and generates nothing.
     */
    private void getStoragePermission() {
        String[] storagepermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        mPermissionRequest = new PermissonRequest(mActivity);
        mPermissionRequest.getPermission(storagepermission, new PermissonRequest.Response() {
            @Override
            public void permissionResult(boolean isPermission) {
                // The callback flag alone is not trusted. Both permissions must actually read as
                // granted, or the PDF files could not be written.
                if(isPermission && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    viewPdf();
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.cannot_get_auth), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
         **** Pdf 보기 ****
         1. Pdf 파일 생성
         2. 인텐트로 앱 열기
    */

    private void viewPdf() {
        // permitAll clears the thread policy for this thread, so the blocking HTTP fetch of the
        // seal image in writePdfDoc can run on the UI thread without Android's strict-mode network
        // check stopping it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Runs synchronously and fills strWaterMarkPdfPath when the second pass reaches the
        // watermark step.
        stdPdf(); 

        // The watermark path is the only success signal. stdPdf and writePdfDoc catch their own
        // exceptions, so failures show up here only as a null path.
        if (strWaterMarkPdfPath != null) {

            if(nNext>0){
                Intent gotoApply = new Intent(StdDayPdf.this, LcSendActivity.class);

                // CLEAR_TOP with SINGLE_TOP reuses an existing LcSendActivity in the back stack,
                // if there is one, and closes the activities above it, instead of stacking a new
                // copy.
                gotoApply.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP );
                startActivity(gotoApply);
            }else {

                // The authority must match a FileProvider declared with this name in the manifest,
                // or getUriForFile throws.
                String authority = getApplicationContext().getPackageName() + ".fileprovider";
                File file = new File(strWaterMarkPdfPath);
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri pdfUri = FileProvider.getUriForFile(getApplicationContext(), authority, file);
                    Intent viewPdf = new Intent(Intent.ACTION_VIEW);
                    viewPdf.setData(pdfUri);
                    // setFlags replaces any earlier flags. The read grant is the only flag the
                    // viewer needs to open the content URI.
                    viewPdf.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(viewPdf);
                } else {
                    Intent viewPdf = new Intent(Intent.ACTION_VIEW);
                    // On this branch the MIME type is set explicitly so the chooser lists
                    // PDF-capable apps for the plain file URI.
                    viewPdf.setDataAndType(Uri.fromFile(file), "application/pdf");
                    //뷰어 목록이 나오게 하는 방법
                    Intent chooser = Intent.createChooser(viewPdf, "Choose an Application:");
                    // NEW_TASK is added to the chooser intent so it opens in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(chooser);
                }
            }
        } else {
            Toast.makeText(this, "근로계약서 미리보기 생성 실패", Toast.LENGTH_SHORT).show();
        }
    }

    /*
        근로 계약서 pdf 생성
    */
    private void stdPdf(){
        // Clears the static paths before building, so a path left over from an earlier run is not
        // mistaken for output of this run. writePdfDoc sets each path again as it opens the
        // matching file.
        strPdfPath = null;
        strSealPdfPath = null;
        // The dialog is shown and dismissed on the same thread around synchronous work, so it may
        // not visibly render before it is dismissed again.
        mProgress.show();

        try{
            strStartdt = mLaborCntrc.getStartdt();
            strEnddt = mLaborCntrc.getEnddt();

            // The true pass writes pinpl_contract.pdf with text placeholders in the signature
            // area. The false pass writes pinpl_contract_seal.pdf, which can include the seal
            // image, and then derives the watermark copy from it. The order matters because only
            // the second pass produces the file viewPdf opens.
            writePdfDoc(true);
            writePdfDoc(false);

            mProgress.dismiss();

        } catch (Exception e) {
            // writePdfDoc handles its own exceptions, so this catch is reached only by errors
            // outside it, such as a null contract. The dialog is still dismissed either way.
            mProgress.dismiss();
            Log.d(TAG, "e=====================" + e.getMessage());
            e.printStackTrace();
        }

    }

    //근로계약서 pdf
    public void writePdfDoc(boolean bSeal) {
        // Builds the whole contract in one pass. It loads the embedded font, opens a PdfWriter on
        // the file picked by bSeal, computes every clause string and the two tables, adds them to
        // the document in fixed order, and closes it. When bSeal is false it also stamps the
        // watermark copy. Any exception is logged and swallowed, so a partial file may be left
        // behind and the caller learns of failure only through the path fields.
        String[] arrform = getResources().getStringArray(R.array.lc_stdpayfrom);
        String[] arrDays = getResources().getStringArray(R.array.lc_stdday);
        // Seven slots per list, indexed by column: 0 to 5 hold dayweek 2 to 7 and slot 6 holds
        // dayweek 1. Each workday entry adds its minutes and appends its time strings to its slot.
        int[] workmin = {0, 0, 0, 0, 0, 0, 0};
        String[] workstartlist = {"", "", "", "", "", "", ""};
        String[] workendlist = {"", "", "", "", "", "", ""};
        String[] brkstartlist = {"", "", "", "", "", "", ""};
        String[] brkendlist = {"", "", "", "", "", "", ""};
        // Declared alongside the other per-call sets but never filled or read in this method.
        Set<String> strHoli = new LinkedHashSet<>();
        // Lookup by dayweek number. Index 1 is 일 and index 7 is 토, and index 0 is an empty string,
        // so a lookup result of 0 prints nothing.
        String[] strDay = {"", "일", "월", "화", "수", "목", "금", "토"};
        // LinkedHashSet keeps insertion order, so the days print in the order the checks below add
        // them: 월 through 토, then 일.
        Set<String> strworkday = new LinkedHashSet<>();
        Set<String> strnowork = new LinkedHashSet<>();

        try {
            // The font is read from assets into a byte array so iText can create it from memory.
            // The buffer size comes from available(), and the result of a single read() fills it.
            InputStream stream = getAssets().open("fonts/gothic-a1-v8-latin_korean-500.ttf");
            int size = stream.available();
            byte[] fontdata = new byte[size];
            stream.read(fontdata);
            stream.close();

            // IDENTITY_H with EMBEDDED makes iText embed the needed glyph subset under Unicode
            // encoding. That is what lets Hangul text render in any viewer. The false argument
            // means the font is not cached.
            final BaseFont NotoSans_Light = BaseFont.createFont("gothic-a1-v8-latin_korean-500.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED, false, fontdata, null);
            final Font standardFnt = new Font(NotoSans_Light, 10, Font.NORMAL);
            final Font tableFnt = new Font(NotoSans_Light, 10, Font.BOLD);
            final Font tableStdFnt = new Font(NotoSans_Light, 12, Font.NORMAL);
            final Font tableContentsFnt = new Font(NotoSans_Light, 14, Font.NORMAL);
            final Font tableTitleFnt = new Font(NotoSans_Light, 16, Font.NORMAL);
            final Font tiltleFnt = new Font(NotoSans_Light, 18, Font.BOLD);

            final BaseColor grayBcl = new BaseColor(206, 227, 246);

            // A4 page with 30-point margins on all four sides.
            Document document = new Document(PageSize.A4, 30, 30, 30, 30);

            // Creates a Pinplm folder on external storage if it is missing. The PDFs themselves
            // are written under AppProperties.LC_FOLDER.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pinplm");
            if (!dir.exists()) dir.mkdirs();

            // True writes the placeholder-signature file and false writes the seal file. Each pass
            // sets only its own static path and leaves the other as stdPdf left it.
            if (bSeal) {    //도장찍기 전 pdf 만들기

                strPdfPath = AppProperties.LC_FOLDER + "pinpl_contract.pdf";
                PdfWriter.getInstance(document, new FileOutputStream(strPdfPath));
            } else {        //도장찍은 후 pdf 만들기
                strSealPdfPath = AppProperties.LC_FOLDER + "pinpl_contract_seal.pdf";
                PdfWriter.getInstance(document, new FileOutputStream(strSealPdfPath));
            }

            // Metadata must be added before document.open(), because iText writes the info
            // dictionary when the document opens.
            document.addTitle("Employment contract");
            document.addAuthor(SharedPrefData.getCmpLoad().getName());
            document.addCreator("Program using iText");
            document.addProducer();
            document.addCreationDate();
            document.open();

            /* document에 내용을 쓴다. */
            String strFirstandsecont = String.format(getString(R.string.std_firstandsecont), SharedPrefData.getCmpLoad().getName(), mLaborCntrc.getName());

            // The end date is compared with the fixed sentinel string. A match means the contract
            // has no end, so the one-date std_open template is used. Otherwise std_end receives
            // the year, month and day slices of both dates.
            if (!strEnddt.equals("1900-01-01")) {
                strStartDay = String.format(getString(R.string.std_end), strStartdt.substring(0, 4), strStartdt.substring(5, 7), strStartdt.substring(8, 10),
                        strEnddt.substring(0, 4), strEnddt.substring(5, 7), strEnddt.substring(8, 10));
            } else {
                strStartDay = String.format(getString(R.string.std_open), strStartdt.substring(0, 4), strStartdt.substring(5, 7), strStartdt.substring(8, 10));
            }

            strPlace = String.format(getString(R.string.std_placeandwork), mLaborCntrc.getPlace());      //근무장소
            strTask = String.format(getString(R.string.std_task), mLaborCntrc.getTask());                //업무

            // String.format with no arguments returns the resource text after format processing,
            // so any %% in it becomes a single %.
            String strWorkDt = String.format(getString(R.string.std_workdt));      //근로시간

            // Eight columns: a row-label column, then one column per day in the slot order of
            // workmin. Cells fill left to right, and every eighth cell starts a new row, so each
            // row below adds one label and exactly seven day cells.
            PdfPTable timeTbL = new PdfPTable(8);
            timeTbL.setHorizontalAlignment(Element.ALIGN_CENTER);
            timeTbL.setTotalWidth(500);
            timeTbL.setLockedWidth(true);

            // Blank top-left cell that heads the label column.
            PdfPCell cell = new PdfPCell(new Paragraph(" "));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setFixedHeight(18);
            timeTbL.addCell(cell);
            // Header cells take their day names from arrDays in index order. The array must
            // therefore list the days in the same order as the slot mapping in the switch below.
            for (int i = 0; i < 7; i++) {
                PdfPCell cell2 = new PdfPCell(new Paragraph(String.format(getString(R.string.std_timehm), arrDays[i]), standardFnt));
                cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell2.setFixedHeight(18);
                timeTbL.addCell(cell2);
            }

            // Label for the row of daily working time.
            PdfPCell cell3 = new PdfPCell(new Paragraph("근로시간", standardFnt));
            cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell3.setFixedHeight(18);
            timeTbL.addCell(cell3);

            /* 요일을 돌면서 근로시간을 구한다. */

            Log.d(TAG, "근로요일 리스트  " + mLaborCntrc.getWorkdaylist().size());
            // Maps each workday entry to its column by dayweek. Dayweek 1 goes to slot 6 and
            // dayweek n from 2 to 7 goes to slot n−2. A dayweek outside 1 to 7 matches no case and
            // the entry is ignored.
            for(int i =0; i< mLaborCntrc.getWorkdaylist().size();i++){
                switch (mLaborCntrc.getWorkdaylist().get(i).getDayweek()){
                    case 1:
                        workmin[6] += mLaborCntrc.getWorkdaylist().get(i).getWorkmin();
                        workstartlist[6] += mLaborCntrc.getWorkdaylist().get(i).getStarttm();
                        workendlist[6] += mLaborCntrc.getWorkdaylist().get(i).getEndtm();
                        brkstartlist[6] += mLaborCntrc.getWorkdaylist().get(i).getBrkstarttm();
                        brkendlist[6] += mLaborCntrc.getWorkdaylist().get(i).getBrkendtm();
                        break;
                    case 2:
                        workmin[0] += mLaborCntrc.getWorkdaylist().get(i).getWorkmin();
                        workstartlist[0] += mLaborCntrc.getWorkdaylist().get(i).getStarttm();
                        workendlist[0] += mLaborCntrc.getWorkdaylist().get(i).getEndtm();
                        brkstartlist[0] += mLaborCntrc.getWorkdaylist().get(i).getBrkstarttm();
                        brkendlist[0] += mLaborCntrc.getWorkdaylist().get(i).getBrkendtm();
                        break;
                    case 3:
                        workmin[1] += mLaborCntrc.getWorkdaylist().get(i).getWorkmin();
                        workstartlist[1] += mLaborCntrc.getWorkdaylist().get(i).getStarttm();
                        workendlist[1] += mLaborCntrc.getWorkdaylist().get(i).getEndtm();
                        brkstartlist[1] += mLaborCntrc.getWorkdaylist().get(i).getBrkstarttm();
                        brkendlist[1] += mLaborCntrc.getWorkdaylist().get(i).getBrkendtm();
                        break;
                    case 4:
                        workmin[2] += mLaborCntrc.getWorkdaylist().get(i).getWorkmin();
                        workstartlist[2] += mLaborCntrc.getWorkdaylist().get(i).getStarttm();
                        workendlist[2] += mLaborCntrc.getWorkdaylist().get(i).getEndtm();
                        brkstartlist[2] += mLaborCntrc.getWorkdaylist().get(i).getBrkstarttm();
                        brkendlist[2] += mLaborCntrc.getWorkdaylist().get(i).getBrkendtm();
                        break;
                    case 5:
                        workmin[3] += mLaborCntrc.getWorkdaylist().get(i).getWorkmin();
                        workstartlist[3] += mLaborCntrc.getWorkdaylist().get(i).getStarttm();
                        workendlist[3] += mLaborCntrc.getWorkdaylist().get(i).getEndtm();
                        brkstartlist[3] += mLaborCntrc.getWorkdaylist().get(i).getBrkstarttm();
                        brkendlist[3] += mLaborCntrc.getWorkdaylist().get(i).getBrkendtm();
                        break;
                    case 6:
                        workmin[4] += mLaborCntrc.getWorkdaylist().get(i).getWorkmin();
                        workstartlist[4] += mLaborCntrc.getWorkdaylist().get(i).getStarttm();
                        workendlist[4] += mLaborCntrc.getWorkdaylist().get(i).getEndtm();
                        brkstartlist[4] += mLaborCntrc.getWorkdaylist().get(i).getBrkstarttm();
                        brkendlist[4] += mLaborCntrc.getWorkdaylist().get(i).getBrkendtm();
                        break;
                    case 7:
                        workmin[5] += mLaborCntrc.getWorkdaylist().get(i).getWorkmin();
                        workstartlist[5] += mLaborCntrc.getWorkdaylist().get(i).getStarttm();
                        workendlist[5] += mLaborCntrc.getWorkdaylist().get(i).getEndtm();
                        brkstartlist[5] += mLaborCntrc.getWorkdaylist().get(i).getBrkstarttm();
                        brkendlist[5] += mLaborCntrc.getWorkdaylist().get(i).getBrkendtm();
                        break;
                }
            }

            // At this point each slot holds the summed minutes and the concatenated time strings
            // for that day, or 0 and empty strings for days with no entry.
            Log.d(TAG, "총근로시간 : " + Arrays.toString(workmin));
            // Weekly total in minutes, used below to decide the weekly paid-holiday clause.
            int totalworkmin = 0;
            for (int i = 0; i < 7; i++) {
                PdfPCell workTimecell;
                // Days with minutes get a right-aligned formatted time. Zero or negative minutes
                // print a centred dash but still add into totalworkmin.
                if (workmin[i] > 0) {
                    workTimecell = new PdfPCell(new Paragraph(String.format(getString(R.string.std_timehm), StringHelper.getMinTohm(workmin[i])), standardFnt));
                    workTimecell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    workTimecell.setVerticalAlignment(Element.ALIGN_RIGHT);
                } else {
                    workTimecell = new PdfPCell(new Paragraph("-", standardFnt));
                    workTimecell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    workTimecell.setVerticalAlignment(Element.ALIGN_CENTER);
                }
                workTimecell.setFixedHeight(18);
                timeTbL.addCell(workTimecell);
                totalworkmin += workmin[i];
            }

            PdfPCell stattimecell = new PdfPCell(new Paragraph("시업", standardFnt));
            stattimecell.setHorizontalAlignment(Element.ALIGN_CENTER);
            stattimecell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            stattimecell.setFixedHeight(18);
            timeTbL.addCell(stattimecell);
            Log.d(TAG, "workStartlist: " + Arrays.toString(workstartlist));
            for (int i = 0; i < 7; i++) {
                PdfPCell startTimecell;
                // Only the first five characters of the stored start time are used: hour from 0-2
                // and minute from 3-5. For example, 09:30 prints as 09시 30분, and a non-empty
                // string shorter than five characters would throw.
                if (!workstartlist[i].equals("")) {
                    startTimecell = new PdfPCell(new Paragraph(workstartlist[i].substring(0, 2) + "시 " + workstartlist[i].substring(3, 5) + "분", standardFnt));
                    startTimecell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    startTimecell.setVerticalAlignment(Element.ALIGN_RIGHT);
                } else {
                    startTimecell = new PdfPCell(new Paragraph("-", standardFnt));
                    startTimecell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    startTimecell.setVerticalAlignment(Element.ALIGN_CENTER);
                }
                startTimecell.setFixedHeight(18);
                timeTbL.addCell(startTimecell);
            }

            PdfPCell endtimecell = new PdfPCell(new Paragraph("종업", standardFnt));
            endtimecell.setHorizontalAlignment(Element.ALIGN_CENTER);
            endtimecell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            endtimecell.setFixedHeight(18);
            timeTbL.addCell(endtimecell);
            for (int i = 0; i < 7; i++) {
                PdfPCell endTc;
                // End times are sliced the same way as start times, so they have the same
                // five-character requirement.
                if (!workendlist[i].equals("")) {
                    endTc = new PdfPCell(new Paragraph(workendlist[i].substring(0, 2) + "시 " + workendlist[i].substring(3, 5) + "분", standardFnt));
                    endTc.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    endTc.setVerticalAlignment(Element.ALIGN_RIGHT);
                } else {
                    endTc = new PdfPCell(new Paragraph("-", standardFnt));
                    endTc.setHorizontalAlignment(Element.ALIGN_CENTER);
                    endTc.setVerticalAlignment(Element.ALIGN_CENTER);
                }
                endTc.setFixedHeight(18);
                timeTbL.addCell(endTc);

            }
            Log.d(TAG, "brkstartlist: "+ Arrays.toString(brkstartlist));
            Log.d(TAG, "brkendlist: " +Arrays.toString(brkendlist));
            // The break row is 25 points high instead of 18 because its cells hold a whole range,
            // from start to end, on one line.
            PdfPCell breaktimecell = new PdfPCell(new Paragraph("휴게 시간", standardFnt));
            breaktimecell.setHorizontalAlignment(Element.ALIGN_CENTER);
            breaktimecell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            breaktimecell.setFixedHeight(25);
            timeTbL.addCell(breaktimecell);

            for (int i = 0; i < 7; i++) {
                PdfPCell brcell;
                // A dash is printed when either break time is missing, or when start equals end,
                // which stands for a zero-length break. Otherwise the cell shows the range, with
                // hour and minute taken from each string's first five characters, for example 12시
                // 00분 ~ 13시 00분.
                if(brkstartlist[i].equals("") || brkendlist[i].equals("")){
                    brcell = new PdfPCell(new Paragraph("-", standardFnt));
                    brcell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    brcell.setVerticalAlignment(Element.ALIGN_CENTER);
                }
                else {
                    if(brkstartlist[i].equals(brkendlist[i])){
                        brcell = new PdfPCell(new Paragraph("-", standardFnt));
                        brcell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        brcell.setVerticalAlignment(Element.ALIGN_CENTER);
                    }
                    else {
                        brcell = new PdfPCell(new Paragraph(brkstartlist[i].substring(0, 2) + "시 "
                                + brkstartlist[i].substring(3, 5) + "분 ~ "
                                + brkendlist[i].substring(0, 2) + "시 "
                                + brkendlist[i].substring(3, 5) + "분", standardFnt));
                        brcell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        brcell.setVerticalAlignment(Element.ALIGN_RIGHT);
                    }
                }
                brcell.setFixedHeight(25);
                timeTbL.addCell(brcell);
            }
            Log.d(TAG, "totalworkmin: " +totalworkmin);
            //근무요일
            if(mLaborCntrc.getWorkday() !=null){
                // getWorkday is treated as a string of day digits, with 1 as 일 and 2 to 7 as 월 to
                // 토. Each digit found adds its day to the worked set, and each missing digit adds
                // its day to the not-worked set. contains is a substring test, so any separator
                // between the digits works.
                if (mLaborCntrc.getWorkday().contains("2")) {      //월요일
                    strworkday.add("월");
                    strnowork.remove("월");
                } else {
                    strworkday.remove("월");
                    strnowork.add("월");
                }
                if (mLaborCntrc.getWorkday().contains("3")) {  //화요일
                    strworkday.add("화");
                    strnowork.remove("화");
                } else {
                    strworkday.remove("화");
                    strnowork.add("화");
                }
                if (mLaborCntrc.getWorkday().contains("4")) {      //수요일
                    strworkday.add("수");
                    strnowork.remove("수");
                } else {
                    strworkday.remove("수");
                    strnowork.add("수");
                }
                if (mLaborCntrc.getWorkday().contains("5")) { //목요일
                    strworkday.add("목");
                    strnowork.remove("목");
                } else {
                    strworkday.remove("목");
                    strnowork.add("목");
                }
                if (mLaborCntrc.getWorkday().contains("6")) {      //금요일
                    strworkday.add("금");
                    strnowork.remove("금");
                } else {
                    strworkday.remove("금");
                    strnowork.add("금");
                }
                if (mLaborCntrc.getWorkday().contains("7")) { //토요일
                    strworkday.add("토");
                    strnowork.remove("토");
                } else {
                    strworkday.remove("토");
                    strnowork.add("토");
                }
                if (mLaborCntrc.getWorkday().contains("1")) { //일요일
                    strworkday.add("일");
                    strnowork.remove("일");
                } else {
                    strworkday.remove("일");
                    strnowork.add("일");
                }
            }

        // Set.toString yields something like [월, 수]. Removing \p{Z} separator characters and the
        // brackets leaves 월,수.
        strWorkDay = strworkday.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "");          //근무요일    //한글 스페이스 제거 \p{Z} [], !,  ]를 제거
            Log.d(TAG, "근무요일 사이즈: " + mLaborCntrc.getWorkdaylist().size());
            //주휴일
            if(totalworkmin>=900) {
                // The holiday clause applies only when the weekly total reaches 900 minutes. With
                // six workday entries, the not-worked days from the workday string are named. With
                // seven, std_noholi is used. Any other count takes its day name from strDay using
                // the index that StringHelper.noworkday returns. Below 900 minutes, std_noholi is
                // always used.
                if(mLaborCntrc.getWorkdaylist().size()==6)
                    strNotwork = String.format(getString(R.string.std_holi), strnowork.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", ""));
                else if(mLaborCntrc.getWorkdaylist().size()==7)
                    strNotwork = String.format(getString(R.string.std_noholi));
                else {
                    strNotwork = String.format(getString(R.string.std_holi), strDay[StringHelper.noworkday(mLaborCntrc.getWorkday(), 2)]);
                }
            }
            else
                strNotwork = String.format(getString(R.string.std_noholi));

            Log.d(TAG, "일급: " + mLaborCntrc.getDaypay());
            Log.d(TAG, "급여타입: " + mLaborCntrc.getForm());
            String strPay5 = String.format(getString(R.string.std_pay5));
            /**
             * 급여(기본급)
             */
                if (mLaborCntrc.getForm() == 0 || mLaborCntrc.getForm() == 1) {
                    // Pay forms 0 and 1 take basepay, 2 and 3 take hourpay, and any other form
                    // takes daypay. Bonus, other pay and the add-rate clause each fall back to a
                    // no-value template when the amount is zero or negative. A positive add-rate
                    // prints with a percent sign, for example 50%; otherwise a blank underline is
                    // shown for hand entry.
                    nPay = mLaborCntrc.getBasepay();
                } else {
                    if (mLaborCntrc.getForm() == 2 || mLaborCntrc.getForm() == 3) {
                        nPay = mLaborCntrc.getHourpay();
                    } else {
                        nPay = mLaborCntrc.getDaypay();
                    }
                }

                // The form label is taken from arrform by index, so every pay form value must fall
                // within lc_stdpayfrom's bounds. The pay form here is read from SharedPrefData
                // rather than from mLaborCntrc.
                strPay = String.format(getString(R.string.std_monpay), arrform[SharedPrefData.getLaborCntrc().getForm()], moneyFormat.format(nPay));


            /**
             * 상여금
             */
            if (mLaborCntrc.getBonus() > 0)
                strBonus = String.format(getString(R.string.std_bonus), " O ", moneyFormat.format(mLaborCntrc.getBonus()));
            else strBonus = String.format(getString(R.string.std_nobonus));

            /**
             * 기타급여
             */
            if (mLaborCntrc.getOtherpay() > 0)
                strOtherPay = String.format(getString(R.string.std_etcpay3), moneyFormat.format(mLaborCntrc.getOtherpay()));
            else strOtherPay = String.format(getString(R.string.std_noetcpay3));

            /**
             * 가산율
             */
            if (mLaborCntrc.getAddrate() > 0)
                strAddrate = String.format(getString(R.string.std_addrate), String.valueOf(mLaborCntrc.getAddrate())+"%");
            else
                strAddrate = String.format(getString(R.string.std_addrate), "___________________%");

            // 급여지급일
            strPaydt = String.format(getString(R.string.std_payday), mLaborCntrc.getPayday());

            // 지급방법
            if (mLaborCntrc.getPayroll() == 0)
                strPayRoll = String.format(getString(R.string.std_paytype));
            else strPayRoll = String.format(getString(R.string.std_paytypebank));

            //사회보험가입
            Set<String> strSoional = new LinkedHashSet<>();
            // Digits 1 to 4 in the social-insurance string select 국민연금, 건강보험, 고용보험 and 산재보험, added
            // in that order. An empty string leaves the set empty, and the clause text becomes
            // just a dash.
            Log.d(TAG, "사회보험가입: " + mLaborCntrc.getSocialinsrn());
            if (mLaborCntrc.getSocialinsrn().contains("1")) {
                strSoional.add("국민연금");
            } else {
                strSoional.remove("국민연금");
            }
            if (mLaborCntrc.getSocialinsrn().contains("2")) {
                strSoional.add("건강보험");
            } else {
                strSoional.remove("건강보험");
            }
            if (mLaborCntrc.getSocialinsrn().contains("3")) {
                strSoional.add("고용보험");
            } else {
                strSoional.remove("고용보험");
            }
            if (mLaborCntrc.getSocialinsrn().contains("4")) {
                strSoional.add("산재보험");
            } else {
                strSoional.remove("산재보험");
            }

            // 항목 유무에 따라 이후 항목 번호가 달라진다
    if(!mLaborCntrc.getAnual().equals("")) {
        // Clause numbers start at 6, and each optional section that is present takes the next
        // number in the order annual leave, social insurance, contract delivery, job, other. The
        // job clause is always present. For example, with no annual-leave text, a non-empty
        // insurance string, no delivery text and non-empty other text, insurance becomes 6, job 7
        // and other 8.
        strAnualStep = String.format(getString(R.string.std_anual),"6");
        strAnual = mLaborCntrc.getAnual();          //연차유급휴가 안에 내용
        if(!mLaborCntrc.getSocialinsrn().equals("")) {
            Log.d(TAG, "연차유급 휴가 on 사회보험가입 on");
            strSocialion = String.format(getString(R.string.std_social), "7");       //사회보험가입
            Log.d(TAG, "사회보험가입타입들: "+  mLaborCntrc.getSocialinsrn());

            if (!mLaborCntrc.getDelivery().equals("")) {
                Log.d(TAG, "연차유급 휴가 on 사회보험가입 on 근로계약서 교부 on");
                strDeriveryStep = String.format(getString(R.string.std_lc), "8");      //근로계약서 교부
                strDerivery = mLaborCntrc.getDelivery();
                strJobStep = String.format(getString(R.string.std_job), "9");       //직무
                strJob = String.format(getString(R.string.std_jobhint));
                if (!mLaborCntrc.getOther().equals("")) {
                    Log.d(TAG, "연차유급 휴가 on 사회보험가입 on 근로계약서 교부 on 기타사항 on");
                    strOtherStep = String.format(getString(R.string.std_etc), "10");       //기타사항
                    strOther = mLaborCntrc.getOther();
                }
            } else {
                Log.d(TAG, "연차유급 휴가 on 사회보험가입 on 근로계약서 교부 off");
                strJobStep = String.format(getString(R.string.std_job), "8");       //직무
                strJob = String.format(getString(R.string.std_jobhint));
                if (!mLaborCntrc.getOther().equals("")) {
                    Log.d(TAG, "연차유급 휴가 on 사회보험가입 on 근로계약서 교부 off 기타사항 on");
                    strOtherStep = String.format(getString(R.string.std_etc), "9");       //기타사항
                    strOther = mLaborCntrc.getOther();
                }
            }
        }
        else{                               // 연차유급휴가 on 사회보험가입 off
            Log.d(TAG, "연차유급 휴가 on 사회보험가입 off ");
            if (!mLaborCntrc.getDelivery().equals("")){
                Log.d(TAG, "연차유급 휴가 on 사회보험가입 off  근로계약서교부 on");
                strDeriveryStep = String.format(getString(R.string.std_lc), "7");      //근로계약서 교부
                strDerivery = mLaborCntrc.getDelivery();
                strJobStep = String.format(getString(R.string.std_job), "8");       //직무
                strJob = String.format(getString(R.string.std_jobhint));
                if (!mLaborCntrc.getOther().equals("")) {
                    Log.d(TAG, "연차유급 휴가 on사회보험가입  off 근로계약서교부 on 기타사항 on");
                    strOtherStep = String.format(getString(R.string.std_etc), "9");       //기타사항
                    strOther = mLaborCntrc.getOther();
                }
            }
            else{
                Log.d(TAG, "연차유급 휴가 on 사회보험가입 off 근로계약서교부 off");
                // 직무
                strJobStep = String.format(getString(R.string.std_job), "7");       //직무

                strJob = String.format(getString(R.string.std_jobhint));
                if (!mLaborCntrc.getOther().equals("")) {
                    Log.d(TAG, "연차유급 휴가 on 사회보험가입 off 근로계약서교부 off 기타사항 on");
                    strOtherStep = String.format(getString(R.string.std_etc), "8");       //기타사항
                    strOther = mLaborCntrc.getOther();
                }
            }

        }
    }
    else {
        // Same numbering rule as above, with the annual-leave clause absent, so the first present
        // section takes 6.
        Log.d(TAG, "연차유급휴가 off");
        //연차유급휴가 없다면
        if(!mLaborCntrc.getSocialinsrn().equals("")){
            Log.d(TAG, "연차유급휴가 off 사회보험가입 on");
            strSocialion = String.format(getString(R.string.std_social), "6");    //사회보험가입
            if (!mLaborCntrc.getDelivery().equals("")) {
                Log.d(TAG, "사회보험가입 off 연차유급휴가 on 근로계약서교부 on");
                strDeriveryStep = String.format(getString(R.string.std_lc), "7");      //근로계약서 교부
                strDerivery = mLaborCntrc.getDelivery();
                strJobStep = String.format(getString(R.string.std_job), "8");      //직무
                strJob = String.format(getString(R.string.std_jobhint));
                if (!mLaborCntrc.getOther().equals("")) {
                    Log.d(TAG, "사회보험가입 off 연차유급휴가 on 근로계약서교부 on 기타사항 on");
                    strOtherStep = String.format(getString(R.string.std_etc), "9");       //기타사항
                    strOther = mLaborCntrc.getOther();
                }
            }
            else {
                Log.d(TAG, "연차유급휴가 off 사회보험가입 on 근로계약서교부 off");
                strJobStep = String.format(getString(R.string.std_job), "7");      //직무
                strJob = String.format(getString(R.string.std_jobhint));
                if (!mLaborCntrc.getOther().equals("")) {
                    Log.d(TAG, "사회보험가입 off 연차유급휴가 on 근로계약서교부 off 기타사항 on");
                    strOtherStep = String.format(getString(R.string.std_etc), "8");       //기타사항
                    strOther = mLaborCntrc.getOther();
                }

            }
       }
        else{
            Log.d(TAG, "연차유급휴가 off 사회보험가입 off");
            if (!mLaborCntrc.getDelivery().equals("")) {
                Log.d(TAG, "연차유급휴가 off 사회보험가입 off 근로계약서교부 on");
                strDeriveryStep = String.format(getString(R.string.std_lc), "6");      //근로계약서 교부
                strDerivery = mLaborCntrc.getDelivery();
                strJobStep = String.format(getString(R.string.std_job), "7");      //직무
                strJob = String.format(getString(R.string.std_jobhint));
                if (!mLaborCntrc.getOther().equals("")) {
                    Log.d(TAG, "연차유급휴가 off 사회보험가입 off 근로계약서교부 on 기타사항 on");
                    strOtherStep = String.format(getString(R.string.std_etc), "8");       //기타사항
                    strOther = mLaborCntrc.getOther();
                }

            }
            else {
                Log.d(TAG, "연차유급휴가 off 사회보험가입 off 근로계약서교부 off");
                strJobStep = String.format(getString(R.string.std_job), "6");      //직무
                strJob = String.format(getString(R.string.std_jobhint));

                if (!mLaborCntrc.getOther().equals("")) {
                    Log.d(TAG, "연차유급휴가 off 사회보험가입 off 근로계약서교부 off 기타사항 on");
                    strOtherStep = String.format(getString(R.string.std_etc), "7");       //기타사항
                    strOther = mLaborCntrc.getOther();
                }

            }

        }
    }

            /**
             * 사업주 성명 및 연락처
             */

            //사업장 이름 및 연락처
            String data = PhoneNumberUtils.formatNumber(mCmpnyLoad.getPhone());

            // formatNumber formats the company phone for display. When the phone string is empty,
            // a run of spaces is substituted so the template still gets its second argument.
            if (!mCmpnyLoad.getPhone().equals("")) strCmpName = String.format(getString(R.string.std_companyname), mCmpnyLoad.getName(), data);
            else strCmpName = String.format(getString(R.string.std_companyname), mCmpnyLoad.getName(), "         ");

            //사업장 주소
            strCmpAdr = String.format(getString(R.string.lc_adr), mCmpnyLoad.getAddr());

            /**
             * 도장이미지
             */
            if (!mLaborCntrc.getCslimg().equals("")) {
                // The seal picture is fetched with a blocking HTTP call on the calling thread.
                // This is why viewPdf relaxes StrictMode first. The fetch happens in both passes
                // whenever the URL field is non-empty.
                URL url = new URL(mLaborCntrc.getCslimg());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream input = connection.getInputStream();
                // Converts the decoded bitmap back to lossless PNG bytes, because iText's
                // Image.getInstance builds its image from an encoded byte array.
                Bitmap bitmap = BitmapFactory.decodeStream(input);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);


                // *위에 과정을 거쳐 byte 배열이 나왔다면, 위에 byte배열을 그대로 생성자에 입력.
                img = Image.getInstance(baos.toByteArray());
            }

            // Four-column signature block with a fixed width of 520. Full-row cells span all four
            // columns. Each signer row holds a name cell, a signature or seal cell, and a
            // two-column spacer, which completes the row of four.
            PdfPTable letterSignTbL = new PdfPTable(4);
            letterSignTbL.setHorizontalAlignment(Element.ALIGN_CENTER);
            letterSignTbL.setTotalWidth(520);
            letterSignTbL.setLockedWidth(true);

            // Borderless spacer rows, 10 points high, separate the date line from the rest of the
            // block.
            PdfPCell lcspaceCellD = new PdfPCell();
            lcspaceCellD.setColspan(4);
            lcspaceCellD.setFixedHeight(10);
            lcspaceCellD.setBorder(0);
            letterSignTbL.addCell(lcspaceCellD);

            //계약일
            lcday  = mLaborCntrc.getLcdt().split("-")[0] + "년 " + mLaborCntrc.getLcdt().split("-")[1] + "월 " + mLaborCntrc.getLcdt().split("-")[2] + "일";
            // The contract date is split on dashes and must have at least three parts. Year, month
            // and day are printed with the 년, 월 and 일 suffixes.
            PdfPCell lcdtCellD = new PdfPCell(new Paragraph(lcday, standardFnt));
            lcdtCellD.setHorizontalAlignment(Element.ALIGN_CENTER);
            lcdtCellD.setVerticalAlignment(Element.ALIGN_CENTER);
            lcdtCellD.setColspan(4);
            lcdtCellD.setFixedHeight(18);
            lcdtCellD.setBorder(0);
            letterSignTbL.addCell(lcdtCellD);

            PdfPCell llsCellD = new PdfPCell();
            llsCellD.setColspan(4);
            llsCellD.setFixedHeight(10);
            llsCellD.setBorder(0);
            letterSignTbL.addCell(llsCellD);

            //회사명
            PdfPCell ceoCellD = new PdfPCell(new Paragraph(strCmpName, standardFnt));
            ceoCellD.setHorizontalAlignment(Element.ALIGN_LEFT);
            ceoCellD.setVerticalAlignment(Element.ALIGN_LEFT);
            ceoCellD.setFixedHeight(18);
            ceoCellD.setColspan(4);
            ceoCellD.setBorder(0);
            letterSignTbL.addCell(ceoCellD);

            //회사주소
            PdfPCell ceoAdrCellD = new PdfPCell(new Paragraph(strCmpAdr, standardFnt));
            ceoAdrCellD.setHorizontalAlignment(Element.ALIGN_LEFT);
            ceoAdrCellD.setVerticalAlignment(Element.ALIGN_LEFT);
            ceoAdrCellD.setFixedHeight(18);
            ceoAdrCellD.setColspan(4);
            ceoAdrCellD.setPaddingLeft(40);
            ceoAdrCellD.setBorder(0);
            letterSignTbL.addCell(ceoAdrCellD);

            //대표자 성명
            PdfPCell subceonameCellD = new PdfPCell(new Paragraph(String.format(getString(R.string.std_ceo), mCmpnyLoad.getCeo()), standardFnt));
            subceonameCellD.setHorizontalAlignment(Element.ALIGN_LEFT);
            subceonameCellD.setVerticalAlignment(Element.ALIGN_LEFT);
            // When the seal will be drawn next to it, the CEO cell gets no fixed height, so the
            // row can grow to the seal's height. In the other cases it stays at 18 points like the
            // other lines.
            if(!bSeal && !mLaborCntrc.getCslimg().equals("")) {
                subceonameCellD.setNoWrap(false);
                subceonameCellD.setHorizontalAlignment(Element.ALIGN_LEFT);
            }else {
                subceonameCellD.setFixedHeight(18);
                subceonameCellD.setHorizontalAlignment(Element.ALIGN_LEFT);
            }
            subceonameCellD.setBorder(0);
            subceonameCellD.setPaddingLeft(40);
            letterSignTbL.addCell(subceonameCellD);

            //Crop된 도장이미지 넣기
            if(!bSeal && !mLaborCntrc.getCslimg().equals("")) {

                // The seal image fills a cell 45 points high when cslshape is 0 and 62.5 points
                // for any other shape. Without a seal URL, or in the bSeal pass, the text
                // placeholder (서명) is shown instead.
                PdfPCell SealCellD = new PdfPCell(img);
                SealCellD.setHorizontalAlignment(Element.ALIGN_LEFT);
                SealCellD.setVerticalAlignment(Element.ALIGN_LEFT);
                if(mLaborCntrc.getCslshape() ==0 ) SealCellD.setFixedHeight(45);
                else SealCellD.setFixedHeight(62.5f);
                SealCellD.setBorder(0);
                letterSignTbL.addCell(SealCellD);
            }
            else {
                PdfPCell SealCellD = new PdfPCell(new Paragraph("(서명)", standardFnt));
                SealCellD.setHorizontalAlignment(Element.ALIGN_LEFT);
                SealCellD.setVerticalAlignment(Element.ALIGN_LEFT);
                SealCellD.setFixedHeight(18);
                SealCellD.setBorder(0);
                letterSignTbL.addCell(SealCellD);


            }

            // Fills the last two columns of the CEO row so the next full-width cell starts on a
            // fresh row.
            PdfPCell spaceCellD = new PdfPCell();
            spaceCellD.setBorder(0);
            spaceCellD.setColspan(2);
            letterSignTbL.addCell(spaceCellD);

            PdfPCell frLetCellD = new PdfPCell();
            frLetCellD.setFixedHeight(18);
            frLetCellD.setColspan(4);
            frLetCellD.setBorder(0);
            letterSignTbL.addCell(frLetCellD);

            //근로자 주소
            strEmpAdr = String.format(getString(R.string.std_empadr), mLaborCntrc.getAddr());

            //근로자 연락처
            strEmpTel = String.format(getString(R.string.lc_tel), PhoneNumberUtils.formatNumber(mLaborCntrc.getPhonenum()));

            strEmpName = String.format(getString(R.string.lc_name), mLaborCntrc.getName());

            // Employee address, phone and name lines follow. Phone numbers go through formatNumber
            // in the same way as the company's.
            PdfPCell laboredAddrCell = new PdfPCell(new Paragraph(strEmpAdr, standardFnt));
            laboredAddrCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            laboredAddrCell.setVerticalAlignment(Element.ALIGN_LEFT);
            laboredAddrCell.setFixedHeight(18);
            laboredAddrCell.setColspan(4);
            laboredAddrCell.setBorder(0);
            letterSignTbL.addCell(laboredAddrCell);

            PdfPCell laboredTelCell = new PdfPCell(new Paragraph(strEmpTel, standardFnt));
            laboredTelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            laboredTelCell.setVerticalAlignment(Element.ALIGN_LEFT);
            laboredTelCell.setFixedHeight(18);
            laboredTelCell.setColspan(4);
            laboredTelCell.setPaddingLeft(40);
            laboredTelCell.setBorder(0);
            letterSignTbL.addCell(laboredTelCell);

            PdfPCell laboredNameCellD = new PdfPCell(new Paragraph(strEmpName, standardFnt));
            laboredNameCellD.setHorizontalAlignment(Element.ALIGN_LEFT);
            laboredNameCellD.setVerticalAlignment(Element.ALIGN_LEFT);
            laboredNameCellD.setFixedHeight(18);
            laboredNameCellD.setPaddingLeft(40);
            // In the false pass, the employee name and signature cells get the same 45 or 62.5
            // point height as the seal cell above. This keeps both signature rows the same height,
            // even when no seal image is drawn.
            if(bSeal ) laboredNameCellD.setFixedHeight(18);
            else {
                if(mLaborCntrc.getCslshape() ==0 ) laboredNameCellD.setFixedHeight(45);
                else laboredNameCellD.setFixedHeight(62.5f);
            }
            laboredNameCellD.setBorder(0);
            letterSignTbL.addCell(laboredNameCellD);

            PdfPCell laboredSignCellD = new PdfPCell(new Paragraph("(서명)", standardFnt));
            laboredSignCellD.setHorizontalAlignment(Element.ALIGN_LEFT);
            laboredSignCellD.setVerticalAlignment(Element.ALIGN_LEFT);
            if(bSeal ) laboredSignCellD.setFixedHeight(18);
            else {
                if(mLaborCntrc.getCslshape() ==0 ) laboredSignCellD.setFixedHeight(45);
                else laboredSignCellD.setFixedHeight(62.5f);
            }
            laboredSignCellD.setBorder(0);
            letterSignTbL.addCell(laboredSignCellD);

            // Completes the employee row to four columns. Without it, iText would leave the row
            // incomplete and it might not be rendered.
            PdfPCell spaceCellD2 = new PdfPCell();
            spaceCellD2.setBorder(0);
            spaceCellD2.setColspan(2);
            letterSignTbL.addCell(spaceCellD2);

            //계약서 시작
            //제목
            Paragraph title = new Paragraph("근  로  계  약  서", tiltleFnt);
            // Content is added in reading order: title, parties, period, place, task, the time
            // table, the holiday clause, pay lines, and then the numbered clauses and the
            // signature block.
            title.setAlignment(Element.ALIGN_CENTER);
            document.add(title);
            document.add(new Paragraph(" "));

            document.add(new Paragraph(strFirstandsecont, standardFnt));
            document.add(new Paragraph("  "));
            document.add(new Paragraph(strStartDay, standardFnt));
            document.add(new Paragraph(strPlace, standardFnt));
            document.add(new Paragraph(strTask, standardFnt));

            document.add(new Paragraph(strWorkDt, standardFnt));

            document.add(new Paragraph(" "));

            // The time table is added as one element after the working-time heading.
            document.add(timeTbL);
            Paragraph nowork = new Paragraph(strNotwork, standardFnt);
            nowork.setIndentationLeft(10);
            document.add(nowork);

            document.add(new Paragraph(strPay5, standardFnt));


            Paragraph strPay2 = new Paragraph(strPay, standardFnt);
            strPay2.setIndentationLeft(10);
            document.add(strPay2);

            Paragraph strBonus2 = new Paragraph(strBonus, standardFnt);
            strBonus2.setIndentationLeft(10);
            document.add(strBonus2);

            Paragraph strOtherPay2 = new Paragraph(strOtherPay, standardFnt);
            strOtherPay2.setIndentationLeft(10);
            document.add(strOtherPay2);

            Paragraph strAddrate2 = new Paragraph(strAddrate, standardFnt);
            strAddrate2.setIndentationLeft(10);
            document.add(strAddrate2);

            Paragraph strPaydt2= new Paragraph(strPaydt, standardFnt);
            strPaydt2.setIndentationLeft(10);
            document.add(strPaydt2);

            Paragraph strPayroll2 = new Paragraph(strPayRoll, standardFnt);
            strPayroll2.setIndentationLeft(10);
            document.add(strPayroll2);

        // The clause fields are added unconditionally, so absent sections print whatever these
        // fields currently hold.
        document.add(new Paragraph(strAnualStep, standardFnt));
        Paragraph strAnual2 = new Paragraph(strAnual, standardFnt);
        strAnual2.setIndentationLeft(10);
        document.add(strAnual2);

            document.add(new Paragraph(strSocialion, standardFnt));
            // Prints the insurance names as a dash followed by a comma-separated list, with spaces
            // and brackets stripped as for the workday text.
            Paragraph strSocial2 = new Paragraph("- "+strSoional.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", ""), standardFnt);
            strSocial2.setIndentationLeft(10);
            document.add(strSocial2);

            document.add(new Paragraph(strDeriveryStep, standardFnt));
            Paragraph strDerivery2 = new Paragraph(strDerivery, standardFnt);
            strDerivery2.setIndentationLeft(10);
            document.add(strDerivery2);

            document.add(new Paragraph(strJobStep, standardFnt));
            Paragraph strJob2 = new Paragraph(strJob, standardFnt);
            strJob2.setIndentationLeft(10);
            document.add(strJob2);

            document.add(new Paragraph(strOtherStep, standardFnt));

            Paragraph strOther2 = new Paragraph(strOther, standardFnt);
            strOther2.setIndentationLeft(10);
            document.add(strOther2);

            // setKeepTogether moves the whole signature block to the next page instead of
            // splitting it across a page break.
            letterSignTbL.setKeepTogether(true);
            document.add(letterSignTbL);
            // Closing the document flushes and closes the PdfWriter's stream. The file must be
            // complete before PdfReader opens it below.
            document.close();

            Log.d(TAG, "========= strPdfPath" + strPdfPath);

            // Only the seal pass produces the preview. It reads the just-written seal PDF and
            // stamps the watermark over every page into a third file.
            if(!bSeal) {
                PdfReader reader = new PdfReader(strSealPdfPath);
                // The path is assigned before the stamper is created. viewPdf therefore sees a
                // non-null path once this line runs, even if a later step in this block throws.
                strWaterMarkPdfPath = AppProperties.LC_FOLDER + "pinpl_contract_watermark.pdf";
                PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(strWaterMarkPdfPath));
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_lc_preview_watermark);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                Image image = Image.getInstance(baos.toByteArray());
                // iText pages are numbered from 1, so the loop runs from 1 through
                // getNumberOfPages inclusive.
                int i = 1, n = reader.getNumberOfPages();

                for (; i <= n; i++) {
                    PdfContentByte over = stamper.getOverContent(i);
                    // Every page gets the image at the same absolute position, 120 points from the
                    // left and 270 from the bottom, drawn over the existing content.
                    image.setAbsolutePosition(120, 270);
                    over.addImage(image);
                }

                // Closing the stamper writes the watermarked file. Until it closes, the output is
                // incomplete.
                stamper.close();
                Log.d(TAG, "strPdfPath: " + strPdfPath);
            }
        } catch (Exception e) {
            Log.d(TAG, "error =====================> " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Returns the index of the last workday entry whose dayweek equals num, or -1 if none matches.
     * A later match overwrites an earlier one, so duplicates resolve to the highest index.
     */
    public int getWorkday(int num){
        int nResult =-1;
        Log.d(TAG, "if nResult================>" + mLaborCntrc.getWorkdaylist().size());
        if(mLaborCntrc.getWorkdaylist() != null) {
            Log.d(TAG, "nResult================>" + mLaborCntrc.getWorkdaylist().size());
            for (int i = 0; i < mLaborCntrc.getWorkdaylist().size(); i++) {
                Log.d(TAG, "nResult================>" + mLaborCntrc.getWorkdaylist().get(i).getDayweek() +  "i:" + i);
                // The loop does not stop at the first match, which is what makes the last matching
                // index win.
                if (mLaborCntrc.getWorkdaylist().get(i).getDayweek() == num) {
                    nResult = i;
                }
            }
        }
        Log.d(TAG, "nResult================>" + nResult);
        return nResult;

    }

    @Override
    protected void onDestroy() {
        // Deletes the three files this screen generates, identified by the same LC_FOLDER names
        // used in writePdfDoc. Files that are missing only log a failure, so nothing throws here.
        super.onDestroy();
        File stdPdfwm = new File(AppProperties.LC_FOLDER + "pinpl_contract_watermark.pdf");
        if (stdPdfwm.delete()) Log.d(TAG, "WaterMarkPdf File delete success ~");
        else Log.d(TAG, "WaterMarkPdf File delete fail ~");

        File stdPdf = new File(AppProperties.LC_FOLDER + "pinpl_contract.pdf");
        if (stdPdf.delete()) Log.d(TAG, "Pdf File delete success ~");
        else Log.d(TAG, "Pdf File delete fail ~");
        File stdsealPdf = new File(AppProperties.LC_FOLDER + "pinpl_contract_seal.pdf");
        if (stdsealPdf.delete()) Log.d(TAG, "SealPdf File delete success ~");
        else Log.d(TAG, "SealPdf File delete fail ~");


    }

}
