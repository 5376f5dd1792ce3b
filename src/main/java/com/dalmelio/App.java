package com.dalmelio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.dalmelio.account.RefreshUserFinishedListener;
import com.dalmelio.api.GetUser;
import com.dalmelio.api.UserLogin;
import com.dalmelio.api.exceptions.ConnectionException;
import com.dalmelio.api.model.Company;
import com.dalmelio.api.model.CompanyFeatures;
import com.dalmelio.api.model.RecurringInvoiceConfig;
import com.dalmelio.api.model.UserInfo;
import com.dalmelio.api.model.UserRules;
import com.dalmelio.billing.Billing;
import com.dalmelio.data.DatabaseManager;
import com.dalmelio.data.InventoryDB;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.data.model.Tax;
import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.di.Injector;
import com.dalmelio.di.component.AppComponent;
import com.dalmelio.di.component.DaggerAppComponent;
import com.dalmelio.nativeapp.R;
import com.dalmelio.util.Const;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.MethodNameLogTree;
import com.dalmelio.util.OutOfMemoryDumper;
import com.dalmelio.util.RxUtilsKt;
import com.dalmelio.util.TextUtil;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

/*
	Application class holding application-wide state and settings.
 */
public class App extends MultiDexApplication
{
	private static final String HTTP_CACHE_DIR = "http_cache";
	private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024; // 10MB
	/* Store the instance as a member variable to have a static reference to it */
	public static App mInstance;
	/**
	 * Unknown JSON properties are ignored instead of failing deserialization.
	 */
	public static ObjectMapper OBJECT_MAPPER = new ObjectMapper().registerModule(new KotlinModule()).disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

	/**
	 * Reused by refreshUser to compute its 15-minute cutoff. It is only touched under the instance
	 * lock.
	 */
	public final Calendar mLoginCalendar = Calendar.getInstance();

	private UserInfo mCurrentUser = null;
	private Invoice mCurrentInvoiceInput = null;
	private Invoice mCurrentInvoiceOutput = null;
	private DatabaseManager mDatabaseManager;
	private String mLoginErrorMessage;
	private String mTokenLoginErrorMessage;
	private String mLastLoginAttemptErrorMessage;
	private Const.MainLaunchMode mMainLaunchMode;
	private UserRules mDefaultUserRules;
	private Tax defaultTax;
	private boolean freshLogin = false;

	private RefWatcher refWatcher;

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Must come first: nothing else is set up in the LeakCanary analyzer process.
		if (LeakCanary.isInAnalyzerProcess(this)) {
			// This process is dedicated to LeakCanary for heap analysis.
			// You should not init your app in this process.
			return;
		}
		AndroidThreeTen.init(this);

		if (DeveloperUtils.isDebug()) {
			Stetho.initializeWithDefaults(this);
		}

		/* Dependency Injection, Leak Detection and Logging */
		refWatcher = LeakCanary.install(this);
		// Runs before mInstance is set, so code reached from here cannot rely on App.get().
		AppComponent appComponent = DaggerAppComponent.builder()
				.application(this)
				.build();
		Injector.init(appComponent);
		Injector.get().serviceTree().registerRootService("DAGGER_COMPONENT", appComponent);

		OutOfMemoryDumper.initialize();
		RxUtilsKt.init();
		initLogging();
		initStetho();

		/* Remember the instance when it is created */
		mInstance = this;
		mMainLaunchMode = Const.MainLaunchMode.Home;
		mDefaultUserRules = new UserRules();

		/* Get user info from shared preferences. */
		AppPreferences.init(this);
		mCurrentUser = AppPreferences.get().getCurrentUser();

		mDatabaseManager = new DatabaseManager(this);

		/* Initialize http cache */
		initHttpCache();
	}

	private void initLogging()
	{
		if (DeveloperUtils.isDebug()) {
			Timber.plant(new MethodNameLogTree());
		}
	}

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Needs to run here, before onCreate loads any class from a secondary dex.
		MultiDex.install(this);
	}

	/**
	 * Returns the application instance.
	 */
	public static synchronized App get() { return mInstance; }

	public Const.MainLaunchMode getMainLaunchMode() { return mMainLaunchMode; }

	public void setMainLaunchMode(Const.MainLaunchMode mode) { mMainLaunchMode = mode; }

	/**
	 * Returns the <code>UserInfo</code> for the logged in user.
	 */
	public synchronized UserInfo getCurrentUser() { return mCurrentUser; }

	/**
	 * Setups the logged in <code>UserInfo</code> for current session.
	 */
	public synchronized Result setCurrentUser(UserInfo user) {
		// A null user always yields Failed and leaves the current user unchanged.
		Result result = Result.Failed;
		if (user != null) {
			// Preferences are written first. The in-memory user is replaced only if that step did
			// not fail.
			result = updateCurrentUser(user);
			if (result != Result.Failed) {
				mCurrentUser = user;
			}
		}
		return result;
	}

	public void setDefaultTax(Tax mDefaultTax) {
	    this.defaultTax = mDefaultTax;
    }

    public Tax getDefaultTax() {
	    return defaultTax;
    }

	/**
	 * Gets the <code>Company</code> of the current user, or null when no user is set.
	 */
	public synchronized Company getCompany() {
		UserInfo currentUser = getCurrentUser();
		return (currentUser == null) ? null : currentUser.mCompany;
	}

	/**
	 * Gets the <code>UserRules</code> of the current user, or the default rules when no user is set.
	 */
	public synchronized UserRules getUserRules() {
		UserInfo currentUser = getCurrentUser();
		return (currentUser == null) ? mDefaultUserRules : currentUser.mUserRules;
	}

	/**
	 * Gets the userGuid, falling back to the stored one when no user is set.
	 */
	public synchronized String getUserGuid() {
		return (mCurrentUser != null) ? mCurrentUser.getGuid() : AppPreferences.get().getUserGuid();
	}

	/**
	 * Gets the accessToken.
	 */
	public synchronized String getAccessToken() {
		return (mCurrentUser != null) ? mCurrentUser.mAccessToken : AppPreferences.get().getAccessToken();
	}

	/**
	 * Gets the current input invoice.
	 */
	public synchronized Invoice getCurrentInvoiceInput() { return mCurrentInvoiceInput; }

	/**
	 * Sets the current input invoice.
	 */
	public synchronized void setCurrentInvoiceInput(Invoice invoiceInput) { mCurrentInvoiceInput = invoiceInput; }

	/**
	 * Returns the current output invoice and clears it.
	 */
	public synchronized Invoice getCurrentInvoiceOutput() {
		// Read-once: a second call returns null until the output invoice is set again.
		Invoice retInvoice = mCurrentInvoiceOutput;
		mCurrentInvoiceOutput = null;
		return retInvoice;
	}

	public synchronized void setCurrentInvoiceOutput(Invoice invoiceOutput) { mCurrentInvoiceOutput = invoiceOutput; }

	/**
	 * Gets the userName.
	 */
	public synchronized String getUserName() {
		return (mCurrentUser != null) ? mCurrentUser.mUserName : AppPreferences.get().getUserName();
	}

	/**
	 * Logs in the <code>UserInfo</code> with the specified <code>guid</code> and <code>password</code>.
	 *
	 * @param guid is the <code>UserInfo</code> guid in the service for which login will be performed.
	 * @param password is the user's password.
	 */
	public Result tokenLogin(String guid, String password) {
		DeveloperUtils.dbg(getClass(), "logging in with guid " + guid);
		GetUser getUser = new GetUser();
		UserInfo userInfo = getUser.run(guid, password);
		// Kept apart from the username-login message. Each login path only overwrites its own
		// message.
		mTokenLoginErrorMessage = getUser.getError();
		mLastLoginAttemptErrorMessage = mTokenLoginErrorMessage;

		return processLogin(userInfo, guid, getUser.getErrorAsThrowable());
	}

	/**
	 * Logs in the <code>UserInfo</code> with the specified <code>userName</code> and <code>password</code>.
	 * @param userName is the <code>UserInfo</code> name in the service for which login will be performed.
	 * @param password is the user's password.
	 * @see UserLogin
	 */
	public Result login(String userName, String password) {
		DeveloperUtils.dbg(getClass(), "logging in with username " + userName);
		UserLogin userLogin = new UserLogin();
		UserInfo userInfo = userLogin.run(userName, password);
		mLoginErrorMessage = userLogin.getError();
		mLastLoginAttemptErrorMessage = mLoginErrorMessage;

		return processLogin(userInfo, userName, userLogin.getErrorAsThrowable());
	}

	/**
	 * Gets the login error message.
	 */
	public synchronized String getLoginErrorMessage() {
		return mLoginErrorMessage;
	}

	public synchronized String getTokenLoginErrorMessage() {
		return mTokenLoginErrorMessage;
	}

	/**
	 * Verifies if user is logged in.
	 */
	public boolean isLoggedIn()
	{
		// freshLogin is set only by a successful processLogin, so a user restored from preferences
		// alone does not count as logged in.
		return (freshLogin
			&& getAccessToken() != null
			&& getCurrentUser() != null);
	}

	/**
	 * Refreshes the user info unless it was refreshed within the last 15 minutes and <code>force</code> is not set.
	 */
	public synchronized void refreshUser(boolean force, final RefreshUserFinishedListener listener) {
		// Cutoff is now minus 15 minutes. Example: last login 10 minutes ago leaves 300 seconds to
		// go.
		mLoginCalendar.setTime(new Date());
		mLoginCalendar.add(Calendar.MINUTE, -15);
		Date lastLogin = AppPreferences.get().getLastLogin();

		// Always refreshes until a login has succeeded in this process. After that, it refreshes
		// only when forced or when the last login is older than the cutoff.
		if (!freshLogin || (force || lastLogin.before(mLoginCalendar.getTime()))) {
			DeveloperUtils.dbg(getClass(), "Refreshing user info.");
			Injector.get().userManager().refreshUser()
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(() -> {
                        if (listener != null) {
                            listener.onRefreshUserFinished();
                        }
					}, e -> {
						if (listener != null) {
							listener.onRefreshUserFinished();
						}
						Timber.e(e);
					});
		} else {
			long mills = (lastLogin.getTime() - mLoginCalendar.getTimeInMillis());
			long seconds = mills / 1000;
			DeveloperUtils.dbg(getClass(), "No need to refresh user info yet. ["
							+ String.valueOf(seconds) + "] seconds to go.");
		}
	}

	/**
	 * Logs out the current user. Removes database files and user-sensitive preferences.
	 */
	public synchronized void logout() {
		// The in-memory user is dropped before the database and preferences, so the getters fall
		// back to stored values from here on.
		mCurrentUser = null;

		/* Remove database. */
		getDatabaseManager().removeDatabaseFiles(this);

		/* Remove user info such as permissions from shared preferences. */
		AppPreferences.get().clearUserSensitive();

		/* And also reset the billing dates */
		Billing.Companion.resetDates();
	}

	/**
	 * Verifies if the stored app version matches the installed one.
	 */
	public boolean isCurrentAppVersion()
	{
		int appVersion = getAppVersionCode();
		// A failed version lookup (-1) never counts as current, even if -1 was stored.
		if (appVersion == -1) {
			return false;
		}

		Integer savedVersion = AppPreferences.get().getAppVersion();
		return (savedVersion != null && appVersion == savedVersion);
	}

	/**
	 * Updates App Version
	 */
	public void updateAppVersion()
	{
		int appVersion = getAppVersionCode();
		// Stores -1 when the lookup fails.
		AppPreferences.get().setAppVersion(appVersion);
	}

	private Result processLogin(UserInfo userInfo, String userId, RuntimeException error)
	{
		Result result = Result.Failed;

		/* Open database. */
		if (mDatabaseManager == null) {
			mDatabaseManager = new DatabaseManager(this);
		}
		// The database is opened before the result is known, so it is open even after a failed
		// login.
		mDatabaseManager.openDatabase();

		if (userInfo != null) {
			userInfo.expand();
			result = setCurrentUser(userInfo);
		}

		boolean success = (result != Result.Failed);

		if (success) {
			DeveloperUtils.dbg(this.getClass(), "logged in " + userId);
		}

		Const.DateStyle dateStyle = null;

		/* Resolve the date style for the company. */
		if (success) {
			Company company = getCompany();
			if (company != null) {
				String dateFormat = company.getPreferredDateFormat();

				InventoryDB inventoryDB = InventoryDB.get();
				if (inventoryDB != null) {
					inventoryDB.setDefaultOrderByItemCode(company.getSortByItemCode());
				}

				String[] formats = getResources().getStringArray(R.array.date_styles);
				if (formats != null && !TextUtil.isEmpty(dateFormat)) {
					// The date style is the position of the company's format in
					// R.array.date_styles. A match at index 2 maps to getDateStyle(2). No match,
					// or an empty format, stores a null style.
					int dateStyleNumber = 0;
					for (String format : formats) {
						if (format.contentEquals(dateFormat)) {
							dateStyle = Const.getDateStyle(dateStyleNumber);
							break;
						}
						++dateStyleNumber;
					}
				}
			}
		} else {
			String msg = "failed to log in '" + userId + "' or open databases, error: " + mLastLoginAttemptErrorMessage;
			DeveloperUtils.warn(this.getClass(), msg);
			// Keep the stored session when the failure is a connection error
			if (error != null && !(error instanceof ConnectionException)) {
				logout();
			}
		}

		if (success) {
			/* Setup extra items related to current UserInfo. */
			AppPreferences.get().setDateStyle(dateStyle);
			// Success marks the session fresh and stamps the last login time that refreshUser
			// compares against its cutoff.
			freshLogin = true;
			AppPreferences.get().setLastLogin(new Date());
		} else {
			return Result.Failed;
		}

		return result;
	}

	private synchronized Result updateCurrentUser(UserInfo userInfo) {
		Result result = Result.Failed;
		boolean success = (userInfo != null);

		AppPreferences prefs = AppPreferences.get();

		boolean modified = false;
		if (success) {
			/* Determine if anything was updated. */
			String companyGuid = userInfo.mCompanyGuid;
			String userGuid = userInfo.getGuid();
			String userName = userInfo.mUserName;
			int permissionsSig = userInfo.mUserRules.getPermissionSignature();
			// TextUtils.equals treats two nulls as equal. While synchronizing, the user is always
			// rewritten.
			modified = prefs.isSynchronizing()
				|| !TextUtils.equals(companyGuid, prefs.getCompanyGuid())
				|| !TextUtils.equals(userGuid, prefs.getUserGuid())
				|| !TextUtils.equals(userName, prefs.getUserName())
				|| permissionsSig != prefs.getPermissionSignature();
		}

		if (modified) {
			prefs.putCurrentUser(userInfo);
		}

		if (success) {
			// Modified means the stored user was rewritten. Succeded means it already matched.
			result = modified ? Result.Modified : Result.Succeded;
		}

		return result;
	}

	/**
	 * Returns the <code>CompanyFeatures</code> for the logged in user.
	 */
	public CompanyFeatures getCompanyFeatures() {
		return AppPreferences.get().getCompanyFeatures();
	}

	public void setCompanyFeatures(CompanyFeatures feats) {
		AppPreferences.get().setCompanyFeatures(feats);
	}

	public RecurringInvoiceConfig getRecurringConfig() {
		return AppPreferences.get().getRecurringInvoiceConfig();
	}

	public void setRecurringConfig(RecurringInvoiceConfig config) {
		AppPreferences.get().setRecurringInvoiceConfig(config);
	}

	public boolean shouldShowRecurring() {
		return getCompanyFeatures() != null
			&& getCompanyFeatures().getRecurringInvoices().getValue()
			&& (getCompanyFeatures().getRecurringInvoices().getHasSubscription() || (mCurrentUser != null && mCurrentUser.isAdmin()));
	}

	public DatabaseManager getDatabaseManager() {
		return mDatabaseManager;
	}

	public enum Result
	{
		Failed,
		Modified,
		Succeded
	}

	/**
	 * Gets the app version.
	 */
	private int getAppVersionCode() {
		// Stays -1 when the package lookup fails.
		int versionCode = -1;

		try {
			String packageName = getApplicationContext().getPackageName();
			PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(
					packageName, 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			DeveloperUtils.err(getClass(), "Unable to get app version!");
		}

		return versionCode;
	}

	private void initHttpCache() {
		File httpCacheDir = getApplicationContext().getCacheDir();
		if (httpCacheDir != null) {
			try {
				// Looked up by reflection. Any failure is logged and the app continues without an
				// HTTP cache of 10 MB in the http_cache subdirectory.
				Class<?> httpCacheClass = Class.forName("android.net.http.HttpResponseCache");
				if (httpCacheClass != null) {
					Method method = httpCacheClass.getMethod("install", File.class, long.class);
					if (method != null) {
						File cacheDir = new File(httpCacheDir, HTTP_CACHE_DIR);
						method.invoke(null, cacheDir, HTTP_CACHE_SIZE);
					}
				}
			} catch (Exception e) {
				DeveloperUtils.err(getClass(), e.getMessage());
			}
		}
	}

	private void initStetho() {
	}
}
