package app.ui.listmodels

/** Rows of the conversation list: a message or a day header. */
sealed class ChatListItem

/** Rows of the voicemail list: a voicemail or a day header. */
sealed class VoicemailListItem

/** Rows of the call-log list: a call or a day separator. */
sealed class CallListItem
