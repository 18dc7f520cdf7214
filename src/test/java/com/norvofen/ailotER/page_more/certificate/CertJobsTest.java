/*
 * Drives certificate issuing through Robolectric screens against the in-process test backend
 * `server`, and checks both what the screens show and the rows the backend stores. certSelect sets
 * the seeded seal's certflag, logs in as master and opens the certificate menu. signOnPage follows
 * the signing screen out to the backend page, signs there, and feeds the returned deep link back
 * into the app as the system would. signed skips the screens: it inserts a pending certificate and
 * signs it through the backend URL. Record numbers refer to seeded rows or to rows the test has
 * just created.
 */
package com.norvofen.ailotER.page_more.certificate;

import static backend.Api.intOf;
import static backend.Api.objectOf;
import static backend.Api.stringOf;
import static com.norvofen.ailotER.page_contract.security.ScJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.page_contract.seal.SetSealActivity;
import com.norvofen.ailotER.page_more.certificate.employment.*;
import com.norvofen.ailotER.page_more.certificate.experience.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue employment and career certificates (signing page, deep link, send refused without points), browse them, seals, issuer and logo. */
public class CertJobsTest extends AppTest {

    /** 더보기 → 증명서 (certflag: 시드 직인을 증명서용으로 골랐는지) */
    Activity certSelect(int certflag) {
        // certflag is written before login so the menu already sees it when it loads. With 0 the
        // employment flow is refused with a toast; with 1 it opens.
        record("cmpseal", 1).addProperty("certflag", certflag);
        return tab(loginToMain("master@example.com", "test1234"), R.id.rl_more, R.id.iv_cert, CertSelectActivity.class);
    }

    /**
     * Built from the test server's port; signOnPage asserts that the page the app opens uses
     * exactly this scheme and authority.
     */
    String base() { return "http://127.0.0.1:" + server.port(); }

    static String href(String page, String id) {
        // Captures the quoted href that directly follows an id attribute, so the markup must put
        // id before href. For example, `id="sign" href="/s?x=1"` yields "/s?x=1". The assertion
        // fails with the whole page as its message when there is no match.
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]*)\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    /** 서명 화면이 브라우저로 연 페이지를 백엔드에서 읽어 서명 → 돌아가기 링크(딥 링크)를 시스템처럼 열기 */
    Activity signOnPage(Activity sign) throws Exception {
        click(sign, R.id.btn_next);
        // The next button starts a browser view, and the data Uri of that intent is the backend
        // page to sign.
        Uri page = shadowOf(sign).getNextStartedActivity().getData();
        assertEquals(base(), page.getScheme() + "://" + page.getEncodedAuthority()); // 백엔드 주소 설정을 따름
        // The sign link is relative, so it is prefixed with base(). The page that comes back
        // carries the return link.
        String done = get(base() + href(get(page.toString()), "sign"));
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(href(done, "return")));
        // Resolving through the package manager proves that the manifest routes this deep link to
        // CertPinActivity before the test launches it with the same intent.
        assertEquals(CertPinActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        return launch(CertPinActivity.class, back);
    }

    /** 서명 대기 증명서를 직접 넣고 서명 페이지에서 서명 (백엔드가 PDF 를 만듦) */
    void signed(int format, int emp, String name) throws Exception {
        // insert returns the stored row with its new sid. Format 0 selects the employment page
        // with CEYSID, and any other format selects the career page with CCTSID. The sid goes out
        // as Base64 of its decimal text (sid 7 becomes "Nw=="), and SIGN=1 signs it.
        JsonObject d = server.db.insert("cert", objectOf("cmpsid", 1, "format", format, "empsid", emp, "name", name, "isuempsid", 1));
        get(base() + (format == 0 ? "/m_ce/m_certEmplyAilot.jsp?CEYSID=" : "/m_cc/m_certCareerAilotER.jsp?CCTSID=")
                + java.util.Base64.getEncoder().encodeToString(("" + intOf(d, "sid")).getBytes()) + "&SIGN=1");
    }

    @Test
    public void employmentCertificateIsSignedOnThePageAndSendingWithoutPointsIsRefused() throws Exception {
        Activity sel = certSelect(1);
        // The employee helper picks the named employee and moves on to the content screen. The
        // team field arrives prefilled from that employee's data.
        Activity a = employee(step(sel, R.id.iv_topmgr, CeEmpActivity.class), "정대리", CeContentActivity.class);
        assertEquals("인사팀", text(a, R.id.et_team));
        pickDate(a, R.id.et_birth);
        type(a, R.id.et_adr, "서울특별시 중구 1");
        type(a, R.id.et_pur, "은행 제출용");
        Activity pin = signOnPage(step(a, R.id.btn_next, CeMgrSignActivity.class));
        assertEquals("재직증명서 작성완료", text(pin, R.id.tv_title));
        // The certificate is already stored by this point, so the record checks below hold even
        // though sending is refused.
        refusedWithoutPoints(pin, CertSendActivity.class);

        // The issuer name, rank and status are filled in by the backend, because the test never
        // typed them.
        JsonObject d = record("cert", 1);
        assertEquals(1, intOf(d, "status"));
        assertEquals("김대표", stringOf(d, "isuname"));
        assertEquals("대리", stringOf(d, "spot"));
        assertEquals("은행 제출용", stringOf(d, "purpose"));
        assertEquals("서울특별시 중구 1", stringOf(d, "addr"));
        // pdffile is a URL that the backend serves. Its body must start with the PDF header.
        assertTrue(get(stringOf(d, "pdffile")).startsWith("%PDF"));
    }

    @Test
    public void careerCertificateForSomeoneWithoutTheAppChecksTheFields() throws Exception {
        Activity emp = step(certSelect(1), R.id.iv_topcmt, CcEmpActivity.class);
        // Switches the form to someone without the app, which brings up the name, phone and email
        // fields.
        click(emp, R.id.ll_click2);
        type(emp, R.id.et_name, "홍길동");
        type(emp, R.id.et_phone, "010-7777-8888");
        // Email is left empty on purpose, so the next button must stop with the email error toast.
        click(emp, R.id.btn_next);
        assertEquals(emp.getString(R.string.login_input_email_error1), ShadowToast.getTextOfLatestToast());
        type(emp, R.id.et_email, "hong@example.com");
        click(emp, R.id.btn_next);
        // The confirmation dialog must be saved before the content screen opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        Activity a = next(emp, CcContentActivity.class);
        // An empty position field is refused before any other field is checked.
        click(a, R.id.btn_next);
        assertEquals(a.getString(R.string.cert_input_spot), ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_spot, "과장");
        type(a, R.id.et_team, "영업팀");
        type(a, R.id.et_task, "거래처 관리");
        pickDate(a, R.id.et_birth);
        type(a, R.id.et_pur, "이직 제출용");
        Activity pin = signOnPage(step(a, R.id.btn_next, CeMgrSignActivity.class));
        assertEquals("경력증명서 작성완료", text(pin, R.id.tv_title));
        refusedWithoutPoints(pin, CertSendActivity.class);

        JsonObject d = record("cert", 1);
        // Format 1 is the same career value that signed() sends to the career page.
        assertEquals(1, intOf(d, "format"));
        assertEquals(1, intOf(d, "status"));
        assertEquals("거래처 관리", stringOf(d, "task"));
        assertEquals("hong@example.com", stringOf(d, "email"));
    }

    @Test
    public void issuedCertificatesAreCountedListedSearchedAndOpenTheirPdf() throws Exception {
        // Two employment certificates and one career certificate, which the menu badges must count
        // as 2 and 1.
        signed(0, 3, "박사원");
        signed(0, 4, "최사원");
        signed(1, 5, "정대리");
        Activity sel = certSelect(1);
        waitFor("badges", () -> text(sel, R.id.tv_cecnt).equals("2") && text(sel, R.id.tv_cccnt).equals("1"));
        Activity list = step(sel, R.id.iv_addtop, CeListActivity.class);
        // Row 0 opens the second employment certificate inserted, so the list shows later
        // insertions first.
        row(list, 0, R.id.ll_layout);
        Activity print = next(list, CertPrintActivity.class);
        assertTrue(text(print, R.id.tv_name).contains("최사원"));
        click(print, R.id.ll_nosign);
        // The no-sign option starts a chooser, and the wrapped EXTRA_INTENT carries the PDF URL.
        Intent pdf = shadowOf(print).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Reads page 1 of the backend-generated PDF from that URL and looks for the "name: " line.
        assertTrue(PdfTextExtractor.getTextFromPage(new PdfReader(new URL(pdf.getDataString())), 1).contains("name: 최사원"));
        // A partial name is enough for the search to narrow the list to one certificate.
        type(list, R.id.et_search, "박사");
        click(list, R.id.ll_search);
        row(list, 0, R.id.ll_layout);
        assertTrue(text(next(list, CertPrintActivity.class), R.id.tv_name).contains("박사원"));

        // The menu activity is still alive, so the career list opens from the same screen.
        Activity cc = step(sel, R.id.iv_marster, CcListActivity.class);
        row(cc, 0, R.id.ll_layout);
        assertTrue(text(next(cc, CertPrintActivity.class), R.id.tv_name).contains("정대리"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void certificatesNeedACertificateSealChosenAmongTheCompanySeals() {
        // With certflag 0 no company seal is marked for certificates, so starting an employment
        // certificate must be refused.
        Activity sel = certSelect(0);
        click(sel, R.id.iv_topmgr);
        assertEquals("증명서 직인을 먼저 등록해주세요.", ShadowToast.getTextOfLatestToast());

        Activity mgr = step(sel, R.id.iv_addperson, CertSealMgrActivity.class);
        Activity set = step(mgr, R.id.ib_add, SetSealActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(set, R.id.ll_click2); // 서명
        type(set, R.id.et_signname, "대표 서명");
        click(set, R.id.btn_save);
        waitFor("signature uploaded", set::isFinishing);
        // The new signature becomes seal record 2, and it is stored as a certificate seal.
        assertEquals(1, intOf(record("cmpseal", 2), "cert"));
        // Returning RESULT_OK to the seal manager makes it reload, so the new seal shows up as row
        // 1.
        shadowOf(mgr).receiveResult(new Intent(mgr, SetSealActivity.class), Activity.RESULT_OK, null);
        row(mgr, 1, R.id.ll_click);
        // Choosing seal 2 must also clear the flag on seal 1, leaving only one certificate seal.
        waitFor("chosen", () -> intOf(record("cmpseal", 2), "certflag") == 1);
        assertEquals(0, intOf(record("cmpseal", 1), "certflag"));
        // Now the employment flow opens instead of showing the toast.
        step(sel, R.id.iv_topmgr, CeEmpActivity.class);
    }

    @Test
    public void issuerIsChosenAmongMastersAndHrManagersAndTheLogoUploaded() throws Exception {
        // Employee 5 is made an HR manager so that it appears among the issuer candidates.
        record("employee", 5).addProperty("author", 0); // 인사담당자
        Activity set = step(certSelect(1), R.id.iv_personmgr, SetCertActivity.class);
        click(set, R.id.iv_logo);
        Intent gallery = shadowOf(set).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("logo", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia m = new LocalMedia();
        m.setCutPath(png.getPath());
        // The gallery result is built with PictureSelector from a LocalMedia whose cut path is the
        // temp file. The wait ends once the company row holds an uploaded logo.
        shadowOf(set).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(m))));
        waitFor("logo", () -> !stringOf(record("company", 1), "certlogo").isEmpty());

        Activity mgrs = step(set, R.id.ll_mgr, SetCertMgrActivity.class);
        // Row 1 of the candidates is employee 5, as the certissuer check below confirms. The
        // dialog's save confirms the choice.
        row(mgrs, 1, R.id.ll_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        waitFor("issuer", mgrs::isFinishing);
        assertEquals(5, intOf(record("company", 1), "certissuer"));
        // Handing the result back makes the settings screen reload and show the new issuer's name.
        shadowOf(set).receiveResult(new Intent(set, SetCertMgrActivity.class), Activity.RESULT_OK, null);
        waitFor("issuer shown", () -> text(set, R.id.tv_name).equals("정대리"));
    }
}
