package com.syravel.uicomponent.keyboard.views;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the Back key before the input method can take it, so that the first Back
 * closes the whole input bar rather than only the keyboard.
 */
public class CustomEditText extends EditText {

    public interface BackKeyListener {
        void onBackKeyListener();
    }

    private BackKeyListener mBackKeyListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public void setOnBackKeyListener(BackKeyListener backKeyListener) {
        mBackKeyListener = backKeyListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mBackKeyListener != null) {
            // Both the down and the up event are consumed; the listener runs once, on the up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mBackKeyListener.onBackKeyListener();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
