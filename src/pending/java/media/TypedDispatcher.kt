/*
 * Puts many unrelated callback interfaces on one class and uses the integer kind, fixed at
 * construction, to pick the branch each interface method runs. Any kind not named in a method's
 * when falls to that method's else branch, so one instance may answer several interfaces with
 * different behaviour. fromBundle rebuilds either a track group selection or a caption from a
 * Bundle and fills a fixed fallback for every key that is absent. invoke delivers player or
 * analytics events to the listener it is handed. The lateinit event info and error exist only for
 * the secondary constructor's kind 28 path.
 */
package media

import analytics.AnalyticsCallback
import analytics.EventInfo
import analytics.TraversalNode
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Layout
import app.media.PlaybackError
import app.media.SimpleErrorException
import app.util.dispatch.ListenerEvent
import app.util.dispatch.TraversalSource
import com.facebook.appevents.i_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.datatransport.TransportRegistrar
import common.Fallbacks
import components.ComponentSource
import events.EventPayload
import functional.ValueFunction
import io.bidmachine.media3.extractor.metadata.id3.Id3Decoder
import json.JsonCodec
import registry.ComponentCreator
import subtitle.Caption
import transport.ValueTransformer
import java.nio.charset.Charset

/**
 * kind is never checked against a range, so for example TypedDispatcher(99) runs the else branch
 * of apply, create, fromBundle and invoke.
 */
class TypedDispatcher(val kind: Int) :
    BundleCreator,
    ValueTransformer,
    Id3Decoder.FramePredicate,
    ComponentCreator,
    ValueFunction,
    ListenerEvent,
    OnCompleteListener<Any?> {

    /**
     * These are assigned only in the secondary constructor. Reading them on an instance built with
     * the primary constructor throws UninitializedPropertyAccessException.
     */
    private lateinit var eventInfo: EventInfo
    private lateinit var error: PlaybackError

    /**
     * Both arguments are kept for invoke, which reports them to the callback under kind 28; every
     * other method takes its else branch.
     */
    constructor(
        eventInfo: EventInfo,
        error: PlaybackError,
    ) : this(28) {
        this.eventInfo = eventInfo
        this.error = error
    }

    /**
     * This is true only for kind 7. For example, TypedDispatcher(7).isKindSeven is true and
     * TypedDispatcher(28).isKindSeven is false.
     */
    val isKindSeven: Boolean
        get() =
            when (kind) {
                7 -> {
                    true
                }

                else -> {
                    false
                }
            }

    override fun apply(t: Any?): Any {
        when (kind) {
            1 -> {
                // The kind 1 branch requires an EventPayload; any other argument type throws
                // ClassCastException here.
                val t = t as EventPayload
                val jsonString =
                    JsonCodec.DEFAULT
                        .encode(t)
                // The JSON text from the default codec is returned as its UTF-8 bytes instead of
                // as a String.
                return jsonString.toByteArray(Charset.forName("UTF-8"))
            }

            else -> {
                // Every kind other than 1, including 28, wraps the argument in a TraversalNode,
                // and the argument must be a TraversalSource.
                return TraversalNode(t as TraversalSource)
            }
        }
    }

    /**
     * Kinds 4 and 5 select registrar factories c and b; every other kind uses a.
     */
    override fun create(client: ComponentSource): Any? {
        when (kind) {
            4 -> {
                return TransportRegistrar.c(client)
            }

            5 -> {
                return TransportRegistrar.b(client)
            }

            else -> {
                return TransportRegistrar.a(client)
            }
        }
    }

    /**
     * This ignores kind and returns whatever Id3Decoder.a gives for the same five arguments.
     */
    override fun evaluate(
        majorVersion: Int,
        id: Int,
        tagSizeFieldLength: Int,
        tagHeaderLength: Int,
        framesSize: Int,
    ): Boolean {
        return Id3Decoder.a(
            majorVersion,
            id,
            tagSizeFieldLength,
            tagHeaderLength,
            framesSize,
        )
    }

    /**
     * Kind 0 rebuilds a GroupSelection, and every other kind rebuilds a Caption.
     */
    override fun fromBundle(bundle: Bundle): BundleValue {
        when (kind) {
            0 -> {
                // The source sub-bundle is required: if it is missing, the !! throws
                // NullPointerException before any other key is read.
                val source =
                    SourceGroup.FACTORY
                        .fromBundle(bundle.getBundle(GroupSelection.KEY_SOURCE)!!) as SourceGroup
                var trackTypeRendererSupport: IntArray? = bundle.getIntArray(GroupSelection.KEY_TRACK_SUPPORT)
                // Missing arrays are replaced by zero-filled arrays sized to the source, so a
                // source of length 3 gives [0, 0, 0] and [false, false, false].
                trackTypeRendererSupport =
                    Fallbacks.firstNonNull(
                        trackTypeRendererSupport,
                        IntArray(source.length),
                    )
                var trackSelected: BooleanArray? = bundle.getBooleanArray(GroupSelection.KEY_TRACK_SELECTED)
                trackSelected =
                    Fallbacks.firstNonNull(
                        trackSelected,
                        BooleanArray(source.length),
                    )
                // An absent allow flag reads as false.
                val allowMap = bundle.getBoolean(GroupSelection.KEY_ALLOW_MAP, false)
                return GroupSelection(source, allowMap, trackTypeRendererSupport, trackSelected)
            }

            else -> {
                // Every caption key is optional. Absent float fields fall back to -3.4028235E38f,
                // which equals -Float.MAX_VALUE, and absent int fields fall back to Int.MIN_VALUE.
                val text = bundle.getCharSequence(Caption.KEY_TEXT)
                val alignment =
                    bundle.getSerializable(Caption.KEY_ALIGNMENT) as Layout.Alignment?
                val layoutAlignment =
                    bundle.getSerializable(Caption.KEY_LAYOUT_ALIGNMENT) as Layout.Alignment?
                val bitmap = bundle.getParcelable<Bitmap>(Caption.KEY_BITMAP)
                val line: Float
                val lineType: Int
                // line and lineType are read only as a pair. A bundle holding KEY_LINE but not
                // KEY_LINE_TYPE ignores the stored line and gets -3.4028235E38f and Int.MIN_VALUE.
                if (bundle.containsKey(Caption.KEY_LINE) &&
                    bundle.containsKey(
                        Caption.KEY_LINE_TYPE,
                    )
                ) {
                    line = bundle.getFloat(Caption.KEY_LINE)
                    lineType = bundle.getInt(Caption.KEY_LINE_TYPE)
                } else {
                    line = -3.4028235E38f
                    lineType = Int.MIN_VALUE
                }
                val lineIndex =
                    if (bundle.containsKey(
                            Caption.KEY_LINE_INDEX,
                        )
                    ) {
                        bundle.getInt(Caption.KEY_LINE_INDEX)
                    } else {
                        Int.MIN_VALUE
                    }
                val lineSize =
                    if (bundle.containsKey(
                            Caption.KEY_LINE_SIZE,
                        )
                    ) {
                        bundle.getFloat(Caption.KEY_LINE_SIZE)
                    } else {
                        -3.4028235E38f
                    }
                val lineAnchor =
                    if (bundle.containsKey(
                            Caption.KEY_LINE_ANCHOR,
                        )
                    ) {
                        bundle.getInt(Caption.KEY_LINE_ANCHOR)
                    } else {
                        Int.MIN_VALUE
                    }
                val position: Float
                val positionAnchor: Int
                // position and positionAnchor follow the same all-or-nothing rule as line and
                // lineType.
                if (bundle.containsKey(Caption.KEY_POSITION) &&
                    bundle.containsKey(
                        Caption.KEY_POSITION_ANCHOR,
                    )
                ) {
                    position = bundle.getFloat(Caption.KEY_POSITION)
                    positionAnchor = bundle.getInt(Caption.KEY_POSITION_ANCHOR)
                } else {
                    position = -3.4028235E38f
                    positionAnchor = Int.MIN_VALUE
                }
                val size =
                    if (bundle.containsKey(
                            Caption.KEY_SIZE,
                        )
                    ) {
                        bundle.getFloat(Caption.KEY_SIZE)
                    } else {
                        -3.4028235E38f
                    }
                val widthFraction =
                    if (bundle.containsKey(
                            Caption.KEY_WIDTH_FRACTION,
                        )
                    ) {
                        bundle.getFloat(Caption.KEY_WIDTH_FRACTION)
                    } else {
                        -3.4028235E38f
                    }
                // hasTextColor is kept because it decides both textColor and overrideColor.
                val hasTextColor = bundle.containsKey(Caption.KEY_TEXT_COLOR)
                val textColor =
                    if (hasTextColor) {
                        bundle.getInt(Caption.KEY_TEXT_COLOR)
                    } else {
                        -16777216
                    }
                // overrideColor is true only when the stored flag is true and a text color key
                // exists. A bundle with the flag set but no color yields false and textColor
                // -16777216.
                val overrideColor = bundle.getBoolean(Caption.KEY_OVERRIDE_COLOR, false) && hasTextColor
                val backgroundColor =
                    if (bundle.containsKey(
                            Caption.KEY_BACKGROUND_COLOR,
                        )
                    ) {
                        bundle.getInt(Caption.KEY_BACKGROUND_COLOR)
                    } else {
                        Int.MIN_VALUE
                    }
                val windowColor =
                    if (bundle.containsKey(
                            Caption.KEY_WINDOW_COLOR,
                        )
                    ) {
                        // windowColor is read as a float and defaults to 0.0f, unlike the int
                        // colors above.
                        bundle.getFloat(Caption.KEY_WINDOW_COLOR)
                    } else {
                        0.0f
                    }
                // Arguments are passed by position, so their order must match Caption's parameter
                // list. Here positionAnchor comes before position, and overrideColor comes before
                // textColor.
                return Caption(
                    text,
                    alignment,
                    layoutAlignment,
                    bitmap,
                    line,
                    lineType,
                    lineIndex,
                    lineSize,
                    lineAnchor,
                    positionAnchor,
                    position,
                    size,
                    widthFraction,
                    overrideColor,
                    textColor,
                    backgroundColor,
                    windowColor,
                )
            }
        }
    }

    /**
     * Kinds 10 and 11 require a PlayerListener, while kind 28 and every other kind require an
     * AnalyticsCallback; a mismatched listener throws ClassCastException.
     */
    override fun invoke(p0: Any) {
        when (kind) {
            // Each call builds a new PlaybackError with codes 2 and 1003 and a timeout message, so
            // no error instance is shared between listeners.
            10 -> {
                (p0 as PlayerListener).onPlayerError(
                    PlaybackError(
                        2,
                        1003,
                        SimpleErrorException(
                            "Player release timed out.",
                        ),
                    ),
                )
            }

            11 -> {
                (p0 as PlayerListener).onRenderedFirstFrame()
            }

            28 -> {
                (p0 as AnalyticsCallback).onPlayerError(eventInfo, error)
            }

            else -> {
                // This only casts and delivers nothing, so its sole effect is a ClassCastException
                // when p0 is not an AnalyticsCallback.
                p0 as AnalyticsCallback
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // The same line is logged for every kind, and it records only whether the task succeeded,
        // never its result value.
        i_2.C("FeatureToggle", "Fetch and activate succeeded: ${task.isSuccessful}")
    }
}
