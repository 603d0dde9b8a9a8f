// Stand-in for androidx.activity's result API: launchers and the permission-request contract.
package androidx.activity.result


fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}

abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)
}

