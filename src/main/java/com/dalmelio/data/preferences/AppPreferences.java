/*
 * Gives typed, app-wide access to one private SharedPreferences file through one Preference
 * wrapper per key. Call init once with a Context; until then get() returns null. UserInfo is kept
 * as JSON under one key, and putCurrentUser also copies its token, GUIDs, name and permission
 * signature into their own keys so they can be read without parsing. Company features and
 * recurring-invoice config are also stored as JSON, but through App.OBJECT_MAPPER, not this
 * class's mapper. clearUserSensitive empties the whole file and keeps only the app version.
 */
package com.dalmelio.data.preferences;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalmelio.App;
import com.dalmelio.api.model.CompanyFeatures;
import com.dalmelio.api.model.RecurringInvoiceConfig;
import com.dalmelio.api.model.UserInfo;
import com.dalmelio.util.Const;
import com.dalmelio.util.TextUtil;
import com.dalmelio.util.ZebraPrinterSettings;

import java.io.IOException;
import java.util.Date;

import timber.log.Timber;

/**
 * Typed access to the single "DalmeLio_Prefs" file. Each key has its own Preference field, and
 * object values are stored as JSON strings.
 */
public class AppPreferences
{
    /**
     * Every key below lives in this one file, so a single clear() in clearUserSensitive removes
     * all of them together.
     */
    private final static String PREFERENCES_NAME = "DalmeLio_Prefs";

    private static final String KEY_USER_NAME = "UserName";
    private static final String KEY_LAST_LOGIN = "LastLogin";
    private static final String KEY_ZEBRA_ADDRESS = "ZebraAddress";
    private static final String KEY_ZEBRA_NAME = "ZebraName";
    private static final String KEY_ZEBRA_PORT = "ZebraPort";
    private static final String KEY_ZEBRA_WIFI = "ZebraWiFi";
    private static final String KEY_SYNCHRONIZNG = "Synchronizing";
    private static final String KEY_APP_VERSION = "AppVersion";
    private static final String KEY_PERMISSION_SIGNATURE = "PermissionSignature";
    private static final String KEY_DATE_STYLE = "DateStyle";
    private static final String KEY_G1P_BT_DEVICE_ADDRESS = "G1PBluetoothDeviceAddress";
    private static final String KEY_G1P_BT_DEVICE_ID = "G1PBluetoothDeviceId";
    /**
     * Holds the full UserInfo as JSON. The access token, GUID, user name and permission signature
     * keys repeat parts of it and are written and deleted alongside it by putCurrentUser.
     */
    private static final String KEY_CURRENT_USER = "current_user";
    private static final String KEY_ACCESS_TOKEN = "AccessToken";
    private static final String KEY_COMPANY_GUID = "CompanyGuid";
    private static final String KEY_USER_GUID = "UserGuid";
    private static final String KEY_CUSTOMER_LIST_EXPANDED = "customer_list_expanded";
    private static final String KEY_UPDATE_USER_ASKED = "update_user_asked";
    private static final String KEY_COMPANY_FEATURES = "CompanyFeatures";
    private static final String KEY_RECURRING_INVOICE_CONFIG = "RecurringInvoiceConfig";
    private static final String KEY_RI_TOTAL_COUNT = "ri_total_count";

    /**
     * Used only for the current user's JSON. Company features and recurring-invoice config go
     * through App.OBJECT_MAPPER, so the two mappers' settings must each stay compatible with the
     * JSON already stored under their keys.
     */
    private final ObjectMapper jsonMapper;

    /**
     * Public, so other code can open further keys in the same file; those keys are also wiped by
     * clearUserSensitive.
     */
    public final RxSharedPreferences preferences;

    private final Preference<String> currentUser;
    private final Preference<String> accessToken;
    private final Preference<String> userGuid;
    private final Preference<String> companyGuid;
    private final Preference<String> userName;
    private final Preference<Integer> permissionSignature;
    private final Preference<Long> lastLogin;
    private final Preference<Integer> dateStyle;
    private final Preference<String> zebraAddress;
    private final Preference<String> zebraName;
    private final Preference<Integer> zebraPort;
    private final Preference<Boolean> zebraWiFi;
    private final Preference<Boolean> synchronizing;
    private final Preference<Integer> appVersion;
    private final Preference<String> G1PBTDeviceAddress;
    private final Preference<String> G1PBTDeviceId;
    private final Preference<Boolean> customerListExpanded;
    private final Preference<Boolean> updateUserAsked;
    private final Preference<String> companyFeatures;
    private final Preference<String> recurringInvoiceConfig;
    private final Preference<Integer> riTotalCount;

    /**
     * Stays null until init runs, and init replaces it on every call.
     */
    private static AppPreferences instance;

    public static void init(Context context)
    {
        // The application context is kept instead of the caller's context, so the singleton does
        // not hold on to an Activity.
        instance = new AppPreferences(context.getApplicationContext());
    }

    public static AppPreferences get()
    {
        // Returns null if init has not been called yet.
        return instance;
    }

    private AppPreferences(Context context)
    {
        this.preferences = RxSharedPreferences.create(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));

        jsonMapper = new ObjectMapper();
        // Jackson reads and writes fields directly, private ones included, and ignores getters,
        // setters and constructors. Renaming a UserInfo field therefore changes the stored JSON,
        // and a stored user written under the old field name can fail to load.
        jsonMapper.setVisibility(jsonMapper.getSerializationConfig().getDefaultVisibilityChecker()
                .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withIsGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

        // Wrappers are created once and reused. Keys given no default fall back to the library's
        // default on get(), which is why the nullable getters below test isSet() first.
        currentUser = preferences.getString(KEY_CURRENT_USER);
        accessToken = preferences.getString(KEY_ACCESS_TOKEN);
        userGuid = preferences.getString(KEY_USER_GUID);
        companyGuid = preferences.getString(KEY_COMPANY_GUID);
        userName = preferences.getString(KEY_USER_NAME);
        permissionSignature = preferences.getInteger(KEY_PERMISSION_SIGNATURE, 0);
        // When nothing is stored, getLastLogin returns new Date(Long.MIN_VALUE) rather than null.
        lastLogin = preferences.getLong(KEY_LAST_LOGIN, Long.MIN_VALUE);
        // The enum ordinal is stored, so reordering Const.DateStyle constants changes the meaning
        // of values already saved.
        dateStyle = preferences.getInteger(KEY_DATE_STYLE, Const.DateStyle.MM_DD_YYYY.ordinal());
        zebraAddress = preferences.getString(KEY_ZEBRA_ADDRESS);
        zebraName = preferences.getString(KEY_ZEBRA_NAME);
        zebraPort = preferences.getInteger(KEY_ZEBRA_PORT);
        zebraWiFi = preferences.getBoolean(KEY_ZEBRA_WIFI);
        synchronizing = preferences.getBoolean(KEY_SYNCHRONIZNG, false);
        // getAppVersion checks isSet() first, so -1 is returned only if -1 was explicitly stored.
        appVersion = preferences.getInteger(KEY_APP_VERSION, -1);
        G1PBTDeviceAddress = preferences.getString(KEY_G1P_BT_DEVICE_ADDRESS);
        G1PBTDeviceId = preferences.getString(KEY_G1P_BT_DEVICE_ID);
        customerListExpanded = preferences.getBoolean(KEY_CUSTOMER_LIST_EXPANDED, true);
        updateUserAsked = preferences.getBoolean(KEY_UPDATE_USER_ASKED, false);
        companyFeatures = preferences.getString(KEY_COMPANY_FEATURES);
        recurringInvoiceConfig = preferences.getString(KEY_RECURRING_INVOICE_CONFIG);
        riTotalCount = preferences.getInteger(KEY_RI_TOTAL_COUNT);
    }
    /**
     * Returns null both when no user is stored and when the stored JSON cannot be parsed into
     * UserInfo.
     */
    public UserInfo getCurrentUser()
    {
        if (currentUser.isSet())
        {
            String json = currentUser.get();
            try
            {
                return jsonMapper.readerFor(UserInfo.class).readValue(json);
            }
            catch (IOException e)
            {
                // A parse failure is swallowed and the unreadable string stays stored, so every
                // later call returns null too until putCurrentUser overwrites or deletes it.
                return null;
            }
        }

        return null;
    }

    /**
     * With a user, all six user keys are written. With null, all six are deleted. Other keys, such
     * as printer or date style, are not touched.
     */
    public void putCurrentUser(UserInfo user)
    {
        if (user != null)
        {
            String json;
            try
            {
                // Serialisation happens first, so a failure returns before any key is changed and
                // the previous user stays fully intact.
                json = jsonMapper.writeValueAsString(user);
            }
            catch (JsonProcessingException e)
            {
                e.printStackTrace();
                return;
            }

            // These copies are taken from the user's fields. user.mUserRules must be non-null,
            // because the permission signature is read from it.
            accessToken.set(user.mAccessToken);
            userGuid.set(user.getGuid());
            companyGuid.set(user.mCompanyGuid);
            userName.set(user.mUserName);
            permissionSignature.set(user.mUserRules.getPermissionSignature());

            // The JSON is written after its copies, so the copies are already in place once the
            // full user is.
            currentUser.set(json);
        } else
        {
            accessToken.delete();
            userGuid.delete();
            companyGuid.delete();
            userName.delete();
            permissionSignature.delete();
            currentUser.delete();
        }
    }

    /**
     * Returns null unless both the address and the name are non-empty. Holding the instance lock
     * keeps it from running in the middle of setZebraPrinterSettings.
     */
    public synchronized ZebraPrinterSettings getZebraPrinterSettings()
    {
        String address = zebraAddress.get();
        String name = zebraName.get();
        if (TextUtil.isEmpty(address) || TextUtil.isEmpty(name))
            return null;

        boolean wifi = zebraWiFi.get();
        int port = 0;
        // The stored port is used only for Wi-Fi. For example, saved settings with port 9100 and
        // wifi false come back with port 0.
        if (wifi)
            port = zebraPort.get();

        return new ZebraPrinterSettings(address, name, port, wifi);
    }

    /**
     * Writes or deletes the four printer keys as a group. The port is saved even when wifi is
     * false, but the getter ignores it in that case.
     */
    public synchronized void setZebraPrinterSettings(ZebraPrinterSettings value)
    {
        if (value != null)
        {
            zebraAddress.set(value.mAddress);
            zebraName.set(value.mName);
            zebraPort.set(value.mPort);
            zebraWiFi.set(value.mWiFi);
        }
        else
        {
            zebraAddress.delete();
            zebraName.delete();
            zebraPort.delete();
            zebraWiFi.delete();
        }
    }

    public synchronized Const.DateStyle getDateStyle()
    {
        // Const.getDateStyle turns the stored ordinal back into an enum. With nothing stored, the
        // MM_DD_YYYY ordinal from the constructor is used.
        return Const.getDateStyle(dateStyle.get());
    }

    public synchronized void setDateStyle(Const.DateStyle style)
    {
        if (style != null)
            dateStyle.set(style.ordinal());
        else
            dateStyle.delete();
    }

    public synchronized boolean isSynchronizing() {
        return synchronizing.get();
    }

    public synchronized void setSynchronizing(boolean value) {
        synchronizing.set(value);
    }

    /**
     * Returns null when no version has ever been stored, which lets clearUserSensitive tell
     * "unset" apart from any real number.
     */
    public Integer getAppVersion() {
        return appVersion.isSet() ? appVersion.get() : null;
    }

    public synchronized void setAppVersion(int version) {
        appVersion.set(version);
    }

    public Date getLastLogin() {
        long ticks = lastLogin.get();
        return new Date(ticks);
    }

    public void setLastLogin(Date date) {
        // The date must be non-null; otherwise getTime throws NullPointerException before anything
        // is stored.
        long ticks = date.getTime();
        lastLogin.set(ticks);
    }

    public void setG1PBluetoothDeviceAddress(String value)
    {
        if (value == null)
            G1PBTDeviceAddress.delete();
        else
            G1PBTDeviceAddress.set(value);
    }

    public void setG1PBluetoothDeviceId(String value)
    {
        if (value == null)
            G1PBTDeviceId.delete();
        else
            G1PBTDeviceId.set(value);
    }

    public void setIsCustomerListExpanded(boolean value)
    {
        customerListExpanded.set(value);
    }

    public void setUpdateUserAsked(boolean value) {
        updateUserAsked.set(value);
    }

    public String getAccessToken() {
        return accessToken.isSet() ? accessToken.get() : null;
    }

    public String getUserGuid() {
        return userGuid.isSet() ? userGuid.get() : null;
    }

    public String getCompanyGuid() {
        return companyGuid.isSet() ? companyGuid.get() : null;
    }

    public String getUserName() {
        return userName.isSet() ? userName.get() : null;
    }

    /**
     * Returns 0 when no signature is stored, the default set in the constructor.
     */
    public int getPermissionSignature() {
        return permissionSignature.get();
    }

    public String getG1PBluetoothDeviceAddress() {
        return G1PBTDeviceAddress.isSet() ? G1PBTDeviceAddress.get() : null;
    }

    public String getG1PBluetoothDeviceId() {
        return G1PBTDeviceId.isSet() ? G1PBTDeviceId.get() : null;
    }

    public boolean getIsCustomerListExpanded() {
        return customerListExpanded.get();
    }

    public boolean getUpdateUserAsked() {
        return updateUserAsked.get();
    }

    /**
     * If serialisation fails, the error is logged and the previously stored JSON is left
     * unchanged. Null deletes the key.
     */
    public void setCompanyFeatures(CompanyFeatures value) {
        if (value != null) {
            try {
                companyFeatures.set(App.OBJECT_MAPPER.writeValueAsString(value));
            } catch (JsonProcessingException e) {
                Timber.e(e);
            }
        } else {
            companyFeatures.delete();
        }
    }

    /**
     * Returns null when the key is unset or when the stored JSON fails to parse; parse errors are
     * logged.
     */
    public CompanyFeatures getCompanyFeatures() {
        if (companyFeatures.isSet()) {
            String json = companyFeatures.get();
            try {
                return App.OBJECT_MAPPER.readValue(json, CompanyFeatures.class);
            } catch (IOException e) {
                Timber.e(e);
            }
        }
        return null;
    }

    /**
     * Follows the same pattern as setCompanyFeatures: a serialisation failure is logged and keeps
     * the old value, and null deletes the key.
     */
    public void setRecurringInvoiceConfig(RecurringInvoiceConfig value) {
        if (value != null) {
            try {
                recurringInvoiceConfig.set(App.OBJECT_MAPPER.writeValueAsString(value));
            } catch (JsonProcessingException e) {
                Timber.e(e);
            }
        } else {
            recurringInvoiceConfig.delete();
        }
    }

    /**
     * Returns null when nothing is stored or parsing fails; the failure is logged through Timber.
     */
    public RecurringInvoiceConfig getRecurringInvoiceConfig() {
        if (recurringInvoiceConfig.isSet()) {
            String json = recurringInvoiceConfig.get();
            try {
                return App.OBJECT_MAPPER.readValue(json, RecurringInvoiceConfig.class);
            } catch (IOException e) {
                Timber.e(e);
            }
        }
        return null;
    }

    /**
     * Returns null when no count has been stored, rather than the library default.
     */
    public Integer getRiTotalCount() {
        return riTotalCount.isSet() ? riTotalCount.get() : null;
    }

    public synchronized void setRiTotalCount(int count) {
        riTotalCount.set(count);
    }

    /**
     * Removes every key in the file, including the user, printer, date style and sync flag. Only
     * the app version survives.
     */
    public void clearUserSensitive()
    {
        // The version must be read before clear(), because clear() erases it along with everything
        // else.
        final Integer appVersion = getAppVersion();
        preferences.clear();

        // preserve the app version value
        if (appVersion != null)
            setAppVersion(appVersion);
    }
}
