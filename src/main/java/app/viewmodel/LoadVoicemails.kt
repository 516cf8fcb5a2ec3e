/*
 * Feeds the voicemail flow to VoicemailGroupCollector, which groups entries by date.
 */
package app.viewmodel

suspend fun AuthViewModel.loadVoicemails() = vmRepo.getVoicemails().collect(VoicemailGroupCollector(this))
