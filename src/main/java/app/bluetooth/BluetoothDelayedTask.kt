package app.bluetooth

/** Posted after a headset's ACL link comes up (kind 0): checks the headset profile again once it has settled. */
class BluetoothDelayedTask(val manager: BluetoothAudioManager, val kind: Int) : Runnable {
    override fun run() = manager.checkBluetoothConnection()
}
