package extensions

import android.content.Context
import app.util3.UiUtils

/**
 * The activity behind a fragment's (possibly wrapped) context, for views, drawables and layout
 * managers that need the activity itself.
 */
fun activityContext(context: Context?): Context = UiUtils.unwrapContext(context)
