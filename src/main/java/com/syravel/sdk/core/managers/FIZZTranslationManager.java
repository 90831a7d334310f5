/*
 * Batches chat messages that need translating into the target language, sends each batch to the
 * server on a scheduler tick, and applies the translations that come back. A message enters
 * through translateChatMessageAction. That method runs the request through the manager, marks the
 * message as translating, and files it in two places: the active queue, which holds what the next
 * tick sends, and a pending map keyed by action id, which holds what still awaits an answer.
 * onUpdate drains the queue into one JSON request, sent over the socket or over HTTP. Server acks
 * reach the waiting requests through parseTranslateArrayAckResponse, and onTranslateArray takes
 * each answered id out of the map, sets the message's translated text and state, and reports the
 * batch. In the translation paths, the queue and the map are changed under the instance lock.
 */
package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.actions.chatmessage.FIZZChatMessageActionImpl;
import com.syravel.sdk.core.actions.chatmessage.IFIZZChatMessageAction;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZSchedulerTask;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZDataModelRequestImpl;
import com.syravel.sdk.core.requests.IFIZZDataModelRequest;
import com.syravel.sdk.core.requests.translation.FIZZTranslateActionRequestImpl;
import com.syravel.sdk.core.requests.translation.IFIZZTranslateActionRequest;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.server.responses.FIZZHttpResponseDelegate;
import com.syravel.sdk.core.server.services.FIZZHTTPService;
import com.syravel.sdk.platform.FIZZSharedPreferencesPlatform;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FIZZTranslationManager extends FIZZObject
		implements FIZZHttpResponseDelegate, FIZZSchedulerTask {

	/**
	 * Messages waiting for the next tick. It is copy-on-write, so onUpdate can walk it while
	 * other threads add to it.
	 */
	private List<IFIZZChatMessageAction> mActiveQueue;
	/**
	 * Language that messages are translated into; it is stamped on each message as it is queued,
	 * sent as target_lang, and compared against in isTranslatableChatMessageAction.
	 */
	private String mTargetLanguage;
	private boolean mIsAutoTranslateEnable;
	/**
	 * Requests queued but not yet answered, keyed by action id. An entry leaves only when
	 * onTranslateArray gets a result for its id, or on shutdown, so this map also stops one action
	 * id from being queued twice.
	 */
	private HashMap<String, FIZZDataModelRequestImpl<IFIZZChatMessageAction>> mPendingReq;
	/**
	 * Set true in init; it picks socket or HTTP in onUpdate, turns on the validity check in
	 * onTranslateArray, and decides whether processTranslateMessageRequest notifies the ack at
	 * once.
	 */
	private boolean mIsSocketBasedTranslationEnable;

	// ================== Constructors ================//

	private FIZZTranslationManager(int internalFizzId) {
		super(internalFizzId);
	}

	// ================== Property Accessors ================//

	boolean isAutoTranslationEnabled() {
		return mIsAutoTranslateEnable;
	}

	// ================== Initializers ================//

	public static FIZZTranslationManager create(int internalFizzId) {
		FIZZTranslationManager manager = new FIZZTranslationManager(internalFizzId);
		manager.init();

		return manager;
	}

	@Override
	protected void init() {
		super.init();

		mIsSocketBasedTranslationEnable = true;
		mActiveQueue = new CopyOnWriteArrayList<IFIZZChatMessageAction>();
		mPendingReq = new HashMap<>();

		/* Add self in the Scheduler Task Queue for periodic updates */
		FIZZSchedulerTaskManager.getInstance().addSchedulerTask(this);
	}

    public void reset() {

    }
	// ================== Private Methods ================//
	private void translateChatMessageAction(FIZZDataModelRequestImpl<IFIZZChatMessageAction> transReq) {

		synchronized (this) {

			FIZZChatMessageActionImpl message = (FIZZChatMessageActionImpl) transReq.getModel();
			// The check runs again under the lock; a message already marked translating fails it,
			// so a repeated call cannot add the message twice.
			boolean shouldTranslate = isTranslatableChatMessageAction(message);
			if (shouldTranslate) {

				String actionId = message.getActionId();

				if (!mPendingReq.containsKey(actionId)) {

					message.setTranslatedLang(mTargetLanguage);
					message.setTranslationState(FIZZServerDefines.FIZZChatMessageTranslationState.MessageStateTranslating);
					mActiveQueue.add(message);
					mPendingReq.put(actionId, transReq);

				}

			}
		}
	}

	private String getAutoTranslateKey() {
		return getFizzManager().generatePreferenceKey("auto_translate");
	}

	/**
	 * Puts every message still awaiting an answer back into the active queue, so the next tick
	 * resends it; the entries stay in the map, so a late answer is still applied.
	 */
	public void processPendingQueue(){
		synchronized (this) {
			if(mPendingReq != null && mPendingReq.size() > 0) {

				for(FIZZDataModelRequestImpl<IFIZZChatMessageAction> modelRequest : mPendingReq.values()) {
					if(modelRequest.getModel() != null) {
						FIZZChatMessageActionImpl message = (FIZZChatMessageActionImpl) modelRequest.getModel();
						message.setTranslatedLang(mTargetLanguage);
						message.setTranslationState(FIZZServerDefines.FIZZChatMessageTranslationState.MessageStateTranslating);
						mActiveQueue.add(message);

					}
				}
			}
		}
	}

	/**
	 * Builds a request and hands it to processTranslateMessageRequest; if the ack later reports an
	 * error, the callback still queues the message and files it as pending, so it is sent on a
	 * later tick.
	 */
	void translateChatMessageAction(final IFIZZChatMessageAction message) {

		boolean shouldTranslate = isTranslatableChatMessageAction(message);
		if (shouldTranslate) {
			final FIZZDataModelRequestImpl<IFIZZChatMessageAction> transReq = createTranslateMessageRequest(message);
			processTranslateMessageRequest(transReq, new FIZZAck<IFIZZDataModelRequest<IFIZZChatMessageAction>>() {
				@Override
				public void onResult(IFIZZDataModelRequest<IFIZZChatMessageAction> request,
									 IFIZZError error) {
					if (error != null) {
						FIZZChatMessageActionImpl messageActionImpl=(FIZZChatMessageActionImpl)message;

						// The ack may come on another thread: the queue and the map change under
						// the same lock as in onUpdate.
						synchronized (FIZZTranslationManager.this) {
							messageActionImpl.setTranslatedLang(mTargetLanguage);
							messageActionImpl.setTranslationState(FIZZServerDefines.FIZZChatMessageTranslationState.MessageStateTranslating);
							mActiveQueue.add(message);
							mPendingReq.put(message.getActionId(), transReq);
						}
						FIZZLog.a("translateChatMessageAction Error = " + error.getErrorCode().getValue());
					}

				}
			});

		}


	}

	// ================== Implementation of Scheduler Task Interface================//
	@Override
	public void onUpdate(int tickRate) {
		// With a socket manager that is disconnected, the tick is skipped and the queue kept for a
		// later tick.
		if(getFizzManager() == null) return;
        if(getFizzManager().getSocketManager() != null && !getFizzManager().getSocketManager().isSocketConnected()) return;

		synchronized (this) {

			if (mActiveQueue.size() > 0) {

				try {

					// For two queued messages, a1 and a2, this builds
					// {"target_lang":"fr","texts":[{"content":..,"id":"a1","src_lang":"en"},{..,"id":"a2",..}]},
					// and actionIds becomes ["a1","a2"].
					JSONObject reqDict = new JSONObject();

					JSONArray textsArr = new JSONArray();
					final JSONArray actionIds = new JSONArray();
					/* Iterate through each action */
					for (Iterator<IFIZZChatMessageAction> it = mActiveQueue.iterator(); it.hasNext(); ) {

						JSONObject textDict = new JSONObject();
						IFIZZChatMessageAction action = it.next();
						actionIds.put(action.getActionId());
						textDict.put("content", action.getMessage());
						textDict.put("id", action.getActionId());
						textDict.put("src_lang", action.getUserLanguage());

						textsArr.put(textDict);

					}
					/* Add other keys */
					reqDict.put("target_lang", mTargetLanguage);
					// The queue is cleared inside the same lock that guards every add in the
					// translation paths, so no message can arrive between the loop and the clear
					// and be lost. Cleared messages remain in mPendingReq, so processPendingQueue
					// can queue them again.
					reqDict.put("texts", textsArr);

					// Empty the active queue
					mActiveQueue.clear();


					// The socket request also carries the batch's action ids; on the HTTP path
					// this object is the delegate, and the reply arrives in onHTTPResult.
					if (mIsSocketBasedTranslationEnable) {
						// Send the request to the Server to Translate the array of messages
                        IFIZZTranslateActionRequest request = FIZZTranslateActionRequestImpl.create(actionIds,mInternalFizzId);
                        getFizzManager().getSocketManager().sendTranslationRequest(request, reqDict);
					} else {
						FIZZHTTPService.sendTranslationRequest(getFizzManager().getSDKConfig().getServerUrl(),
                                reqDict, this, getFizzManager().getSDKConfig().getSDKEnvironment());
					}


				} catch (Exception e) {
					FIZZLog.e(e);
				}
			}

		}

	}

	// ================== Package Level Methods ================//
	void setUpProperties() {

		String autoTranslateKey = getAutoTranslateKey();
		// The preference defaults to true, so auto-translate stays on until it is turned off; with
		// no chat language set, the previous target language stays.
		mIsAutoTranslateEnable = getFizzManager().getSharedPreferences().getBoolean(autoTranslateKey, true);

		if (getFizzManager().getChatLanguage() != null) {
			mTargetLanguage = getFizzManager().getChatLanguage().getCode();
		}
	}

	void setAutoTranslation(boolean autoTranslate) {

		mIsAutoTranslateEnable = autoTranslate;
		String autoTranslateKey = getAutoTranslateKey();
		if (autoTranslateKey != null) {

			FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
			prefs.putBoolean(autoTranslateKey, mIsAutoTranslateEnable);

		}

	}

	void setTargetLanguage(String targetLanguage) {

		mTargetLanguage = targetLanguage;

	}

	// ================== Public Methods ================//
	public boolean isTranslatableChatMessageAction(IFIZZChatMessageAction message) {

		boolean isOwnMessage = message.isSelfAction();
		// Example: a message from another user in "en", not yet translating and with no "fr"
		// translation, gives true when the target is "fr". The method returns false for the user's
		// own message, for a message already translating, for one already translated into the
		// target, and for one whose language matches the target ignoring case.
		boolean isTranslating = isOwnMessage
				|| message.getActionTranslateState() == FIZZServerDefines.FIZZChatMessageTranslationState.MessageStateTranslating;
		boolean isTranslated = isTranslating || message.isTranslatedToLang(mTargetLanguage);
		boolean isSameLang = isTranslating || message.getUserLanguage().equalsIgnoreCase(mTargetLanguage);

		return !(isTranslated || isSameLang);

	}

	// ================== Package Level Methods ================//
	FIZZDataModelRequestImpl<IFIZZChatMessageAction> createTranslateMessageRequest(IFIZZChatMessageAction message) {

		return FIZZDataModelRequestImpl.create(message, mInternalFizzId);

	}

	void processTranslateMessageRequest(IFIZZDataModelRequest<IFIZZChatMessageAction> fizzDataModelRequest,
			FIZZAck<IFIZZDataModelRequest<IFIZZChatMessageAction>> ack) {

		// When processRequest refuses the request, nothing is queued or acked here. On the socket
		// path the ack is notified later, in parseTranslateArrayAckResponse.
		boolean allowed = getFizzManager().processRequest(fizzDataModelRequest, ack);
		if (allowed) {

			FIZZDataModelRequestImpl<IFIZZChatMessageAction> fizzDataModelRequestImpl = (FIZZDataModelRequestImpl<IFIZZChatMessageAction>) fizzDataModelRequest;

			fizzDataModelRequestImpl.setAck(ack);
			translateChatMessageAction(fizzDataModelRequestImpl);
			if (!mIsSocketBasedTranslationEnable) {

				getFizzManager().notifyProcessFizzRequestAck(fizzDataModelRequestImpl);

			}

		}

	}

	// ================== Private Methods ================//
	private void onTranslationResponse(String response) throws Exception {
		// A null conversion drops the reply with no callback; an exception goes up to
		// onHTTPResult.
		JSONObject responseJson = FIZZUtil.convertStringToJsonObject(response);
		if (responseJson != null) {
			onTranslateArray(responseJson);
		}

	}

	public void onTranslateArray(JSONObject responseJson) {

		if (responseJson != null) {
			try {
				IFIZZError error = null;
				// Only a socket reply goes through isValidResponse; an HTTP reply is parsed
				// directly.
				if (mIsSocketBasedTranslationEnable) {
					error = FIZZUtil.isValidResponse(mClassName, responseJson, mInternalFizzId);
				}
				if (error != null) {
					getFizzManager().onTranslateChatActionFailed(error.getErrorMessage());
				} else {

					List<IFIZZChatMessageAction> translatedActions = new CopyOnWriteArrayList<IFIZZChatMessageAction>();

					JSONArray actions = FIZZUtil.parseKey(mClassName, responseJson, "texts",
						JSONArray.class);

					if (actions != null) {
						// Example: with texts
						// [{"id":"a","content":"Hola"},{"id":"b","error":"bad"}] and both ids
						// pending, a ends Translated with text Hola and b ends TranslationError
						// with a null text. Both are reported together, and entries with no id are
						// skipped.
						for (int index = 0; index < actions.length(); index++) {
							JSONObject json = actions.getJSONObject(index);
							if (json.has("id")) {
								String actionId = json.getString("id");
								// Ids that are unknown or already answered are ignored, so a
								// repeated entry is applied once. The map is shared with other
								// threads, so it is read and changed under the lock.
								FIZZDataModelRequestImpl<IFIZZChatMessageAction> transReq;
								synchronized (this) {
									transReq = mPendingReq.remove(actionId);
								}
								if (transReq != null) {
									FIZZChatMessageActionImpl pendingAction =
											(FIZZChatMessageActionImpl) transReq.getModel();

									String errorMsg = null;
									if (json.has("error")) {
										errorMsg = json.getString("error");
									}

									String translatedMsg = null;
									if (json.has("content")) {
										translatedMsg = json.getString("content");
									}

									boolean isError = !FIZZUtil.isEmptyOrNull(errorMsg);
									pendingAction.setTranslationState(isError
											? FIZZServerDefines.FIZZChatMessageTranslationState.MessageStateTranslationError
											: FIZZServerDefines.FIZZChatMessageTranslationState.MessageStateTranslated);
									pendingAction.setTranslatedMsg(translatedMsg);
									pendingAction.updateMessageTextState();

									translatedActions.add(pendingAction);
								}
							}
						}

						// Success is reported whenever texts is present, even when no entry
						// matched and the list is empty; without texts, no callback is made.
						getFizzManager().onTranslateChatActionSuccess(translatedActions);
					}
				}
			} catch (Exception e) {
				FIZZLog.e(e);
			}

		}

	}

	/**
	 * Each listed id that is still pending gets the same error, which is null when the ack carries
	 * none, and its ack is notified. The lookup uses get, so the request stays pending until its
	 * translation arrives.
	 */
	public void parseTranslateArrayAckResponse(JSONObject ackResponse) {
		try {
			if(ackResponse.has("action_ids")){
                JSONArray actionIds = ackResponse.getJSONArray("action_ids");
				FIZZErrorImpl error = null;
				if (ackResponse.has("error")) {
					JSONObject errorJson = ackResponse.getJSONObject("error");
					error = FIZZErrorImpl.create(errorJson, mInternalFizzId);
				}
				for( int index =0; index < actionIds.length(); index++){
                    String actionId = actionIds.getString(index);
					FIZZDataModelRequestImpl<IFIZZChatMessageAction> transReq;
					synchronized (this) {
						transReq = mPendingReq.get(actionId);
					}
					if(transReq != null){
						transReq.setError(error);
						getFizzManager().notifyServerFizzRequestAck(transReq);
					}
                }
            }
		} catch(JSONException e){
            FIZZLog.e(e);
        }
	}

	// ================== Public Methods ================//
	@Override
	public void onHTTPResult(String response) {

		try {

			onTranslationResponse(response);

		} catch (Exception e) {

			FIZZLog.e(e);
			// Any failure while handling an HTTP reply, bad JSON included, reaches the manager as
			// a translation failure carrying the exception message.
			getFizzManager().onTranslateChatActionFailed(e.getMessage());

		}

	}

	// ================== Life Cycle Methods ================//
	public void shutdown() {

		try {

			// Drops queued and pending work; the messages keep the state they already had, such as
			// translating.
			mActiveQueue.clear();
			mPendingReq.clear();

		} catch (Exception ex) {

			FIZZLog.e(ex);

		}

	}

}
