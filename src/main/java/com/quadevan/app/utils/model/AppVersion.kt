/*
 * Holds an app version as a name string plus a Long number, with data-class value equality.
 */
package com.quadevan.app.utils.model

data class AppVersion(val versionName: String, val versionNumber: Long)
