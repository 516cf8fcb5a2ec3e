/*
 * A typed list of voicemail items, used as the decoded body of the voicemail log requests. The
 * overridden Object-taking ArrayList methods route items through typed overloads, which then call
 * the ArrayList implementations. Any argument that is not a VoiceMailDtoItem is answered without
 * touching the list.
 */
package com.quadevan.app.data.communicationData.voiceMailsData.network.dto;

import java.util.ArrayList;

public final class VoiceMailDto extends ArrayList<VoiceMailDtoItem> {
  public /* bridge */ boolean contains(VoiceMailDtoItem voiceMailDtoItem) {
    return super.contains((Object) voiceMailDtoItem);
  }

  /**
   * size() returns this value, and this reads ArrayList's own count, so the two always agree.
   */
  public /* bridge */ int getSize() {
    return super.size();
  }

  public /* bridge */ int indexOf(VoiceMailDtoItem voiceMailDtoItem) {
    return super.indexOf((Object) voiceMailDtoItem);
  }

  public /* bridge */ int lastIndexOf(VoiceMailDtoItem voiceMailDtoItem) {
    return super.lastIndexOf((Object) voiceMailDtoItem);
  }

  public /* bridge */ boolean remove(VoiceMailDtoItem voiceMailDtoItem) {
    return super.remove((Object) voiceMailDtoItem);
  }

  /**
   * Removes by position through ArrayList.remove(int), shifting later items left. A bad index
   * throws IndexOutOfBoundsException.
   */
  public /* bridge */ VoiceMailDtoItem removeAt(int i) {
    return super.remove(i);
  }

  @Override
  public final /* bridge */ boolean contains(Object obj) {
    // A null or non-item argument fails the instanceof check, so the answer is false without
    // scanning the list.
    if (obj instanceof VoiceMailDtoItem) {
      return contains((VoiceMailDtoItem) obj);
    }
    return false;
  }

  @Override
  public final /* bridge */ int indexOf(Object obj) {
    // Same rule as contains: null or any other type yields -1 without a search.
    if (obj instanceof VoiceMailDtoItem) {
      return indexOf((VoiceMailDtoItem) obj);
    }
    return -1;
  }

  @Override
  public final /* bridge */ int lastIndexOf(Object obj) {
    if (obj instanceof VoiceMailDtoItem) {
      return lastIndexOf((VoiceMailDtoItem) obj);
    }
    return -1;
  }

  @Override // java.util.ArrayList
  public final /* bridge */ boolean remove(Object obj) {
    // For null or a non-item this returns false and leaves the list unchanged.
    if (obj instanceof VoiceMailDtoItem) {
      return remove((VoiceMailDtoItem) obj);
    }
    return false;
  }

  @Override
  public final /* bridge */ int size() {
    return getSize();
  }

  /**
   * Another name for removeAt, which ends in ArrayList.remove(int).
   */
  public final /* bridge */ VoiceMailDtoItem removeItemAt(int i) {
    return removeAt(i);
  }
}
