/*
 * Lists the three states a chat message can be in, with getEntries returning an EnumEntries view
 * built once from values().
 */
package com.quadevan.app.data.communicationData.chatsData.local.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MessageStatus {

    SENDING,
    SENT,
    FAILED;

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
