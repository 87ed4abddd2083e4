package com.lornebex.qinghu.teacher.consts;

/**
 * Server addresses. The base comes from the system property "qinghu.server" (e.g.
 * "http://127.0.0.1:PORT/"), read once when this class loads; every address below is built on it.
 */
public class APIConfig {

    private static final String SERVER = withSlash(System.getProperty("qinghu.server", "http://127.0.0.1:8080/"));

    /**
     * App interface base, ends with "/".
     */
    public static final String SERVER_APP_ADDRESS = SERVER;

    public static final String SERVER_WEB_ADDRESS = SERVER + "web/";

    public static final String SERVER_EINK_ADDRESS = SERVER + "eink/";

    /**
     * Behaviour-log upload.
     */
    public static final String SERVER_UPLOAD_URI = SERVER + "behavior/upload";

    /**
     * Base of the H5 pages, without a trailing "/": pages append "/V1.0/...".
     */
    public static final String WEB_BASE_URL = SERVER + "web";

    private static String withSlash(String address) {
        return address.endsWith("/") ? address : address + "/";
    }
}
