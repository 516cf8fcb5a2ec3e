package app.chat;

/**
 * A shared singleton; the class adds no members of its own.
 */
public final class ContactLoading extends com.bumptech.glide.c {
    public static final ContactLoading instance = new ContactLoading();
}
