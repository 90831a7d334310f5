package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZSchedulerTask;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.appmeta.FIZZAppMetaImpl;
import com.syravel.sdk.core.models.appmeta.FIZZAvatarInfoImpl;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.profile.FIZZUserProfileImpl;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.syravel.sdk.core.requests.fetchuserprofiles.FIZZFetchUserProfilesRequestImpl;
import com.syravel.sdk.core.requests.fetchuserprofiles.IFIZZFetchUserProfilesRequest;
import com.syravel.sdk.core.requests.updateprofile.FIZZUpdateProfileRequestImpl;
import com.syravel.sdk.core.requests.updateprofile.IFIZZUpdateProfileRequest;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZProfileListener;
import com.syravel.sdk.platform.FIZZSharedPreferencesPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class FIZZProfileManager.
 */
public class FIZZProfileManager extends FIZZObject implements FIZZSchedulerTask {

    public static final String FIZZ_PROFILE_LAST_FETCH_TIMESTAMP_KEY = "fizz_profile_fetch_timestamp";

    /**
     * 1000 * 60 * 60 = 3,600,000, measured in the same unit as getServerTimestamp().
     */
    private static final long PROFILE_INVALIDATE_TIME = 1000 * 60 * 60;
    /**
     * Queued profile ids are sent to the server in one batch on each scheduler tick.
     */
    private static final int FETCH_EXPIRED_PROFILES_INTERVAL = 10000; //10s

    private List<FIZZProfileListener> mProfileListeners;
    private List<String> mExpiredProfiles;
    private HashMap<String, FIZZUserProfileImpl> mProfileDict;


    /**
     * Instantiates a new fIZZ profile manager.
     *
     * @param internalFizzId the internal fizz id
     */
    private FIZZProfileManager(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Creates and initializes a profile manager.
     *
     * @param internalFizzId the internal fizz id
     * @return the fIZZ profile manager
     */
    public static FIZZProfileManager create(int internalFizzId) {
        FIZZProfileManager manager = new FIZZProfileManager(internalFizzId);
        manager.init();
        return manager;
    }

    @Override
    protected void init() {
        super.init();
        mProfileDict = new HashMap<>();
        // Copy-on-write lists let listeners be added or removed while an event is being sent, and
        // let the timer drain the expired queue while ids are added from other threads.
        mProfileListeners = new CopyOnWriteArrayList<>();
        mExpiredProfiles = new CopyOnWriteArrayList();
        // The refresh timer starts with the manager and keeps running until shutdown removes it.
        startFetchExpiredProfilesTimer();
    }

    /**
     * Resets the stored last profile fetch timestamp.
     */
    public void reset() {
        FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
        // The timestamp is stored as the string "0" under this manager's own preference key.
        prefs.putString(generateFIZZProfileLastFetchTS(), "0");
    }

    /**
     * Clears cached and pending expired profiles.
     */
    public void invalidate() {
        // Listeners and the refresh timer are left in place, so the manager stays usable after
        // this call.
        mProfileDict.clear();
        mExpiredProfiles.clear();
    }

    public String generateFIZZProfileLastFetchTS() {
        return getFizzManager().generatePreferenceKey(FIZZ_PROFILE_LAST_FETCH_TIMESTAMP_KEY);
    }

    /**
     * Checks whether the given profile is new or newer than the cached one.
     *
     * @param profile the profile
     * @return true if the profile is new or updated
     */
    public boolean isProfileUpdated(FIZZUserProfileImpl profile) {
        boolean isProfileUpdated = false;

        try {
            if (profile != null) {
                String userId = profile.getUserId();
                IFIZZUserProfile uProfile = mProfileDict.get(userId);
                if (uProfile == null) {
                    isProfileUpdated = true;
                } else {
                    String uUpdated = profile.getUpdated();
                    // Versions are compared with String.compareTo, so the incoming profile counts
                    // as newer only when its updated value sorts after the cached one as text. An
                    // exception, such as a null updated value on the cached profile, is logged and
                    // the method returns false.
                    if (uProfile.getUpdated().compareTo(uUpdated) < 0) {
                        isProfileUpdated = true;
                    }
                }
            }
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return isProfileUpdated;
    }

    /**
     * Adds the profile parsed from the given dict.
     *
     * @param profileDict the profile dict
     * @return the fIZZ user profile
     */
    public IFIZZUserProfile addProfile(JSONObject profileDict) {
        FIZZUserProfileImpl profile = FIZZUserProfileImpl.create(profileDict, mInternalFizzId);
        if (profile != null) {
            // Stamps the fetch time so the staleness check in getProfileById measures from this
            // moment.
            profile.setFetchedTimestamp(getFizzManager().getServerTimestamp());
        }
        return addProfile(profile);
    }

    /**
     * Adds the profile.
     *
     * @param profile the profile
     * @return the fIZZ user profile
     */
    private IFIZZUserProfile addProfile(FIZZUserProfileImpl profile) {
        if (profile != null) {
            FIZZUserProfileImpl existingProfile = mProfileDict.get(profile.getUserId());
            if (existingProfile == null) {
                mProfileDict.put(profile.getUserId(), profile);
                //first time fetching, save it to DB only
                getFizzManager().getDBManager().saveUserProfile(profile);
            } else {
                // The fetched timestamp is refreshed even when the content is not newer, which
                // restarts the one-hour staleness window in getProfileById.
                existingProfile.setFetchedTimestamp(profile.getFetchedTimestamp());
                //check for updates
                if (isProfileUpdated(profile)) {
                    existingProfile.updateWithModel(profile);
                    getFizzManager().getDBManager().updateUserProfile(profile);
                }
                // The cached instance is returned, not the parsed one, so callers and listeners
                // keep one object per user id.
                profile = existingProfile;
            }
        }
        return profile;
    }

    /**
     * Gets the profile by id.
     *
     * @param userId the user id
     * @return the profile by id
     */
    IFIZZUserProfile getProfileById(String userId) {
        boolean fetchingProfile = false;
        FIZZUserProfileImpl profile = mProfileDict.get(userId);
        // On a cache miss the profile comes from the database and is cached at once. It is then
        // queued for a background refresh, because its stored data may be old.
        if (profile == null) {
            List<String> userIds = Collections.singletonList(userId);
            JSONArray profilesArray = getFizzManager().getDBManager().getUserProfiles(userIds);
            if (profilesArray.length() > 0) {
                try {
                    profile = FIZZUserProfileImpl.create(profilesArray.getJSONObject(0), mInternalFizzId);
                    mProfileDict.put(userId, profile);
                    //start background profile fetch
                    fetchUserProfile(userId);
                    fetchingProfile = true;
                } catch (JSONException e) {
                    FIZZLog.e(e);
                }
            }
        }

        // A profile just queued above is not queued again. Otherwise a refresh is queued once the
        // last fetch is more than PROFILE_INVALIDATE_TIME old.
        if (profile != null && !fetchingProfile) {
            long profileUpdatedTimestamp = profile.getFetchedTimestamp();
            long serverTimestamp = getFizzManager().getServerTimestamp();
            if ((serverTimestamp - profileUpdatedTimestamp) > PROFILE_INVALIDATE_TIME) {
                fetchUserProfile(userId);
            }
        }

        if (profile != null) {
            profile.getAvatar();
        }

        return profile;
    }

    private void fetchUserProfile(String user) {
        synchronized (this) {
            // Runs under the same lock as fetchExpiredProfiles, so an add cannot interleave with a
            // drain. The contains check keeps each id queued once per interval.
            if(!mExpiredProfiles.contains(user)) {
                mExpiredProfiles.add(user);
            }
        }
    }

    /**
     * Adds the profile listener.
     *
     * @param listener the listener
     */
    public void addProfileListener(FIZZProfileListener listener) {
        if (listener != null && !mProfileListeners.contains(listener)) {
            mProfileListeners.add(listener);
        }
    }

    /**
     * Removes the profile listener.
     *
     * @param listener the listener
     */
    public void removeProfileListener(FIZZProfileListener listener) {
        if (listener != null) {
            mProfileListeners.remove(listener);
        }
    }


    /**
     * Notify user profiles updated with user ids.
     *
     * @param userIds
     *            the user ids
     */
    private void notifyUserProfilesUpdatedWithUserIds(final List<String> userIds) {
        // An empty list sends no event.
        if (userIds.size() >= 1) {
            List<IFIZZUserProfile> updatedProfiles = new ArrayList<IFIZZUserProfile>();
            for (String userId : userIds) {
                IFIZZUserProfile profile = mProfileDict.get(userId);
                if (profile != null) {
                    updatedProfiles.add(profile);
                }
            }
            notifyUserProfilesFetched(updatedProfiles);
        }
    }

    /**
     * Notify user profiles updated with user ids in handler.
     *
     * @param userIds
     *            the user ids
     */
    private void notifyUserProfilesUpdatedWithUserIdsInHandler(final List<String> userIds) {
        if (userIds.size() >= 1) {
            // Listeners are called on the main handler's thread. Ids that have left the cache by
            // the time this runs are skipped.
            getFizzManager().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyUserProfilesUpdatedWithUserIds(userIds);
                }
            });
        }
    }

    /**
     * Notify user profiles updated.
     *
     * @param profile
     *            the profile
     */
    private void notifyUserProfilesUpdated(IFIZZUserProfile profile) {
        FIZZClientEventsManager.sendOnUpdateProfileEvent(mProfileListeners, profile);
    }

    /**
     * Notify user fetched.
     *
     * @param profiles the profiles
     */
    private void notifyUserProfilesFetched(List<IFIZZUserProfile> profiles) {
        FIZZClientEventsManager.sendOnProfilesFetchedEvent(mProfileListeners, profiles);
    }

    /**
     * Notify user nick updated.
     *
     * @param nick the nick
     */
    private void notifyUserNickUpdated(String nick) {
        FIZZClientEventsManager.sendOnProfileNickUpdateEvent(mProfileListeners, nick);
    }

    /**
     * Notify user status updated.
     *
     * @param status the status
     */
    private void notifyUserStatusUpdated(String status) {
        FIZZClientEventsManager.sendOnProfileMoodUpdateEvent(mProfileListeners, status);
    }

    /**
     * Notify user avatar updated.
     *
     * @param avatar the avatar
     */
    private void notifyUserAvatarUpdated(IFIZZAvatarInfo avatar) {
        FIZZClientEventsManager.sendOnProfileAvatarUpdateEvent(mProfileListeners, avatar);
    }

    /**
     * Notify user settings update.
     *
     * @param request the request
     */
    private void notifyUserSettingsUpdate(FIZZUpdateProfileRequestImpl request) {
        if (request.didUpdateNick()) {
            notifyUserNickUpdated(request.getUpdatedNick());
        }

        if (request.didUpdateAvatar()) {
            FIZZAppMetaImpl appMetaImpl = (FIZZAppMetaImpl)getFizzManager().getAppMeta();
            IFIZZAvatarInfo avatarInfo = appMetaImpl.getAvatarFromPreset(request.getUpdatedAvatar());

            // The avatar event fires only when the preset can be resolved through the app meta.
            if (avatarInfo != null) {
                notifyUserAvatarUpdated(avatarInfo);
            }
        }

        if (request.didUpdateStatus()) {
            notifyUserStatusUpdated(request.getUpdatedStatus());
        }
    }

    /**
     * Filter profile ids.
     *
     * @param profileIds the profile ids
     * @param missingIds the missing ids
     * @param cachedIds  the cached ids
     */
    private void filterProfileIds(List<String> profileIds, List<String> missingIds, List<String> cachedIds) {
        Set<String> allCachedUsers = mProfileDict.keySet();
        // Ids are sorted in the order given, so a duplicate id appears twice in whichever list it
        // falls into.
        for (String userId : profileIds) {
            if (allCachedUsers.contains(userId)) {
                cachedIds.add(userId);
            } else {
                missingIds.add(userId);
            }
        }
    }

    /**
     * Creates the update profile nick request.
     *
     * @param nick the nick
     * @return the iFIZZ update profile request
     */
    IFIZZUpdateProfileRequest createUpdateProfileNickRequest(String nick) {
        HashMap<String, Object> profileSettings = new HashMap<String, Object>();
        profileSettings.put("nick", nick);
        return createUpdateProfileSettingsRequest(profileSettings);
    }

    /**
     * Creates the update profile mood request.
     *
     * @param status the status
     * @return the IFIZZ update profile request
     */
    IFIZZUpdateProfileRequest createUpdateProfileMoodRequest(String status) {
        HashMap<String, Object> profileSettings = new HashMap<String, Object>();
        profileSettings.put("status", status);
        return createUpdateProfileSettingsRequest(profileSettings);
    }

    /**
     * Creates the update profile avatar request.
     *
     * @param avatarInfo the avatar info
     * @return the IFIZZ update profile request
     */
    IFIZZUpdateProfileRequest createUpdateProfileAvatarRequest(IFIZZAvatarInfo avatarInfo) {
        HashMap<String, Object> profileSettings = new HashMap<String, Object>();
        // A null avatar leaves the settings map empty, and validation decides whether that is an
        // error.
        if (avatarInfo != null) {
            profileSettings.put("avatar", ((FIZZAvatarInfoImpl) avatarInfo).getAvatarPreset());
        }
        return createUpdateProfileSettingsRequest(profileSettings);
    }

    /**
     * Creates the update profile settings request.
     *
     * @param profileSettings the profile settings
     * @return the IFIZZ update profile request
     */
    private IFIZZUpdateProfileRequest createUpdateProfileSettingsRequest(HashMap<String, Object> profileSettings) {
        FIZZUpdateProfileRequestImpl updateProfileRequestImpl = FIZZUpdateProfileRequestImpl.create(profileSettings, mInternalFizzId);
        updateProfileRequestImpl.validateRequest();
        return updateProfileRequestImpl;
    }

    /**
     * Process update profile request.
     *
     * @param updateProfileRequest the update profile request
     * @param ack                  the ack
     */
    void processUpdateProfileRequest(IFIZZUpdateProfileRequest updateProfileRequest,
                                     FIZZAck<IFIZZUpdateProfileRequest> ack) {
        if (getFizzManager().processRequest(updateProfileRequest, ack)) {
            FIZZUpdateProfileRequestImpl updateProfileRequestImpl = (FIZZUpdateProfileRequestImpl)updateProfileRequest;
            updateProfileRequestImpl.setAck(ack);
            updateProfileRequestImpl.validateRequest();

            // Validation errors are reported through the process ack, and the request is not sent
            // to the socket.
            if (updateProfileRequestImpl.getError() != null) {
                getFizzManager().notifyProcessFizzRequestAck(updateProfileRequestImpl);
            } else {
                getFizzManager().getSocketManager().updateProfileSettings(updateProfileRequestImpl);
            }
        }
    }

    /**
     * Parses the update profile settings results.
     *
     * @param updateProfileRequestImpl the update profile request impl
     * @param responseDict             the response dict
     */
    public void parseUpdateProfileSettingsResults(FIZZUpdateProfileRequestImpl updateProfileRequestImpl,
                                                  JSONObject responseDict) {
        try {
            // A request that already carries an error gets its ack here and returns, so the ack at
            // the end is not sent twice.
            if (updateProfileRequestImpl.getError() != null) {
                //was error processing request
                getFizzManager().notifyServerFizzRequestAck(updateProfileRequestImpl);
                return;
            }

            //parse response
            updateProfileRequestImpl.parseResponse(responseDict);
            // Listeners hear about the change only after the response parses without error, and
            // before the ack is sent.
            if (updateProfileRequestImpl.getError() == null) {
                //notify success
                notifyUserSettingsUpdate(updateProfileRequestImpl);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            // A parsing exception is turned into an error on the request so the ack below reports
            // the failure.
            IFIZZError fizzError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
            updateProfileRequestImpl.setError(fizzError);
        }
        getFizzManager().notifyServerFizzRequestAck(updateProfileRequestImpl);
    }

    /**
     * On update profile.
     *
     * @param responseDict the response dict
     */
    public void onUpdateProfile(JSONObject responseDict) {
        try {
            JSONObject profileDict = FIZZUtil.parseKey(mClassName, responseDict,
                    "userProfile", JSONObject.class);

            IFIZZUserProfile profile = addProfile(profileDict);
            notifyUserProfilesUpdated(profile);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Creates the fetch user profiles request.
     *
     * @param userIds the user ids
     * @return the IFIZZ fetch user profiles request
     */
    public IFIZZFetchUserProfilesRequest createFetchUserProfilesRequest(List<String> userIds) {
        List<String> missingIds = new ArrayList<String>();
        List<String> cachedIds = new ArrayList<String>();
        filterProfileIds(userIds, missingIds, cachedIds);
        FIZZFetchUserProfilesRequestImpl fetchUserProfilesRequestImpl = FIZZFetchUserProfilesRequestImpl.create(userIds, missingIds,
                cachedIds, mInternalFizzId);
        fetchUserProfilesRequestImpl.validateRequest();
        return fetchUserProfilesRequestImpl;
    }

    /**
     * Creates the fetch user profiles request.
     *
     * @param userIds the user ids
     * @return the IFIZZ fetch user profiles request
     */
    private IFIZZFetchUserProfilesRequest createFetchUserProfilesRequestInternal(List<String> userIds) {

        // Every id is treated as missing and none as cached, so processFetchUserProfilesRequest
        // always sends this request to the socket and never answers it from the cache.
        FIZZFetchUserProfilesRequestImpl fetchUserProfilesRequestImpl = FIZZFetchUserProfilesRequestImpl.create(userIds, userIds,
                new ArrayList<String>(), mInternalFizzId);
        fetchUserProfilesRequestImpl.validateRequest();
        return fetchUserProfilesRequestImpl;
    }


    /**
     * Process fetch user profiles request.
     *
     * @param fetchUserProfilesRequest the fetch user profiles request
     * @param ack                      the ack
     */
    public void processFetchUserProfilesRequest(IFIZZFetchUserProfilesRequest fetchUserProfilesRequest,
                                                FIZZAck<IFIZZFetchUserProfilesRequest> ack) {
        // A false result means processRequest took care of the request, so nothing more happens
        // here. The ack may be null for refreshes started from the expired queue.
        if (getFizzManager().processRequest(fetchUserProfilesRequest, ack)) {
            FIZZFetchUserProfilesRequestImpl fetchUserProfilesRequestImpl = (FIZZFetchUserProfilesRequestImpl)fetchUserProfilesRequest;
            fetchUserProfilesRequestImpl.setAck(ack);
            fetchUserProfilesRequestImpl.validateRequest();

            if (fetchUserProfilesRequestImpl.getError() != null) {
                getFizzManager().notifyProcessFizzRequestAck(fetchUserProfilesRequestImpl);
            } else {
                List<String> cachedIds = fetchUserProfilesRequestImpl.getCachedUserIds();
                List<String> missingIds = fetchUserProfilesRequestImpl.getMissingUserIds();
                // When nothing is missing, the ack is sent first. Listeners are then notified
                // later on the main handler with the cached profiles.
                if (missingIds.size() == 0) {
                    //fetched from cache
                    getFizzManager().notifyProcessFizzRequestAck(fetchUserProfilesRequestImpl);
                    notifyUserProfilesUpdatedWithUserIdsInHandler(cachedIds);
                } else {
                    getFizzManager().getSocketManager().fetchUserProfiles(fetchUserProfilesRequestImpl);
                }
            }
        }
    }

    /**
     * Parses the fetch user profiles results.
     *
     * @param fetchUserProfilesRequestImpl the fetch user profiles request impl
     * @param responseDict                 the response dict
     */
    public void parseFetchUserProfilesResults(FIZZFetchUserProfilesRequestImpl fetchUserProfilesRequestImpl,
                                              JSONObject responseDict) {
        try {
            if (fetchUserProfilesRequestImpl.getError() != null) {
                //was error processing request
                getFizzManager().notifyServerFizzRequestAck(fetchUserProfilesRequestImpl);
                return;
            }

            //parse results
            fetchUserProfilesRequestImpl.parseResponse(responseDict);
        } catch (Exception ex) {
            FIZZLog.e(ex);
            IFIZZError fizzError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
            fetchUserProfilesRequestImpl.setError(fizzError);
        }
        // On success and on a parsing failure, the ack is sent exactly once, here. The early
        // return above has already sent it for a request that failed on the server.
        getFizzManager().notifyServerFizzRequestAck(fetchUserProfilesRequestImpl);
        List<String> cachedIds = fetchUserProfilesRequestImpl.getCachedUserIds();
        // When the server request fails, listeners still receive the profiles that were already
        // cached. A successful reply is delivered separately through onFetchUserProfiles.
        if (fetchUserProfilesRequestImpl.getError() != null) {
            notifyUserProfilesUpdatedWithUserIds(cachedIds);
        }
    }

    /**
     * On fetch user profiles.
     *
     * @param dict the dict
     */
    public void onFetchUserProfiles(JSONObject dict) {
        try {
            ArrayList<IFIZZUserProfile> newProfiles = new ArrayList<IFIZZUserProfile>();
            ArrayList<IFIZZUserProfile> updatedProfiles = new ArrayList<IFIZZUserProfile>();
            JSONArray userProfileDicts = FIZZUtil.parseKey(mClassName, dict, "userProfiles", JSONArray.class);

            for (int index = 0; index < userProfileDicts.length(); index++) {
                JSONObject profileDict = userProfileDicts.getJSONObject(index);
                FIZZUserProfileImpl profile = FIZZUserProfileImpl.create(profileDict, mInternalFizzId);
                profile.setFetchedTimestamp(getFizzManager().getServerTimestamp());

                // Classification must happen before addProfile, because addProfile inserts unseen
                // ids into the cache. An exception part way through the array leaves earlier
                // profiles cached but sends no notifications.
                if (mProfileDict.get(profile.getUserId()) != null) {
                    //updated profile
                    IFIZZUserProfile updatedProfile = addProfile(profile);
                    updatedProfiles.add(updatedProfile);
                } else {
                    //new profile
                    IFIZZUserProfile newProfile = addProfile(profile);
                    newProfiles.add(newProfile);
                }
            }

            // New profiles go out as one fetched event. Each already-cached profile gets its own
            // update event, even when isProfileUpdated found nothing newer.
            if (newProfiles.size() > 0) {
                notifyUserProfilesFetched(newProfiles);
            }

            for (IFIZZUserProfile profile : updatedProfiles) {
                notifyUserProfilesUpdated(profile);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    private void startFetchExpiredProfilesTimer(){
        FIZZSchedulerTaskManager.getInstance().addSchedulerTask(this, FETCH_EXPIRED_PROFILES_INTERVAL);
    }

    private void fetchExpiredProfiles() {
        synchronized (this) {
            if(mExpiredProfiles.size() > 0) {
                IFIZZFetchUserProfilesRequest request = createFetchUserProfilesRequestInternal(mExpiredProfiles);
                processFetchUserProfilesRequest(request, null);
                // The request is built from this same list object, and the list is cleared inside
                // the lock, so an id queued after this point waits for the next tick.
                mExpiredProfiles.clear();
            }
        }
    }

    public void shutdown() {
        try {
            mProfileDict.clear();
            mProfileListeners.clear();
            mExpiredProfiles.clear();
            // The scheduler task is removed last, after all cached state has been cleared.
            FIZZSchedulerTaskManager.getInstance().removeSchedulerTask(this);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    @Override
    public void onUpdate(int tickRate) {
        fetchExpiredProfiles();
    }
}
