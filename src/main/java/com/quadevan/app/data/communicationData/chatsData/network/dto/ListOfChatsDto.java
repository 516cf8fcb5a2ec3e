/*
 * Typed list of chat item DTOs that extends ArrayList and routes the Object-taking lookup and
 * removal methods through DTO-typed overloads, which delegate straight to ArrayList. Any argument
 * that is not a ListOfChatsItemDto, null included, is answered as absent without touching the
 * list.
 */
package com.quadevan.app.data.communicationData.chatsData.network.dto;

/**
 * ListOfChatsDto is a class that extends ArrayList<ListOfChatsItemDto>
 *
 **/
public final class ListOfChatsDto extends java.util.ArrayList<com.quadevan.app.data.communicationData.chatsData.network.dto.ListOfChatsItemDto> {

    public boolean contains(ListOfChatsItemDto dto) {
        return super.contains(dto);
    }

    public int indexOf(ListOfChatsItemDto dto) {
        return super.indexOf(dto);
    }

    public int lastIndexOf(ListOfChatsItemDto dto) {
        return super.lastIndexOf(dto);
    }

    public final ListOfChatsItemDto removeAtIndex(int i) {
        return removeAt(i);
    }

    // Only items of the list's element type can be contained.
    @Override
    public final boolean contains(Object o) {
        if (!(o instanceof ListOfChatsItemDto)) {
            return false;
        }
        // The cast makes overload resolution pick the DTO overload, so this call does not recurse
        // into itself.
        return contains((ListOfChatsItemDto) o);
    }

    @Override
    public final int indexOf(Object o) {
        // Non-DTO or null arguments yield -1, so indexOf(null) is -1 even if a null element was
        // added.
        if (!(o instanceof ListOfChatsItemDto)) {
            return -1;
        }
        return indexOf((ListOfChatsItemDto) o);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof ListOfChatsItemDto)) {
            return -1;
        }
        return lastIndexOf((ListOfChatsItemDto) o);
    }

    public boolean remove(ListOfChatsItemDto dto) {
        return super.remove(dto);
    }

    @Override
    public final boolean remove(Object o) {
        if (!(o instanceof ListOfChatsItemDto)) {
            return false;
        }
        return remove((ListOfChatsItemDto) o);
    }

    public int getSize() {
        return super.size();
    }

    /**
     * The int argument selects ArrayList.remove(int), removing by position, not remove(Object).
     */
    public ListOfChatsItemDto removeAt(int index) {
        return remove(index);
    }

    @Override
    public final int size() {
        // getSize reads super.size(), so this pair of methods does not loop.
        return getSize();
    }
}
