package app.ui.threading

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandlers {
  @JvmField
  val UNSET = 0

  /**
   * Volatile so a value written on one thread is seen by others without locking.
   */
  @Volatile
  private var choreographer: Choreographer? = null

  /**
   * runCatching turns any reflection failure into null, so loading this object never throws.
   */
  init {
    // The main-thread wrapper is created here but not kept; a failure is ignored.
    val mainHandler: HandlerWrapper? =
      runCatching { HandlerWrapper(createAsyncHandler(Looper.getMainLooper())) }.getOrNull()
  }

  /**
   * Reaches Handler.createAsync by reflection; a missing method or a failed invoke throws from
   * here.
   */
  fun createAsyncHandler(looper: Looper): Handler =
    Handler::class.java
      .getDeclaredMethod("createAsync", Looper::class.java)
      .invoke(null, looper) as Handler
}
