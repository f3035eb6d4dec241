// A dialog that its accessibility delegate dismisses on a click event.
package unnamed

import android.app.Dialog
import android.content.Context

class DialogController(context: Context) : Dialog(context)
