package com.syravel.sdk.core.models.topic;

/**
 * A sticker pack, the item of a sticker pack topic.
 */
public interface IFIZZStickerPackItem extends IFIZZItem {
}
