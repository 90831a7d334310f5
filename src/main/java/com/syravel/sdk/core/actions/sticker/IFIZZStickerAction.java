package com.syravel.sdk.core.actions.sticker;

import com.syravel.sdk.core.actions.IFIZZAction;

/**
 * A sticker sent to the room.
 */
public interface IFIZZStickerAction extends IFIZZAction {
}
