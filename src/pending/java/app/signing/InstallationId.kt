/*
 * Value holder for an optional fid and auth token whose equality, hash and string form all use
 * both fields, so instances with the same pair, nulls included, are equal.
 */
package app.signing

class InstallationId(
    val fid: String?,
    val authToken: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is InstallationId) {
            return false
        } else {
            val otherId: InstallationId = other
            if (fid != otherId.fid) {
                return false
            } else {
                return authToken == otherId.authToken
            }
        }
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so when both fields are null the hash is 0.
        return (if (fid == null) 0 else fid.hashCode()) * 31 + (if (authToken == null) 0 else authToken.hashCode())
    }

    override fun toString(): String {
        return "FirebaseInstallationId(fid=" + fid + ", authToken=" + authToken + ')'
    }
}
