package com.milelio.bdcamera;

/**
 * The build's settings (what Gradle's BuildConfig would hold). The servers the app talks to are
 * settings that point at this machine: the local stand-in server in stubs/ (see README). The
 * system property "bdcamera.server" points them elsewhere (tests start the server on a free port).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.milelio.bdcamera";
    public static final int VERSION_CODE = 102;
    public static final String VERSION_NAME = "1.0.2";
    public static final String SERVER_URL = System.getProperty("bdcamera.server", "http://127.0.0.1:54321");
    public static final String SUPABASE_URL = SERVER_URL;
    public static final String SUPABASE_KEY = "local-anon-key";
    public static final String CHARTLET_BASE_URL = SERVER_URL + "/files/";
}
