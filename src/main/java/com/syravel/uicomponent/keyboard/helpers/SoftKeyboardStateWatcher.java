package com.syravel.uicomponent.keyboard.helpers;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the layout of a root view to tell when the soft keyboard opens or closes. The window
 * must use SOFT_INPUT_ADJUST_RESIZE, so that the visible frame shrinks by the keyboard height.
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    // A covered height above this is taken as an open keyboard.
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<>();
    private final View mRootView;
    private int mLastSoftKeyboardHeightInPx;
    private boolean mIsSoftKeyboardOpened;

    public SoftKeyboardStateWatcher(View rootView) {
        mRootView = rootView;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visibleFrame);
        // The part of the window below the visible frame is the keyboard.
        int heightDiff = mRootView.getRootView().getHeight() - visibleFrame.bottom;
        int minKeyboardHeight = Util.convertDipsToPixels(mRootView.getContext(), MIN_KEYBOARD_HEIGHT_DP);

        // Listeners hear of each change of state once.
        if (!mIsSoftKeyboardOpened && heightDiff > minKeyboardHeight) {
            mIsSoftKeyboardOpened = true;
            mLastSoftKeyboardHeightInPx = heightDiff;
            for (SoftKeyboardStateListener listener : mListeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (mIsSoftKeyboardOpened && heightDiff <= minKeyboardHeight) {
            mIsSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : mListeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    /**
     * @return the keyboard height in pixels when it last opened, 0 before that.
     */
    public int getLastSoftKeyboardHeightInPx() {
        return mLastSoftKeyboardHeightInPx;
    }

    public boolean isSoftKeyboardOpened() {
        return mIsSoftKeyboardOpened;
    }
}
