package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZSchedulerTask;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.appmeta.FIZZAppMetaImpl;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.platform.FIZZSharedPreferencesPlatform;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * FIZZAppMetaManager is the Subsystem holding responsibility for storing the
 * data coming from the server in the appMeta packet.
 */
public class FIZZAppMetaManager extends FIZZObject implements FIZZSchedulerTask {

	private static final String FIZZ_APP_META_JSON_KEY = "fizz_app_meta_json";
	private static final String FIZZ_APP_META_LAST_FETCH_TIMESTAMP_KEY = "fizz_app_meta_fetch_timestamp";
	private static final int TIME_TICK = 1000;
	private FIZZAppMetaImpl mAppMetaImpl;

	private FIZZAppMetaManager(int internalFizzId) {
		super(internalFizzId);
	}

	/**
	 * Create a new FIZZAppMetaManager object.
	 * 
	 * @return A pointer to a FIZZAppMetaManager.
	 */
	public static FIZZAppMetaManager create(int internalFizzId) {
		FIZZAppMetaManager appMetaManager = new FIZZAppMetaManager(internalFizzId);
		appMetaManager.init();
		return appMetaManager;
	}

	/**
	 * Initialization method
	 */
	@Override
	protected void init() {
		super.init();
	}

	/**
	 * Get FIZZAppMetaImpl object holding different info related to FIZZ
	 * environment.
	 * 
	 * @return FIZZAppMetaImpl object holding data sent by server.
	 */
	public FIZZAppMetaImpl getAppMeta() {
		return mAppMetaImpl;
	}

	void onAppMetaFetched(JSONObject dict) throws Exception {
		// Update mAppMetaImpl with dict object
		JSONObject updatedJson = null;
		if (mAppMetaImpl == null) {
			mAppMetaImpl = FIZZAppMetaImpl.create(dict, mInternalFizzId);
			updatedJson = dict;
		} else {
			// This must run before getUpdatedTimestamp is read below, so the comparison uses the
			// timestamp just received.
			mAppMetaImpl.updateWithDict(dict);

			// This is read before the save below overwrites it.
			String existingTimestamp = getAppMetaLastFetchTimestamp();
			String updatedTimestamp = mAppMetaImpl.getUpdatedTimestamp();

			// If existing timestamp and the one received from server are
			// different
			// then overwrite existing json with latest json data
			// else update only selective fields with latest json data and rest
			// fields
			// will remain same as existing json data from preferences.
			// Selective fields: FIZZAppMetaImpl.FIZZ_CDN_KEY,
			// FIZZAppMetaImpl.FIZZ_AVATAR_URI_KEY, FIZZ_SERVER_TIMESTAMP_KEY
			if (existingTimestamp.equals(updatedTimestamp)) {
				JSONObject appMetaJson = getFizzAppMetaDictFromPref();

				Object cdn = dict.get(FIZZAppMetaImpl.FIZZ_CDN_KEY);
				appMetaJson.put(FIZZAppMetaImpl.FIZZ_CDN_KEY, cdn);

				Object avatarUrl = dict.get(FIZZAppMetaImpl.FIZZ_AVATAR_URI_KEY);
				appMetaJson.put(FIZZAppMetaImpl.FIZZ_AVATAR_URI_KEY, avatarUrl);

				Object timestamp = dict.get(FIZZAppMetaImpl.FIZZ_SERVER_TIMESTAMP_KEY);
				appMetaJson.put(FIZZAppMetaImpl.FIZZ_SERVER_TIMESTAMP_KEY, timestamp);

				updatedJson = appMetaJson;
			} else {
				updatedJson = dict;
			}
		}

		// Save dict object in preference as respective json
		saveFizzAppMetaInPref(updatedJson.toString());

		// Save last timestamp in preference
		saveAppMetaLastFetchTimestamp(mAppMetaImpl.getUpdatedTimestamp());

		updateServerTimestamp();

	}

	private void updateAppMetaFromPref(JSONObject dict) {
		// When preferences hold nothing usable, the current app meta is left unchanged.
		if (dict != null) {

			if (mAppMetaImpl == null) {
				mAppMetaImpl = FIZZAppMetaImpl.create(dict, mInternalFizzId);
			} else {
				mAppMetaImpl.updateWithDict(dict);
			}
		}
	}

	/**
	 * This method is used to get the timestamp of the last successful fetch of the app meta
	 * @return timestamp as a string
	 */
	public String getAppMetaLastFetchTimestamp() {
		FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
		// The default is "0" when nothing has been saved yet, and that value is what the first
		// fetch sends.
		return prefs.getString(generateFIZZAppMetaLastFetchTS(), "0");
	}

	/**
	 * This method is used to store the timer for the last successful fetch of the app meta
	 * on local preferences
	 *
	 * @param timestamp The timer to store. Can be null
	 */
	public void saveAppMetaLastFetchTimestamp(String timestamp) {
		// A null timestamp leaves the previously stored value in place.
		if (timestamp != null) {
			FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
			prefs.putString(generateFIZZAppMetaLastFetchTS(), timestamp);
		}
	}

	// Generate Key for timestamp of AppMeta in preferences
	public String generateFIZZAppMetaLastFetchTS() {
		return getFizzManager().generatePreferenceKey(FIZZ_APP_META_LAST_FETCH_TIMESTAMP_KEY);
	}

	// Generate Key for AppMeta in preferences
	public String generateFIZZAppMetaJsonKey() {
		return getFizzManager().generatePreferenceKey(FIZZ_APP_META_JSON_KEY);
	}

	/**
	 * mAppMetaImpl stays null until app meta is fetched or loaded from preferences.
	 */
	ArrayList<IFIZZAvatarInfo> getAvatarsList() {
		return mAppMetaImpl.getAvatars();
	}

	public void loadFizzAppMeta() {
		// App meta deserialization
		loadFizzAppMetaFromPref();
		// Stored data is loaded first, so getAppMeta can return the cached copy while the socket
		// fetch is pending. The fetch then sends the stored timestamp.
		fetchAppMeta();
	}

	private void loadFizzAppMetaFromPref() {
		try {
			JSONObject appMetaDict = getFizzAppMetaDictFromPref();
			updateAppMetaFromPref(appMetaDict);
		} catch (Exception ex) {
			FIZZLog.e(ex);
		}
	}

	private JSONObject getFizzAppMetaDictFromPref() {

		JSONObject appMetaDict = null;

		try {
			// Generate the same key
			String appMetaJson = getFizzManager().getSharedPreferences().getString(generateFIZZAppMetaJsonKey(), "");

			if (!FIZZUtil.isEmptyOrNull(appMetaJson)) {
				// If the stored value is not a JSON object, the cast throws and is logged. The
				// method then returns null, as it does for an empty value.
				appMetaDict = (JSONObject) new JSONTokener(appMetaJson).nextValue();
			}

		} catch (Exception ex) {
			FIZZLog.e(ex);
		}

		return appMetaDict;
	}

	/**
	 * method is used to store appMeta Json string data as per user in local preferences
	 *
	 * @param response
	 */
	private void saveFizzAppMetaInPref(String response) {
		if (!FIZZUtil.isEmptyOrNull(response)) {
			FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
			prefs.putString(generateFIZZAppMetaJsonKey(), response);
		}
	}

	private void fetchAppMeta() {
		String TIMESTAMP_KEY = "timestamp";
		JSONObject params = new JSONObject();
		try {
			// Get previous appMeta timestamp as per user from preference
			params.put(TIMESTAMP_KEY, getAppMetaLastFetchTimestamp());
		} catch (Exception ex) {
			FIZZLog.e(ex);
		}
		this.getFizzManager().getSocketManager().fetchAppMeta(params);

	}

	/**
	 * Get the server timestamp, or the local time if no app meta is loaded yet.
	 *
	 * @return timestamp in milliseconds
	 */
	public long getServerTimestamp() {
		long timestamp = 0;
		if (mAppMetaImpl != null) {
			timestamp = mAppMetaImpl.getServerTimestamp();
		} else {
			// With no app meta yet, this uses the local device clock, in milliseconds since the
			// epoch.
			timestamp = Calendar.getInstance().getTimeInMillis();
		}
		return timestamp;

	}

	// Advance the server timestamp on every scheduler tick
	private void updateServerTimestamp() {
		FIZZSchedulerTaskManager.getInstance().addSchedulerTask(this, TIME_TICK);
	}

	@Override
	public void onUpdate(int tickRate) {
		if (mAppMetaImpl != null) {
			long serverTimestamp = mAppMetaImpl.getServerTimestamp();
			// Each call adds TIME_TICK and ignores tickRate, so the clock keeps pace only if the
			// scheduler calls every 1000 ms. For example, five calls advance it by 5000 ms.
			serverTimestamp += TIME_TICK;
			mAppMetaImpl.setServerTimestamp(serverTimestamp);
		}
	}

}
