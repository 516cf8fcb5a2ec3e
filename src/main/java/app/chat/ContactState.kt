package app.chat

/**
 * What the open chat knows of its contact: ContactLoading, ContactLoaded (with the number) or
 * ContactError.
 */
abstract class ContactState
