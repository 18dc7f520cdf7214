// Stands for the backend's member endpoints (api.md group G1): logins by e-mail, master login
// and the four platforms, sign-ups, find ID/password, profile, photo, password, withdrawal,
// push id and push settings; plus the Naver profile request (/v1/nid/me) of the sign-in.
package backend;

import com.google.gson.JsonObject;

public class AccountApi extends Api {
    static final String MEMBER = "sid mbrsid cmpsid empsid ttmsid temsid author notrc empmgr aprmgr cmtmgr lunar update gender"
            + " join= joindt=1900-01-01 phonenum= empnum= birth=1900-01-01 bcemail= regdt=1900-01-01 curver=1.0.0 name= enname="
            + " updatemsg= email= profimg=" + NOPHOTO + " pushid= cmpname= ttmname= temname= cmpename= spot=";
    // 플랫폼 아이디 필드와 다른 플랫폼 계정일 때의 로그인 결과 (-2 구글, -3 네이버, -4 카카오, -5 애플)
    static final String[] IDS = {"gid", "nid", "kid", "fid"};

    /** 로그인 응답: 회원 + 재직 중인 직원 레코드 (mbrsid = 결과 코드) */
    static JsonObject member(Db db, JsonObject m) {
        JsonObject e = db.first("employee", x -> i(x, "mbrsid") == i(m, "sid") && i(x, "leave") == 0);
        return shape(MEMBER, o("sid", i(m, "sid"), "mbrsid", i(m, "sid")), e == null ? m : person(db, e));
    }

    static JsonObject login(Db db, String email, String sha1) {
        JsonObject m = db.first("member", x -> s(x, "email").equalsIgnoreCase(email));
        int code = m == null ? 0 : -1;
        for (int k = 0; m != null && s(m, "pw").isEmpty() && k < 4; k++) if (!s(m, IDS[k]).isEmpty()) code = -2 - k;
        return m != null && !s(m, "pw").isEmpty() && s(m, "pw").equalsIgnoreCase(sha1) ? member(db, m) : shape(MEMBER, o("mbrsid", code));
    }

    /** 회원가입: key = 플랫폼 아이디 필드, 또는 e-mail 가입이면 "pw" (PW = SHA-1) */
    static JsonObject reg(Db db, Req r, String key) {
        String em = r.b64("EM"), id = key.equals("pw") ? r.s("PW") : r.b64(key.toUpperCase());
        if (!key.equals("pw") && db.first("member", x -> s(x, key).equals(id)) != null) return res(-1);
        if (db.first("member", x -> s(x, "email").equalsIgnoreCase(em)) != null) return res(key.equals("pw") ? -1 : 0);
        return res(i(db.insert("member", o("email", em, key, id, "name", r.b64url("NM"), "phonenum", r.b64("PN"), "regdt", now(),
                "profimg", NOPHOTO, "cmtmgr", 1, "aprmgr", 1, "empmgr", 1)), "sid"));
    }

    public static void register(StubServer s) {
        Db db = s.db;
        s.on("check_mbr.jsp", r -> login(db, r.b64("EMAIL"), r.s("PASS")));
        s.on("check_mst.jsp", r -> login(db, r.b64("EMAIL"), sha1(r.b64("PASS")))); // PASS = base64(비밀번호)
        String[][] plat = {{"googleNew", "GID", "google"}, {"naver", "NID", "naver"}, {"kakao", "KID", "kakao"}, {"apple", "FID", "apple"}};
        for (String[] p : plat) {
            String key = p[1].toLowerCase();
            s.on("check_mbr4" + p[0] + ".jsp", r -> {
                JsonObject m = db.first("member", x -> !r.b64(p[1]).isEmpty() && s(x, key).equals(r.b64(p[1])));
                return m == null ? shape(MEMBER) : member(db, m);
            });
            s.on("reg_mbr4" + p[2] + ".jsp", r -> reg(db, r, key));
        }
        s.on("reg_mbr.jsp", r -> reg(db, r, "pw")); // EM, NM, PN 은 플랫폼 가입과 같은 인코딩
        s.on("search_email.jsp", r -> {
            JsonObject m = db.first("member", x -> s(x, "name").equals(r.b64url("NM"))
                    && s(x, "phonenum").replace("-", "").equals(r.b64("PN").replace("-", "")));
            return str(s(m, "email"));
        });
        s.on("search_password.jsp", r -> { // EM = base64, 재설정 메일은 기록만 함
            JsonObject m = db.first("member", x -> s(x, "email").equalsIgnoreCase(r.b64("EM")) && !s(x, "pw").isEmpty());
            if (m != null) db.insert("mail", o("email", s(m, "email"), "regdt", now()));
            return res(m == null ? 0 : 1);
        });
        s.on("set_mbr_addinfo.jsp", r -> upd(db, r, "gender", r.i("GD"), "birth", r.b64("BI"), "lunar", r.i("LN"),
                "enname", r.b64("ENNM"), "bcemail", r.b64("BCEM"), "empnum", r.b64("EMPNUM")));
        s.on("mod_mbr_info.jsp", r -> upd(db, r, "name", r.b64url("NM"), "enname", r.url("ENNM"), "bcemail", r.url("BCEM"),
                "empnum", r.url("EN"), "birth", r.b64("BI"), "lunar", r.i("LN"), "gender", r.i("GD"), "phonenum", r.b64("PN")));
        s.on("upload_mbrphoto.jsp", r -> {
            JsonObject m = db.find("member", r.i("MBRSID"));
            if (m == null || r.file == null) return res(0);
            return o("result", 1, "photourl", set(m, "profimg", s.upload("mbr", r)).get("profimg"));
        });
        s.on("mod_password.jsp", r -> {
            JsonObject m = db.find("member", r.i("MBRSID"));
            if (m == null || s(m, "pw").isEmpty() || !s(m, "pw").equalsIgnoreCase(r.s("OLDPW"))) return res(-1);
            set(m, "pw", r.s("NEWPW"));
            return res(1);
        });
        // 탈퇴: -2 다른 직원이 있는 회사의 대표(위임 먼저), -3 그 밖에 소속 회사가 있음 (SetActivity 의 안내 문구)
        s.on("secede_mbr.jsp", r -> {
            JsonObject m = db.find("member", r.i("MBRSID"));
            if (m == null || !r.s("SK").equalsIgnoreCase(sha1(String.valueOf(r.i("MBRSID"))))) return res(0);
            JsonObject e = db.first("employee", x -> i(x, "mbrsid") == i(m, "sid") && i(x, "leave") == 0);
            if (e != null) return res(i(e, "author") == 1 && db.first("employee", x -> i(x, "cmpsid") == i(e, "cmpsid") && i(x, "leave") == 0 && x != e) != null ? -2 : -3);
            db.remove("member", m);
            return res(1);
        });
        s.on("set_pushid.jsp", r -> upd(db, r, "pushid", r.s("PUSHID")));
        s.on("m/set_mbrpush_mgr.jsp", r -> upd(db, r, "cmtmgr", r.i("CMT"), "aprmgr", r.i("APR"), "empmgr", r.i("EMP")));
        s.on("m/get_mbrpush_mgr.jsp", r -> { JsonObject m = db.find("member", r.i("MBRSID")); return m == null ? shape(MEMBER) : member(db, m); });
        // 네이버 프로필: Authorization "Bearer <token>" → 시드 표 signin {token, id, email, name}
        s.on("/v1/nid/me", r -> {
            JsonObject a = db.first("signin", x -> ("Bearer " + s(x, "token")).equals(r.header("Authorization")));
            if (a != null) return o("resultcode", "00", "message", "success", "response", shape("id= email= name=", a));
            r.status = 401;
            return o("resultcode", "024", "message", "Authentication failed");
        });
    }

    /** MBRSID 회원 레코드 갱신 → 1, 없으면 0 */
    static JsonObject upd(Db db, Req r, Object... kv) {
        JsonObject m = db.find("member", r.i("MBRSID"));
        if (m != null) set(m, kv);
        return res(m == null ? 0 : 1);
    }
}
