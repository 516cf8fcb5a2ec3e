/*
 * Stateless loading variant of ContactState, shared through one static instance.
 */
package app.chat;

public final class ContactLoading extends ContactState {
    public static final ContactLoading instance = new ContactLoading();
}
