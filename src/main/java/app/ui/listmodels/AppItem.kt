package app.ui.listmodels

/** An app offered on the activate screen; link is its store page. */
data class AppItem(val name: String, val link: String?)
