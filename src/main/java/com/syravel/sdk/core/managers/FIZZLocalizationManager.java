/*
 * Holds a key-to-text table for user-facing messages, mostly error text keyed as "error_code_"
 * plus a number. Creation fills the table with built-in English text. loadResources then replaces
 * it with the entries of a per-language JSON file read through the platform layer. It goes back to
 * the built-in text when that file is empty or fails to parse. getText only reads the map, so it
 * returns built-in text until loadResources has run.
 */
package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.platform.FIZZUtilPlatform;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * manage the localization content
 */

public class FIZZLocalizationManager extends FIZZObject{

	/**
	 * Folder prefix for the language files. The language code is appended with no extension, so
	 * "en" gives "Localization/en".
	 */
	private String mPath = "Localization/";
	/**
	 * Starts as "en" but is overwritten with the device code each time loadResources runs.
	 * setLanguage changes only this field and does not reload the map.
	 */
	private String mLanguage = "en";
	/**
	 * Maps message key to text. loadResources assigns a new map, so a reference to the old one
	 * taken before a reload goes stale.
	 */
	private Map<String, String> mResources = new HashMap<String, String>();
	
	/**
	 * get instance of FIZZLocalizationManager
	 * @param internalFizzId fizzUserId
	 * @return FIZZLocalizationManager Object
	 */
	public static FIZZLocalizationManager create(int internalFizzId)
	{
		// The constructor only stores the id. init must run before any lookup so the built-in
		// messages are in place.
		FIZZLocalizationManager localizationManager = new FIZZLocalizationManager(internalFizzId);
		localizationManager.init();
		return localizationManager;
	}
	
	/**
	 * private constructor
	 * @param internalFizzId fizzUserId
	 */
	private FIZZLocalizationManager(int internalFizzId)
	{
		super(internalFizzId);
	}

	/**
	 * initialize member variables and update localization
	 */
	protected void init()
	{
		super.init();
		// Only the built-in table is loaded here. The device language file is read later, when
		// loadResources is called.
		defaultLanguageResources();
	}

	/**
	 * load localization json file, falling back to default resources if it is missing or invalid
	 */
	void loadResources() {

		// The device language is read on every call, so a changed device setting is picked up by
		// the next load.
		mLanguage = getCurrentDeviceLanguageCode();
		String result = readLocalizationFile(mLanguage);
		// Emptied first so entries from an earlier language do not survive. Every branch below
		// refills the map.
		mResources.clear();

		if (!FIZZUtil.isEmptyOrNull(result))
		{
			try {
				// A new map replaces the cleared one. Each top-level key of the JSON object
				// becomes an entry whose value is read with getString.
				mResources = new HashMap<String, String>();
				for (Iterator iterator = new JSONObject(result).keys(); iterator.hasNext();) {
					String key = (String) iterator.next();
					mResources.put(key, new JSONObject(result).getString(key));
				}

			} catch (JSONException e) {
				FIZZLog.e(e);
				// Entries put before the failure stay in the map. The built-in text is then added,
				// replacing any of them that share a key.
				defaultLanguageResources();
			}
		}
		else
		{
			// An empty or missing file leaves the map empty after the clear above, so it is
			// refilled with the built-in text.
			defaultLanguageResources();
		}
	}

	/**
	 * get current language code
	 * @return languageCode
	 */
	public String getCurrentDeviceLanguageCode()
	{
		// Resolved through the platform layer with the manager's context, so getFizzManager must
		// return a manager by the time this runs.
		return FIZZUtilPlatform.getCurrentDeviceLanguageCode(getFizzManager().getFIZZContext());
	}

	/**
	 * read Localization json file
	 * @param languageName
	 * @return language string object
	 */
	private String readLocalizationFile(String languageName) {

		String fileName = mPath + languageName;
		return FIZZUtilPlatform.readLocalizationFile(getFizzManager().getFIZZContext(),fileName);
	}

	/**
	 * get the message from the resource, if message not found, returns empty string
	 * @param key message key
	 * @return message string
	 */
	public String getText(String key)
	{
		// A key that is not in the map gives the empty string.
		return getText(key, "");
	}

	/**
	 *  get the message from the resource, defaultMessage will be returned if message not found
	 * @param key message key
	 * @param defaultMessage any default message
	 * @return message string
	 */
	public String getText(String key,String defaultMessage)
	{
		// Example: after init, getText("error_code_804", "x") returns "This Group Is Full", while
		// an absent key such as "error_code_999" returns "x".
		if(mResources.containsKey(key))
			return mResources.get(key);
		
		return defaultMessage;
	}

	public String getLanguage() {
		return mLanguage;
	}

	/**
	 * Changes only the stored code. The map is not reloaded, and the next loadResources call
	 * replaces this value with the device code.
	 */
	public void setLanguage(String language) {
		this.mLanguage = language;
	}

	/**
	 * default message for error code
	 */
	private void defaultLanguageResources() {
		// Keys are "error_code_" followed by the numeric code, so callers build the key from an
		// error number. Each put overwrites any entry already stored under that key.
		mResources.put("error_code_0","Unknown Error");
		mResources.put("error_code_100","Invalid AppId");
		mResources.put("error_code_101","App Not Found");
		mResources.put("error_code_102","Invalid App Credentials");
		mResources.put("error_code_200","InternalId Not Provided");
		mResources.put("error_code_201","Game User NotFound");
		mResources.put("error_code_202","Fizz User Not Found");
		mResources.put("error_code_203","Duplicate Fizz Id");
		mResources.put("error_code_204","Duplicate Game User Id");
		mResources.put("error_code_205","Relationship Not Found");
		mResources.put("error_code_206","Not A Blocker");
		mResources.put("error_code_207","Relationship Already Exists");
		mResources.put("error_code_208","User Has Already Rejected Your Fried Request");
		mResources.put("error_code_209","You Are Already Friends With This User");
		mResources.put("error_code_210","You Have Already Blocked This User");
		mResources.put("error_code_211","Maximum Friends Limit Reached");
		mResources.put("error_code_212","Owner Cannot Be Modified");
		mResources.put("error_code_213","New Owner Should Be An Active Memeber");
		mResources.put("error_code_214","Owner Can Not Perform This Action");
		mResources.put("error_code_215","Conflicting User Roles");
		mResources.put("error_code_216","You Are Already Following This User");
		mResources.put("error_code_217","This User Already Exist In Your Favourite's List");
		mResources.put("error_code_218","Unregistered Users Are Not Allowed");
		mResources.put("error_code_219","Blocked User Limit Reached");
		mResources.put("error_code_220","Cannot Add An Unregistered User");
		mResources.put("error_code_221","User Is Already Registered");
		mResources.put("error_code_222","Email Already In Use");
		mResources.put("error_code_223","Email Not In Use");
		mResources.put("error_code_224","User Is Banned");
		mResources.put("error_code_225","User Is Blocked");
		mResources.put("error_code_226","User Has Blocked You");
		mResources.put("error_code_600","Permission Denied");
		mResources.put("error_code_300","Decoding Token");
		mResources.put("error_code_301","Invalid Token");
		mResources.put("error_code_302","Token Expired");
		mResources.put("error_code_303","Token Missing");
		mResources.put("error_code_304","Unauthorized Access Token");
		mResources.put("error_code_400","Db Error");
		mResources.put("error_code_500","Socket No User Bound");
		mResources.put("error_code_700","Room Settings Not Allowed");
		mResources.put("error_code_701","This group has been deleted.");
		mResources.put("error_code_702","Password Is Incorrect");
		mResources.put("error_code_703","Maximum Groups Limit Reached");
		mResources.put("error_code_704","Invalid Avatar");
		mResources.put("error_code_705","Room Type Disabled");
		mResources.put("error_code_800","Password Is Incorrect");
		mResources.put("error_code_801","Room Join Invite Required");
		mResources.put("error_code_802","Room Join Not Allowed");
		mResources.put("error_code_803","Room Join Not Allowed OneXOne Room");
		mResources.put("error_code_804","This Group Is Full");
		mResources.put("error_code_805","Already a Group Member");
		mResources.put("error_code_806","Room User Does Not Exist");
		mResources.put("error_code_807","User Has Requested To Join Group");
		mResources.put("error_code_808","User Has Rejected Previous Group Invite");
		mResources.put("error_code_809","Only Room Owner Is Permitted To Transfer Ownership");
		mResources.put("error_code_810","Anonymous User Cannot Made Room Owner");
		mResources.put("error_code_811","You Cannot Leave or Kick From OneXOne Room");
		mResources.put("error_code_812","You Cannot Leave or Kick From OneXOne Room");
		mResources.put("error_code_813","Only Super Moderator Can Perform This Action");
		mResources.put("error_code_814","Room Status Is Already Updated");
		mResources.put("error_code_815","Join Request Is Already Updated");
		mResources.put("error_code_816","User Already Kicked");
		mResources.put("error_code_900","Missing Parameter");
		mResources.put("error_code_901","Invalid Parameters");
		mResources.put("error_code_902","Invalid Server Response");
		mResources.put("error_code_2000","Self Chat Not Allowed");
		mResources.put("error_code_1000","Discontinued Api Version");
		mResources.put("error_code_1001","Server Under Maintenance");
		mResources.put("error_code_2400","Unable to connect to server");
		mResources.put("error_code_2501","Unknown Error");
		mResources.put("error_code_2502","Connection Timeout");
		mResources.put("error_code_2503","Maximum limit is 165");
		mResources.put("error_code_2504","Maximum limit is 2000");
	}

}
