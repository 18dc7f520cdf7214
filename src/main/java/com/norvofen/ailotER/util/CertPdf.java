/*
 * Builds an employment certificate as PDF files from the employee and company records held in
 * SharedPrefData, then shows a watermarked copy or moves on to LcSendActivity. onResume checks
 * storage permission, asking through a dialog and PermissonRequest if both read and write are
 * denied, and then calls viewPdf. viewPdf lifts StrictMode limits and runs certPdf on the UI
 * thread. certPdf calls writePdfDoc twice: first for a copy without the seal block, then for a
 * copy that can carry the downloaded company seal. Only the second pass stamps a watermark image
 * into a third file, whose path, strWaterMarkPdfPath, decides success; onDestroy deletes all three
 * files.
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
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
import com.norvofen.ailotER.model.CertEmply;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_contract.LcSendActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class CertPdf extends BaseActivity {

	/**
	 * Static, so the paths outlive this instance and can be read without a reference to it;
	 * certPdf resets both to null and writePdfDoc sets each one only when that pass creates its
	 * writer.
	 */
	public static String strPdfPath;
	public static String strSealPdfPath;

	String TAG = "CertPdf";

	CmpnyLoad mCmpnyLoad;
	CertEmply mCert;

	/**
	 * Lets the anonymous listeners and callbacks below refer to the activity as a context.
	 */
	CertPdf mActivity = this;
	PermissonRequest mPermissionRequest;

	String strStartdt,strEnddt, strPayDay, strpaystartdt, strpayenddt,
			strPaydt,
			strHoliday, strHoliday2,strSocialion,
			strWorkd,strTask,strStpe6,strStepetc,
			strSteplc,strStartDay,strWorkTm,
			starttm,workday,endtm, strWaterMarkPdfPath, strEmpTel, strCmpTel;

	String strWorkDay = "";
	int nMeal;
	String strAnual;

	String brkstarttm;
	String brkendtm;
	int nNext = 0;


	Image img;

	NumberFormat moneyFormat = NumberFormat.getInstance(Locale.getDefault());

	/**
	 * Created once with the instance, so the date printed in the seal block is when the activity
	 * was built, and both passes print the same date.
	 */
	Calendar cal = Calendar.getInstance();
	/**
	 * The pattern embeds Korean year, month and day suffixes after each field, so the output needs
	 * the embedded Korean font below to render.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy년 MM월 dd일");

	/**
	 * LinkedHashSet keeps insertion order and drops duplicate entries.
	 */
	Set<String> sociallist = new LinkedHashSet<String>();
	Set<String> workdaylist = new LinkedHashSet<String>();
	Set<String> noworkdaylist = new LinkedHashSet<String>();
	/**
	 * Index 0 is empty so that indexes 1 to 7 line up with Calendar.DAY_OF_WEEK, where SUNDAY is 1
	 * and SATURDAY is 7.
	 */
	String[] firstWeekEndKo = {"", "일요일","월요일", "화요일", "수요일", "목요일",
			"금요일", "토요일"};


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Employee and company data are read once here, though the PDF author and CEO name are
		// read again from SharedPrefData while writing.
		mCmpnyLoad = SharedPrefData.getCmpLoad();
		mCert = SharedPrefData.getCerEmply();

		// Starting at null makes the first onResume go to the permission check and build the PDFs
		// instead of finishing.
		strWaterMarkPdfPath = null;

		// Defaults to 0 when the extra is absent, which selects the PDF viewer path in viewPdf
		// rather than LcSendActivity.
		nNext = getIntent().getIntExtra("nNext", nNext);

		Log.d(TAG, "PinPdf 들어옴 ");
	}

	@Override
	public void onResume() {
		super.onResume();

		// After a successful build the viewer or the next activity comes to the front; when this
		// activity resumes again the path is set, so it closes instead of rebuilding.
		if(strWaterMarkPdfPath != null) {
			finish();
		}else {
			onStoragePermissionDialog();
		}
	}

	private void onStoragePermissionDialog() {

		// The first variable holds the READ result and the second the WRITE result, despite their
		// names.
		int checkWriteExternalPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
		int checkWriteInternalPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Log.d(TAG, "SDK: "+Build.VERSION.SDK_INT);
		Log.d(TAG, "READ: "+checkWriteExternalPermission);
		Log.d(TAG, "Write: "+checkWriteInternalPermission);
		Log.d(TAG, "PackageManager.PERMISSION_DENIED: "+PackageManager.PERMISSION_DENIED);


		// The dialog appears only on API 23 and up when both permissions are denied; if just one
		// is denied, or on older versions, viewPdf runs at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
			   checkWriteExternalPermission == PackageManager.PERMISSION_DENIED &&
			   checkWriteInternalPermission == PackageManager.PERMISSION_DENIED) {

			View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_permission, null);
			LinearLayout done = view.findViewById(R.id.ll_done);
			LinearLayout permission_storage = view.findViewById(R.id.ll_permission_storage);

			permission_storage.setVisibility(View.VISIBLE);

			AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
			// Touching outside does not close the dialog, so the done button is the way to start
			// the request.
			dialog.setCanceledOnTouchOutside(false);

			done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The permission request starts before the dialog is dismissed; its result
					// arrives later through the callback.
					getStoragePermission();
					dialog.dismiss();
				}
			});
			dialog.setView(view);
			dialog.show();

		} else {
			viewPdf();
		}
	}

	/**
	 * 파일 권한 획득
	 */
	private void getStoragePermission() {
		String[] strPermissions = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};

		// A new request object is made on each call.
		mPermissionRequest = new PermissonRequest(mActivity);

		Log.d(TAG, "읽기권한 : " + ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE));
		Log.d(TAG, "쓰기권한 : " + ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE));
		Log.d(TAG, "권한 : " + PackageManager.PERMISSION_GRANTED);

		mPermissionRequest.getPermission(strPermissions, new PermissonRequest.Response() {
			@Override
			public void permissionResult(boolean b) {
				Log.d(TAG, "권한 결과 : " + b);

				// The callback flag alone is not trusted; both grants are checked again before
				// building the PDF.
				if (b && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) ==
						PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
								PackageManager.PERMISSION_GRANTED) {

					// PDF 열람
					viewPdf();
				}else{
					// On refusal nothing is generated and the activity stays open with no PDF.
					Toast.makeText(mActivity, mActivity.getString(R.string.cannot_get_auth), Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * PDF 열기
	 */
	private void viewPdf() {
		// permitAll lets certPdf download the seal image and write files on the UI thread without
		// StrictMode penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Runs synchronously; strWaterMarkPdfPath is only set if the second writePdfDoc pass got
		// as far as the watermark step.
		certPdf();

		if(strWaterMarkPdfPath != null) {
			if(nNext > 0) {
				// SINGLE_TOP with CLEAR_TOP brings back an existing LcSendActivity and clears
				// activities above it rather than stacking a new one.
				Intent intent = new Intent(this, LcSendActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}else {
				// This authority has to match a FileProvider declared for the app, or
				// getUriForFile throws.
				String packageName = getApplicationContext().getPackageName() + ".fileprovider";
				Uri uri;
				File connectionFile = new File(strWaterMarkPdfPath);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					uri = FileProvider.getUriForFile(getApplicationContext(), packageName, connectionFile);
					Intent target = new Intent(Intent.ACTION_VIEW);
					target.setData(uri);
					// Grants the receiving viewer temporary read access to the content Uri; no
					// MIME type is set on this path.
					target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					startActivity(target);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(connectionFile), "application/pdf");
					// Older versions use a chooser around a file Uri typed as PDF, with NEW_TASK
					// added to the chooser intent.
					Intent intent2 = Intent.createChooser(intent, "Choose an Application:");
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent2);
				}
			}
		}else {
			Toast.makeText(this, "근로계약서 미리보기 생성 실패", Toast.LENGTH_SHORT).show();
		}
	}


	public void certPdf() {

		// Clears paths from any earlier run so a failed pass leaves null rather than a stale file
		// name.
		strPdfPath = null;
		strSealPdfPath = null;

		// mProgress is the progress indicator from the base activity; it is dismissed on both the
		// normal and the exception path.
		mProgress.show();
		try {

			strStartdt = mCert.getJoindt();
			// Order matters: the unsealed file is written first, and only the second call with
			// false makes the sealed file and its watermarked copy.
			writePdfDoc(true);
			writePdfDoc(false);

			mProgress.dismiss();

		} catch (Exception e) {

			mProgress.dismiss();

			Log.d(TAG, "e=====================" + e.getMessage());
			e.printStackTrace();
		}

	}


	public void writePdfDoc(boolean bIsNotSeal) {

		final String[] lcForms = getResources().getStringArray(R.array.lc_form);

		try {

			// Reads the whole font asset into memory so iText can build the font from bytes
			// instead of a file path.
			InputStream is = getAssets().open("fonts/gothic-a1-v8-latin_korean-500.ttf");
			byte[] buffer;

			buffer = new byte[is.available()];
			is.read(buffer);
			is.close();

			// IDENTITY_H with embedding set to true is needed for Korean glyphs to render and to
			// travel with the PDF.
			BaseFont bf = BaseFont.createFont("gothic-a1-v8-latin_korean-500.ttf", BaseFont.IDENTITY_H, true, false, buffer,
					null);

			// Font sizes are in points: 10 for table text, 11, 16, and 20 bold for the title.
			com.itextpdf.text.Font font = new com.itextpdf.text.Font(bf, 10, com.itextpdf.text.Font.NORMAL);
			com.itextpdf.text.Font fontBold = new com.itextpdf.text.Font(bf, 10, com.itextpdf.text.Font.BOLD);

			com.itextpdf.text.Font fontSize = new com.itextpdf.text.Font(bf, 11, com.itextpdf.text.Font.NORMAL);
			com.itextpdf.text.Font fontSizeBold = new com.itextpdf.text.Font(bf, 11, com.itextpdf.text.Font.BOLD);

			com.itextpdf.text.Font fontSizeBigger = new com.itextpdf.text.Font(bf, 16, com.itextpdf.text.Font.NORMAL);
			com.itextpdf.text.Font fontSizeBiggerBold = new com.itextpdf.text.Font(bf, 20, com.itextpdf.text.Font.BOLD);


			// Light blue fill used for every label cell in the details table.
			BaseColor color = new BaseColor(206,227,246);

			// A4 page with 20-point left and right margins and 30-point top and bottom margins.
			Document document = new Document(PageSize.A4, 20.0f, 20.0f, 30.0f, 30.0f);

			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pinplm");
			if (!dir.exists()) { // 원하는 경로에 폴더가 있는지 확인
				dir.mkdirs(); // Pinplm 폴더가 없으면 생성함
			}

			// The unsealed and sealed passes write to different fixed file names under
			// AppProperties.LC_FOLDER, so each call replaces the file left by the last run.
			if(bIsNotSeal) {
				strPdfPath = AppProperties.LC_FOLDER + "pinpl_contract.pdf";
				PdfWriter.getInstance(document,new FileOutputStream(strPdfPath));
			}else {
				strSealPdfPath = AppProperties.LC_FOLDER + "pinpl_contract_seal.pdf";
				PdfWriter.getInstance(document,new FileOutputStream(strSealPdfPath));
			}


			// Metadata is set before open, and the PdfWriter must already be attached by then for
			// any content to reach the file.
			document.addTitle("Employment contract");
			document.addAuthor(SharedPrefData.getCmpLoad().getName());
			document.addCreator("Program using iText");
			document.addProducer();
			document.addCreationDate();
			document.open();

			//제목
			Paragraph preface = new Paragraph("재  직  증  명  서", fontSizeBiggerBold);
			preface.setAlignment(Element.ALIGN_CENTER);
			document.add(preface);

			document.add(new Paragraph(" "));
			//제목

			//인적사항
			PdfPTable table = new PdfPTable(4);
			table.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.setTotalWidth(500);
			table.setLockedWidth(true);

			//소속
			PdfPCell cell = new PdfPCell(new Paragraph("소속",fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBackgroundColor(color);
			cell.setFixedHeight(15);
			table.addCell(cell);

			cell = new PdfPCell(new Paragraph(mCert.getDept(), fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setFixedHeight(15);
			table.addCell(cell);
			//소속

			//직위
			cell = new PdfPCell(new Paragraph("직위",fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBackgroundColor(color);
			cell.setFixedHeight(15);
			table.addCell(cell);

			cell = new PdfPCell(new Paragraph(mCert.getSpot(), fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setFixedHeight(15);
			table.addCell(cell);
			//직위


			//성명
			cell = new PdfPCell(new Paragraph("성명",fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setRowspan(2);
			cell.setBackgroundColor(color);
			cell.setFixedHeight(15);
			table.addCell(cell);

			cell = new PdfPCell(new Paragraph(mCert.getName(), fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setRowspan(2);
			cell.setFixedHeight(15);
			table.addCell(cell);
			//성명

			//생년월일
			cell = new PdfPCell(new Paragraph("생년월일",fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBackgroundColor(color);
			cell.setFixedHeight(15);
			table.addCell(cell);

			cell = new PdfPCell(new Paragraph(mCert.getBirth(), fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setFixedHeight(15);
			table.addCell(cell);
			//생년월일

			//연락처
			cell = new PdfPCell(new Paragraph("연락처",fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBackgroundColor(color);
			cell.setFixedHeight(15);
			table.addCell(cell);

			// formatNumber inserts separators according to the device's locale conventions.
			cell = new PdfPCell(new Paragraph(PhoneNumberUtils.formatNumber(mCert.getPhonenum()), fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setFixedHeight(15);
			table.addCell(cell);
			//연락처

			//주소
			cell = new PdfPCell(new Paragraph("주소",fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBackgroundColor(color);
			cell.setFixedHeight(15);
			table.addCell(cell);

			cell = new PdfPCell(new Paragraph(mCert.getAddr(), fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			// Spanning three columns takes the rest of the row, so address gets a full-width value
			// cell; the work period below does the same.
			cell.setColspan(3);
			cell.setFixedHeight(15);
			table.addCell(cell);
			//주소

			//근무기간
			cell = new PdfPCell(new Paragraph("근무기간",fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBackgroundColor(color);
			cell.setFixedHeight(15);
			table.addCell(cell);

			// The period shows the join date followed by a fixed "current" marker, with no end
			// date.
			cell = new PdfPCell(new Paragraph(mCert.getJoindt()+" ~ "+"현재", fontBold));
			cell.setHorizontalAlignment (Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setColspan(3);
			cell.setFixedHeight(15);
			table.addCell(cell);
			//근무기간

			cell = new PdfPCell(new Paragraph("상기 근로자는 현재 당사에 재직하고 있음을 증명합니다.",fontBold));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setColspan(4);
			cell.setFixedHeight(15);
			table.addCell(cell);

			//인적사항

			//도장추가
			PdfPTable sealTable = new PdfPTable(4);
			sealTable.setHorizontalAlignment(Element.ALIGN_CENTER);
			sealTable.setTotalWidth(520);
			sealTable.setLockedWidth(true);

			// The seal block with an image is built only for the sealed pass and only when an
			// image URL is set; a null URL throws here and the catch below ends the pass.
			if(!bIsNotSeal && !mCert.getCslimg().equals("")) {
				URL url = new URL(mCert.getCslimg());
				// Fetches the seal image over HTTP on the calling thread, which the StrictMode
				// setting in viewPdf permits.
				Bitmap bi = BitmapFactory.decodeStream(((HttpURLConnection) url.openConnection()).getInputStream());


				// The Bitmap is re-encoded to PNG bytes because iText's Image is built from
				// encoded image data.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bi.compress(Bitmap.CompressFormat.PNG, 100, stream);
				img = Image.getInstance(stream.toByteArray());

				//여백 넣기
				cell = new PdfPCell();
				cell.setColspan(4);
				cell.setFixedHeight(10);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);

				//year
				cell = new PdfPCell(new Paragraph(format.format(cal.getTime()),font));
				cell.setHorizontalAlignment (Element.ALIGN_CENTER);
				cell.setVerticalAlignment(Element.ALIGN_CENTER);
				cell.setColspan(4);
				cell.setFixedHeight(15);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);
				//year

				//여백 넣기
				cell = new PdfPCell();
				cell.setColspan(4);
				cell.setFixedHeight(10);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);

				//first
				cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_first)), font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				cell.setColspan(2);
				cell.setFixedHeight(15);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);

				//second
				cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_second)), font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				cell.setColspan(2);
				cell.setFixedHeight(15);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);

				//회사주소
				cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_adr), mCmpnyLoad.getAddr()), font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				cell.setColspan(2);
				cell.setNoWrap(false);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);

				//근로자주소
				cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_adr), mCert.getAddr()), font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				cell.setColspan(2);
				cell.setNoWrap(false);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);

				//회사
				cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_companyname), mCmpnyLoad.getName()), font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				cell.setColspan(2);
				cell.setFixedHeight(15);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);

				//근로자생년월일
				cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_birth), mCert.getBirth().substring(0,4)+"년 "
						+mCert.getBirth().substring(5,7)+"월 "+mCert.getBirth().substring(8,10)+"일")
						, font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				cell.setColspan(2);
				cell.setFixedHeight(15);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);

				strCmpTel = PhoneNumberUtils.formatNumber(mCmpnyLoad.getPhone());
				strEmpTel = PhoneNumberUtils.formatNumber(mCert.getPhonenum());

				// The company phone takes one column so the seal image can sit in the second
				// column beside it.
				cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_tel), strCmpTel), font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				cell.setFixedHeight(15);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);

				//seal
				cell = new PdfPCell(img);
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				// A shape value of 0 gives a 45-point cell; any other value gives 62.5 points.
				if(mCert.getCslshape() == 0) {
					cell.setFixedHeight((float) (45));
					Log.d(TAG, "직인 모양은 원형입니다.");
				}else {
					Log.d(TAG, "직인 모양은 사각형입니다.");
					cell.setFixedHeight((float) (62.5));
				}

				cell.setRowspan(2);
				cell.setBorder(Rectangle.NO_BORDER);

				sealTable.addCell(cell);

				//tel
				cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_tel), strEmpTel),font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				cell.setFixedHeight(15);
				cell.setColspan(2);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);

				//ceo
				cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_master), SharedPrefData.getCmpLoad().getCeo()),font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_CENTER);
				// The CEO cell uses the same height as the seal so its row is tall enough for the
				// image beside it.
				if(mCert.getCslshape() == 0) {
					cell.setFixedHeight((float) (45));
					Log.d(TAG, "직인 모양은 원형입니다.");
				}else {
					Log.d(TAG, "직인 모양은 사각형입니다.");
					cell.setFixedHeight((float) (62.5));
				}

				cell.setBorder(Rectangle.NO_BORDER);

				sealTable.addCell(cell);

				cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_name), mCert.getName()),font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				cell.setFixedHeight(15);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);

				cell = new PdfPCell(new Paragraph("(인)",font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				cell.setFixedHeight(15);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);
			}else {

				// Reached by the unsealed pass, and by the sealed pass when no image URL is set,
				// so the sealed file can also lack a seal.
				Log.d(TAG, "========================================직인이 없을경우 PDF생성");

					//여백 넣기
					cell = new PdfPCell();
					cell.setColspan(4);
					cell.setFixedHeight(10);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);

					//year
					cell = new PdfPCell(new Paragraph(format.format(cal.getTime()),font));
					cell.setHorizontalAlignment (Element.ALIGN_CENTER);
					cell.setVerticalAlignment(Element.ALIGN_CENTER);
					cell.setColspan(4);
					cell.setFixedHeight(15);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);
					//year

					//여백 넣기
					cell = new PdfPCell();
					cell.setColspan(4);
					cell.setFixedHeight(10);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);

					//first
					cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_first)), font));
					cell.setHorizontalAlignment (Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(2);
					cell.setFixedHeight(15);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);

					//second
					cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_second)), font));
					cell.setHorizontalAlignment (Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(2);
					cell.setFixedHeight(15);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);

					//회사주소
					cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_adr), mCmpnyLoad.getAddr()), font));
					cell.setHorizontalAlignment (Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(2);
					cell.setNoWrap(false);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);

					//근로자주소
					cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_adr), mCert.getAddr()), font));
					cell.setHorizontalAlignment (Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(2);
					cell.setNoWrap(false);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);

					//회사
					cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_companyname), mCmpnyLoad.getName()), font));
					cell.setHorizontalAlignment (Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(2);
					cell.setFixedHeight(15);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);

					//근로자생년월일
					cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_birth), mCert.getBirth().substring(0,4)+"년 "
							+mCert.getBirth().substring(5,7)+"월 "+mCert.getBirth().substring(8,10)+"일")
							, font));
					cell.setHorizontalAlignment (Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(2);
					cell.setFixedHeight(15);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);

					strCmpTel = PhoneNumberUtils.formatNumber(mCmpnyLoad.getPhone());
					strEmpTel = PhoneNumberUtils.formatNumber(mCert.getPhonenum());

					// With no image, the company phone spans two columns to fill the left half of
					// the row.
					cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_tel), strCmpTel), font));
					cell.setHorizontalAlignment (Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(2);
					cell.setFixedHeight(15);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);

					//tel
					cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_tel), strEmpTel),font));
					cell.setHorizontalAlignment (Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_LEFT);
					cell.setFixedHeight(15);
					cell.setColspan(2);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);

					//ceo
					cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_master), SharedPrefData.getCmpLoad().getCeo()),font));
					cell.setHorizontalAlignment (Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_CENTER);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);

					cell = new PdfPCell(new Paragraph("(인)",font));
					cell.setHorizontalAlignment (Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_LEFT);
					cell.setFixedHeight(15);
					cell.setBorder(Rectangle.NO_BORDER);
					sealTable.addCell(cell);

				cell = new PdfPCell(new Paragraph(String.format(getString(R.string.lc_name), mCert.getName()),font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				cell.setFixedHeight(15);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);

				cell = new PdfPCell(new Paragraph("(인)",font));
				cell.setHorizontalAlignment (Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_LEFT);
				cell.setFixedHeight(15);
				cell.setBorder(Rectangle.NO_BORDER);
				sealTable.addCell(cell);
			}
			//도장추가

			Log.d(TAG, "========================================22222222222222");

			// Tables are added in page order: details table, a blank line, then the signature
			// block.
			document.add(table);
			document.add(new Paragraph(" "));
			document.add(sealTable);
			// Closing flushes and finishes the file, which must happen before PdfReader reopens it
			// below.
			document.close();
			Log.d(TAG, "========================================bIsNotSeal: "+bIsNotSeal);
			// The watermark step runs only in the second pass, reading back the sealed file just
			// written.
			if(!bIsNotSeal) {
				PdfReader pdfReader = new PdfReader(strSealPdfPath);
				// The watermark path is set before stamping, so after this point viewPdf treats
				// the build as successful.
				strWaterMarkPdfPath = AppProperties.LC_FOLDER + "pinpl_contract_watermark.pdf";
				// The stamper copies the sealed PDF into a new file and lets content be drawn over
				// its pages.
				PdfStamper pdfStamper = new PdfStamper(pdfReader, new FileOutputStream(strWaterMarkPdfPath));

				// 이미지 워터마크 추가
				Bitmap origin = BitmapFactory.decodeResource(getResources(), R.drawable.img_lc_preview_watermark);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				origin.compress(Bitmap.CompressFormat.PNG, 100, baos);

				// This local img shadows the field of the same name, so the seal image held in the
				// field is left unchanged.
				Image img = Image.getInstance(baos.toByteArray());

				// PdfReader numbers pages from 1, so the loop runs from 1 through the page count
				// inclusive.
				for (int i = 1; i <= pdfReader.getNumberOfPages(); i++) {
					PdfContentByte content = pdfStamper.getOverContent(i);

					// Coordinates are points from the page's lower-left corner, placing the image
					// over the same spot on every page.
					img.setAbsolutePosition(120, 270f); // 이미지 삽입 위치, x,y 좌표값
					content.addImage(img);
				}

				// Closing the stamper writes the watermarked file; without it the output is
				// incomplete.
				pdfStamper.close();

				Log.d(TAG, "strPdfPath: "+strPdfPath);
			}
		} catch (Exception e) {
			// Any failure in this pass is only logged; the caller learns of it through
			// strWaterMarkPdfPath staying null.
			Log.d(TAG, "Document Exception=============> " + e.getMessage());

			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes all three generated files by their fixed names; delete returns false when a file
		// is missing, which is only logged.
		File mFile = new File(AppProperties.LC_FOLDER + "pinpl_contract_watermark.pdf");
		if(mFile.delete()) {
			Log.d(TAG, "WaterMarkPdf File delete success ~");
		}else {
			Log.d(TAG, "WaterMarkPdf File delete fail ~");
		}

		mFile = new File(AppProperties.LC_FOLDER + "pinpl_contract.pdf");
		if(mFile.delete()) {
			Log.d(TAG, "Pdf File delete success ~");
		}else {
			Log.d(TAG, "Pdf File delete fail ~");
		}

		mFile = new File(AppProperties.LC_FOLDER + "pinpl_contract_seal.pdf");
		if(mFile.delete()) {
			Log.d(TAG, "SealPdf File delete success ~");
		}else {
			Log.d(TAG, "SealPdf File delete fail ~");
		}
	}
}
