package app.visibility2

import app.visibility.VisibilityLevel
import app.visibility.builtin.PrivateVisibility
import app.visibility.builtin.PublicVisibility
import app.visibility.builtin.VisibilityRegistry

class PackageVisibility(name: String, flag: Boolean) : VisibilityLevel(name, flag) {
    public override val displayName: String
        get() = "public/*package*/"

    public override val parentVisibility: VisibilityLevel
        get() = PublicVisibility.INSTANCE

    /**
     * Returns 0 for itself, 1 against private (package is the wider of the two) and -1 against
     * any other level, protected included. It never returns null.
     */
    public override fun compareVisibility(visibility: VisibilityLevel): Int? {
        if (this === visibility) {
            return 0
        } else {
            val registry = VisibilityRegistry.holder
            return if (visibility === PrivateVisibility.INSTANCE) {
                1
            } else {
                -1
            }
        }
    }

    companion object {
        @JvmField
        val PACKAGE = PackageVisibility("package", false)
    }
}
