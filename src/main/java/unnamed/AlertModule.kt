/*
 * Exposes a module named ObreroAlert whose functions forward to NativeAlertEngine. start passes an
 * event id, title, body, channel id, payload and interval in seconds. stop takes only the event
 * id. status reports the engine's state, and three functions open settings screens. Every function
 * first gets the React context through getReactContext and returns a fallback (false, or null for
 * status) when there is none.
 */
package unnamed

import com.facebook.react.bridge.ReactApplicationContext

class AlertModule : ExpoModule() {
    override fun definition() = ModuleDefinition {
        Name("ObreroAlert")

        Function("start") { eventId: String, title: String, body: String, channelId: String, payload: String, intervalSec: Int ->
            val context = getReactContext(this@AlertModule) ?: return@Function false
            NativeAlertEngine.start(context, eventId, title, body, channelId, payload, intervalSec)
            // start reports true once the engine call returns. The other functions return whatever
            // the engine gives back.
            true
        }

        Function("stop") { eventId: String ->
            val context = getReactContext(this@AlertModule) ?: return@Function false
            NativeAlertEngine.stop(context, eventId)
        }

        Function("status") {
            val context = getReactContext(this@AlertModule) ?: return@Function null
            NativeAlertEngine.status(context)
        }

        Function("openFullScreenSettings") {
            val context = getReactContext(this@AlertModule) ?: return@Function false
            NativeAlertEngine.openFullScreenSettings(context)
        }

        Function("openBatterySettings") {
            val context = getReactContext(this@AlertModule) ?: return@Function false
            NativeAlertEngine.openBatterySettings(context)
        }

        Function("openNotificationSettings") {
            val context = getReactContext(this@AlertModule) ?: return@Function false
            NativeAlertEngine.openNotificationSettings(context)
        }
    }

    companion object {
        @JvmStatic
        fun getReactContext(module: AlertModule): ReactApplicationContext? {
            val context = module.appContext.contextHolder.reactContext()
            if (context != null) {
                return context
            }
            // CommonUtils.fail runs before null is returned, so callers see the fallback only if
            // fail returns normally.
            CommonUtils.fail("No context")
            return null
        }
    }
}
