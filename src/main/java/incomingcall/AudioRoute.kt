package incomingcall

/** Where call audio plays; the ordinals (speaker 0, Bluetooth 1, earpiece 2) are read by ApplyAudioRouteToCall. */
enum class AudioRoute { SPEAKER, BLUETOOTH, EARPIECE }
