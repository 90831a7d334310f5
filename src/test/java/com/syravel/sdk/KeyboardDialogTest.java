/*
 * Drives UnityEditBoxDialog through Robolectric on a plain activity, records every
 * UnityKeyboardListener callback as a short string in mEvents, and compares the whole sequence at
 * the end. Soft-keyboard visibility is faked: a handler installed by show shrinks the default
 * display by KEYBOARD_HEIGHT while the keyboard is visible and relayouts the dialog's window,
 * which is how the dialog sees the keyboard open or close. Every step that posts work is followed
 * by idle, so the main looper runs that work before the asserts.
 */
package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.syravel.uicomponent.keyboard.dialogs.UnityEditBoxDialog;
import com.syravel.uicomponent.keyboard.interfaces.UnityKeyboardListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardDialogTest {

    /**
     * Pixels taken from the display while the fake keyboard is visible.
     */
    private static final int KEYBOARD_HEIGHT = 300;
    // The 58 dp input bar at the default mdpi, plus the keyboard; there is no navigation bar.
    private static final String OPEN = "open " + (58 + KEYBOARD_HEIGHT);

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callbacks in arrival order, for example "open 358" followed by "done hi there".
     */
    private final List<String> mEvents = new ArrayList<>();
    private UnityEditBoxDialog mDialog;
    private ViewGroup mBar;
    private EditText mField;

    private final UnityKeyboardListener mListener = new UnityKeyboardListener() {
        public void onKeyboardOpen(int height) { mEvents.add("open " + height); }
        public void onKeyboardClose() { mEvents.add("close"); }
        public void onDoneButtonPress(String text) { mEvents.add("done " + text); }
        public void onCancel(String text) { mEvents.add("cancel " + text); }
        public void onEmojiClicked() { mEvents.add("emoji"); }
    };

    /**
     * Runs the main-looper tasks that fall due within the next 100 ms, delayed posts included, on
     * Robolectric's paused clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Shows the dialog with the text "hi"; the keyboard it asks for takes the bottom of the window. */
    private void show(boolean emojiIcon) {
        // Read before the dialog shows, so that the handler can restore the full height when the
        // keyboard hides.
        final int windowHeight = mActivity.getWindow().getDecorView().getHeight();
        shadowOf(mActivity.getSystemService(InputMethodManager.class)).setSoftInputVisibilityHandler(
                new ShadowInputMethodManager.SoftInputVisibilityChangeHandler() {
                    @Override
                    public void handleSoftInputVisibilityChange(boolean visible) {
                        // Under Robolectric the visible frame of a window is the display's size.
                        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(windowHeight - (visible ? KEYBOARD_HEIGHT : 0));
                        // The relayout makes the dialog measure the resized display and report the
                        // keyboard as open or closed.
                        UnityEditBoxDialog.getKeyboardInstance().getWindow().getDecorView().requestLayout();
                    }
                });
        UnityEditBoxDialog.showKeyboard(mActivity, "hi", "Say something", emojiIcon, mListener);
        idle();
        // The dialog's focused view is the text field, and the field's parent is the input bar:
        // child 0 is the send button and, when requested, child 1 is the emoji button.
        mDialog = UnityEditBoxDialog.getKeyboardInstance();
        mField = (EditText) mDialog.getCurrentFocus();
        mBar = (ViewGroup) mField.getParent();
    }

    @Test
    public void sendKeepsTheDialogAndHideCancels() {
        show(false);
        // Exactly one open callback is expected, with 58 + 300 = 358 pixels.
        assertEquals(Arrays.asList(OPEN), mEvents);
        assertTrue(mDialog.isKeyboardOpen());
        // getHeight returns a float; a delta of 0 demands exactly the 300 pixels taken by the
        // keyboard.
        assertEquals(KEYBOARD_HEIGHT, mDialog.getHeight(), 0);

        // "hi" plus " there" is sent as "hi there", and the field is emptied afterwards.
        mField.append(" there");
        View send = mBar.getChildAt(0);
        send.performClick();
        idle();
        assertEquals("", mDialog.getText());
        // An empty field is sent as it is.
        send.performClick();
        idle();
        assertTrue(mDialog.isShowing());
        // A request made while the dialog shows is dropped.
        UnityEditBoxDialog.showKeyboard(mActivity, "other", "", mListener);
        idle();
        // Still the same instance, so the "other" text never replaced the showing dialog.
        assertSame(mDialog, UnityEditBoxDialog.getKeyboardInstance());
        // The user closes the keyboard alone: the bar stays.
        mActivity.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(mField.getWindowToken(), 0);
        idle();
        assertFalse(mDialog.isKeyboardOpen());
        assertTrue(mDialog.isShowing());

        mField.append("draft");
        mDialog.hideKeyboard();
        idle();
        // hideKeyboard reports cancel with the draft before its close; the two closes come from
        // the keyboard hiding alone and from hideKeyboard.
        assertEquals(Arrays.asList(OPEN, "done hi there", "done ", "close", "cancel draft", "close"), mEvents);
        assertFalse(mDialog.isShowing());
        // Dismissal clears the static instance, so the next showKeyboard can create a new dialog.
        assertNull(UnityEditBoxDialog.getKeyboardInstance());
    }

    @Test
    public void backKeyAndEmojiButtonCancel() {
        show(false);
        View decor = mDialog.getWindow().getDecorView();
        // The Back key reaches the field before the keyboard can take it.
        decor.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only the up event makes the field's listener cancel; the down event is consumed with no
        // callback.
        decor.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(Arrays.asList(OPEN, "cancel hi", "close"), mEvents);
        assertFalse(mDialog.isShowing());

        mEvents.clear();
        show(true);
        // With the emoji icon requested, child 1 is the emoji button; its click cancels and closes
        // first and reports emoji last.
        mBar.getChildAt(1).performClick();
        idle();
        assertEquals(Arrays.asList(OPEN, "cancel hi", "close", "emoji"), mEvents);
        assertNull(UnityEditBoxDialog.getKeyboardInstance());
    }

    @Test
    public void sendIconAndPasswordFieldFollowTheirSettings() {
        // With no asset named, the send icon stays.
        show(false);
        ImageButton send = (ImageButton) mBar.getChildAt(0);
        Drawable icon = send.getDrawable();
        // Passing null for all three graphics leaves the very same drawable object on the send
        // button.
        mDialog.setMessageLayoutGraphics(null, null, null);
        assertSame(icon, send.getDrawable());
        // Hidden and idled before the next showKeyboard, since a request made while a dialog is
        // showing is dropped.
        mDialog.hideKeyboard();
        idle();

        // A numeric password, e.g. a PIN: a number keyboard, and the digits masked.
        UnityEditBoxDialog.showKeyboard(mActivity, "", "PIN", 2, 0, 1, 4, mListener);
        idle();
        EditText pin = (EditText) UnityEditBoxDialog.getKeyboardInstance().getCurrentFocus();
        // Only the class bits of the input type are compared, so variation flags such as a
        // password flag do not affect the check.
        assertEquals(InputType.TYPE_CLASS_NUMBER, pin.getInputType() & InputType.TYPE_MASK_CLASS);
        assertTrue(pin.getTransformationMethod() instanceof PasswordTransformationMethod);
        UnityEditBoxDialog.getKeyboardInstance().hideKeyboard();
        idle();

        // An e-mail password keeps the text keyboard, masked as well.
        UnityEditBoxDialog.showKeyboard(mActivity, "", "Mail", 1, 0, 1, 40, mListener);
        idle();
        EditText mail = (EditText) UnityEditBoxDialog.getKeyboardInstance().getCurrentFocus();
        assertTrue(mail.getTransformationMethod() instanceof PasswordTransformationMethod);
        UnityEditBoxDialog.getKeyboardInstance().hideKeyboard();
        idle();
    }
}
