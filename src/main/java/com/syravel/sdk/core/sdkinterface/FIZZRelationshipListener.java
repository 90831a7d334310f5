/*
 * Two callbacks: one with no arguments when relationships become available, and one carrying the
 * list of changes.
 */
package com.syravel.sdk.core.sdkinterface;

import com.syravel.sdk.core.models.relationships.IFIZZRelationshipListChange;

import java.util.List;

public interface FIZZRelationshipListener {
    void onRelationshipsAvailable();

    void onRelationshipsChanged(List<IFIZZRelationshipListChange> changes);
}
