/*
 * A single callable class whose id picks what invoke does: visit traversal nodes, copy ExtraData
 * extras into a JSON builder, return null, read a status string, or return Unit; the companion
 * holds shared instances for ids 1 to 5.
 */
package app.util

import com.appodeal.ads.ExtraData
import com.appodeal.ads.ext.JsonObjectBuilder
import kotlin.jvm.internal.Lambda
import node.TraversalResult
import org.json.JSONArray
import org.json.JSONObject
import scroll.ScrollNodeContext

class ExtrasJsonFunction(arity: Int, @JvmField val id: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * Ignores the context and always creates the id 0 node visitor.
     */
    constructor(context: ScrollNodeContext) : this(1, 0)

    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> {
                val target = p1 as TraversalNode
                // A detached node has its whole subtree skipped; an attached one has cached
                // cleared before traversal continues.
                if (!target.node.isAttached) {
                    TraversalResult.SkipSubtreeAndContinueTraversal
                } else {
                    target.cached = null
                    TraversalResult.ContinueTraversal
                }
            }
            1 -> {
                val builder = p1 as JsonObjectBuilder
                // Each value goes to the builder method for its type: object, array, or plain
                // value.
                ExtraData.extras.forEach { (key, v) ->
                    if (v is JSONObject) builder.hasObject(key, v)
                    else if (v is JSONArray) builder.hasArray(key, v)
                    else builder.hasValue(key, v)
                }
            }
            2 -> null
            3 -> (p1 as JSONObject).optString("status")
            4 -> (p1 as JSONObject).optString("status")
            else -> Unit
        }
    }

    companion object {
        @JvmField
        val EXTRAS_TO_JSON = ExtrasJsonFunction(1, 1)

        @JvmField
        val NULL_STRING = ExtrasJsonFunction(1, 2)

        @JvmField
        val STATUS_OF_FIRST = ExtrasJsonFunction(1, 3)

        @JvmField
        val STATUS_OF_SECOND = ExtrasJsonFunction(1, 4)

        @JvmField
        val EMPTY_BUILDER = ExtrasJsonFunction(1, 5)
    }
}
