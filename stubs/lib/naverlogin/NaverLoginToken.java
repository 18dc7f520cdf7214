// Stand-in for the Naver login SDK (not served here; the code imports none of it): the access
// token a Naver sign-in would give. A test puts one here; none means no Naver sign-in.
package naverlogin;

public class NaverLoginToken {
    public static String accessToken;
}
