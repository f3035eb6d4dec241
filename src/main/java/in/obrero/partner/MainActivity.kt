/*
 * Shows the app's main screen. onCreate picks a splash-screen controller by API level and installs
 * it, then registers a React marker listener, adds a pre-draw listener on the content view and
 * sets the keep-on-screen condition, all before calling super. On API 30 and below, back presses
 * first try to move the task to the background.
 */
package `in`.obrero.partner

import android.os.Build
import android.os.Bundle
import android.view.View
import com.facebook.react.bridge.ReactMarker
import unnamed.AppFlags
import unnamed.BaseActivity
import unnamed.CommonUtils
import unnamed.SplashScreenApi31Controller
import unnamed.SplashScreenController
import unnamed.ViewPreDrawListener

class MainActivity : BaseActivity() {
  override fun onDefaultBackPressed() {
    // The default back handling runs only when moveTaskToBack returns false, or always from API 31
    // up.
    if (Build.VERSION.SDK_INT <= 30) {
      if (!moveTaskToBack(false)) super.onDefaultBackPressed()
    } else super.onDefaultBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Reading the flag makes sure AppFlags is initialized before the splash screen.
    AppFlags.enabled
    val splashScreen: SplashScreenController = if (Build.VERSION.SDK_INT >= 31)
      SplashScreenApi31Controller(this)
    else SplashScreenController(this)
    splashScreen.install()
    ReactMarker.addListener(AppFlags.markerListener)
    val content: View = findViewById<View>(android.R.id.content)!!
    content.viewTreeObserver
      .addOnPreDrawListener(ViewPreDrawListener(content, 2))
    splashScreen.setKeepOnScreenCondition(CommonUtils(21))
    // super gets null instead of savedInstanceState, so no saved instance state is passed on.
    super.onCreate(null)
  }
}
