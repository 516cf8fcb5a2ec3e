package app.voip2

import android.os.Binder
import com.quadevan.app.presentation.incommingcall.service.VoipCallsService

/** Binder VoipCallsService returns from onBind; in-process clients read the service from it. */
class LocalBinder(val service: VoipCallsService) : Binder()
