package com.syravel.sdk.core.controller;

import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.topic.FIZZStickerPackItemImpl;
import com.syravel.sdk.core.models.topic.FIZZTopic;

/**
 * Told what a FIZZTopicDetailController found while it downloaded a topic's details.
 */
public interface FIZZTopicDetailControllerDelegate {

    /**
     * Called once per process(): error is null when the topic's items were loaded and saved.
     */
    void onProcessComplete(FIZZTopic topic, IFIZZError error);

    /**
     * A pack, with its stickers, now belongs to the topic.
     */
    void onStickerPackAvailable(FIZZStickerPackItemImpl stickerPackItem);

    /**
     * A pack the topic held before its details were downloaded again is gone.
     */
    void onStickerPackUnAvailable(FIZZStickerPackItemImpl stickerPackItem);
}
