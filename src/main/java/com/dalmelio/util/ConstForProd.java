/*
 * Holds the production values for the environment settings Const inherits: live mode, production
 * hosts, the prod bucket and DEBUG off. Each name matches ConstForDev, so swapping the superclass
 * switches environments.
 */
package com.dalmelio.util;

@SuppressWarnings("WeakerAccess")
public class ConstForProd {

    public static final boolean DEBUG = false;

    public static final String FLURRY_KEY = "FLURRY_PROD_KEY_PLACEHOLDER";

    public static final com.elvevo.core.common.enums.CoreMode G1P_MODE = com.elvevo.core.common.enums.CoreMode.LIVE;
    public static final String G1P_ENV = "live";
    public static final boolean IS_DEV = false;
    public static final String INVOICE_LOGO_URI = "https://manage.docsapp.example/companylogo/";
    public static final String PAYPOST_URI = "https://view.docsapp.example/";
    public static final String PAYSTAND_URI = "https://api.paystand.com/";
    /**
     * Protected, not public, yet still visible to subclasses such as Const, which builds
     * REPORT_URL and UPGRADE_FORMAT_URI from it.
     */
    protected static final String REPORT_URI = "https://manage.docsapp.example/";
    public static final String ROOT_URI = "https://www.apihost.example/API/";
    public static final String S3_BUCKET = "app-bucket-android-prod";
    /**
     * Expanded when the class loads from REPORT_URI above; the %s is left for an access token.
     */
    public static final String UPGRADE_FORMAT_URI = REPORT_URI + "login.php?accesstoken=%s&redirect=../subscription/qbplusfeatures.php";

}
