/*
 * Holds one avatar's full and thumbnail URLs together with the preset name they came from. create
 * returns null for an empty or null preset. update(preset) asks the manager's app meta to build
 * the URL, and update(preset, url) stores it directly and derives the thumbnail from it.
 */
package com.syravel.sdk.core.models.appmeta;

import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.google.gson.annotations.SerializedName;

public class FIZZAvatarInfoImpl extends FIZZObject implements IFIZZAvatarInfo {

    @SerializedName("avatarUrl")
    private String mAvatarUrl = "";

    @SerializedName("avatarThumbUrl")
    private String mAvatarThumbUrl = "";

    //transient vars
    private transient String mAvatarPreset;

    @Override
    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    @Override
    public String getAvatarThumbUrl() {
        return mAvatarThumbUrl;
    }

    public String getAvatarPreset() {
        return mAvatarPreset;
    }

    protected FIZZAvatarInfoImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZAvatarInfoImpl create(String avatarPreset, String avatarUrl, int internalFizzId) {
        FIZZAvatarInfoImpl info;
        if (FIZZUtil.isEmptyOrNull(avatarPreset)) {
            info = null;
        } else {
             info = new FIZZAvatarInfoImpl(internalFizzId);
            info.init(avatarPreset, avatarUrl);
        }
        return info;
    }

    private void init(String avatarPreset, String avatarUrl) {
        super.init();
        update(avatarPreset, avatarUrl);
    }

    /**
     * Does nothing for an empty or null preset; otherwise the URL comes from the app meta held by
     * the manager, cast to FIZZAppMetaImpl.
     */
    public void update(String avatarPreset) {
        if (!FIZZUtil.isEmptyOrNull(avatarPreset)) {
            FIZZAppMetaImpl appMetaImpl = (FIZZAppMetaImpl) getFizzManager().getAppMeta();
            String avatarUrl = appMetaImpl.getAvatarUriFromPreset(avatarPreset);
            update(avatarPreset, avatarUrl);
        }
    }

    public void update(String avatarPreset, String avatarUrl) {
        mAvatarPreset = avatarPreset;
        mAvatarUrl = avatarUrl;
        // The thumbnail inserts "_thumb" before the last dot, so "img/a1.png" becomes
        // "img/a1_thumb.png"; the URL must contain a dot, since lastIndexOf returns -1 otherwise
        // and substring then throws.
        int extensionsIndex = avatarUrl.lastIndexOf(".");
        mAvatarThumbUrl = avatarUrl.substring(0, extensionsIndex) + "_thumb" + avatarUrl.substring(extensionsIndex);
    }
}
