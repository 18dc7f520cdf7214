// Stands for the backend's member endpoints: logins by e-mail, master login
// and the four platforms, sign-ups, find ID/password, profile, photo, password, withdrawal,
// push id and push settings; plus the Naver profile request (/v1/nid/me) of the sign-in.
package backend;

import com.google.gson.JsonObject;

public class AccountApi extends Api {
    static final String MEMBER = "sid mbrsid cmpsid empsid ttmsid temsid author notrc empmgr aprmgr cmtmgr lunar update gender"
            + " join= joindt=1900-01-01 phonenum= empnum= birth=1900-01-01 bcemail= regdt=1900-01-01 curver=1.0.0 name= enname="
            + " updatemsg= email= profimg=" + NOPHOTO + " pushid= cmpname= ttmname= temname= cmpename= spot=";
    // 플랫폼 아이디 필드와 다른 플랫폼 계정일 때의 로그인 결과 (-2 구글, -3 네이버, -4 카카오, -5 애플)
    static final String[] PLATFORM_IDS = {"gid", "nid", "kid", "fid"};

    /** 로그인 응답: 회원 + 재직 중인 직원 레코드 (mbrsid = 결과 코드) */
    static JsonObject member(Db db, JsonObject member) {
        JsonObject employee = db.first("employee", row -> intOf(row, "mbrsid") == intOf(member, "sid") && intOf(row, "leave") == 0);
        return shape(MEMBER, objectOf("sid", intOf(member, "sid"), "mbrsid", intOf(member, "sid")), employee == null ? member : person(db, employee));
    }

    static JsonObject login(Db db, String email, String sha1) {
        JsonObject member = db.first("member", row -> stringOf(row, "email").equalsIgnoreCase(email));
        int code = member == null ? 0 : -1;
        for (int nPlatform = 0; member != null && stringOf(member, "pw").isEmpty() && nPlatform < 4; nPlatform++) if (!stringOf(member, PLATFORM_IDS[nPlatform]).isEmpty()) code = -2 - nPlatform;
        return member != null && !stringOf(member, "pw").isEmpty() && stringOf(member, "pw").equalsIgnoreCase(sha1) ? member(db, member) : shape(MEMBER, objectOf("mbrsid", code));
    }

    /** 회원가입: key = 플랫폼 아이디 필드, 또는 e-mail 가입이면 "pw" (PW = SHA-1) */
    static JsonObject signUp(Db db, Req request, String key) {
        String strEmail = request.b64("EM"), id = key.equals("pw") ? request.stringOf("PW") : request.b64(key.toUpperCase());
        if (!key.equals("pw") && db.first("member", row -> stringOf(row, key).equals(id)) != null) return resultOf(-1);
        if (db.first("member", row -> stringOf(row, "email").equalsIgnoreCase(strEmail)) != null) return resultOf(key.equals("pw") ? -1 : 0);
        return resultOf(intOf(db.insert("member", objectOf("email", strEmail, key, id, "name", request.b64url("NM"), "phonenum", request.b64("PN"), "regdt", now(),
                "profimg", NOPHOTO, "cmtmgr", 1, "aprmgr", 1, "empmgr", 1)), "sid"));
    }

    public static void register(StubServer server) {
        Db db = server.db;
        server.on("check_mbr.jsp", request -> login(db, request.b64("EMAIL"), request.stringOf("PASS")));
        server.on("check_mst.jsp", request -> login(db, request.b64("EMAIL"), sha1(request.b64("PASS")))); // PASS = base64(비밀번호)
        String[][] platforms = {{"googleNew", "GID", "google"}, {"naver", "NID", "naver"}, {"kakao", "KID", "kakao"}, {"apple", "FID", "apple"}};
        for (String[] arrPlatform : platforms) {
            String key = arrPlatform[1].toLowerCase();
            server.on("check_mbr4" + arrPlatform[0] + ".jsp", request -> {
                JsonObject member = db.first("member", row -> !request.b64(arrPlatform[1]).isEmpty() && stringOf(row, key).equals(request.b64(arrPlatform[1])));
                return member == null ? shape(MEMBER) : member(db, member);
            });
            server.on("reg_mbr4" + arrPlatform[2] + ".jsp", request -> signUp(db, request, key));
        }
        server.on("reg_mbr.jsp", request -> signUp(db, request, "pw")); // EM, NM, PN 은 플랫폼 가입과 같은 인코딩
        server.on("search_email.jsp", request -> {
            JsonObject member = db.first("member", row -> stringOf(row, "name").equals(request.b64url("NM"))
                    && stringOf(row, "phonenum").replace("-", "").equals(request.b64("PN").replace("-", "")));
            return resultStrOf(stringOf(member, "email"));
        });
        server.on("search_password.jsp", request -> { // EM = base64, 재설정 메일은 기록만 함
            JsonObject member = db.first("member", row -> stringOf(row, "email").equalsIgnoreCase(request.b64("EM")) && !stringOf(row, "pw").isEmpty());
            if (member != null) db.insert("mail", objectOf("email", stringOf(member, "email"), "regdt", now()));
            return resultOf(member == null ? 0 : 1);
        });
        server.on("set_mbr_addinfo.jsp", request -> updateMember(db, request, "gender", request.intOf("GD"), "birth", request.b64("BI"), "lunar", request.intOf("LN"),
                "enname", request.b64("ENNM"), "bcemail", request.b64("BCEM"), "empnum", request.b64("EMPNUM")));
        server.on("mod_mbr_info.jsp", request -> updateMember(db, request, "name", request.b64url("NM"), "enname", request.url("ENNM"), "bcemail", request.url("BCEM"),
                "empnum", request.url("EN"), "birth", request.b64("BI"), "lunar", request.intOf("LN"), "gender", request.intOf("GD"), "phonenum", request.b64("PN")));
        server.on("upload_mbrphoto.jsp", request -> {
            JsonObject member = db.find("member", request.intOf("MBRSID"));
            if (member == null || request.file == null) return resultOf(0);
            return objectOf("result", 1, "photourl", set(member, "profimg", server.upload("mbr", request)).get("profimg"));
        });
        server.on("mod_password.jsp", request -> {
            JsonObject member = db.find("member", request.intOf("MBRSID"));
            if (member == null || stringOf(member, "pw").isEmpty() || !stringOf(member, "pw").equalsIgnoreCase(request.stringOf("OLDPW"))) return resultOf(-1);
            set(member, "pw", request.stringOf("NEWPW"));
            return resultOf(1);
        });
        // 탈퇴: -2 다른 직원이 있는 회사의 대표(위임 먼저), -3 그 밖에 소속 회사가 있음 (SetActivity 의 안내 문구)
        server.on("secede_mbr.jsp", request -> {
            JsonObject member = db.find("member", request.intOf("MBRSID"));
            if (member == null || !request.stringOf("SK").equalsIgnoreCase(sha1(String.valueOf(request.intOf("MBRSID"))))) return resultOf(0);
            JsonObject employee = db.first("employee", row -> intOf(row, "mbrsid") == intOf(member, "sid") && intOf(row, "leave") == 0);
            if (employee != null) return resultOf(intOf(employee, "author") == 1 && db.first("employee", other -> intOf(other, "cmpsid") == intOf(employee, "cmpsid") && intOf(other, "leave") == 0 && other != employee) != null ? -2 : -3);
            db.remove("member", member);
            return resultOf(1);
        });
        server.on("set_pushid.jsp", request -> updateMember(db, request, "pushid", request.stringOf("PUSHID")));
        server.on("m/set_mbrpush_mgr.jsp", request -> updateMember(db, request, "cmtmgr", request.intOf("CMT"), "aprmgr", request.intOf("APR"), "empmgr", request.intOf("EMP")));
        server.on("m/get_mbrpush_mgr.jsp", request -> { JsonObject member = db.find("member", request.intOf("MBRSID")); return member == null ? shape(MEMBER) : member(db, member); });
        // 네이버 프로필: Authorization "Bearer <token>" → 시드 표 signin {token, id, email, name}
        server.on("/v1/nid/me", request -> {
            JsonObject signIn = db.first("signin", row -> ("Bearer " + stringOf(row, "token")).equals(request.header("Authorization")));
            // Only id, email and name come back, each as an empty string when the seed row lacks
            // it; Naver's own profile service can also send fields such as nickname and
            // profile_image, and it leaves out the fields the user did not agree to share rather
            // than sending them empty.
            if (signIn != null) return objectOf("resultcode", "00", "message", "success", "response", shape("id= email= name=", signIn));
            request.status = 401;
            return objectOf("resultcode", "024", "message", "Authentication failed");
        });
    }

    /** MBRSID 회원 레코드 갱신 → 1, 없으면 0 */
    static JsonObject updateMember(Db db, Req request, Object... keyValues) {
        return update(db, "member", request.intOf("MBRSID"), keyValues);
    }
}
