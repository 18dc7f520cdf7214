/*
 * Declares the app's server API as Retrofit service interfaces nested in one holder class. Each
 * method maps one relative path and its query, form or multipart parameters to a typed Call.
 * Calling a method sends nothing: a Retrofit instance built elsewhere turns an interface into a
 * proxy and resolves each path against its base URL, and the returned Call goes out only on
 * execute() or enqueue(), once per Call unless cloned. Integer keys such as CMPSID, TTMSID,
 * TEMSID, EMPSID and MBRSID thread through most calls, so a value read from one response becomes
 * the key for the next request. Responses are decoded into the model types named in the Call
 * generics by whatever converter that Retrofit instance registers.
 */
package com.norvofen.ailotER.model;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Holds no state or behaviour of its own and only namespaces the service interfaces. Member
 * interfaces are implicitly static, so a proxy comes from create(Interface.CheckMbrService.class)
 * and similar calls without any Interface instance. Several paths appear in more than one group:
 * m/set_cmp_schdl.jsp, m/set_emp_author.jsp and m/cmp_ttmlist.jsp are each declared twice. A
 * server change to one of those paths can therefore affect methods in different interfaces.
 */
public class Interface {

  /**
   * Login and account lookup calls, all plain GETs whose arguments land in the URL query string.
   * The login variants differ only in path and in the key that carries the account identifier
   * (EMAIL with PASS, or GID, NID, KID, FID). MODE, OSVS, APPVS and MD are passed the same way in
   * each variant, so a change to those shared device fields must be repeated in every method.
   * Retrofit drops a null String argument from the query instead of sending it empty. The int MODE
   * is always sent, so 0 appears literally as MODE=0.
   */
  public interface CheckMbrService {
    // 마스터 - 로그인 (이메일)
    @GET("check_mst.jsp")
    Call<MemberData> masterCheckMbr(@Query("EMAIL") String email,
                              @Query("PASS") String pass);

    // 일반회원 - 로그인 (이메일)
    @GET("check_mbr.jsp")
    Call<MemberData> checkMbr(@Query("MODE") int mode,
                              @Query("EMAIL") String email,
                              @Query("PASS") String pass,
                              @Query("OSVS") String osvs,
                              @Query("APPVS") String appvs,
                              @Query("MD") String md);
    // 일반회원 - 로그인 (구글)
    @GET("check_mbr4googleNew.jsp")
    Call<MemberData> checkMbr4google(@Query("MODE") int mode,
                                     @Query("GID") String gid,
                                     @Query("OSVS") String osvs,
                                     @Query("APPVS") String appvs,
                                     @Query("MD") String md);

    // 일반회원 - 로그인 (네이버)
    @GET("check_mbr4naver.jsp")
    Call<MemberData> checkMbr4naver(@Query("MODE") int mode,
                                    @Query("NID") String nid,
                                    @Query("OSVS") String osvs,
                                    @Query("APPVS") String appvs,
                                    @Query("MD") String md);

    // 일반회원 - 로그인 (카카오)
    @GET("check_mbr4kakao.jsp")
    Call<MemberData> checkMbr4kakao(@Query("MODE") int mode,
                                    @Query("KID") String kid,
                                    @Query("OSVS") String osvs,
                                    @Query("APPVS") String appvs,
                                    @Query("MD") String md);

    // 일반회원 - 로그인 (애플)
    @GET("check_mbr4apple.jsp")
    Call<MemberData> checkMbr4apple(@Query("MODE") int mode,
                                    @Query("FID") String fid,
                                    @Query("OSVS") String osvs,
                                    @Query("APPVS") String appvs,
                                    @Query("MD") String md);

    // 일반회원 - 아이디 찾기 (이메일)
    @GET("search_email.jsp")
    Call<ResultStrData> SearchID(@Query("NM") String nm,
                              @Query("PN") String pn);

    // 일반회원 - 비밀번호 찾기 + 일반회원 - 비밀번호 재설정하기
    @GET("search_password.jsp")
    Call<ResultData> SearchPW(@Query("EM") String em);
  }

  /**
   * Registration calls that mirror the login group. Each sends the same EM, NM, PN, MD, OSVS and
   * APPVS keys and differs only in path and in the single identifier key (PW, GID, NID, KID or
   * FID). All of them return ResultData, so the caller reads the outcome from that shared result
   * type. MemberData comes only from the CheckMbrService calls and from GetPush.
   */
  public interface RegMbrService {
    // 일반회원 - 회원등록 (이메일)
    @GET("reg_mbr.jsp")
    Call<ResultData> regMbr(@Query("MODE") int mode,
                            @Query("EM") String em,
                            @Query("PW") String pw,
                            @Query("NM") String nm,
                            @Query("PN") String pn,
                            @Query("MD") String md,
                            @Query("OSVS") String osvs,
                            @Query("APPVS") String appvs);

    // 일반회원 - 회원등록 (구글)
    @GET("reg_mbr4google.jsp")
    Call<ResultData> regMbr4google(@Query("MODE") int mode,
                                   @Query("EM") String em,
                                   @Query("GID") String gid,
                                   @Query("NM") String nm,
                                   @Query("PN") String pn,
                                   @Query("MD") String md,
                                   @Query("OSVS") String osvs,
                                   @Query("APPVS") String appvs);

    // 일반회원 - 회원등록 (네이버)
    @GET("reg_mbr4naver.jsp")
    Call<ResultData> regMbr4naver(@Query("MODE") int mode,
                                  @Query("EM") String em,
                                  @Query("NID") String nid,
                                  @Query("NM") String nm,
                                  @Query("PN") String pn,
                                  @Query("MD") String md,
                                  @Query("OSVS") String osvs,
                                  @Query("APPVS") String appvs);

    // 일반회원 - 회원등록 (카카오)
    @GET("reg_mbr4kakao.jsp")
    Call<ResultData> regMbr4kakao(@Query("MODE") int mode,
                                  @Query("EM") String em,
                                  @Query("KID") String kid,
                                  @Query("NM") String nm,
                                  @Query("PN") String pn,
                                  @Query("MD") String md,
                                  @Query("OSVS") String osvs,
                                  @Query("APPVS") String appvs);

    // 일반회원 - 회원등록 (애플)
    @GET("reg_mbr4apple.jsp")
    Call<ResultData> regMbr4apple(@Query("MODE") int mode,
                                  @Query("EM") String em,
                                  @Query("FID") String fid,
                                  @Query("NM") String nm,
                                  @Query("PN") String pn,
                                  @Query("MD") String md,
                                  @Query("OSVS") String osvs,
                                  @Query("APPVS") String appvs);
  }
  public interface ModMbrService {
    // 사원 직무/입사일 업데이트
    @GET("u/set_emp_addinfo.jsp")
    Call<ResultData> empInfo(@Query("EMPSID") int empsid,
                             @Query("SPOT") String spot,
                             @Query("JNDT") String jndt,
                             @Query("USE") int use,
                             @Query("ADD") int add);

    // 사원 - 연차개수 계산
    @GET("u/get_anualmin.jsp")
    Call<ResultData> getAnualMin(@Query("JOINDT") String joindt);

    // 사원 - 연차개수 계산
    @GET("m/get_anualminNew.jsp")
    Call<ResultData> getAnualMinNew(@Query("EMPSID") int empsid,
                                    @Query("JOINDT") String joindt);

    // 일반회원 - 추가정보 설정
    @GET("set_mbr_addinfo.jsp")
    Call<ResultData> setAddInfo(@Query("MBRSID") int mbrsid,
                                @Query("GD") int gd,
                                @Query("BI") String bi,
                                @Query("LN") int ln,
                                @Query("ENNM") String ennm,
                                @Query("BCEM") String bcem,
                                @Query("EMPNUM") String empnum);

    // 일반회원 - 사진 업로드
    @Multipart
    @POST("upload_mbrphoto.jsp")
    Call<ResultPhotoData> uploadMbrPhoto(@Part MultipartBody.Part profile,
                                         @Part("MBRSID") RequestBody mbrsid);
  }
  /**
   * Calls used while a company and its organisation tree are set up. regCmp sends MBRSID with the
   * names, and every later call in this group is keyed by CMPSID instead. FreeTemList and EmpList
   * page through results with CURKEY and LISTCNT. Because CURKEY is a String, a null cursor is
   * left out of the query entirely, while LISTCNT is an int and is always sent.
   */
  public interface RegCmpService {
    // 관리자, 회사 등록(mbrSid, 회사명, 영문 회사명)
    @GET("m/reg_cmpny.jsp")
    Call<ResultData> regCmp(@Query("MBRSID") int mbrsid,
                            @Query("NM") String nm,
                            @Query("ENNM") String ennm);

    // 관리자, 회사 코드 조회
    @GET("m/get_cmp_joincode.jsp")
    Call<ResultStrData> CmpAddCode(@Query("CMPSID") int cmpsid);

    // 관리자 회사정보 업데이트(cmpSid, 대표전화번호, 주소, 홈페이지URL)
    @GET("m/set_cmp_addinfo.jsp")
    Call<ResultData> CmpAddInfo(@Query("CMPSID") int cmpsid,
                                @Query("PN") String pn,
                                @Query("ADDR") String addr,
                                @Query("SITE") String site);

    @Multipart
    @POST("m/upload_logo.jsp")
    Call<ResultPhotoData> CmpLogo(@Part MultipartBody.Part logo,
                                  @Part("CMPSID") RequestBody cmpsid);

    // 관리자, 기본근무설정
    @GET("m/set_cmp_schdl.jsp")
    Call<ResultData> CmpSchdl(@Query("CMPSID") int cmpsid,
                              @Query("CMPNM") String cmpnm,
                              @Query("CMTRC") int cmtrc,
                              @Query("SCD") int scd,
                              @Query("ST") String st,
                              @Query("ET") String et,
                              @Query("BT") int bt,
                              @Query("WD") String wd);

    // 관리자, tem이 없는 조직도 리스트
    @GET("m/free_temlist.jsp")
    Call<ResultListData> FreeTemList(@Query("CMPSID") int cmpsid,
                                   @Query("CURKEY") String curkey,
                                   @Query("LISTCNT") int listcnt);

    // 관리자 TOP TEAM 리스트
    @GET("m/cmp_ttmlist.jsp")
    Call<ResultListData> CmpTtmList(@Query("CMPSID") int cmpsid);

    // 관리자 전팀 전직원 전체 리스트
    @GET("m/join_emplist.jsp")
    Call<EmpListData> EmpList(@Query("CMPSID") int cmpsid,
                              @Query("CURKEY") String curkey,
                              @Query("LISTCNT") int listcnt);

    // 관리자, 팀 등록(cmpSid, 조직도 이름, 메모, 전화번호)
    @GET("m/reg_team.jsp")
    Call<ResultData> RegTeam(@Query("CMPSID") int cmpsid,
                             @Query("NM") String nm,
                             @Query("MM") String mm,
                             @Query("PN") String pn);

    // 관리자, 탑팀 등록(cmpSid, 탑팀조직도 이름, 메모, 전화번호)
    @GET("m/reg_topteam.jsp")
    Call<ResultData> RegTopTeam(@Query("CMPSID") int cmpsid,
                                @Query("NM") String nm,
                                @Query("MM") String mm,
                                @Query("PN") String pn);

    /**
     * Sends a set of team ids in one call. TEMSIDS is a single String, so the caller joins the ids
     * itself in whatever form the server expects. Retrofit sends that text as one query value,
     * percent-encoded as needed: any joined string plus ttmsid 12 produces exactly one TEMSIDS
     * pair and TTMSID=12. EMPSIDS in EmpAuthor, SetAuthor, AddTem and AddTtm follows the same
     * single-string pattern.
     */
    @GET("m/add_team.jsp")
    Call<ResultData> AddTeam(@Query("TEMSIDS") String temsids,
                             @Query("TTMSID") int ttmsid);

    // 사원, 권한 업데이트
    @GET("m/set_emp_author.jsp")
    Call<ResultData> EmpAuthor(@Query("EMPSIDS") String empsids,
                               @Query("AUTH") int auth,
                               @Query("TEMSID") int temsid,
                               @Query("TTMSID") int ttmsid);

    /**
     * Sets NOTRC for one employee. Both arguments are primitives, so neither can be omitted and
     * the URL always carries both keys, zero included. For example, SetNotrc(42, 0) requests
     * m/set_emp_notrc.jsp?EMPSID=42&NOTRC=0 relative to the base URL.
     */
    @GET("m/set_emp_notrc.jsp")
    Call<ResultData> SetNotrc(@Query("EMPSID") int empsid,
                              @Query("NOTRC") int notrc);
  }
  /**
   * Calls behind the main screen: the dashboard load, the employee list, approval lists and
   * notices. MainInfo and TotalEmplist take CMPSID, TTMSID and TEMSID together, and as ints all
   * three are always sent, so a level the caller has no id for still appears with whatever value
   * is passed, 0 included. regNotice and udtNotice are form-encoded POSTs, so TT, MM and NM travel
   * in the request body rather than the URL. Reading and deleting a notice are GETs keyed by SID.
   * getNotice and getMasterNotice differ only in path.
   */
  public interface MainService {
    // 관리자 메인화면 조회
    @GET("m/get_main.jsp")
    Call<MgrMainLoad> MainInfo(@Query("EMPSID") int empsid,
                               @Query("AUTH") int auth,
                               @Query("CMPSID") int cmpsid,
                               @Query("TTMSID") int ttmsid,
                               @Query("TEMSID") int temsid);

    // 통합 관리자, 전체 사원 리스트 조회
    @GET("m/total_emplist.jsp")
    Call<ResultListData> TotalEmplist(@Query("CMPSID") int cmpsid,
                                      @Query("TTMSID") int ttmsid,
                                      @Query("TEMSID") int temsid,
                                      @Query("CURKEY") String curkey,
                                      @Query("LISTCNT") int listcnt);

    // 사원 - 연차결재 리스트
    @GET("m/get_anualaprlist.jsp")
    Call<ResultListData> anualAprlist(@Query("EMPSID") int empsid,
                                    @Query("CURKEY") String curkey,
                                    @Query("APRKEY") int aprkey,
                                    @Query("LISTCNT") int listcnt);

    // 사원 - 휴직결재 리스트
    @GET("m/get_applyaprlist.jsp")
    Call<ResultListData> applyAprlist(@Query("EMPSID") int empsid,
                                      @Query("CMPSID") int cmpsid,
                                      @Query("CURKEY") String curkey,
                                      @Query("APRKEY") int aprkey,
                                      @Query("LISTCNT") int listcnt);

    // 사원 - 노티스 유무 조회
    @GET("m/checkPushNew.jsp")
    Call<ResultData> checkNotice(@Query("CMPSID") int cmpsid);

    // 사원 - 노티스 불러오기(TYPE 0=새글, 1=지난글)
    @GET("m/getNotice.jsp")
    Call<ResultListData> getNotice(@Query("EMPSID") int empsid, @Query("TYPE") int type);

    // 관리자 - 노티스 불러오기(TYPE 0=새글, 1=지난글)
    @GET("m/getMasterNotice.jsp")
    Call<ResultListData> getMasterNotice(@Query("EMPSID") int empsid, @Query("TYPE") int type);

    // 노티스 등록
    @FormUrlEncoded
    @POST("m/reg_notice.jsp")
    Call<ResultData> regNotice(@Field("CMPSID") int cmpsid, @Field("EMPSID") int empsid,
                          @Field("TYPE") int type, @Field("TT") String tt, @Field("MM") String mm,
                          @Field("NM") String nm);

    // 노티스 수정
    @FormUrlEncoded
    @POST("m/edit_notice.jsp")
    Call<ResultData> udtNotice(@Field("SID") int sid, @Field("TT") String tt, @Field("MM") String mm);

    // 노티스 삭제
    @GET("m/del_notice.jsp")
    Call<ResultData> delNotice(@Query("SID") int sid);

    // 노티스 상세내역 불러오기
    @GET("m/get_notice_info.jsp")
    Call<Notice> getNoticeInfo(@Query("SID") int sid);
  }
  // 리스트나 데이터 가져오는
  public interface MoreService {
    // 일반회원 - 회원 정보 수정
    @GET("mod_mbr_info.jsp")
    Call<ResultData> ModMbrInfo(@Query("MBRSID") int mbrsid,
                                @Query("NM") String nm,
                                @Query("ENNM") String ennm,
                                @Query("BCEM") String bcem,
                                @Query("EN") String en,
                                @Query("BI") String bi,
                                @Query("LN") int ln,
                                @Query("GD") int gd,
                                @Query("PN") String pn);

    // 일반회원 - 회원 탈퇴
    @GET("secede_mbr.jsp")
    Call<ResultData> SecedeMgr(@Query("MBRSID") int mbrsid,
                               @Query("SK") String sk);

    // 일반회원 - 비밀번호 변경
    @GET("mod_password.jsp")
    Call<ResultData> modPassword(@Query("MBRSID") int mbrsid,
                                 @Query("OLDPW") String oldpw,
                                 @Query("NEWPW") String newpw);

    // 일반회원 - PUSH ALARM 여부 수정
    @GET("m/set_mbrpush_mgr.jsp")
    Call<ResultData> SetPush(@Query("MBRSID") int mbrsid,
                             @Query("CMT") int cmt,
                             @Query("APR") int apr,
                             @Query("EMP") int emp);

    // 일반회원 - PUSH ALARM 여부 가져오기
    @GET("m/get_mbrpush_mgr.jsp")
    Call<MemberData> GetPush(@Query("MBRSID") int mbrsid);

    // 사원 - 정보 조회 (마이페이지: 이름, 조직정보, 직무, 휴대폰번호, 이메일, 어느팀 관리자설정~)
    @GET("m/get_emp_info.jsp")
    Call<Anual> EmpInfo(@Query("EMPSID") int empsid);

    // 사원 - 이용가능 근무시간, 주별 근무시간 계산 LIST
    @GET("m/emp_workminlist.jsp")
    Call<ResultListData> EmpWorkminList(@Query("WK52H") int wk52h,
                                        @Query("EMPSID") int empsid);

    // 관리자 52시간 경고 사원 리스트
    @GET("m/warning_emplist.jsp")
    Call<ResultListData> WarEmpList(@Query("WK52H") int wk52h,
                                    @Query("CMPSID") int cmpsid,
                                    @Query("TTMSID") int ttmsid,
                                    @Query("TEMSID") int temsid);

    // 일반회원 - 회사정보 조회
    @GET("m/get_cmp_info.jsp")
    Call<CmpnyLoad> CmpInfo(@Query("CMPSID") int cmpsid);

    // 회사정보 수정
    @GET("m/udt_cmpinfo.jsp")
    Call<ResultData> UdtCmpInfo(@Query("CMPSID") int cmpsid,
                                @Query("NM") String nm,
                                @Query("ENNM") String ennm,
                                @Query("PN") String pn,
                                @Query("ADDR") String addr,
                                @Query("SITE") String site,
                                @Query("CEO") String ceo);

    // 회사코드 재발급
    @GET("m/udt_joincode.jsp")
    Call<ResultStrData> UdtJoinCode(@Query("CODESID") int codesid);

    // TOP TEAM 리스트
    @GET("m/cmp_ttmlist.jsp")
    Call<ResultListData> TTmList(@Query("CMPSID") int cmpsid);

    // TOP TEAM 정보조회
    @GET("m/get_ttm_info.jsp")
    Call<Topteam> TtmInfo(@Query("TTMSID") int ttmsid);

    // TOP TEAM 정보수정
    @GET("m/udt_ttminfo.jsp")
    Call<ResultData> UdtTtmInfo(@Query("TTMSID") int ttmsid, @Query("NM") String nm,
                                @Query("MM") String mm, @Query("PN") String pn);

    // TOP TEAM 삭제
    @GET("m/del_topteam.jsp")
    Call<ResultData> TtmDel(@Query("TTMSID") int ttmsid);

    // TOP TEAM 연차한도 설정
    @GET("m/set_ttm_anuallimit.jsp")
    Call<ResultData> TtmLimit(@Query("TTMSID") int ttmsid, @Query("LIMIT") int limit);

    // TOP TEAM 근무설정 정보조회
    @GET("m/ttm_temsetlist.jsp")
    Call<ResultListData> TemSetList(@Query("CMPSID") int cmpsid,
                                    @Query("TTMSID") int ttmsid);

    // TOP TEAM 근무설정
    @GET("m/set_ttm_schdl.jsp")
    Call<ResultData> TtmSchdl(@Query("TTMSID") int ttmsid,
                              @Query("TTMNM") String cmpnm,
                              @Query("SCD") int scd,
                              @Query("ST") String st,
                              @Query("ET") String et,
                              @Query("BT") int bt,
                              @Query("WD") String wd,
                              @Query("CMTLT") int cmtlt);

    // TOP TEAM 직원리스트 (TOP TEAM 제외)
    @GET("m/ttm_emplist.jsp")
    Call<EmpListData> TtmEmpList(@Query("TTMSID") int ttmsid);

    // TOP TEAM 직원리스트 (TEAM 포함)
    @GET("m/ttm_emp_alllist.jsp")
    Call<EmpListData> TtmList(@Query("TTMSID") int ttmsid);

    // TOP TEAM 비관리자리스트
    @GET("m/ttm_mgrlist.jsp")
    Call<EmpListData> TtmMgrList(@Query("TTMSID") int ttmsid);

    // 팀 미소속 직원리스트
    @GET("m/free_emplist.jsp")
    Call<EmpListData> FreeEmplist(@Query("CMPSID") int cmpsid);

    // TOP TEAM CODE 조회
    @GET("m/get_ttm_joincode.jsp")
    Call<ResultStrData> TtmJoinCode(@Query("TTMSID") int ttmsid);

    // TOP TEAM 통제영역 부여
    @GET("m/set_ttm_cmtarea.jsp")
    Call<ResultData> TtmCmtArea(@Query("TTMSID") int ttmsid,
                                    @Query("TTMNM") String nm,
                                    @Query("AREA") int area,
                                    @Query("WNM") String wnm,
                                    @Query("WMAC") String wmac,
                                    @Query("WIP") String wip,
                                    @Query("BCON") String bcon,
                                    @Query("LAT") String lat,
                                    @Query("LONG") String lon,
                                    @Query("ADDR") String addr,
                                    @Query("SCOPE") int scope);

    // TEAM 정보조회
    @GET("m/get_tem_info.jsp")
    Call<Team> TemInfo(@Query("TEMSID") int temsid);

    // TEAM 정보수정
    @GET("m/udt_teminfo.jsp")
    Call<ResultData> UdtTemInfo(@Query("TEMSID") int temsid, @Query("NM") String nm,
                                @Query("MM") String mm, @Query("PN") String pn);

    // TEAM 삭제
    @GET("m/del_team.jsp")
    Call<ResultData> TemDel(@Query("TEMSID") int temsid);

    // TEAM 연차한도 설정
    @GET("m/set_tem_anuallimit.jsp")
    Call<ResultData> TemLimit(@Query("TEMSID") int temsid, @Query("LIMIT") int limit);

    // TEAM 근무설정
    @GET("m/set_tem_schdl.jsp")
    Call<ResultData> TemSchdl(@Query("TEMSID") int temsid,
                              @Query("TEMNM") String cmpnm,
                              @Query("SCD") int scd,
                              @Query("ST") String st,
                              @Query("ET") String et,
                              @Query("BT") int bt,
                              @Query("WD") String wd,
                              @Query("CMTLT") int cmtlt);

    // TEAM 통제영역 부여
    @GET("m/set_tem_cmtarea.jsp")
    Call<ResultData> TemCmtArea(@Query("TEMSID") int temsid,
                                @Query("TEMNM") String nm,
                                @Query("AREA") int area,
                                @Query("WNM") String wnm,
                                @Query("WMAC") String wmac,
                                @Query("WIP") String wip,
                                @Query("BCON") String bcon,
                                @Query("LAT") String lat,
                                @Query("LONG") String lon,
                                @Query("ADDR") String addr,
                                @Query("SCOPE") int scope);

    // TEAM 직원리스트
    @GET("m/tem_emplist.jsp")
    Call<EmpListData> TemEmpList(@Query("TEMSID") int temsid);

    // TEAM 직원리스트 (TeamTab)
    @GET("m/tem_emp_alllist.jsp")
    Call<EmpListData> TemList(@Query("TEMSID") int temsid);

    // TEAM 비관리자리스트
    @GET("m/tem_mgrlist.jsp")
    Call<EmpListData> TemMgrList(@Query("TEMSID") int temsid);

    // TEAM CODE 조회
    @GET("m/get_tem_joincode.jsp")
    Call<ResultStrData> TemJoinCode(@Query("TEMSID") int temsid);

    // TEAM 직원 추가
    @GET("m/tem_addemply.jsp")
    Call<ResultData> AddTem(@Query("TEMSID") int temsid,
                            @Query("EMPSIDS") String empsids);

    // TOP TEAM 직원 추가
    @GET("m/ttm_addemply.jsp")
    Call<ResultData> AddTtm(@Query("TTMSID") int ttmsid,
                            @Query("EMPSIDS") String empsids);

    // 연차 권고 리스트
    @GET("m/anual_adviselist.jsp")
    Call<ResultListData> AdviseList(@Query("CMPSID") int cmpsid,
                                    @Query("TTMSID") int ttmsid,
                                    @Query("TEMSID") int temsid);

    // 연차 결재라인 조회
    @GET("m/get_anualaprline.jsp")
    Call<SignLine> AnualLine(@Query("CMPSID") int cmpsid,
                             @Query("TTMSID") int ttmsid,
                             @Query("TEMSID") int temsid);

    // 휴직 결재라인 조회
    @GET("m/get_applyaprline.jsp")
    Call<SignLine> ApplyLine(@Query("CMPSID") int cmpsid,
                             @Query("TTMSID") int ttmsid,
                             @Query("TEMSID") int temsid);

    // 회사 연차 차감 설정
    @GET("m/set_cmp_anualddctn.jsp")
    Call<ResultData> CmpAD(@Query("CMPSID") int cmpsid,
                           @Query("AD1") int ad1,
                           @Query("AD2") int ad2,
                           @Query("AD3") int ad3,
                           @Query("STANUAL") int stanual,
                           @Query("STDANUAL") int stdanual);

    // 회사 직원리스트
    @GET("m/cmp_emplist.jsp")
    Call<EmpListData> CmpEmpList(@Query("CMPSID") int cmpsid);

    // 회사 가입코드 리스트
    @GET("m/cmp_joincodelist.jsp")
    Call<ResultListData> CmpJoinCode(@Query("CMPSID") int cmpsid);

    /**
     * Lists company employees but also sends an EMPSID, unlike the neighbouring company lists that
     * take CMPSID alone. Any filtering that id drives happens on the server. The result decodes
     * into EmpListData like the other list calls.
     */
    @GET("m/cmp_smgrlist.jsp")
    Call<EmpListData> CmpMgrList(@Query("CMPSID") int cmpsid,
                                 @Query("EMPSID") int empsid);

    // 회사 근무설정
    @GET("m/set_cmp_schdl.jsp")
    Call<ResultData> CmpSchdl(@Query("CMPSID") int cmpsid,
                              @Query("CMPNM") String cmpnm,
                              @Query("CMTRC") int cmtrc,
                              @Query("SCD") int scd,
                              @Query("ST") String st,
                              @Query("ET") String et,
                              @Query("BT") int bt,
                              @Query("WD") String wd,
                              @Query("CMTLT") int cmtlt);

    // 회사 52시간 설정
    @GET("m/set_cmp_wk52h.jsp")
    Call<ResultData> CmpSet52h(@Query("CMPSID") int cmpsid,
                               @Query("WK52H") int wk52h);

    /**
     * Sends APR for the approval line addressed by TTMSID and TEMSID. It carries no CMPSID even
     * though its path starts with set_cmp_, so the team or top-team ids alone identify the target.
     * CmtSetApply has the same three keys for a second approval-line path.
     */
    @GET("m/set_cmp_anualaprline.jsp")
    Call<ResultData> CmpSetAnual(@Query("TTMSID") int ttmsid,
                                 @Query("TEMSID") int temsid,
                                 @Query("APR") int apr);

    // 회사 통제영역 부여
    @GET("m/set_cmp_cmtarea.jsp")
    Call<ResultData> CmtArea(@Query("CMPSID") int cmpsid,
                             @Query("CMPNM") String cmpnm,
                             @Query("AREA") int area,
                             @Query("WNM") String wnm,
                             @Query("WMAC") String wmac,
                             @Query("WIP") String wip,
                             @Query("BCON") String bcon,
                             @Query("LAT") String lat,
                             @Query("LONG") String lon,
                             @Query("ADDR") String addr,
                             @Query("SCOPE") int scope);

    /**
     * Saves CMTNOTI for a company. It is one of several single-setting GETs in this group that
     * take CMPSID plus one primitive value. Because both are ints, the request always carries both
     * keys and the setting cannot be left out.
     */
    @GET("m/set_cmp_cmtnoti.jsp")
    Call<ResultData> CmtNoti(@Query("CMPSID") int cmpsid,
                             @Query("CMTNOTI") int cmtnoti);

    /**
     * Same shape as CmpSetAnual, with TTMSID, TEMSID and APR all as primitives, but aimed at the
     * applyaprline path. The two methods share no code, so a key change on one server path has to
     * be made on its own method.
     */
    @GET("m/set_cmp_applyaprline.jsp")
    Call<ResultData> CmtSetApply(@Query("TTMSID") int ttmsid,
                                 @Query("TEMSID") int temsid,
                                 @Query("APR") int apr);

    // 마스터 위임
    @GET("m/delegate_master.jsp")
    Call<ResultData> Delegate(@Query("SNDSID") int sndsid,
                              @Query("RCVSID") int rcvsid);

    // 관리자 제외
    @GET("m/except_mgr.jsp")
    Call<ResultData> ExceptMgr(@Query("EMPSID") int empsid,
                               @Query("TEMSID") int temsid,
                               @Query("TTMSID") int ttmsid);

    // 팀 제외
    @GET("m/except_team.jsp")
    Call<ResultData> ExceptTem(@Query("TTMSID") int ttmsid,
                               @Query("TEMSID") int temsid);

    /**
     * Fetches the company's holiday list keyed by CMPSID. HolidayUdt and HolidayDel below address
     * a single entry by HLDSID together with CMPSID. HolidaySet creates an entry and sends no
     * HLDSID at all.
     */
    @GET("m/cmp_holidaylist.jsp")
    Call<ResultListData> HolidayList(@Query("CMPSID") int cmpsid);

    /**
     * Updates one company holiday. DT and NM are Strings and are dropped from the query when null,
     * while HLDSID and RPT are ints and always sent. Nothing here checks the format of DT;
     * whatever text the caller passes goes into the URL percent-encoded.
     */
    @GET("m/udt_cmp_holiday.jsp")
    Call<ResultData> HolidayUdt(@Query("CMPSID") int cmpsid,
                                @Query("HLDSID") int hldsid,
                                @Query("DT") String dt,
                                @Query("NM") String nm,
                                @Query("RPT") int rpt);

    /**
     * Deletes one holiday by HLDSID. It also sends CMPSID, so the request names both the company
     * and the entry.
     */
    @GET("m/del_cmp_holiday.jsp")
    Call<ResultData> HolidayDel(@Query("CMPSID") int cmpsid, @Query("HLDSID") int hldsid);

    /**
     * Adds a holiday with the same DT, NM and RPT keys as HolidayUdt. No HLDSID is sent, so the
     * request names no existing entry.
     */
    @GET("m/set_cmp_holiday.jsp")
    Call<ResultData> HolidaySet(@Query("CMPSID") int cmpsid,
                                @Query("DT") String dt,
                                @Query("NM") String nm,
                                @Query("RPT") int rpt);

    /**
     * HrMgrList, MgrList and MsMgrList differ only in path (cmp_hrmgrlist, cmp_mgrlist,
     * cmp_msmgrlist). Each takes just CMPSID and decodes into EmpListData, so switching between
     * them changes only which list the server returns.
     */
    @GET("m/cmp_hrmgrlist.jsp")
    Call<EmpListData> HrMgrList(@Query("CMPSID") int cmpsid);

    /**
     * Same request shape as HrMgrList; only the path differs.
     */
    @GET("m/cmp_mgrlist.jsp")
    Call<EmpListData> MgrList(@Query("CMPSID") int cmpsid);

    /**
     * Same request shape again. CmpMgrList above is the variant in this family that also sends
     * EMPSID.
     */
    @GET("m/cmp_msmgrlist.jsp")
    Call<EmpListData> MsMgrList(@Query("CMPSID") int cmpsid);

    // 일반회원 - 메시지 날리기 (empMsg)
    @GET("m/send_empmsg.jsp")
    Call<ResultData> SendEmpMsg(@Query("TYPE") int type,
                                @Query("SNDSID") int sndsid,
                                @Query("SNDNM") String sndnm,
                                @Query("RCVSID") int rcvsid,
                                @Query("MSG") String msg);

    // 연차 결재라인 설정
    @GET("m/set_anualaprline.jsp")
    Call<ResultData> SetAnual(@Query("CMPSID") int cmpsid,
                              @Query("TTMSID") int ttmsid,
                              @Query("TEMSID") int temsid,
                              @Query("APR1") int apr1,
                              @Query("APR2") int apr2,
                              @Query("APR3") int apr3,
                              @Query("REF1") int ref1,
                              @Query("REF2") int ref2);

    // 휴직 결재라인 설정
    @GET("m/set_applyaprline.jsp")
    Call<ResultData> SetApply(@Query("CMPSID") int cmpsid,
                              @Query("TTMSID") int ttmsid,
                              @Query("TEMSID") int temsid,
                              @Query("APR1") int apr1,
                              @Query("APR2") int apr2,
                              @Query("APR3") int apr3,
                              @Query("REF1") int ref1,
                              @Query("REF2") int ref2);

    // 사원, 권한 업데이트
    @GET("m/set_emp_author.jsp")
    Call<ResultData> SetAuthor(@Query("EMPSIDS") String empsids,
                               @Query("AUTH") int auth,
                               @Query("TEMSID") int temsid,
                               @Query("TTMSID") int ttmsid);

    // 슈퍼관리자 조회
    @GET("m/cmp_supermgrlist.jsp")
    Call<EmpListData> SuperMgr(@Query("CMPSID") int cmpsid);

    /**
     * Requests cmp_onlysmgrlist.jsp. It sits beside SuperMgr, which calls cmp_supermgrlist.jsp
     * with the same single CMPSID parameter. Both decode into EmpListData, so the two are
     * interchangeable at the type level and differ only in what the server returns.
     */
    @GET("m/cmp_onlysmgrlist.jsp")
    Call<EmpListData> SuperMgrList(@Query("CMPSID") int cmpsid);

    // 추가 통제영역 등록
    @GET("m/add_cmtarea.jsp")
    Call<ResultData> addCmtArea(@Query("CMPSID") int cmpsid,
                                @Query("TTMSID") int ttmsid,
                                @Query("TEMSID") int temsid,
                                @Query("NM") String nm,
                                @Query("AREA") int area,
                                @Query("WNM") String wnm,
                                @Query("WMAC") String wmac,
                                @Query("WIP") String wip,
                                @Query("BCON") String bcon,
                                @Query("LAT") String lat,
                                @Query("LONG") String lon,
                                @Query("ADDR") String addr,
                                @Query("SCOPE") int scope);

    // 추가 통제영역 리스트
    @GET("m/addcmtarea_list.jsp")
    Call<ResultListData> addCmtAreaList(@Query("CMPSID") int cmpsid,
                                        @Query("TTMSID") int ttmsid,
                                        @Query("TEMSID") int temsid);

    // 추가 통제영역 삭제
    @GET("m/del_cmtarea.jsp")
    Call<ResultData> delCmtArea(@Query("ACASID") int acasid);

    // 재택 통제영역 삭제
    @GET("m/del_homecmtarea.jsp")
    Call<ResultData> delHomecmtarea(@Query("HCASID") int hcasid,
                                    @Query("EMPSID") int empsid);

    // 재택 통제영역 사원 리스트
    @GET("m/homecmtarea_emplist.jsp")
    Call<ResultListData> homecmtEmplyList(@Query("CMPSID") int cmpsid,
                                          @Query("TTMSID") int ttmsid,
                                          @Query("TEMSID") int temsid);

    // 재택 통제영역 카운트 리스트
    @GET("m/homecmtarea_cntlist.jsp")
    Call<ResultListData> homecmtList(@Query("CMPSID") int cmpsid);

    /**
     * Stores STANUALYEAR for a company. The value is a String here, not an int, so a null is left
     * out of the query entirely and any formatting of the year is up to the caller. The path is
     * spelled ficalanual while the method name says Fiscal, so match server code by the path, not
     * the method name.
     */
    @GET("m/set_cmp_ficalanual.jsp")
    Call<ResultData> setFiscalAnual(@Query("CMPSID") int cmpsid,
                                    @Query("STANUALYEAR") String stanualyear);

    /**
     * Saves the HOLIDAY int for a company. As with the other single-flag setters, CMPSID and the
     * value are always both present in the URL.
     */
    @GET("m/set_cmp_holidayset.jsp")
    Call<ResultData> setHoliday(@Query("CMPSID") int cmpsid,
                                @Query("HOLIDAY") int holiday);

    // 추가 통제영역 수정
    @GET("m/udt_cmtarea.jsp")
    Call<ResultData> udtCmtArea(@Query("ACASID") int acasid,
                                @Query("NM") String nm,
                                @Query("ST") int st,
                                @Query("AREA") int area,
                                @Query("WNM") String wnm,
                                @Query("WMAC") String wmac,
                                @Query("WIP") String wip,
                                @Query("BCON") String bcon,
                                @Query("LAT") String lat,
                                @Query("LONG") String lon,
                                @Query("ADDR") String addr,
                                @Query("SCOPE") int scope);
  }
  /**
   * Attendance-change and absence calls for employees and managers. InsCmtMgrNew, UdtCmtMgrNew,
   * InsCmtMgr, UdtCmtMgr and InsAbsence post form-encoded bodies, so dates, times and MEMO go in
   * the body rather than the query. The New insert sends ATYPE, which the New update does not, and
   * both updates identify the record by CMTSID plus EMPSID. Deletion, leave and ANMSID-record
   * calls stay GETs keyed by EMPSID, with CMTSID or ANMSID naming the record. anualMgrList pages
   * with CURKEY and LISTCNT like the other paged lists.
   */
  public interface NotrcService {
    // 사원 - 근무변동신청 리스트 [관리자제외]
    @GET("m/emp_cmtlist.jsp")
    Call<CmtData> CmtList(@Query("EMPSID") int empsid,
                              @Query("DT") String dt);

    // 사원 - 부재신청 작성 [관리자제외]
    @FormUrlEncoded
    @POST("m/ins_cmtmgrNew.jsp")
    Call<ResultData> InsCmtMgrNew(@Field("EMPSID") int empsid,
                                  @Field("SDT") String sdt,
                                  @Field("STM") String stm,
                                  @Field("EDT") String edt,
                                  @Field("ETM") String etm,
                                  @Field("MEMO") String memo,
                                  @Field("TYPE") int type,
                                  @Field("ATYPE") int atype,
                                  @Field("UTM") int utm,
                                  @Field("DTN") int dtn);

    // 사원 - 부재 기간 수정 [관리자제외]
    @FormUrlEncoded
    @POST("m/udt_cmtmgrNew.jsp")
    Call<ResultData> UdtCmtMgrNew(@Field("CMTSID") int cmtsid,
                                  @Field("EMPSID") int empsid,
                                  @Field("SDT") String sdt,
                                  @Field("STM") String stm,
                                  @Field("EDT") String edt,
                                  @Field("ETM") String etm,
                                  @Field("MEMO") String memo,
                                  @Field("TYPE") int type,
                                  @Field("UTM") int utm,
                                  @Field("DTN") int dtn);

    // 사원 - 부재 설정 삭제 [관리자제외]
    @GET("m/del_cmtmgrNew.jsp")
    Call<ResultData> DelCmtMgr(@Query("CMTSID") int cmtsid,
                               @Query("EMPSID") int empsid);

    // 관리자 재직정보 수정페이지  [관리자만]
    @GET("m/udt_emply.jsp")
    Call<ResultData> UdtEmpInfo(@Query("EMPSID") int empsid,
                               @Query("SPOT") String spot,
                               @Query("PN") String pn,
                               @Query("MM") String mm);

    // 관리자 출근 리스트조회
    @GET("m/cmton_emplist.jsp")
    Call<CmtData> CmpOn(@Query("CMPSID") int cmpsid,
                        @Query("TTMSID") int ttmsid,
                        @Query("TEMSID") int temsid);

    // 관리자 - 사원 본인이 사직서 컨펌시 관리자 승인
    @GET("m/leave_emply.jsp")
    Call<ResultData> leaveEmply(@Query("EMPSID") int empsid,
                                @Query("LEAVEDT") String leavedt,
                                @Query("SK") String sk);

    // 관리자 - 사원 사직서 정보[관리상태 > 퇴직자목록]
    @GET("m/get_leaveinfo.jsp")
    Call<EmplyAction> leaveInfo(@Query("EMPSID") int empsid,
                                @Query("LEAVEDT") String leavedt);

    // 관리자 - 사원 부재신청 작성(SetEmp관리상태에서 휴직처리)
    @FormUrlEncoded
    @POST("m/ins_cmtmgrgabs.jsp")
    Call<ResultData> InsAbsence(@Field("EMPSID") int empsid,
                                @Field("SDT") String sdt,
                                @Field("EDT") String edt,
                                @Field("MEMO") String memo);

    // 관리자 TEAM, TOPTEAM 관리제외설정
    @GET("m/ttm_exceptemply.jsp")
    Call<ResultData> TtmExce(@Query("EMPSID") int empsid,
                             @Query("TTMSID") int ttmsid,
                             @Query("TTMNM") String nm);

    // 관리자 TEAM, TOPTEAM 관리제외설정
    @GET("m/tem_exceptemply.jsp")
    Call<ResultData> TemExce(@Query("EMPSID") int empsid,
                             @Query("TEMSID") int temsid,
                             @Query("TEMNM") String nm);

    // 관리자 특정사원 리스트 조회
    @GET("m/cmtletleave_emplist.jsp")
    Call<ResultListData> Cmtletleave(@Query("CMPSID") int cmpsid,
                                     @Query("TTMSID") int ttmsid,
                                     @Query("TEMSID") int temsid);

    // 관리자, 사원이 근무변동 신청하여 등록한 내역 수정 [관리자제외]
    @FormUrlEncoded
    @POST("m/udt_cmtmgr.jsp")
    Call<ResultData> UdtCmtMgr(@Field("CMTSID") int cmtsid,
                                  @Field("EMPSID") int empsid,
                                  @Field("SDT") String sdt,
                                  @Field("EDT") String edt,
                                  @Field("MEMO") String memo);

    // 관리자, 근무변동 내역 등록 [관리자제외]
    @FormUrlEncoded
    @POST("m/ins_cmtmgr.jsp")
    Call<ResultData> InsCmtMgr(@Field("EMPSID") int empsid,
                               @Field("SDT") String sdt,
                               @Field("EDT") String edt,
                               @Field("MEMO") String memo);

    // 관리자 톱팀 존재여부 리스트조회
    @GET("m/cmp_ttnamelist.jsp")
    Call<ResultListData> CmpTtname(@Query("CMPSID") int cmpsid);

    // 관리자 회사/팀/탑팀 미출근 리스트 조회
    @GET("m/cmtoff_emplist.jsp")
    Call<ResultListData> CmpOff(@Query("CMPSID") int cmpsid,
                                @Query("TTMSID") int ttmsid,
                                @Query("TEMSID") int temsid);

    // 관리자, 연차일수 이외 특수목적 연차조정 처리 (예: 연차 일마다 차감처리~)
    @GET("m/udt_anualmgr.jsp")
    Call<ResultData> udtAnualMgr(@Query("ANMSID") int anmsid,
                                 @Query("EMPSID") int empsid,
                                 @Query("TYPE") int type,
                                 @Query("SETMIN") int setmin,
                                 @Query("DIFMIN") int difmin,
                                 @Query("MEMO") String memo);

    // 관리자, 연차일수 이외 특수부여 목록 삭제
    @GET("m/del_anualmgr.jsp")
    Call<ResultData> delAnualMgr(@Query("ANMSID") int anmsid,
                                 @Query("EMPSID") int empsid,
                                 @Query("TYPE") int type,
                                 @Query("SETMIN") int setmin);

    // 관리자, 연차일수 이외 특수부여 목록
    @GET("m/anualmgr_list.jsp")
    Call<ResultListData> anualMgrList(@Query("EMPSID") int empsid,
                       @Query("CURKEY") String curkey,
                       @Query("LISTCNT") int listcnt);

    // 관리자, 연차일수 이외 특수부여
    @GET("m/ins_anualmgr.jsp")
    Call<ResultData> insAnualMgr(@Query("EMPSID") int empsid,
                                  @Query("TYPE") int type,
                                  @Query("SETMIN") int setmin,
                                  @Query("MEMO") String memo);

    // 관리자 - 재직정보 기간 수정 [관리자만]
    @GET("m/udt_joindt.jsp")
    Call<ResultData> udtJoinDt(@Query("EMPSID") int empsid,
                               @Query("JNDT") String jndt,
                               @Query("NJNDT") String njndt);
  }
  /**
   * Approval calls for applyapr records. ApplyaprList2 takes only EMPSID, while ApplyaprList pages
   * with CURKEY and LISTCNT. ProcApplyapr records one decision keyed by APRSID, EMPSID and STEP,
   * and also carries APR, REASON and NEXT. ReadApplyapr and ApplyLine use the same APRSID with
   * EMPSID. This ApplyLine shares its name with MoreService.ApplyLine but hits a different path
   * with different keys.
   */
  public interface ApplyaprService {
    // 사원, 리스트 [관리자전용]
    @GET("m/applyapr_list2.jsp")
    Call<ResultListData> ApplyaprList2(@Query("EMPSID") int empsid);

    // 사원, 리스트
    @GET("m/applyapr_list.jsp")
    Call<ResultListData> ApplyaprList(@Query("EMPSID") int empsid,
                                      @Query("CURKEY") String curkey,
                                      @Query("LISTCNT") int listcnt);

    // 사원, 휴직 승인
    @GET("m/proc_applyapr.jsp")
    Call<ResultData> ProcApplyapr(@Query("APRSID") int aprsid, @Query("EMPSID") int empsid,
                                  @Query("STEP") int step, @Query("APR") int apr,
                                  @Query("REASON") String reason, @Query("NEXT") int next);

    // 사원, 휴직 READ 처리
    @GET("m/read_applyapr.jsp")
    Call<ResultData> ReadApplyapr(@Query("APRSID") int aprsid, @Query("EMPSID") int empsid);

    // 사원, 휴직 결재라인 가져오기
    @GET("m/get_applyaprline_status.jsp")
    Call<SignLine> ApplyLine(@Query("APRSID") int aprsid, @Query("EMPSID") int empsid);
  }
  /**
   * Same flow for anualapr records. ProcAnualapr also carries DDCTN and UseMin alongside STEP,
   * APR, REASON and NEXT, and Anualaprsub_ddctn changes DDCTN on one SUBSID by itself. UseMin is
   * the only mixed-case key in the file, and Retrofit sends it exactly as written, so renaming it
   * to match the others would change the request the server receives.
   */
  public interface AnualService {
    // 결재 리스트 [관리자전용]
    @GET("m/anualapr_list2.jsp")
    Call<ResultListData> AnualList2(@Query("EMPSID") int empsid);

    // 결재 리스트
    @GET("m/anualapr_list.jsp")
    Call<ResultListData> AnualList(@Query("EMPSID") int empsid,
                                   @Query("CURKEY") String curkey,
                                   @Query("LISTCNT") int listcnt);

    // 연차 개수 분단위 수정 [관리자전용]
    @GET("m/udt_anualaprsub_ddctn.jsp")
    Call<ResultData> Anualaprsub_ddctn(@Query("SUBSID") int subsid, @Query("DDCTN") int ddctn);

    // 연차 승인 처리
    @GET("m/proc_anualaprNew.jsp")
    Call<ResultData> ProcAnualapr(@Query("APRSID") int aprsid, @Query("EMPSID") int empsid,
                                  @Query("STEP") int step, @Query("DDCTN") int ddctn,
                                  @Query("APR") int apr, @Query("UseMin") int usemin,
                                  @Query("REASON") String reason, @Query("NEXT") int next);

    // 연차 결재라인 상태 가져오기
    @GET("m/get_anualaprline_status.jsp")
    Call<SignLine> AnualLine(@Query("APRSID") int aprsid, @Query("EMPSID") int empsid);

    // 연차신청 프로세스 READ 처리
    @GET("m/read_anualapr.jsp")
    Call<ResultData> ReadAnual(@Query("APRSID") int aprsid, @Query("EMPSID") int empsid);
  }
  /**
   * Payment and per-company feature settings. paymentIab sends ORDER, STATUS, IABTM and SK in the
   * query along with MBRSID, CMPSID and TYPE. The six setters below all share the
   * MBRSID-then-CMPSID signature and differ only in path, so a single caller helper can pass the
   * same two ids to any of them.
   */
  public interface PaymentService {
    // 관리자 결제 여부 조회
    @GET("m/payment_iab.jsp")
    Call<ResultData> paymentIab(@Query("MBRSID") int mbrsid,
                                @Query("CMPSID") int cmpsid,
                                @Query("TYPE") int type,
                                @Query("ORDER") String order,
                                @Query("STATUS") int status,
                                @Query("IABTM") String iabtm,
                                @Query("SK") String sk);

    /**
     * The only parameterless call in the file. It requests inapp_list.jsp relative to the base URL
     * and decodes the result into InAppData.
     */
    @GET("inapp_list.jsp")
    Call<InAppData> getInAppList();

    // 사용자 메모리 저장 여부
    @GET("m/set_dataLimits.jsp")
    Call<ResultData> setStorageArea(@Query("MBRSID") int mbrsid, @Query("CMPSID") int cmpsid);

    // 사용자 결과서 앱내 보기 설정
    @GET("m/set_displayAnual.jsp")
    Call<ResultData> setTeamAnual(@Query("MBRSID") int mbrsid, @Query("CMPSID") int cmpsid);

    // 사용자 공지사항 설정
    @GET("m/set_notice.jsp")
    Call<ResultData> setNoticeArea(@Query("MBRSID") int mbrsid, @Query("CMPSID") int cmpsid);
    // 사용자 - 직원 통제영역 설정
    @GET("m/set_empcmt.jsp")
    Call<ResultData> setEmpCmtArea(@Query("MBRSID") int mbrsid, @Query("CMPSID") int cmpsid);

    // 사용자 - 직원 통제영역 복수이 설정
    @GET("m/set_multicmtarea.jsp")
    Call<ResultData> setMultiCmtArea(@Query("MBRSID") int mbrsid, @Query("CMPSID") int cmpsid);

    // 사용자 - 자동산정 기능 차단
    @GET("m/set_hiddenfical.jsp")
    Call<ResultData> setFicalCmtArea(@Query("MBRSID") int mbrsid, @Query("CMPSID") int cmpsid);
  }
  /**
   * Banner visibility and push registration. setHideBn and setHideBnm take CMPSID before MBRSID,
   * the reverse of the PaymentService setters. Both are plain ints, so swapped positional
   * arguments compile silently and send the wrong ids. setPushId sends PUSHID as a String, which
   * Retrofit omits when null, while MBRSID and MODE are always present.
   */
  public interface SetPushService {
    // BN 사용안함 설정
    @GET("m/set_hidebn.jsp")
    Call<ResultData> setHideBn(@Query("CMPSID") int cmpsid,
                               @Query("MBRSID") int mbrsid);

    // 공지사항 BN 사용안함 설정
    @GET("m/set_hidebnm.jsp")
    Call<ResultData> setHideBnm(@Query("CMPSID") int cmpsid,
                               @Query("MBRSID") int mbrsid);

    // 설치 기기 키값 수신
    @GET("set_pushid.jsp")
    Call<ResultData> setPushId(@Query("MBRSID") int mbrsid,
                               @Query("MODE") int mode,
                               @Query("PUSHID") String pushid);
  }
  /**
   * Fetches banners for one APP and PAGE. Both are ints, so PAGE=0 is sent literally and the
   * numbering base is whatever the caller and server agree on.
   */
  public interface AdService {

    // 배너 리스트
    @GET("banner_list.jsp")
    Call<BannerData> getBannerList(@Query("APP") int app, @Query("PAGE") int page);
  }


  // 근로계약서
  public interface LcService {

    // 관리자 직인/서명(조직코드, 인증서, 타입(직인, 서명), 모양(원, 사각), 내용)
    @Multipart
    @POST("m/upload_cmpseal.jsp")
    Call<ResultPhotoData> uploadCmpSeal(@Part MultipartBody.Part file,
                                        @Part("CMPSID") RequestBody cmpsid,
                                        @Part("CERT") RequestBody cert,
                                        @Part("TYPE") RequestBody type,
                                        @Part("SHAPE") RequestBody shape,
                                        @Part("NAME") RequestBody name);

    // 직인/서명 사용여부 수정(직인SID, 조직코드)
    @GET("m/udt_cmpsealuseflag.jsp")
    Call<ResultData> cmpSealFlag(@Query("CSLSID") int cslsid, @Query("CMPSID") int cmpsid);

    // 직인/서명 이름 수정(직인SID, 모양, 내용)
    @GET("m/udt_cmpsealname.jsp")
    Call<ResultData> udtcmpSealname(@Query("CSLSID") int cslsid, @Query("SHAPE") int shapeno, @Query("NAME") String shapename);

    // 직인/서명 수정
    @Multipart
    @POST("m/udt_cmpseal.jsp")
    Call<ResultPhotoData> udtCmpSeal(@Part MultipartBody.Part file,
                                     @Part("CSLSID") RequestBody cslsid,
                                     @Part("CMPSID") RequestBody cmpsid,
                                     @Part("SHAPE") RequestBody shape,
                                     @Part("NAME") RequestBody name,
                                     @Part("OLD") RequestBody old);

    // 직인/서명 목록(조직코드)
    @GET("m/cmpseal_list.jsp")
    Call<ResultListData> cmpSealList(@Query("CMPSID") int cmpsid);

    // 직인/서명 삭제(직인SID, 사진이름)
    @GET("m/del_cmpseal.jsp")
    Call<ResultData> delcmpSeal(@Query("CSLSID") int cslsid, @Query("SEALIMG") String sealimg);

    // 단축URL 생성(CLIENT-ID, CLIENT-PASS, 단축하고자 하는 URL)
    @GET("shorturl.json")
    Call<ShortUrlData> getShortUrl(@Header("X-Naver-Client-Id") String clientId,
                                   @Header("X-Naver-Client-Secret") String clientSecret,
                                   @Query("url") String url);

    // 계약서 전송하기(근로계약서SID, 직원SID, 회원SID)
    @GET("m/lc_send.jsp")
    Call<ResultData> lcSend(@Query("LCTSID") int lctsid, @Query("EMPSID") int empsid, @Query("MBRSID") int mbrsid);

    // 계약서 인증서등록 여부 체크(조직코드)
    @GET("m/check_cmplcinfo.jsp")
    Call<ResultData> checkCmpinfo(@Query("CMPSID") int cmpsid);

    // 가입 직원 근로계약서(조직코드, 직원SID, 서식)
    @GET("m/get_joinlc.jsp")
    Call<LaborCntrc> getJoinlc(@Query("CMPSID") int cmpsid, @Query("EMPSID") int empsid, @Query("FORMAT") int format);

    // 근로계약서 상세내역(근로계약서SID)
    @GET("m/get_lcinfo.jsp")
    Call<LaborCntrc> getLcInfo(@Query("LCTSID") int lctsid);

    // 미가입 직원 근로계약서(조직코드, 직원명, 직원전화번호, 직원이메일, 서식)
    @GET("m/get_notjoinlc.jsp")
    Call<LaborCntrc> getNoJoinlc(@Query("CMPSID") int cmpsid, @Query("NM") String nm,
                                      @Query("PN") String pn, @Query("EM") String em, @Query("FORMAT") int format);

    // 근로계약서 직원 리스트(조직코드)
    @GET("m/lc_emplist.jsp")
    Call<EmpListData> lcEmpList(@Query("CMPSID") int cmpsid);

    /**
     * Opens the lcStd series by sending LCTSID and FORM, both as ints. Every lcStd method that
     * follows carries the same LCTSID, which ties each step request to one record. Their names run
     * Step1 through Step5, alongside a parallel lcStep1 through lcStep6 series on separate paths.
     */
    @GET("m/lc_std_step1.jsp")
    Call<ResultData> lcStdStep1(@Query("LCTSID") int lctsid, @Query("FORM") int form);

    // 근로계약서 리스트(조직코드)
    @GET("m/lc_listdt.jsp")
    Call<ResultListData> lcList(@Query("CMPSID") int cmpsid,
                                @Query("CURKEY") String curkey,
                                @Query("LISTCNT") int listcnt);

    // 근로계약서 미리보기, 저장하기
    @GET("m/save_pdf_test.jsp")
    Call<ResultData> lcSavePdf2(@Query("LCTSID") String lctsid);

    /**
     * Issues the same request as lcSavePdf2: same path and the same String LCTSID key. Here LCTSID
     * is a String although the step calls take it as an int, so the caller converts the id itself.
     * A null value drops the parameter from the URL.
     */
    @GET("m/save_pdf_test.jsp")
    Call<ResultData> lcSavePdf(@Query("LCTSID") String lctsid);

    // 근로계약서 검색어 리스트(조직코드, 직원이름)
    @GET("m/lc_searchlistdt.jsp")
    Call<ResultListData> lcSearchList(@Query("CMPSID") int cmpsid, @Query("NAME") String name,
                                @Query("CURKEY") String curkey, @Query("LISTCNT") int listcnt);

    /**
     * First call of the lcStep series. It has the same shape as lcStdStep1 (LCTSID and FORM, both
     * ints) but a different path.
     */
    @GET("m/lc_step1.jsp")
    Call<ResultData> lcStep1(@Query("LCTSID") int lctsid, @Query("FORM") int form);

    /**
     * Posts this step as a form-encoded body, so twelve String fields plus LCTSID and DWT travel
     * outside the URL. Retrofit leaves null String fields out of the body. DWT and LCTSID are ints
     * and are always sent.
     */
    @FormUrlEncoded
    @POST("m/lc_step2.jsp")
    Call<ResultData> lcStep2(@Field("LCTSID") int lctsid,
                             @Field("SDT") String sdt, @Field("EDT") String edt,
                             @Field("PSDT") String psdt, @Field("PEDT") String pedt,
                             @Field("TRAIN") String train, @Field("PLACE") String place,
                             @Field("TASK") String task, @Field("STM") String stm,
                             @Field("ETM") String etm, @Field("BSTM") String bstm,
                             @Field("BETM") String betm, @Field("WDAY") String wday,
                             @Field("DWT") int dwt);

    /**
     * Second step of the lcStd series, sent as a GET with nine String query values after LCTSID.
     * Its keys are a subset of lcStep2's, without PSDT, PEDT, TRAIN or DWT. Because it is a GET,
     * every value ends up in the URL, percent-encoded.
     */
    @GET("m/lc_std_step2.jsp")
    Call<ResultData> lcStdStep2(@Query("LCTSID") int lctsid,
                                @Query("SDT") String sdt, @Query("EDT") String edt,
                                @Query("PLACE") String place, @Query("TASK") String task,
                                @Query("STM") String stm, @Query("ETM") String etm,
                                @Query("BSTM") String bstm, @Query("BETM") String betm,
                                @Query("WDAY") String wday);

    /**
     * Sends a whole JSON document as the single JSON form field. The caller must serialize it
     * first; form encoding only escapes the text in the body. Nothing here imposes any structure
     * beyond a String.
     */
    @FormUrlEncoded
    @POST("m/lc_std_step2_1.jsp")
    Call<ResultData> lcStdStep2_1(@Field("LCTSID") int lctsid, @Field("JSON") String json);

    /**
     * Sends only SLYTYPE with LCTSID. The individual amounts are sent separately, through lcStep4.
     */
    @GET("m/lc_step3.jsp")
    Call<ResultData> lcStep3(@Query("LCTSID") int lctsid, @Query("SLYTYPE") int slytype);

    // basepay-기본급 / bonus-상여 / otherpay-기타수당 / hourpay-시급 / daypay- 일급
    @GET("m/lc_std_step3.jsp")
    Call<ResultData> lcStdStep3(@Query("LCTSID") int lctsid,
                                @Query("BASEPAY") int basepay, @Query("BONUS") int bonus,
                                @Query("OTHERPAY") int otherpay, @Query("HOURPAY") int hourpay,
                                @Query("DAYPAY") int daypay, @Query("ADDRATE") int addrate);

    /**
     * Sends every amount as a separate query parameter: twenty ints after LCTSID, plus YEARPAY as
     * a long. The long matters because an int tops out at 2,147,483,647, so a figure such as 12 ×
     * 200,000,000 = 2,400,000,000 would overflow an int but fits here. All arguments are
     * primitives, so every key is always present, zero included.
     */
    @GET("m/lc_step4.jsp")
    Call<ResultData> lcStep4(@Query("LCTSID") int lctsid, @Query("BASEPAY") int basepay,
                             @Query("CNTNSPAY") int cntnspay, @Query("PSTNPAY") int pstnpay,
                             @Query("OVRTMPAY") int ovrtmpay, @Query("HLDYPAY") int hldypay,
                             @Query("NIGHTPAY") int nightpay, @Query("ADJUSTPAY") int adjustpay,
                             @Query("ANUALPAY") int anualpay, @Query("BONUS") int bonus,
                             @Query("BENEFITS") int benefits, @Query("OTHERPAY") int otherpay,
                             @Query("MEALS") int meals, @Query("RSRCHSBDY") int rsrchsbdy,
                             @Query("CHLDEXPNS") int chldexpns, @Query("VHCLMNCST") int vhclmncst,
                             @Query("JOBEXPNS") int jobexpns, @Query("HLDYALWNC") int hldyalwnc,
                             @Query("HOURPAY") int hourpay, @Query("MONTHPAY") int monthpay,
                             @Query("YEARPAY") long yearpay, @Query("MONTHOVRTM") int monthovrtm);

    /**
     * Posts fourteen String fields whose keys end in BS and share name prefixes with lcStep4's
     * amount keys, as a form body. No BS field is sent for keys such as OVRTMPAY, MEALS, HOURPAY,
     * MONTHPAY, YEARPAY or MONTHOVRTM. Null Strings are omitted from the body.
     */
    @FormUrlEncoded
    @POST("m/lc_step4_1.jsp")
    Call<ResultData> lcStep4_1(@Field("LCTSID") int lctsid, @Field("BASEBS") String basebs,
                             @Field("CNTNSBS") String cntnsbs, @Field("PSTNBS") String pstnbs,
                             @Field("HLDYBS") String hldybs, @Field("NIGHTBS") String nightbs,
                             @Field("ADJUSTBS") String adjustbs, @Field("ANUALBS") String anualbs,
                             @Field("BONUSBS") String bonusbs, @Field("BENEFITSBS") String benefitsbs,
                             @Field("OTHERBS") String otherbs, @Field("RSRCHBS") String rsrchbs,
                             @Field("CHLDBS") String chldbs, @Field("VHCLBS") String vhclbs,
                             @Field("JOBBS") String jobbs);

    /**
     * Posts PAYDAY, SOCIAL, ANUAL, DELIVERY and OTHER as Strings plus PAYROLL as an int,
     * form-encoded. lcStep5 below takes the same String keys without PAYROLL.
     */
    @FormUrlEncoded
    @POST("m/lc_std_step4.jsp")
    Call<ResultData> lcStdStep4(@Field("LCTSID") int lctsid, @Field("PAYDAY") String payday,
                                @Field("PAYROLL") int payroll, @Field("SOCIAL") String social,
                                @Field("ANUAL") String anual, @Field("DELIVERY") String delivery,
                                @Field("OTHER") String other);

    /**
     * Same body as lcStdStep4 minus PAYROLL, posted to lc_step5.jsp.
     */
    @FormUrlEncoded
    @POST("m/lc_step5.jsp")
    Call<ResultData> lcStep5(@Field("LCTSID") int lctsid, @Field("PAYDAY") String payday,
                             @Field("SOCIAL") String social, @Field("ANUAL") String anual,
                             @Field("DELIVERY") String delivery, @Field("OTHER") String other);

    /**
     * Fifth step of the lcStd series, sent as a GET, so LCDT, ADDR, BIRTH, PHONE, HOLDER, BANK and
     * NUM all go into the URL query string. lcStep6 sends the identical key set to its own path.
     */
    @GET("m/lc_std_step5.jsp")
    Call<ResultData> lcStdStep5(@Query("LCTSID") int lctsid, @Query("LCDT") String lcdt,
                                @Query("ADDR") String addr, @Query("BIRTH") String birth,
                                @Query("PHONE") String phone, @Query("HOLDER") String holder,
                                @Query("BANK") String bank, @Query("NUM") String num);

    /**
     * Sixth step of the lcStep series, with the same eight keys as lcStdStep5. The two methods
     * share no code, so a key change has to be made in each one.
     */
    @GET("m/lc_step6.jsp")
    Call<ResultData> lcStep6(@Query("LCTSID") int lctsid, @Query("LCDT") String lcdt,
                             @Query("ADDR") String addr, @Query("BIRTH") String birth,
                             @Query("PHONE") String phone, @Query("HOLDER") String holder,
                             @Query("BANK") String bank, @Query("NUM") String num);

    // 근로계약서 서명 이미지 업로드(이미지 2개, 근로계약서SID)
    @Multipart
    @POST("m/upload_labor.jsp")
    Call<ResultPhotoData> uploadLabor(@Part MultipartBody.Part file1,
                                      @Part MultipartBody.Part file2,
                                      @Part("LCTSID") RequestBody lctsid);
  }

  // 보안서약서
  public interface ScService {
    /**
     * Removes the OPTSID entry from the record named by LCTSID. Both are ints and always sent. The
     * ScService calls below reuse the LCTSID key name for their own record ids.
     */
    @GET("m/del_SecurtOpt.jsp")
    Call<ResultData> delScOpt(@Query("LCTSID") int lctsid, @Query("OPTSID") int optsid);

    // 가입 직원 보안서약서(조직코드, 직원SID, 서식)
    @GET("m/get_joinsc.jsp")
    Call<SecurityCntr> getJoinsc(@Query("CMPSID") int cmpsid, @Query("EMPSID") int empsid, @Query("FORMAT") int format);

    // 미가입 직원 보안서약서(조직코드, 직원명, 직원전화번호, 직원이메일, 서식)
    @GET("m/get_notjoinsc.jsp")
    Call<SecurityCntr> getNoJoinsc(@Query("CMPSID") int cmpsid, @Query("NM") String nm,
                                        @Query("PN") String pn, @Query("EM") String em, @Query("FORMAT") int format);

    // 보안서약서 상세내역
    @GET("m/get_scinfo.jsp")
    Call<SecurityCntr> getScInfo(@Query("LCTSID") int lctsid);

    // 보안서약서 직원 리스트
    @GET("m/sc_emplist.jsp")
    Call<EmpListData> scEmpList(@Query("CMPSID") int cmpsid);

    // 리스트
    @GET("m/sc_listdt.jsp")
    Call<ResultListData> scList(@Query("CMPSID") int cmpsid,
                                @Query("CURKEY") String curkey,
                                @Query("LISTCNT") int listcnt);

    // 미리보기, 저장하기
    @GET("m/save_sc_pdf.jsp")
    Call<ResultData> scSavePdf(@Query("LCTSID") String lctsid);

    // 검색어 리스트(조직코드, 직원이름)
    @GET("m/sc_searchlistdt.jsp")
    Call<ResultListData> scSearchList(@Query("CMPSID") int cmpsid, @Query("NAME") String name,
                                      @Query("CURKEY") String curkey, @Query("LISTCNT") int listcnt);

    // 서약서 전송하기(서약서SID, 직원SID, 회원SID)
    @GET("m/sc_send.jsp")
    Call<ResultData> scSend(@Query("LCTSID") int lctsid, @Query("EMPSID") int empsid, @Query("MBRSID") int mbrsid);

    /**
     * First ScService step, sending LCTSID with FORMAT. lcStep1 and lcStdStep1 use the key FORM
     * instead, so the two flows cannot share a request helper for this argument.
     */
    @GET("m/sc_step1.jsp")
    Call<ResultData> scStep1(@Query("LCTSID") int lctsid, @Query("FORMAT") int format);

    /**
     * Posts a JSON string with CMPNM and LCDT as a form body. As with lcStdStep2_1, the caller
     * serializes the JSON and this method only passes the text through.
     */
    @FormUrlEncoded
    @POST("m/sc_step2.jsp")
    Call<ResultData> scStep2(@Field("LCTSID") int lctsid, @Field("JSON") String json,
                             @Field("CMPNM") String cmpnm, @Field("LCDT") String lcdt);

    // 보안서약서 직원정보 업데이트(직무, 생년월일, 연락처, 주소)
    @GET("m/udt_securtemply.jsp")
    Call<ResultData> udtScEmpInfo(@Query("LCSID") int lcsid, @Query("SPOT") String spot,
                            @Query("BI") String bi, @Query("PN") String pn, @Query("ADDR") String addr);
  }

  // 경력/재직 증명서
  public interface CeService {
    // 경력증명서 직원 리스트
    @GET("m/cc_emplist.jsp")
    Call<EmpListData> ccEmpList(@Query("CMPSID") int cmpsid);

    // 경력증명서 리스트
    @GET("m/cc_list.jsp")
    Call<ResultListData> ccList(@Query("CMPSID") int cmpsid,
                                @Query("CURKEY") String curkey,
                                @Query("LISTCNT") int listcnt);

    // 경력증명서 검색어 리스트
    @GET("m/cc_searchlist.jsp")
    Call<ResultListData> ccSearchList(@Query("CMPSID") int cmpsid, @Query("NAME") String name,
                                      @Query("CURKEY") String curkey, @Query("LISTCNT") int listcnt);

    // 경력증명서 전송하기
    @GET("m/cc_send.jsp")
    Call<ResultData> ccSend(@Query("CCRSID") int ccrsid, @Query("ISUEMPSID") int isuempsid,
                            @Query("ISUMBRSID") int isumbrsid);

    // 재직증명서 직원 리스트
    @GET("m/ce_emplist.jsp")
    Call<EmpListData> ceEmpList(@Query("CMPSID") int cmpsid);

    // 재직증명서 리스트
    @GET("m/ce_list.jsp")
    Call<ResultListData> ceList(@Query("CMPSID") int cmpsid,
                                @Query("CURKEY") String curkey,
                                @Query("LISTCNT") int listcnt);

    // 재직증명서 검색어 리스트
    @GET("m/ce_searchlist.jsp")
    Call<ResultListData> ceSearchList(@Query("CMPSID") int cmpsid, @Query("NAME") String name,
                                      @Query("CURKEY") String curkey, @Query("LISTCNT") int listcnt);

    // 재직증명서 전송하기
    @GET("m/ce_send.jsp")
    Call<ResultData> ceSend(@Query("CEYSID") int ceysid, @Query("ISUEMPSID") int isuempsid,
                            @Query("ISUMBRSID") int isumbrsid);

    // 고용주 인증서 이미지 업로드
    @Multipart
    @POST("m/upload_certlogo.jsp")
    Call<ResultPhotoData> certLogo(@Part MultipartBody.Part file,
                                   @Part("CMPSID") RequestBody cmpsid);

    /**
     * Lists employees through cmp_mshrlist.jsp, one more of the CMPSID-only EmpListData list
     * calls. Which list comes back is decided by the path alone.
     */
    @GET("m/cmp_mshrlist.jsp")
    Call<EmpListData> cmpMsHrList(@Query("CMPSID") int cmpsid);

    /**
     * Updates a flag on the record CSLSID names. It sends the same CSLSID and CMPSID pair that
     * LcService.cmpSealFlag sends to udt_cmpsealuseflag.jsp, so the two differ only in path.
     */
    @GET("m/udt_cmpsealcertflag.jsp")
    Call<ResultData> cmpSealCertFlag(@Query("CSLSID") int cslsid, @Query("CMPSID") int cmpsid);

    // 경력증명서 상세내역
    @GET("m/get_ccinfo.jsp")
    Call<CertEmply> getCcInfo(@Query("CCRSID") int ccrsid);

    // 재직증명서 상세내역
    @GET("m/get_ceinfo.jsp")
    Call<CertEmply> getCeInfo(@Query("CEYSID") int ceysid);

    /**
     * Reads data for CMPSID into a plain ResultData rather than a dedicated model. Only the fields
     * that type exposes are available to the caller.
     */
    @GET("m/get_certmain.jsp")
    Call<ResultData> getCertMain(@Query("CMPSID") int cmpsid);

    /**
     * Reads settings for CMPSID into CertIssuerAction. setCertissuer below sends an EMPSID for the
     * same CMPSID.
     */
    @GET("m/get_certsetinfo.jsp")
    Call<CertIssuerAction> getCertSetInfo(@Query("CMPSID") int cmpsid);

    // 가입 직원 경력증명서
    @GET("m/get_joincc.jsp")
    Call<CertEmply> getJoincc(@Query("CMPSID") int cmpsid, @Query("ISUEMPSID") int isuempsid,
                              @Query("EMPSID") int empsid);

    // 가입 직원 재직증명서
    @GET("m/get_joince.jsp")
    Call<CertEmply> getJoince(@Query("CMPSID") int cmpsid, @Query("ISUEMPSID") int isuempsid,
                              @Query("EMPSID") int empsid);

    // 미가입 직원 경력증명서
    @GET("m/get_notjoincc.jsp")
    Call<CertEmply> getNoJoincc(@Query("CMPSID") int cmpsid, @Query("ISUEMPSID") int isuempsid,
                                @Query("NM") String nm, @Query("PN") String pn, @Query("EM") String em);

    // 미가입 직원 재직증명서
    @GET("m/get_notjoince.jsp")
    Call<CertEmply> getNoJoince(@Query("CMPSID") int cmpsid, @Query("ISUEMPSID") int isuempsid,
                                @Query("NM") String nm, @Query("PN") String pn, @Query("EM") String em);

    // 증명서 발급자 설정
    @GET("m/set_certissuer.jsp")
    Call<ResultData> setCertissuer(@Query("CMPSID") int cmpsid, @Query("EMPSID") int empsid);

    // 경력증명서 정보 수정
    @GET("m/udt_certcareer.jsp")
    Call<ResultData> udtCareertEmplsy(@Query("CCRSID") int ccrsid, @Query("SPOT") String spot,
                                      @Query("DEPT") String dept, @Query("BI") String bi,
                                      @Query("PN") String pn, @Query("JDT") String jdt,
                                      @Query("LDT") String ldt, @Query("TASK") String task,
                                      @Query("PUR") String pur);

    // 재직증명서 정보 수정
    @GET("m/udt_certemply.jsp")
    Call<ResultData> udtCertEmplsy(@Query("CEYSID") int ceysid, @Query("SPOT") String spot,
                                   @Query("DEPT") String dept, @Query("BI") String bi,
                                   @Query("PN") String pn, @Query("ADDR") String addr,
                                   @Query("JDT") String jdt, @Query("PUR") String pur);
  }

  /**
   * Stands apart from the .jsp services because its only path is ".". The request goes to the base
   * URL of whichever Retrofit instance creates this interface, so what the call returns depends
   * entirely on that base URL.
   */
  public interface IpService {
    /**
     * "." resolves to the base URL's own path, since Retrofit requires base URLs to end in "/": a
     * base ending in /v1/ is requested as that same /v1/ path. The only parameter added is format,
     * and a null format is omitted, leaving a bare request to the base URL.
     */
    @GET(".")
    Call<IpAddrData> getIpAddr(
            @Query("format") String format
    );
  }
}
