package com.syravel.sdk.core.actions.custom;

import com.syravel.sdk.core.actions.IFIZZAction;

/**
 * An action whose content the app defines.
 */
public interface IFIZZCustomAction extends IFIZZAction {
    /**
     * The app's data, as it was sent.
     */
    String getData();
}
