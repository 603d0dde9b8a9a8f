// Stand-in for androidx.activity's result contracts: asking for one permission.
package androidx.activity.result.contract

import android.app.Activity
import android.content.pm.PackageManager

abstract class ActivityResultContract<I, O> {
    abstract fun launch(activity: Activity, input: I, requestCode: Int)
    abstract fun parsePermissionResult(grantResults: IntArray): O
}

object ActivityResultContracts {
    class RequestPermission : ActivityResultContract<String, Boolean>() {
        /**
         * Calls requestPermissions directly, whereas androidx builds a permission-request intent
         * for its registry.
         */
        override fun launch(activity: Activity, input: String, requestCode: Int) =
            activity.requestPermissions(arrayOf(input), requestCode)

        override fun parsePermissionResult(grantResults: IntArray) =
            grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
    }
}
