/*
 * Builds every endpoint URL once, when the class is first used, by joining BASE, one of four
 * handler paths (user, exam, pay, ask) and an action name. BASE comes from a system property at
 * run time, so none of these fields is a compile-time constant. Callers therefore read them from
 * this class instead of having them copied in when they compile. With BASE ending in "/",
 * UserLogin is BASE + "api/user.ashx?action=UserLogin".
 */
package com.melvonix.alltiku.api;

/**
 * The server's endpoints. Each constant already carries its query string, so callers append
 * "&key=value". The base URL is a setting: the system property "alltiku.server".
 */
public class AllHttp {
    /**
     * Read only once, at class initialisation; setting the property later changes no URL. The
     * value must end in "/", because the handler paths are appended without one; a value without
     * it would run the host and "api" together.
     */
    public static final String BASE = System.getProperty("alltiku.server", "http://127.0.0.1:8080/");

    /**
     * Each prefix ends in "action=", so the action name follows with nothing in between. The
     * prefixes are private, so only the full constants below leave this class.
     */
    private static final String USER = BASE + "api/user.ashx?action=";
    private static final String EXAM = BASE + "api/exam.ashx?action=";
    private static final String PAY = BASE + "api/pay.ashx?action=";
    private static final String ASK = BASE + "api/ask.ashx?action=";

    /**
     * User account calls. The action names are sent exactly as written, case included, so each
     * string must match the server's name for it.
     */
    public static final String UserLogin = USER + "UserLogin";
    public static final String GetUserModel = USER + "GetUserModel";
    public static final String UpdatePwd = USER + "UpdatePwd";
    public static final String GetUserIsExists = USER + "GetUserIsExists";
    public static final String UnitExceptionSMS = USER + "UnitExceptionSMS";
    public static final String VerifyUnitException = USER + "VerifyUnitException";
    public static final String SendSmsCode = USER + "SendSmsCode";
    public static final String UserReg = USER + "UserReg";
    public static final String ForgetPwd = USER + "ForgetPwd";
    public static final String UserUnlocked = USER + "UserUnlocked";
    public static final String QQAppLogin = USER + "QQAppLogin";
    public static final String GetUserSubject = USER + "GetUserSubject";

    /**
     * Question and paper calls; some names begin in lower case and must stay that way.
     */
    public static final String getNextExamId = EXAM + "getNextExamId";
    public static final String getExamCon = EXAM + "getExamCon";
    public static final String GetSouSuoTitle = EXAM + "GetSouSuoTitle";
    public static final String GetPhotoSearcExam = EXAM + "GetPhotoSearcExam";
    public static final String saveAnswer = EXAM + "saveAnswer";
    public static final String GetUserRecordList = EXAM + "GetUserRecordList";
    public static final String favExam = EXAM + "favExam";
    public static final String GetUserErrorST = EXAM + "GetUserErrorST";
    public static final String DeleteUserErrorST = EXAM + "DeleteUserErrorST";
    public static final String DelUserZJRecordByTid = EXAM + "DelUserZJRecordByTid";
    public static final String GetKstkTypeNumByTid = EXAM + "GetKstkTypeNumByTid";
    public static final String GetKstkDayByTid = EXAM + "GetKstkDayByTid";
    public static final String GetUserSTFavorite = EXAM + "GetUserSTFavorite";
    public static final String GetUserSJFavorite = EXAM + "GetUserSJFavorite";
    public static final String GetUserBuySJ = EXAM + "GetUserBuySJ";
    public static final String GetExamCard = EXAM + "GetExamCard";
    public static final String ViewAnswer = EXAM + "ViewAnswer";
    public static final String AddFavorites = EXAM + "AddFavorites";
    public static final String sj_saveAnswer = EXAM + "sj_saveAnswer";
    public static final String examError = EXAM + "examError";

    /**
     * Payment and order calls.
     */
    public static final String GetVIPPrice = PAY + "GetVIPPrice";
    public static final String SubjectBalanceUpgrade = PAY + "SubjectBalanceUpgrade";
    public static final String UserBuySubjectWXPriPay = PAY + "UserBuySubjectWXPriPay";
    public static final String UserBuySubject = PAY + "UserBuySubject";
    public static final String UserRechargeWXPriPay = PAY + "UserRechargeWXPriPay";
    public static final String UserRecharge = PAY + "UserRecharge";
    public static final String GetUserOrderList = PAY + "GetUserOrderList";
    public static final String AppUserQuickSubject = PAY + "AppUserQuickSubject";
    public static final String UserQuickSubject = PAY + "UserQuickSubject";

    /**
     * Calls that go to the ask handler.
     */
    public static final String Select_AspPostsUser = ASK + "Select_AspPostsUser";
    public static final String Select_AspTopicsUser = ASK + "Select_AspTopicsUser";
    public static final String Select_AspPosts = ASK + "Select_AspPosts";
    public static final String Insert_AspPosts_DZ = ASK + "Insert_AspPosts_DZ";
    public static final String Insert_AspPosts_QXDZ = ASK + "Insert_AspPosts_QXDZ";
    public static final String Insert_AspPosts_BZC = ASK + "Insert_AspPosts_BZC";
    public static final String Insert_AspPosts_QXBZC = ASK + "Insert_AspPosts_QXBZC";
    public static final String Update_AspAdopt = ASK + "Update_AspAdopt";
}
