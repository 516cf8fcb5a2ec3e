/*
 * Pairs two mutable strings, to and txt, as one value compared by content.
 */
package com.quadevan.app.data.communicationData.chatsData.network.model

data class MessageToSend(
    var to: String, var txt: String
)
