// Stand-in for the IoT cloud's end-user API (api/ApiUrls paths): accounts, tokens and verification codes kept in memory.
package cloud;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;

/**
 * The user endpoints: verification codes by SMS or email (the stand-in makes the code; tests read
 * it with CloudServer.lastCode), register, log in by password or SMS code, token refresh, user
 * info, password reset, binding and unbinding of phone, email and social accounts, push token,
 * logout and account deletion. Error codes: 5000 missing parameter, 5001 account not registered,
 * 5002 account already registered, 5003 wrong account or password, 5004 wrong verification code,
 * 5005 the account's only login cannot be unbound; 4001 token invalid.
 */
final class UserEndpoints {

    static final int MISSING_PARAMETER = 5000;
    static final int NOT_REGISTERED = 5001;
    static final int ALREADY_REGISTERED = 5002;
    static final int WRONG_PASSWORD = 5003;
    static final int WRONG_CODE = 5004;
    static final int ONLY_LOGIN = 5005;

    private static final long TOKEN_LIFETIME_MS = 2 * 60 * 60 * 1000L;
    private static final long REFRESH_LIFETIME_MS = 30 * 24 * 60 * 60 * 1000L;

    /** An account of the stand-in cloud. */
    static final class User {
        final String uid = UUID.randomUUID().toString().replace("-", "");
        String phone;
        String internationalCode;
        String email;
        String password;
        String nikeName;
        String headimg;
        String googleUserId;
        String facebookUserId;
        String twitterUserId;
        String pushToken;

        int loginWays() {
            int ways = 0;
            if (phone != null) ways++;
            if (email != null) ways++;
            if (googleUserId != null) ways++;
            if (facebookUserId != null) ways++;
            if (twitterUserId != null) ways++;
            return ways;
        }

        Map<String, Object> info() {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", uid);
            info.put("phone", phone);
            info.put("internationalCode", internationalCode);
            info.put("email", email);
            info.put("nikeName", nikeName);
            info.put("headimg", headimg);
            info.put("isSetPwd", password != null);
            info.put("isOnlyLogin", loginWays() == 1);
            info.put("googleUserId", googleUserId);
            info.put("facebookUserId", facebookUserId);
            info.put("twitterUserId", twitterUserId);
            return info;
        }
    }

    static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, User> byPhone = new HashMap<>();
    private static final Map<String, User> byEmail = new HashMap<>();
    private static final Map<String, User> byToken = new HashMap<>();
    private static final Map<String, User> byRefreshToken = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();

    private UserEndpoints() {
    }

    static void register() {
        CloudServer.route("/enduserapi/v2/sendPhoneSmsCode", r -> sendCode(r.param("phone")));
        CloudServer.route("/v2/mail/enduserapi/v2/sendEmail", r -> sendCode(r.param("email")));
        CloudServer.route("/enduserapi/validateSmsCode", r -> validateCode(r.param("phone"), r.param("smsCode")));
        CloudServer.route("/enduserapi/validateEmailCodeByUser", r -> validateCode(r.param("email"), r.param("code")));
        CloudServer.route("/enduserapi/phoneIsRegister", r -> isRegistered(byPhone, r.param("phone")));
        CloudServer.route("/enduserapi/checkEmailRegister", r -> isRegistered(byEmail, r.param("email")));
        CloudServer.route("/enduserapi/v2/phonePwdRegister", r -> registerAccount(r, r.param("phone"), r.param("smsCode")));
        CloudServer.route("/enduserapi/v2/emailPwdRegister", r -> registerAccount(r, r.param("email"), r.param("code")));
        CloudServer.route("/enduserapi/phonePwdLogin", r -> loginByPassword(byPhone, r.param("phone"), r.param("pwd")));
        CloudServer.route("/enduserapi/emailPwdLogin", r -> loginByPassword(byEmail, r.param("email"), r.param("pwd")));
        CloudServer.route("/enduserapi/phoneSmsCodeLogin", r -> loginByCode(r.param("phone"), r.param("smsCode"), r.param("internationalCode")));
        CloudServer.route("/enduserapi/refreshToken", UserEndpoints::refreshToken);
        // The stand-in's terms: version 1 of each clause type, then earlier ones (PersonalEndpoints.addTermVersion); consent records are accepted.
        CloudServer.route("/enduserapi/terms/latest", r -> {
            Map<String, Object> term = new LinkedHashMap<>();
            term.put("type", r.param("type"));
            term.put("version", "1");
            // The page of this version (PersonalEndpoints serves it).
            term.put("url", "http://" + r.header("Host") + ("PRIVACY".equals(r.param("type")) ? "/page/privacy" : "/page/agreement"));
            Map<String, Object> page = new LinkedHashMap<>();
            java.util.List<Object> list = new java.util.ArrayList<>(java.util.List.of(term));
            list.addAll(PersonalEndpoints.olderTerms(r.param("type")));
            page.put("list", list);
            page.put("total", list.size());
            return ok(page);
        });
        CloudServer.route("/enduserapi/addConsentRecord", r -> ok(null));
        CloudServer.route("/enduserapi/userPwdReset", UserEndpoints::resetPassword);
        CloudServer.route("/enduserapi/userInfo", r -> withUser(r, user -> ok(user.info())));
        // The devices bound to the user (FamilyEndpoints.putDevice), all on one page.
        CloudServer.route("/enduserapi/userDeviceList", r -> withUser(r, user -> {
            java.util.List<Object> list = FamilyEndpoints.userDevices(user.uid);
            list.addAll(ShareEndpoints.sharedDevices(user.uid));
            return ok(Map.of("list", list, "total", list.size(), "pageNum", Integer.parseInt(r.param("page")),
                    "pageSize", Integer.parseInt(r.param("pageSize"))));
        }));
        CloudServer.route("/enduserapi/setUserInfo", UserEndpoints::setUserInfo);
        CloudServer.route("/v2/enduser/enduserapi/relationPhone", r -> bind(r, r.param("phone"), r.param("smsCode")));
        CloudServer.route("/v2/enduser/enduserapi/relationEmail", r -> bind(r, r.param("email"), r.param("code")));
        CloudServer.route("/v2/enduser/enduserapi/deletePhoneRelation", r -> unbind(r, "phone"));
        CloudServer.route("/v2/enduser/enduserapi/deleteEmailRelation", r -> unbind(r, "email"));
        CloudServer.route("/v2/enduser/enduserapi/deleteRelationGoogleAuthLogin", r -> unbind(r, "google"));
        CloudServer.route("/v2/enduser/enduserapi/deleteRelationFacebookAuthLogin", r -> unbind(r, "facebook"));
        CloudServer.route("/v2/enduser/enduserapi/deleteRelationTwitterAuthLogin", r -> unbind(r, "twitter"));
        CloudServer.route("/v2/mobilepush/enduserapi/setDeviceInfo", r -> withUser(r, user -> {
            user.pushToken = r.param("pushToken");
            return ok(null);
        }));
        CloudServer.route("/enduserapi/userLogout", r -> withUser(r, user -> {
            byToken.values().removeIf(u -> u == user);
            byRefreshToken.values().removeIf(u -> u == user);
            return ok(null);
        }));
        CloudServer.route("/enduserapi/userDelete", r -> withUser(r, user -> {
            byToken.values().removeIf(u -> u == user);
            byRefreshToken.values().removeIf(u -> u == user);
            byPhone.values().removeIf(u -> u == user);
            byEmail.values().removeIf(u -> u == user);
            return ok(null);
        }));
    }

    /** The uid of an account given by uid, phone or email, or null. */
    static String uidOf(String uidOrAccount) {
        synchronized (LOCK) {
            User user = byPhone.containsKey(uidOrAccount) ? byPhone.get(uidOrAccount) : byEmail.get(uidOrAccount);
            if (user != null) return user.uid;
            for (User u : byToken.values()) if (u.uid.equals(uidOrAccount)) return u.uid;
            for (User u : byPhone.values()) if (u.uid.equals(uidOrAccount)) return u.uid;
            for (User u : byEmail.values()) if (u.uid.equals(uidOrAccount)) return u.uid;
            return null;
        }
    }

    /** The user info of uid (empty when unknown). */
    static Map<String, Object> infoOf(String uid) {
        synchronized (LOCK) {
            for (Map<String, User> accounts : java.util.List.of(byPhone, byEmail)) {
                for (User u : accounts.values()) if (u.uid.equals(uid)) return u.info();
            }
            return new LinkedHashMap<>();
        }
    }

    static String lastCode(String account) {
        synchronized (LOCK) {
            return codes.get(account);
        }
    }

    /** Whether the token is an access token that the stand-in issued (the MQTT broker's check). */
    static boolean isToken(String token) {
        synchronized (LOCK) {
            return token != null && byToken.containsKey(token);
        }
    }

    /** Runs an action for the user of the request's token, under the state lock. */
    interface UserAction {
        MockResponse run(User user);
    }

    /** A handler of a request made with a valid token, given the token's user. */
    interface UserHandler {
        MockResponse handle(CloudRequest request, User user);
    }

    /** Routes a path whose requests need a valid token; the handler gets the token's user. */
    static void userRoute(String path, UserHandler handler) {
        CloudServer.route(path, r -> withUser(r, u -> handler.handle(r, u)));
    }

    static MockResponse withUser(CloudRequest request, UserAction action) {
        synchronized (LOCK) {
            String token = request.token();
            User user = token == null ? null : byToken.get(token);
            if (user == null) {
                return fail(CloudServer.TOKEN_INVALID, "token invalid");
            }
            return action.run(user);
        }
    }

    private static MockResponse sendCode(String account) {
        if (isEmpty(account)) {
            return fail(MISSING_PARAMETER, "account missing");
        }
        synchronized (LOCK) {
            codes.put(account, String.format("%06d", RANDOM.nextInt(1_000_000)));
        }
        return ok(null);
    }

    private static MockResponse validateCode(String account, String code) {
        synchronized (LOCK) {
            return codeMatches(account, code) ? ok(null) : fail(WRONG_CODE, "verification code wrong");
        }
    }

    private static boolean codeMatches(String account, String code) {
        return account != null && code != null && code.equals(codes.get(account));
    }

    private static MockResponse isRegistered(Map<String, User> accounts, String account) {
        if (isEmpty(account)) {
            return fail(MISSING_PARAMETER, "account missing");
        }
        synchronized (LOCK) {
            return ok(accounts.containsKey(account));
        }
    }

    private static MockResponse registerAccount(CloudRequest request, String account, String code) {
        String password = request.param("pwd");
        if (isEmpty(account) || isEmpty(password)) {
            return fail(MISSING_PARAMETER, "account or password missing");
        }
        boolean byMail = request.param("email") != null;
        synchronized (LOCK) {
            Map<String, User> accounts = byMail ? byEmail : byPhone;
            if (accounts.containsKey(account)) {
                return fail(ALREADY_REGISTERED, "account already registered");
            }
            if (!codeMatches(account, code)) {
                return fail(WRONG_CODE, "verification code wrong");
            }
            codes.remove(account);
            User user = new User();
            if (byMail) {
                user.email = account;
            } else {
                user.phone = account;
                user.internationalCode = request.param("internationalCode");
            }
            user.password = password;
            accounts.put(account, user);
            return ok(newSession(user));
        }
    }

    private static MockResponse loginByPassword(Map<String, User> accounts, String account, String password) {
        if (isEmpty(account) || isEmpty(password)) {
            return fail(MISSING_PARAMETER, "account or password missing");
        }
        synchronized (LOCK) {
            User user = accounts.get(account);
            if (user == null) {
                return fail(NOT_REGISTERED, "account not registered");
            }
            if (!password.equals(user.password)) {
                return fail(WRONG_PASSWORD, "account or password wrong");
            }
            return ok(newSession(user));
        }
    }

    /** The account is the phone (with its country) or the e-mail that the code went to. */
    private static MockResponse loginByCode(String phone, String code, String internationalCode) {
        synchronized (LOCK) {
            User user = phone == null ? null : byPhone.containsKey(phone) ? byPhone.get(phone) : byEmail.get(phone);
            if (user == null || phone.equals(user.phone) && !Objects.equals(user.internationalCode, internationalCode)) {
                return fail(NOT_REGISTERED, "account not registered");
            }
            if (!codeMatches(phone, code)) {
                return fail(WRONG_CODE, "verification code wrong");
            }
            codes.remove(phone);
            return ok(newSession(user));
        }
    }

    private static MockResponse refreshToken(CloudRequest request) {
        synchronized (LOCK) {
            String refresh = request.param("refreshToken");
            User user = refresh == null ? null : byRefreshToken.remove(refresh);
            if (user == null) {
                return fail(CloudServer.TOKEN_INVALID, "refresh token invalid");
            }
            return ok(newSession(user));
        }
    }

    private static MockResponse resetPassword(CloudRequest request) {
        String email = request.param("email");
        String account = email != null ? email : request.param("phone");
        String code = email != null ? request.param("code") : request.param("smsCode");
        String password = request.param("pwd");
        if (isEmpty(account) || isEmpty(password)) {
            return fail(MISSING_PARAMETER, "account or password missing");
        }
        synchronized (LOCK) {
            User user = (email != null ? byEmail : byPhone).get(account);
            if (user == null) {
                return fail(NOT_REGISTERED, "account not registered");
            }
            if (!codeMatches(account, code)) {
                return fail(WRONG_CODE, "verification code wrong");
            }
            codes.remove(account);
            user.password = password;
            return ok(null);
        }
    }

    private static MockResponse setUserInfo(CloudRequest request) {
        return withUser(request, user -> {
            if (request.param("nikeName") != null) {
                user.nikeName = request.param("nikeName");
            }
            if (request.param("headimg") != null) {
                user.headimg = request.param("headimg");
            }
            return ok(null);
        });
    }

    private static MockResponse bind(CloudRequest request, String account, String code) {
        boolean email = request.param("email") != null;
        return withUser(request, user -> {
            Map<String, User> accounts = email ? byEmail : byPhone;
            if (isEmpty(account)) {
                return fail(MISSING_PARAMETER, "account missing");
            }
            User owner = accounts.get(account);
            if (owner != null && owner != user) {
                return fail(ALREADY_REGISTERED, "account already registered");
            }
            if (!codeMatches(account, code)) {
                return fail(WRONG_CODE, "verification code wrong");
            }
            codes.remove(account);
            if (email) {
                if (user.email != null) byEmail.remove(user.email);
                user.email = account;
            } else {
                if (user.phone != null) byPhone.remove(user.phone);
                user.phone = account;
                user.internationalCode = request.param("internationalCode");
            }
            accounts.put(account, user);
            return ok(null);
        });
    }

    private static MockResponse unbind(CloudRequest request, String way) {
        return withUser(request, user -> {
            if (user.loginWays() <= 1) {
                return fail(ONLY_LOGIN, "the account's only login cannot be unbound");
            }
            switch (way) {
                case "phone":
                    if (user.phone != null) byPhone.remove(user.phone);
                    user.phone = null;
                    user.internationalCode = null;
                    break;
                case "email":
                    if (user.email != null) byEmail.remove(user.email);
                    user.email = null;
                    break;
                case "google":
                    user.googleUserId = null;
                    break;
                case "facebook":
                    user.facebookUserId = null;
                    break;
                default:
                    user.twitterUserId = null;
                    break;
            }
            return ok(null);
        });
    }

    /** New access and refresh tokens for the user: the login answer's data. */
    private static Map<String, Object> newSession(User user) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        byToken.put(access, user);
        byRefreshToken.put(refresh, user);
        long now = System.currentTimeMillis();
        Map<String, Object> accessToken = new LinkedHashMap<>();
        accessToken.put("token", access);
        accessToken.put("expirationTime", now + TOKEN_LIFETIME_MS);
        Map<String, Object> refreshToken = new LinkedHashMap<>();
        refreshToken.put("token", refresh);
        refreshToken.put("expirationTime", now + REFRESH_LIFETIME_MS);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessToken", accessToken);
        data.put("refreshToken", refreshToken);
        data.put("uid", user.uid);
        return data;
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
