// Stand-in for Play Core's review error codes (not served): the message and the documentation
// anchor of each code.
package playerrors

object ReviewErrorCodes {
    val names: Map<Int, String> = mapOf(-1 to "The Play Store app is either not installed or not the official version.")
    val anchors: Map<Int, String> = mapOf(-1 to "PLAY_STORE_NOT_FOUND")
}
