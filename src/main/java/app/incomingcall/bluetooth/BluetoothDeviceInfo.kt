package app.incomingcall.bluetooth

/** A headset as BluetoothAudioManager sees it: found (headset profile connected) and whether call audio runs over it (SCO). */
data class BluetoothDeviceInfo(val isFound: Boolean, val name: String?, val isConnected: Boolean)
