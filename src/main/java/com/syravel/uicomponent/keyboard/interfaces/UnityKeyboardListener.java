package com.syravel.uicomponent.keyboard.interfaces;

/**
 * Callbacks of UnityEditBoxDialog, implemented on the Unity side. Every call arrives on the main
 * looper.
 */
public interface UnityKeyboardListener {

    /**
     * @param height total height covered at the bottom in pixels: input bar, keyboard and
     *               navigation bar.
     */
    void onKeyboardOpen(int height);

    void onKeyboardClose();

    /**
     * The send button was pressed; the dialog stays open with an empty field.
     */
    void onDoneButtonPress(String text);

    /**
     * The dialog was cancelled (Back, a tap outside the bar, the emoji button or hideKeyboard)
     * and is dismissed.
     */
    void onCancel(String text);

    void onEmojiClicked();
}
