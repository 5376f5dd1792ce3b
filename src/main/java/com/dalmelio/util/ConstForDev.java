/*
 * Mirrors ConstForProd name for name, with development hosts, test mode, the dev bucket and DEBUG
 * turned on; Const reads whichever of the two classes it extends.
 */
package com.dalmelio.util;

@SuppressWarnings("WeakerAccess")
public class ConstForDev {

    public static final boolean DEBUG = true;

    public static final String FLURRY_KEY = "FLURRY_DEV_KEY_PLACEHOLDER";

    public static final com.elvevo.core.common.enums.CoreMode G1P_MODE = com.elvevo.core.common.enums.CoreMode.TEST;
    public static final String G1P_ENV = "dev";
    public static final boolean IS_DEV = true;
    public static final String INVOICE_LOGO_URI = "https://dev.docsapp.example/companylogo/";
    public static final String PAYPOST_URI = "https://dev.docsapp.example/view/";
    public static final String PAYSTAND_URI = "https://api.paystand.co/";
    /**
     * Protected, not public, yet still visible to subclasses such as Const, which builds URLs from
     * it.
     */
    protected static final String REPORT_URI = "https://dev.docsapp.example/";
    public static final String ROOT_URI = "https://dev.apihost.example/APIDev/";
    public static final String S3_BUCKET = "app-bucket-android-dev";
    /**
     * Built from this class's REPORT_URI, so it stays on the same host; the %s takes an access
     * token.
     */
    public static final String UPGRADE_FORMAT_URI = REPORT_URI + "login.php?accesstoken=%s&redirect=../subscription/qbplusfeatures.php";

}
