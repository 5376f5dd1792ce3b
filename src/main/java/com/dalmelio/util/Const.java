/*
 * Holds the app's shared constants: key strings, request codes, size limits and the enums for
 * document, payment, address, attachment and date settings. It extends ConstForProd, so names it
 * does not declare, such as PAYPOST_URI, REPORT_URI and UPGRADE_FORMAT_URI, resolve to that
 * class's values. The static helpers convert the enums to and from the numbers and text codes
 * stored elsewhere. Numeric ids are ordinal plus one, so zero means none, and the enum declaration
 * order is part of the stored format. Failed lookups are logged through DeveloperUtils.err and
 * return null, except getInvoiceStatus, which falls back to Submitted.
 */
package com.dalmelio.util;

import com.dalmelio.api.model.Company;

import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Const extends ConstForProd {

    // Chosen at compile time; code that branches on the store reads this field.
    public static final Market MARKET = Market.Google;

    // id() returns the number passed to the constructor, not the ordinal: Samsung has ordinal 1
    // but id 2.
    public enum Market {
        Google(1),
        Samsung(2),
        Amazon(4);

        private int id;

        Market(int id) {
            this.id = id;
        }

        public int id() {
            return id;
        }
    }

    // Decoded from an ordinal by getMainLaunchMode, so reordering these constants changes what
    // stored values mean.
    public enum MainLaunchMode {
        Finish,
        Home,
        NewEstimate,
        NewInvoice
    }

    public enum AddressType {
        Company,
        Billing,
        Shipping
    }

    public static final String AWS_URI_PREFIX = "https://s3.amazonaws.com/";

    public static final String EXTRA_CUSTOMER_ADD_ACTION = "EXTRA_CUSTOMER_ADD_ACTION";
    public static final String EXTRA_ITEM_ADD_ACTION = "EXTRA_ITEM_ADD_ACTION";
    public static final String EXTRA_LOCATION_ADD_ACTION = "EXTRA_LOCATION_ADD_ACTION";

    public static final String EXTRA_AMOUNT = "Amount";
    public static final String EXTRA_ATTACHMENT_ID = "AttachmentIndex";
    public static final String EXTRA_COMPANY_NAME = "CompanyName";
    public static final String EXTRA_CONTACT_GUID = "ContactGUID";
    public static final String EXTRA_COUNTRY = "Country";
    public static final String EXTRA_CURRENCY = "Currency";
    public static final String EXTRA_CUSTOMER_GUID = "CustomerGUID";
    public static final String EXTRA_CUSTOMER_NOTE_ID = "CustomerNoteId";
    public static final String EXTRA_CUSTOMER_SIGNATURE = "CustomerSignature";
    public static final String EXTRA_DATE_STYLE = "DateStyle";
    public static final String EXTRA_DAY = "Day";
    public static final String EXTRA_DELETED = "Deleted";
    public static final String EXTRA_EMAIL = "Email";
    public static final String EXTRA_FIRST_NAME = "FirstName";
    public static final String EXTRA_INVOICE_FLOW = "InvoiceFlow";
    public static final String EXTRA_INVENTORY_GUID = "InventoryGUID";
    public static final String EXTRA_INVENTORY_ITEM_CODE = "InventoryItemCode";
    public static final String EXTRA_INVOICE_GUID = "InvoiceGUID";
    public static final String EXTRA_INVOICE_RESULT = "InvoiceResult";
    public static final String EXTRA_INVOICE_TYPE_ID = "InvoiceTypeId";
    public static final String EXTRA_IS_TAXABLE = "IsTaxable";
    public static final String EXTRA_ITEM_INDEX = "ItemIndex";
    public static final String EXTRA_LAST_NAME = "LastName";
    public static final String EXTRA_MAIN_LAUNCH_MODE = "MainLaunchMode";
    public static final String EXTRA_PAGE_URL = "PageURL";
    public static final String EXTRA_NEW_USER = "NewUser";
    public static final String EXTRA_PASSWORD = "Password";
    public static final String EXTRA_PAYMENT_INDEX = "PaymentIndex";
    public static final String EXTRA_PAYMENT_OPTION_ID = "PaymentOptionId";
    public static final String EXTRA_PAYMENT_TYPE_ID = "PaymentTypeId";
    public static final String EXTRA_PHONE_NUMBER = "PhoneNumber";
    public static final String EXTRA_RECURRING_INVOICE_ID = "RecurringInvoiceId";
    public static final String EXTRA_STRIPE_TOKEN = "StripeToken";
    public static final String EXTRA_TAX_CODE = "TaxCode";
    public static final String EXTRA_TAX_INCLUSIVE = "TaxInclusive";
    public static final String EXTRA_TERMS_CODE = "TermsCode";
    public static final String EXTRA_TRANSACTION_ID = "TransactionId";
    // The key text differs from the constant name, so always use the constant rather than retyping
    // the string.
    public static final String EXTRA_TURN_ON_STRIPE = "TurnOnStrip";
    public static final String EXTRA_USES_JOBS = "UsesJobs";

    public static final String ACTION_CONTACTS_IMPORT = "com.dalmelio.action.CONTACTS_IMPORT";
    public static final String ACTION_ONBOARDING = "com.dalmelio.action.ONBOARDING";

    public static final int INVOICE_COPIED = 2;
    public static final int INVOICE_ADDED = 1;
    public static final int INVOICE_DELETED = 3;

    public static final int MAX_CUSTOMER_DOCS = 100;
    public static final int MAX_INVENTORY_DOCS = 500;
    public static final int MAX_INVOICE_DOCS = 500;
    public static final int MAX_INVOICES_TO_FETCH_AT_ONCE = 100;
    public static final int MAX_PHOTO_EDGE = 1024;
    // 1024 * 1024 = 1,048,576; MAX_PHOTO_EDGE uses the same 1024 as a single-edge limit.
    public static final int MAX_PHOTO_SIZE = 1024 * 1024;

    public static final int MAX_PAGINATION_PAGE_SIZE = 30;

    public static final int PAYPAL = 2;
    public static final int WEPAY = 8;

    public static final String PAYPAL_URL = "https://www.paypal.com/cgi-bin/webscr";
    public static final String SUBSCRIPTION_LINK = "https://play.google.com/store/account/subscriptions?package=com.dalmelio.nativeapp";
    public static final String SUPPORT_URL = "https://support.docsapp.example/";

    public static final String PERMISSION_COMPANY_USER = "COMPANYUSER";

    public static final String AWS_ACCESS_KEY_ID_XORED = "KCM/BzSQP3WxWe6wSsNrKQa/Bou=";
    public static final String AWS_SECRET_KEY_XORED = "ClFxCx8oTm6+YzuFJm0AGRHHXjl9BDv7MO8TAPybXQG5ELUvXS2vTd==";

    public static final String GOOGLE_PUBLIC_KEY_XORED = "JCc/LSAJJC8xBhtfCQUNNVYeVCsvJyovIiQuMCAhFiAjLTstKgMiLTc+LCIPEjkMOEFOOyZHQFlXIRsVOipUPQ49IzJgViAWKj9YUkINIAI/FQBUHDVbVlkLMh9WPxdQGCxXBw4UVlw3KRxQN1M/Cy01GF4OKQMxLhUFDCd8JiwRQyIaMT46JiQnMw5VFxY/eRgWVSMtGChaCy4dDBcjOyQPRlsKAhMXAAtTABpFLjwODgscJz5jIyMrBjolKQ9WNyAIJBEMEgYifyMFAQcYD1MjAz0qMzEfURovAmMSJFYaQF8FEy8fJyMLMTMbCwNaGTsMPVkTAiEeQQwlDBwAF1AmRAdaUhtfUFYACTMZGi0IFgZTCW8OFwInPV1RPF8cBw8wIDgyVTgXUAkROTcYJzhaPTwGEyYbAwICSRgfIzA3JyAPBB0WPCwqSjcUJ1YFOxMhJhwFWj5BXRMGXA8UI0VfLxkSQTcgBS85FB4sBFxKMAkKHFYtVxQ2KBZaNCU1LBQsJTIwMWw=";
    public static final String MULTIUSER_UPGRADE_URL = "https://manage.docsapp.example/signup/accounting-solution.php";
    // Built from the inherited PAYPOST_URI and ends with "invoice_url=", so callers append the
    // invoice URL value directly.
    public static final String PAYPOST_URL = PAYPOST_URI + "paypost.php?invoice_url=";
    public static final String REPORT_URL = REPORT_URI + "login.php?redirect=reports.php";
    // Still a format string with one %s, so it must be passed through String.format with an access
    // token before use.
    public static final String UPGRADE_URL = UPGRADE_FORMAT_URI;
    public static final String XOR_KEY = "XOR_KEY_PLACEHOLDER";
    // All seventeen request codes are distinct values in 49374..49390, so each result can be told
    // apart; a new code must not reuse one.
    public static final int REQUEST_G1P = 49385;
    public static final int REQUEST_G1P_MANUAL = 49386;
    public static final int REQUEST_GENERIC = 49374;
    public static final int REQUEST_IMPORT_CONTACTS = 49380;
    public static final int REQUEST_LOGIN = 49375;
    public static final int REQUEST_CHOOSE_PHOTO = 49376;
    public static final int REQUEST_NEW_USER = 49379;
    public static final int REQUEST_PAYMENT_G1P = 49384;
    public static final int REQUEST_PAYPAL = 49378;
    public static final int REQUEST_PERMISSIONS = 49382;
    public static final int REQUEST_SIGNATURE = 49383;
    public static final int REQUEST_SYNC = 49381;
    public static final int REQUEST_TAKE_PHOTO = 49377;
    public static final int REQUEST_UPDATE_USER = 49390;
    public static final int REQUEST_PAYMENT_STRIPE = 49387;
    public static final int REQUEST_PAYMENT_PAYSTAND = 49388;
    public static final int REQUEST_PAYMENT_WEB_PAYMENT = 49389;

    public static final int RESULT_REFRESH_NEEDED = 4;

    public static final long UNKNOWN_DB_KEY = -1;

    // Ids are ordinal plus one: Invoice 1, SalesOrder 2, Estimate 3, SalesReceipt 4.
    // getInvoiceType and getInvoiceTypeId depend on this order.
    public enum InvoiceType {
        Invoice,
        SalesOrder,
        Estimate,
        SalesReceipt;

        public String toCapWithSpaces() {
            switch (this) {
                case SalesOrder:
                    return "Sales Order";
                case SalesReceipt:
                    return "Sales Receipt";
                case Invoice:
                    return "Invoice";
                case Estimate:
                    return "Estimate";
                // Every constant has its own case; this branch exists only because Java requires a
                // return on every path.
                default:
                    return "";
            }
        }

        /**
         * Picks the company's own title field for this type; a null company throws
         * NullPointerException.
         */
        public String getTitle(Company company) {
            switch (this) {
                case Invoice:
                    return company.mInvoiceTitle;
                case Estimate:
                    return company.mEstimateTitle;
                case SalesOrder:
                    return company.mSalesOrderTitle;
                case SalesReceipt:
                    return company.mSalesReceiptTitle;
                default:
                    return "";
            }
        }
    }

    public enum ServiceName {
        Attachments,
        Apps,
        Customers,
        Companies,
        Inventory,
        Invoices,
        Taxes,
        Terms,
        Users,
        Reports
    }

    public enum InvoiceStatus {
        Approved,
        Credit,
        Denied,
        Paid,
        Refund,
        Refunded,
        Submitted,
        Sent,
        Opened,
        Viewed
    }

    // Each constant carries a display name that getPaymentType(String) matches exactly. Its id is
    // ordinal plus one: Cash 1, CreditCard 3, Other 8.
    public enum PaymentType {

        Cash("Cash"),
        Check("Check"),
        CreditCard("Credit Card"),
        PayPal("PayPal"),
        BankDraft("Bank Draft"),
        eCheck("eCheck"),
        ACH("ACH"),
        Other("Other");

        private final String name;

        PaymentType(String paymentName) {
            this.name = paymentName;
        }

        public String getName() {
            return name;
        }
    }

    // Number ids are ordinal plus one (Audio 1, Picture 4), and text codes are the case-changed
    // constant names.
    public enum AttachmentType {
        Audio,
        CompanySignature,
        CustomerSignature,
        Picture
    }

    public enum SolutionType {
        Free,
        Base,
        Plus,
        Biz,
        QBO,
        Xero
    }

    public enum ActionName {
        AddCustomerNote,
        ApplyPayments,
        CalculateServiceFee,
        CancelInAppPurchase,
        CreateCompany,
        CreateInAppPurchase,
        CreateNewAttachments,
        CreateNewCustomers,
        CreateNewInventory,
        CreateNewInvoices,
        CreateRecurring,
        CreateNewTaxes,
        CreateNewTerms,
        CreateStripeMerchant,
        CreateUser,
        DeleteAttachments,
        DeletePayments,
        DeleteRecurringInvoices,
        GetCompany,
        GetCompanyFeatures,
        GetCompanyRecurringInvoiceConfigs,
        GetContacts,
        GetCurrencyList,
        GetCountryList,
        GetCustomerActivity,
        GetCustomerCount,
        GetCustomerList,
        GetCustomerNotes,
        GetCustomers,
        GetCustomerStats,
        GetInAppItems,
        GetInAppPurchase,
        GetInAppTrigger,
        GetInventory,
        GetInventoryCount,
        GetInvoiceByUrl,
        GetInvoiceClasses,
        GetInvoiceEmailMessage,
        GetInvoiceList,
        GetInvoices,
        GetRecurring,
        GetRecurringPaged,
        GetPaymentOptions,
        GetDocumentsPaged,
        GetDocumentsCount,
        GetTaxes,
        GetTaxesByCode,
        GetTerms,
        GetTermsByCode,
        GetUser,
        PauseRecurring,
        ResetPassword,
        SendDocument,
        UpdateAttachments,
        UpdateCustomers,
        UpdateInventory,
        UpdateInvoices,
        UpdateRecurring,
        UpdatePayments,
        UpdateTaxes,
        UpdateCompany,
        UpdateTerms,
        UpdateUser,
        UpdateCompanyUsersRules,
        UserLogin,
        PlaidCreateLinkForIdentityVerification,
        PlaidCreateLinkForAuth,
        PlaidGetAccessTokenForAuth
    }

    // Persisted by ordinal through getDateStyle, so the declaration order must not change.
    public enum DateStyle {
        MM_DD_YYYY("MM/dd/yyyy"),
        DD_MM_YYYY("dd/MM/yyyy"),
        MMM_DD_YYYY("MMM dd, yyyy");

        private String formatSymbols;

        DateStyle(String formatSymbols) {
            this.formatSymbols = formatSymbols;
        }

        /**
         * Builds a new instance on each call, so callers never share a formatter's mutable state.
         * Locale.US keeps MMM month names in English.
         */
        public SimpleDateFormat toSimpleDateFormat() {
            return new SimpleDateFormat(formatSymbols, Locale.US);
        }
        /**
         * ofPattern without a locale uses the default locale, so unlike toSimpleDateFormat, MMM
         * here follows the device language.
         */
        public org.threeten.bp.format.DateTimeFormatter toDateTimeFormatter() {
            return org.threeten.bp.format.DateTimeFormatter.ofPattern(formatSymbols);
        }
    }

    public static MainLaunchMode getMainLaunchMode(int ordinal) {
        MainLaunchMode[] values = MainLaunchMode.values();
        // Out-of-range values fall back to Home instead of failing: 2 gives NewEstimate, while -1
        // or 7 give Home.
        return ordinal < 0 || ordinal >= values.length ? MainLaunchMode.Home : values[ordinal];
    }

    public static DateStyle getDateStyle(int ordinal) {
        DateStyle[] values = DateStyle.values();
        // Unlike getMainLaunchMode, an out-of-range ordinal gives null, so callers must handle a
        // missing style.
        return ordinal < 0 || ordinal >= values.length ? null : values[ordinal];
    }

    public static InvoiceType getInvoiceType(int id) {
        InvoiceType type = null;
        // Undoes the plus-one id scheme: id 1 gives Invoice, id 4 gives SalesReceipt, and 0 or 5
        // give null.
        int ordinal = id - 1;
        InvoiceType[] values = InvoiceType.values();
        if (ordinal >= 0 && ordinal < values.length) {
            type = values[ordinal];
        }
        return type;
    }

    public static AddressType getAddressType(String code) {
        if (code != null) {
            for (AddressType addressType : AddressType.values()) {
                // A case-sensitive prefix match, and the first constant in declaration order wins.
                // "B" or "Billing" gives Billing, but "b" matches nothing. This is the reverse of
                // getAddressTypeCode.
                if (addressType.name().startsWith(code)) {
                    return addressType;
                }
            }
        }
        return null;
    }

    public static AttachmentType getAttachmentType(String code) {
        AttachmentType attachmentType = null;
        // Trims the code and compares it ignoring case, so " picture " gives Picture. Blank or
        // unknown codes are logged and return null.
        String trimmedCode = TextUtil.trim(code);
        if (!TextUtil.isEmpty(trimmedCode)) {
            for (AttachmentType value : AttachmentType.values()) {
                if (value.name().equalsIgnoreCase(trimmedCode)) {
                    attachmentType = value;
                    break;
                }
            }
        }
        if (attachmentType == null) {
            err("failed to get attachment type from code: " + code);
        }
        return attachmentType;
    }

    public static AttachmentType getAttachmentType(int attachmentTypeId) {
        AttachmentType attachmentType = null;
        // Id 1 gives Audio and id 4 gives Picture. Zero, negative values and ids above four are
        // logged and return null.
        if (attachmentTypeId > 0) {
            AttachmentType[] values = AttachmentType.values();
            if (attachmentTypeId <= values.length) {
                attachmentType = values[attachmentTypeId - 1];
            }
        }
        if (attachmentType == null) {
            err("failed to get attachment type from value: " + attachmentTypeId);
        }
        return attachmentType;
    }

    public static InvoiceStatus getInvoiceStatus(String name) {
        InvoiceStatus invoiceStatus = null;
        String trimmedName = TextUtil.trim(name);
        // Trimmed and compared ignoring case, so the upper-case code from getInvoiceStatusCode
        // reads back. This method never returns null.
        if (!TextUtil.isEmpty(trimmedName)) {
            for (InvoiceStatus value : InvoiceStatus.values()) {
                if (value.name().equalsIgnoreCase(trimmedName)) {
                    invoiceStatus = value;
                    break;
                }
            }
        }
        if (invoiceStatus == null) {
            err("failed to get invoice status from code: " + name);
            invoiceStatus = InvoiceStatus.Submitted; // treat everything as submitted by default
        }
        return invoiceStatus;
    }

    public static PaymentType getPaymentType(int paymentTypeId) {
        PaymentType paymentType = null;
        // Id 3 gives CreditCard; 0 or 9 give null without logging.
        int ordinal = paymentTypeId - 1;
        PaymentType[] values = PaymentType.values();
        if (ordinal >= 0 && ordinal < values.length) {
            paymentType = values[ordinal];
        }
        return paymentType;
    }

    public static PaymentType getPaymentType(String name) {
        if (name != null) {
            for (PaymentType paymentType : PaymentType.values()) {
                // Compares against the display name, case-sensitive: "Credit Card" gives
                // CreditCard, but "CreditCard" gives null.
                if (paymentType.getName().contentEquals(name)) {
                    return paymentType;
                }
            }
        }
        return null;
    }

    public static String getAddressTypeCode(AddressType addressType) {
        // Keeps only the first letter, for example Shipping gives "S", which getAddressType maps
        // back by prefix.
        return addressType == null ? null : addressType.name().substring(0, 1);
    }

    public static String getAttachmentTypeCode(AttachmentType attachmentType) {
        // Unlike the other code helpers there is no null check, so a null type throws
        // NullPointerException. getAttachmentType(String) compares ignoring case, so the changed
        // case still maps back.
        return TextUtil.toLower(attachmentType.toString());
    }

    public static int getAttachmentTypeValue(AttachmentType attachmentType) {
        // Null gives 0, which getAttachmentType(int) rejects.
        return attachmentType == null ? 0 : attachmentType.ordinal() + 1;
    }

    public static String getInvoiceStatusCode(InvoiceStatus invoiceStatus) {
        // The string-based getInvoiceStatus compares ignoring case, so this code reads back to the
        // same status.
        return invoiceStatus == null ? null : TextUtil.toUpper(invoiceStatus.toString());
    }

    public static int getInvoiceTypeId(InvoiceType invoiceType) {
        // Null gives 0, an id that getInvoiceType maps back to null.
        return invoiceType == null ? 0 : invoiceType.ordinal() + 1;
    }

    public static String getInvoiceTypeParam(InvoiceType invoiceType) {
        return invoiceType == null ? null : TextUtil.toLower(invoiceType.toString());
    }

    public static int getPaymentTypeId(PaymentType paymentType) {
        // Null gives 0, the same none value as the other id helpers.
        return paymentType == null ? 0 : paymentType.ordinal() + 1;
    }

    private static void err(String message) {
        // Forwards to DeveloperUtils.err, which logs only when its isDebug() returns true.
        DeveloperUtils.err(Const.class, message);
    }
}
