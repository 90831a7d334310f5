/*
 * Shows a full-screen translucent dialog with an input bar at the bottom, made of a text field, an
 * optional emoji button and a send button, and reports what the user typed to a
 * UnityKeyboardListener. The static showKeyboard overloads post to the main looper, where one
 * instance is kept in a static handle. onCreate builds the views in code and maps the integer
 * mode, flag and return-type codes to Android input types and IME options. It then focuses the
 * field and opens the soft keyboard after a short delay. Every user action goes through
 * sendTextToUnity, and a SoftKeyboardStateWatcher on the root layout forwards keyboard open and
 * close events.
 */
package com.syravel.uicomponent.keyboard.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.syravel.uicomponent.R;
import com.syravel.uicomponent.keyboard.helpers.SoftKeyboardStateWatcher;
import com.syravel.uicomponent.keyboard.helpers.Util;
import com.syravel.uicomponent.keyboard.interfaces.UnityKeyboardListener;
import com.syravel.uicomponent.keyboard.views.CustomEditText;

public class UnityEditBoxDialog extends Dialog {

	// Handle
	private static UnityEditBoxDialog editBoxDialog = null;
	/**
	 * Handler on the main looper. Show requests, focusing the field and text reports are all
	 * posted here, so view changes and static-handle updates run on the UI thread.
	 */
	private final static Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Codes callers pass as inputMode, each mapped in onCreate to an InputType combination. A
	 * value outside 0..6 leaves the mode bits at 0, and only the multi-line flag is then added.
	 */
	private final int kEditBoxInputModeAny = 0;
	private final int kEditBoxInputModeEmailAddr = 1;
	private final int kEditBoxInputModeNumeric = 2;
	private final int kEditBoxInputModePhoneNumber = 3;
	private final int kEditBoxInputModeUrl = 4;
	private final int kEditBoxInputModeDecimal = 5;
	private final int kEditBoxInputModeSingleLine = 6;

	/**
	 * Codes for inputFlag, so only one flag applies per dialog. Any other value adds no flag bits.
	 */
	private final int kEditBoxInputFlagPassword = 0;
	private final int kEditBoxInputFlagSensitive = 1;
	private final int kEditBoxInputFlagInitialCapsWord = 2;
	private final int kEditBoxInputFlagInitialCapsSentence = 3;
	private final int kEditBoxInputFlagInitialCapsAllCharacters = 4;

	/**
	 * Codes for returnType, mapped to an IME action. 0 and any unlisted value both give
	 * IME_ACTION_NONE.
	 */
	private final int kKeyboardReturnTypeDefault = 0;
	private final int kKeyboardReturnTypeDone = 1;
	private final int kKeyboardReturnTypeSend = 2;
	private final int kKeyboardReturnTypeSearch = 3;
	private final int kKeyboardReturnTypeGo = 4;

	/**
	 * The keyboard-state callbacks check this for null, but sendTextToUnity calls it directly, so
	 * callers must pass a non-null listener.
	 */
	private UnityKeyboardListener listener;
	/**
	 * Filled by a cast from the constructor's Context, so a non-Activity context throws
	 * ClassCastException when the dialog is constructed.
	 */
	private Activity mContext;
	private SoftKeyboardStateWatcher softKeyboardStateWatcher;
	// Internal Layout members
	private RelativeLayout messageLayout;
	private CustomEditText mInputEditText;
	private ImageButton sendButton;
	private ImageButton emojiButton;

	private final String mMessage;
	private final String mHintMessage;
	private final int mInputMode;
	private final int mInputFlag;
	private final int mReturnType;
	/**
	 * A value of 0 or below means no length filter is installed.
	 */
	private int mMaxLength;
	private int mInputModeContraints;
	private int mInputFlagConstraints;
	/**
	 * Only the single-line mode clears this.
	 */
	private boolean mIsMultiline = true;
	/**
	 * Bar height in pixels, converted from 58 dp. It sets the height of each child of the bar and
	 * is added to the height reported in onKeyboardOpen.
	 */
	private int layoutHeight;
	private boolean isEmogiIcon = false;
	private int navigationBarHeight = 0;

	private SoftKeyboardStateWatcher.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {

		@Override
		public void onSoftKeyboardOpened(int softKeyboardHeightInPx) {
			if (listener != null) {
				// Reports the whole height covered at the bottom. For example, layoutHeight 116
				// px, keyboard 800 px and navigation bar 96 px give 1012.
				listener.onKeyboardOpen(layoutHeight + softKeyboardHeightInPx + navigationBarHeight);
			}
		}

		@Override
		public void onSoftKeyboardClosed() {
			if (listener != null) {
				listener.onKeyboardClose();
			}
		}
	};

	/**
	 * Cancels with the current text, closes the keyboard and the dialog, and calls onEmojiClicked
	 * just before the dialog is dismissed.
	 */
	private View.OnClickListener mEmojiButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			sendTextToUnity(true, true, true);

		}
	};

	/**
	 * Reports done with the text but keeps the dialog and keyboard open. The field is cleared for
	 * the next message.
	 */
	private View.OnClickListener mDoneButtonPressClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			sendTextToUnity(false, false, false);

		}
	};

	/**
	 * A tap on the root layout cancels and dismisses without the emoji callback.
	 */
	private View.OnClickListener mMainLayoutClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sendTextToUnity(true, true, false);

		}
	};

	/**
	 * The back key from the field behaves the same as a tap on the root layout.
	 */
	private CustomEditText.BackKeyListener backKeyListener = new CustomEditText.BackKeyListener() {

		@Override
		public void onBackKeyListener() {

			sendTextToUnity(true, true, false);

		}
	};

	/**
	 * Private, so instances come only from myShowKeyboard. The translucent fullscreen theme lets
	 * the activity show above the bar. Views are built later, in onCreate.
	 */
	private UnityEditBoxDialog(Context pContext, String pMessage, String hintText,
								int inputMode, int inputFlag, int returnType, int length, boolean isEmogiIcon,UnityKeyboardListener unityKeyboardListener) {
		super(pContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		listener = unityKeyboardListener;
		mContext = (Activity) pContext;
		mMessage = pMessage;
		mHintMessage = hintText;
		mInputMode = inputMode;
		mInputFlag = inputFlag;
		mReturnType = returnType;
		mMaxLength = length;
		this.isEmogiIcon = isEmogiIcon;
	}

	// Public Methods
	public static void showKeyboard(Context pContext, String pMessage, String hintMessage,UnityKeyboardListener unityKeyboardListener) {
        // Defaults: code 6 is single-line text, 3 is sentence caps, 1 is the Done action, 165 is
        // the character limit, and the emoji button is hidden.
        myShowKeyboard(pContext, pMessage, hintMessage, 6, 3, 1, 165, false, unityKeyboardListener);
    }
    public static void showKeyboard(Context pContext, String pMessage, String hintMessage, boolean isEmojiIcon,UnityKeyboardListener unityKeyboardListener) {
        myShowKeyboard(pContext, pMessage, hintMessage, 6, 3, 1, 165, isEmojiIcon, unityKeyboardListener);
    }
	public static void showKeyboard(Context pContext, String pMessage, String hintMessage, int inputMode, int inputFlag, int returnType, int maxLength,UnityKeyboardListener unityKeyboardListener) {
        myShowKeyboard(pContext, pMessage, hintMessage, inputMode, inputFlag, returnType, maxLength, false, unityKeyboardListener);
	}

	private static void myShowKeyboard(final Context pContext, final String pMessage, final String hintMessage,
                                   final int inputMode, final int inputFlag, final int returnType, final int length
			, final boolean isEmogiIcon,final UnityKeyboardListener unityKeyboardListener){
		// A request made while a dialog is already showing is dropped. A dismissed dialog, or one
		// whose handle was cleared, is replaced by a new instance. The check runs on the main
		// looper, so a request posted before an earlier one has shown its dialog is dropped too.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (editBoxDialog == null || !editBoxDialog.isShowing()) {
					editBoxDialog = new UnityEditBoxDialog(pContext, pMessage, hintMessage, inputMode, inputFlag, returnType, length, isEmogiIcon,unityKeyboardListener);
					editBoxDialog.show();
				}
			}
		});
	}

	/**
	 * Returns null before the first posted show has run, and again after a dismissing action
	 * clears the handle. Right after a showKeyboard call it may still return null or the previous
	 * instance.
	 */
	public static UnityEditBoxDialog getKeyboardInstance(){
		return editBoxDialog;
	}

	/**
	 * Runs on the first show(). The edit text must be created before setTextAppearance is called,
	 * because that method dereferences mInputEditText.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		// Must be set before the layout params below, which use it as the height.
		layoutHeight = Util.convertDipsToPixels(mContext, 58);
		navigationBarHeight = Util.getNavigationBarSize(mContext).y;

		// Create internal View, transparent layout
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// Bottom gravity keeps the bar at the foot of the full-window root.
		layout.setGravity(Gravity.BOTTOM);

		messageLayout = new RelativeLayout(getContext());
		messageLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));

		sendButton = new ImageButton(getContext());

		// RelativeLayout LEFT_OF rules refer to view IDs, so each button needs an ID before a rule
		// names it.
		Util.generateViewId(sendButton);

		sendButton.setImageResource(R.drawable.sendbutton);
		sendButton.setBackgroundColor(Color.parseColor("#00ffffff"));
		sendButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		RelativeLayout.LayoutParams sButtonLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
																							layoutHeight);
		// The send button sits at the right edge, the emoji button to its left, and the field
		// fills the space to the left of that.
		sButtonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		emojiButton = new ImageButton(getContext());
		Util.generateViewId(emojiButton);

		emojiButton.setImageResource(R.drawable.fizz_smiley);
		emojiButton.setBackgroundColor(Color.parseColor("#00ffffff"));
		emojiButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		RelativeLayout.LayoutParams emojiLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
																						layoutHeight);
		emojiLayoutParam.addRule(RelativeLayout.LEFT_OF, sendButton.getId());

		mInputEditText = new CustomEditText(getContext());
		mInputEditText.setBackgroundDrawable(null);
		mInputEditText.setBackgroundColor(Color.parseColor("#00ffffff"));
		setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
		mInputEditText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams editTextParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
																					layoutHeight);
		// When the emoji button is GONE, RelativeLayout follows that button's own LEFT_OF rule, so
		// the field ends at the send button.
		editTextParam.addRule(RelativeLayout.LEFT_OF, emojiButton.getId());

		// Add Internal layouts
		messageLayout.addView(sendButton, sButtonLayoutParam);
		messageLayout.addView(emojiButton, emojiLayoutParam);
		messageLayout.addView(mInputEditText, editTextParam);

		layout.addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		sendButton.setOnClickListener(mDoneButtonPressClickListener);
		layout.setOnClickListener(mMainLayoutClickListener);
		mInputEditText.setOnBackKeyListener(backKeyListener);
		emojiButton.setOnClickListener(mEmojiButtonClickListener);
		if (isEmogiIcon == true)
			emojiButton.setVisibility(View.VISIBLE);
		else
			emojiButton.setVisibility(View.GONE);

		// Watches the root layout, which by now fills the dialog window.
		softKeyboardStateWatcher = new SoftKeyboardStateWatcher(layout);
		softKeyboardStateWatcher.addSoftKeyboardStateListener(mSoftKeyboardStateListener);

		getLayoutInflater().cloneInContext(getContext());
		// Fully transparent window background, so only the bar covers the activity.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The window resizes for the keyboard, and with bottom gravity the bar stays just above
		// it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mInputEditText.setText(mMessage);
		mInputEditText.setHint(mHintMessage);

		// Get previously set IME Options
		int oldImeOptions = mInputEditText.getImeOptions();
		// Keep the IME from switching to the fullscreen extract UI
		mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// Read again so that the return-type switch adds its action on top of the no-extract flag.
		oldImeOptions = mInputEditText.getImeOptions();

		// check for input mode
		switch(mInputMode) {
			case kEditBoxInputModeAny: {
				mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
				break;
			}
			case kEditBoxInputModeEmailAddr: {
				mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
				break;
			}
			case kEditBoxInputModeNumeric: {
				mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
				break;
			}
			case kEditBoxInputModePhoneNumber: {
				mInputModeContraints = InputType.TYPE_CLASS_PHONE;
				break;
			}
			case kEditBoxInputModeUrl: {
				mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
				break;
			}
			case kEditBoxInputModeDecimal: {
				mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
				break;
			}
			case kEditBoxInputModeSingleLine: {
				mInputModeContraints = InputType.TYPE_CLASS_TEXT;
				mIsMultiline = false;
				break;
			}
		}

		// Every mode but kEditBoxInputModeSingleLine gets the multi-line flag.
		if (mIsMultiline) { mInputModeContraints |= InputType.TYPE_TEXT_FLAG_MULTI_LINE; }

		mInputEditText.setInputType(mInputModeContraints | mInputFlagConstraints);


		// check for input flag
		switch(mInputFlag) {
			case kEditBoxInputFlagPassword: {
				// The mode's class and variation bits must not be OR-ed with the password ones: a
				// number or phone mode becomes the number class with its own password variation,
				// keeping the number flags; any other mode gets the text class with the text
				// password variation.
				int modeClass = mInputModeContraints & InputType.TYPE_MASK_CLASS;
				// For example, Numeric is CLASS_NUMBER, FLAG_SIGNED and MULTI_LINE. Clearing class
				// and variation leaves FLAG_SIGNED and MULTI_LINE, and the result adds
				// CLASS_NUMBER with NUMBER_VARIATION_PASSWORD.
				mInputModeContraints &= ~(InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
				if (modeClass == InputType.TYPE_CLASS_NUMBER || modeClass == InputType.TYPE_CLASS_PHONE) {
					mInputFlagConstraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
				} else {
					mInputFlagConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
				}
				break;
			}
			case kEditBoxInputFlagSensitive: {
				mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
				break;
			}
			case kEditBoxInputFlagInitialCapsWord: {
				mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
				break;
			}
			case kEditBoxInputFlagInitialCapsSentence: {
				mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
				break;
			}
			case kEditBoxInputFlagInitialCapsAllCharacters: {
				mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
				break;
			}
		}

		// The final input type: mode bits combined with the one flag chosen above.
		mInputEditText.setInputType(mInputFlagConstraints | mInputModeContraints);

		// switch for return type
		switch(mReturnType){
			case kKeyboardReturnTypeDefault:{
				mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_NONE);
				break;
			}
			case kKeyboardReturnTypeDone:{
				mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_DONE);
				break;
			}
			case kKeyboardReturnTypeSend:{
				mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_SEND);
				break;
			}
			case kKeyboardReturnTypeSearch:{
				mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_SEARCH);
				break;
			}
			case kKeyboardReturnTypeGo:{
				mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_GO);
				break;
			}
			default:
				mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_NONE);
				break;
		}

		// Set after setText, so an initial message longer than the limit is kept whole. The limit
		// applies to later edits.
		if (mMaxLength > 0) {
			mInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength)});
		}

		// Runs after onCreate returns. The cursor goes to the end of the initial text before the
		// keyboard is requested.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mInputEditText.requestFocus();
				mInputEditText.setSelection(mInputEditText.length());
				openKeyboard();
			}
		}, 50);
	}

	/**
	 * Clears the static handle, so the next showKeyboard creates a fresh instance.
	 */
	private void onDismiss () {
		if(isShowing()) {
			dismiss();
		}
		editBoxDialog = null;
	}

	/**
	 * isCanceled chooses onCancel over onDoneButtonPress, isDismiss closes the keyboard and the
	 * dialog, and isEmojiClicked adds onEmojiClicked. The work is posted, so it runs on the main
	 * thread even when called from another thread.
	 */
	private void sendTextToUnity(final boolean isDismiss, final boolean isCanceled,final boolean isEmojiClicked) {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isCanceled == false) {
					// The text is read before resetInputField clears it, so the listener gets what
					// was typed.
					listener.onDoneButtonPress(getInputFieldText());
				} else {
					listener.onCancel(getInputFieldText());
				}
				// Reset input field after sending message.
				resetInputField();
				// For example, the send button passes false, false, false: onDoneButtonPress with
				// the text, the field cleared, the dialog kept.
				if (isDismiss == true) {
					// Runs before onDismiss, while the field's window token still belongs to a
					// showing window.
					closeKeyboard();
					listener.onKeyboardClose();
					if(isEmojiClicked)
						listener.onEmojiClicked();

					onDismiss();
				}
			}
		});

	}

	/**
	 * Method that allow us to open keyboard on focus.
	 */
	private void openKeyboard() {

		// Asks the input method service to show the keyboard for the field, with no flags.
		InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mInputEditText, 0);
	}

	/**
	 * Method that allow us to hide Keyboard.
	 */
	private void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
	}

	/**
	 * On API 21 and above a SRC_IN colour filter is put on the background. Below that the
	 * background is wrapped with DrawableCompat, tinted and set back unwrapped.
	 */
	private void applyColorTint(ImageButton sendButton, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			sendButton.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		} else {
			Drawable wrapDrawable = DrawableCompat.wrap(sendButton.getBackground());
			DrawableCompat.setTint(wrapDrawable, color);
			sendButton.setBackgroundDrawable(DrawableCompat.unwrap(wrapDrawable));
		}
	}

	/**
	 *
	 * @return The current text in the Input field.
	 */
	private String getInputFieldText() {
		return mInputEditText.getText().toString();
	}

	private void resetInputField() {
		mInputEditText.setText("");
	}

	// Public Getters

	/**
	 *
	 * Get the current String in the EditText
	 *
	 * @return returns a string value
	 */
	public String getText() {
		return getInputFieldText();
	}

	/**
	 * Get the Height of the SoftKeyboard. (Not including the height of the UnityInputField)
	 *
	 * @return returns the size of the Keyboard in Pixels.
	 */
	public float getHeight() {
		// The last height the watcher recorded, widened to float. Unlike the onKeyboardOpen value,
		// it leaves out the bar and the navigation bar.
		return softKeyboardStateWatcher.getLastSoftKeyboardHeightInPx();
	}

	/**
	 *
	 * Get the state of the SoftKeyboard.
	 *
	 * @return returns true when the Keyboard is Open.
	 */
	public boolean isKeyboardOpen() {
		return softKeyboardStateWatcher.isSoftKeyboardOpened();
	}

	/**
	 *
	 * Hide SoftKeyboard Programatically and Close UnityInputField entirely.
	 */
	public void hideKeyboard() {
		// Same as the back key: cancel with the current text, clear, close and dismiss. The work
		// is posted, so the dialog is still showing when this returns.
		sendTextToUnity(true, true,false);
	}

	/**
	 * Needs the views built in onCreate, so it is called only after the dialog has been shown.
	 * Names are looked up with Util.getDrawableFromAssets.
	 */
	public void setMessageLayoutGraphics(String mainLayoutBg, String editTextBg, String doneButtonBg) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			if (mainLayoutBg != null && !mainLayoutBg.isEmpty()) {
				messageLayout.setBackground(Util.getDrawableFromAssets(mContext, mainLayoutBg));
			} else {
				// On API 16 and above, a null or empty name makes the bar transparent. Below that,
				// the bar stays white.
				messageLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
			}

			if (editTextBg != null && !editTextBg.isEmpty()) {
				mInputEditText.setBackground(Util.getDrawableFromAssets(mContext, editTextBg));
			}
		}
		else
		{
			if (mainLayoutBg != null && !mainLayoutBg.isEmpty()) {
				messageLayout.setBackgroundDrawable(Util.getDrawableFromAssets(mContext, mainLayoutBg));
			}

			if (editTextBg != null && !editTextBg.isEmpty()) {
				mInputEditText.setBackgroundDrawable(Util.getDrawableFromAssets(mContext, editTextBg));
			}
		}

		// The send button background is made transparent whatever names are passed.
		sendButton.setBackgroundColor(Color.parseColor("#00ffffff"));
		Log.d("Filename", String.valueOf(doneButtonBg));
		// A null name or a missing asset leaves the current send icon in place.
		Drawable drawable = (doneButtonBg != null) ? Util.getDrawableFromAssets(mContext, doneButtonBg) : null;
		if (drawable != null) {
			sendButton.setImageDrawable(drawable);
		} else {
			Log.d("Error", "Drawable not found");
		}
	}
	@SuppressWarnings("deprecation")
	public void setTextAppearance(Context context, int resid) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mInputEditText.setTextAppearance(context, resid);
		} else {
			mInputEditText.setTextAppearance(resid);
		}
	}

}
