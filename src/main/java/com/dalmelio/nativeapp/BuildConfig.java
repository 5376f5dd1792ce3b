package com.dalmelio.nativeapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String ADJUST_ACCOUNT_CREATED_EVENT_IDENTIFIER = "YOUR_ADJUST_EVENT_TOKEN";
  public static final String APPLICATION_ID = "com.dalmelio.nativeapp";
  public static final String ADJUST_ENV_TYPE = "production";
  public static final boolean CAPTURE_OOM = false;
  public static final String WEB_PAYMENT_BASE_URL = "https://view.billing-vendor.example/payment-block-router.php";
  public static final String BUILD_TYPE = "release";
  public static final String ONBOARDING_WEBAPP_BASE_URL = "https://manage.billing-vendor.example/frame/adyen/onboarding-forms.php?device=mobile";
  public static final String FILE_PROVIDER_AUTHORITY = "com.dalmelio.nativeapp.fileprovider";
  public static final String ADJUST_TOKEN = "YOUR_ADJUST_APP_TOKEN";
  public static final String FLAVOR = "prod";
  public static final String ONBOARDING_WEBAPP_INTRO_BASE_URL = "https://manage.billing-vendor.example/frame/adyen/intro.php?device=mobile";
  public static final int VERSION_CODE = 90;
  public static final String VERSION_NAME = "4.17.1";
  public static final String PAYSTAND_MANUAL_CARD_ENTRY_BASE_URL = "https://manage.billing-vendor.example/payments/paystandMobileApp.php?viewFunds=card";
}
