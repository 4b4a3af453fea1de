package com.iflytek.akg.chang;

/**
 * Request names of the backend and the addresses of its pages. The base URL is the entry of
 * R.array.environment picked by the 1-based currentEnvironment.
 */
public class ApiPaths {
    public static final String USER_INFO = "userInfo";
    public static final String DYNAMIC_LIST = "dynamicList";
    public static final String DELETE_DYNAMIC = "deleteDynamic";
    public static final String REPORT = "report";
    public static final String COMMENT_LIST = "commentList";
    public static final String ADD_COMMENT = "addComment";
    public static final String SEND_FLOWER_TO_DYNAMIC = "sendFlowerToDynamic";
    public static final String SEND_FLOWER_TO_WORK = "sendFlowerToWork";
    public static final String FLOWER_LIST_GROUP_BY_DID = "flowerListGroupByDid";
    public static final String SUBMIT_SONG_NAME = "submitSongName";
    /** Multipart: the works' fields, uid and the audio ("file"); answers tipBox and dynamic. */
    public static final String UPLOAD_WORKS = "uploadWorks";
    public static final String WORKS_INFO = "worksInfo";

    public static int currentEnvironment = 1;
    public static final String GET_MIGU_VALID_CODE = "getMiguValidCode";
    public static final String RESET_PASSWORD_BY_MIGU = "resetPasswordByMigu";
    public static final String ALTER_PASSWORD = "alterPassword";
    public static final String BIND_PHONE_WITH_MIGU = "bindPhoneWithMigu";
    public static final String BIND_EMAIL_WITH_MIGU = "bindEmailWithMigu";
    public static final String CHANGE_BIND_ACCOUNT = "changeBindAccount";
    /** Checks the current password; the answer's miguParam token allows changing a bound account. */
    public static final String CHECK_PASSWORD = "checkPassword";

    public static String getBaseUrl() {
        return IchangApplication.getInstance().getResources().getStringArray(R.array.environment)[currentEnvironment - 1];
    }

    /** The page "咪咕想说的话". */
    public static String getIntroUrl() {
        return getBaseUrl() + "intro";
    }

    /** The page of a published works. */
    public static String getWorksPath(String uuid) {
        return getBaseUrl() + "works/" + uuid;
    }

    /** The user agreement page. */
    public static String getProtocolUrl() {
        return getBaseUrl() + "protocol";
    }
}
