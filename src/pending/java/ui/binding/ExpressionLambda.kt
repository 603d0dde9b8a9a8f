/*
 * Packs many different binding callbacks into one single-argument function object. Each instance
 * stores an integer kind and four untyped slots, and invoke casts those slots to the types its
 * kind expects before running the matching branch. Constructors only fill the slots, and the
 * meaning of target, scope, binding and extra differs per kind. A caller must therefore pair each
 * kind with slot contents of the right types, or the casts throw ClassCastException. Branches
 * cover JSON array mutation, path forking, spring animation frames, container dividers, gravity,
 * input and select styling, text masks, typefaces, pager layout and padding, and all but kind 0
 * return Unit.
 */
package ui.binding

import app.lambda2.ActionHandler
import android.graphics.Rect
import android.text.Editable
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.View
import animation.AnimatedValue
import animation.AnimationState
import animation.AnimationUpdates
import ui.callbacks.SpringEvent
import binders.BaseBinder
import callbacks.TextValueCallback
import confetti.ParticleFilter
import confetti.PartySystem
import confetti.RenderedParticle
import containers.ContainerBinder
import core.BindingContext
import core.ErrorCollector
import custom.CustomBinder
import decorations.PageItemDecoration
import party.Particle
import expressions.Expression
import expressions.ExpressionResolver
import forking.Dispatchers
import forking.ForkingScope
import geometry.Vector
import input.InputBinder
import kotlin.collections.G_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.FloatRef
import kotlin.jvm.internal.Ref.ObjectRef
import mask.TextMask
import model.CustomModel
import model.EdgeInsets
import model.FontWeight
import model.GradientModel
import model.HorizontalAlignment
import model.InputConfig
import model.InputProperties
import model.NeighbourPageSize
import model.PagerModel
import model.PagerOrientation
import model.PercentagePageSize
import model.SelectModel
import model.SeparatorModel
import model.SizeUnit
import model.TextModel
import model.VerticalAlignment
import mutations.JsonArrayMutation
import nodes.PathNode
import org.json.JSONArray
import pagers.PagerBinder
import paths.PathContext
import w.ScrollMapper
import select.SelectBinder
import state.SettableState
import steps.ForkingStep
import text.TextBinder
import transformers.PagerPageTransformer
import util.ViewUtils
import views.AlignedFrameLayout
import views.AlignedLayout
import views.CustomView
import views.InputEditText
import views.LinearContainerLayout
import views.PagerView
import views.SelectView
import views.StyledTextView
import widgets.BindableView

/**
 * Shared one-argument callback; [kind] selects which binding behaviour runs.
 */
class ExpressionLambda : Lambda<Any?>, Function1<Any?, Any?> {
    /**
     * Selects the branch on every invoke; values without a branch of their own, including 1, run
     * the padding branch at the end.
     */
    @JvmField
    val kind: Int

    /**
     * The four slots below have no fixed meaning: each branch of invoke casts them to different
     * types, so their contents must match the kind chosen at construction.
     */
    @JvmField
    val target: Any?

    @JvmField
    val scope: Any?

    @JvmField
    val binding: Any?

    @JvmField
    val extra: Any?

    constructor(
        owner: BaseBinder,
        resolver: ExpressionResolver,
        scope: Any?,
        binding: Any?,
        extraResolver: ExpressionResolver,
        kind: Int,
    ) : super(1) {
        // Puts the owner binder in target and the extra resolver in extra, while scope and binding
        // are stored as given.
        this.kind = kind
        target = owner
        this.scope = scope
        this.binding = binding
        extra = extraResolver
    }

    constructor(
        owner: Any?,
        view: View,
        scope: Any?,
        binding: Any?,
        expression: Expression<*>,
        kind: Int,
    ) : super(1) {
        // Same slot order as the constructor above, but target holds the view and extra holds an
        // expression.
        this.kind = kind
        target = view
        this.scope = scope
        this.binding = binding
        extra = expression
    }

    constructor(target: Any?, scope: Any?, binding: Any?, extra: Any?, kind: Int) : super(1) {
        // General form: all four slots and the kind are stored exactly as passed.
        this.kind = kind
        this.target = target
        this.scope = scope
        this.binding = binding
        this.extra = extra
    }

    constructor(
        model: PagerModel,
        resolver: ExpressionResolver,
        pagerView: PagerView,
        pagerBinder: PagerBinder,
        pageTranslations: SparseArray<*>,
    ) : super(1) {
        // Kind is fixed to 20, the pager layout branch, and the slots take model, resolver, pager
        // view and page translation array in that order.
        kind = 20
        target = model
        scope = resolver
        binding = pagerView
        extra = pageTranslations
    }

    /**
     * Kinds 0, 2, 3, 10, 13 and 19 read p1; every other kind ignores it and works only from the
     * slots.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // p1 is the current array, and this branch returns the array to store back.
                var array = p1 as JSONArray
                val length = array.length()
                // A null index or one equal to the length goes to a JsonArrayMutation built from
                // extra; with length 3, index 3 takes that path while index 1 goes to the in-range
                // branch.
                val index = target as Int?
                if (index == null || index == length) {
                    array = ViewUtils.mutate(array, JsonArrayMutation(extra, 1))
                } else {
                    // Valid positions are 0 to length - 1; with length 3, index 5 falls outside
                    // and is reported.
                    val range = 0 until length
                    if (range.first <= index && index <= range.last) {
                        array = ViewUtils.mutate(array, ActionHandler(12, index, extra))
                    } else {
                        // An out-of-range index is passed as an exception to the ErrorCollector in
                        // scope rather than thrown, and the array is returned unchanged.
                        androidx.appcompat.app.a_2.u(
                            scope as ErrorCollector,
                            IndexOutOfBoundsException(
                                "Index out of bound ($index) for mutation ${binding as String} ($length)"
                            )
                        )
                    }
                }
                array
            }

            2 -> {
                // Walks the nodes in order and stops invoking steps once forkingScope.done becomes
                // true; later nodes still get a step object, but it is not invoked.
                val forkingScope = p1 as ForkingScope
                for (node in target as ArrayList<PathNode>) {
                    val step = ForkingStep(scope as Dispatchers, binding as PathContext, node, extra as PathNode, 1)
                    if (forkingScope.done) {
                        continue
                    }
                    // The step result is cast to Boolean, so a step returning anything else throws
                    // here.
                    forkingScope.done = step.invoke() as Boolean
                }
                Unit
            }

            3 -> {
                val springEvent = p1 as SpringEvent
                // One animation frame: the spring value is clamped to the AnimatedValue bounds
                // before anything is published.
                val animatedValue = target as AnimatedValue
                AnimationUpdates.updateState(springEvent, animatedValue.state)
                val clamped = AnimatedValue.clampToBounds(animatedValue, springEvent.valueState.value)
                // Equality means the value was already within bounds, so the animation keeps
                // running.
                val unchanged = clamped == springEvent.valueState.value
                val block = binding as ((Any?) -> Any?)?
                if (!unchanged) {
                    // On reaching a bound, the clamped value is written to both the animated
                    // value's state and the AnimationState in scope. The optional block still sees
                    // the update, the spring is marked stopped, its cancel callback runs, and the
                    // BooleanRef in extra records that a bound was hit.
                    animatedValue.state.valueState.value = clamped
                    (scope as AnimationState).valueState.value = clamped
                    block?.invoke(animatedValue)
                    springEvent.runningState.value = false
                    (springEvent.onCancel as Function0<*>).invoke()
                    (extra as BooleanRef).element = true
                } else {
                    // Within bounds only the block runs; no state is written here beyond what
                    // updateState already did.
                    block?.invoke(animatedValue)
                }
                Unit
            }

            4 -> {
                // Recomputes divider margins from the EdgeInsets in target and copies all four
                // sides onto the layout; requestLayout makes the new margins take effect.
                val layout = binding as LinearContainerLayout
                val resources = layout.resources
                val margins = ContainerBinder.resolveDividerMargins(
                    scope as ContainerBinder,
                    target as EdgeInsets,
                    resources,
                    extra as ExpressionResolver
                )
                layout.dividerMarginLeft = margins.left
                layout.dividerMarginRight = margins.right
                layout.dividerMarginTop = margins.top
                layout.dividerMarginBottom = margins.bottom
                layout.requestLayout()
                Unit
            }

            5 -> {
                // Resolves which dividers to show from the SeparatorModel and applies the result
                // to the layout held in scope.
                val showDividers = ContainerBinder.resolveShowDividers(
                    binding as ContainerBinder,
                    target as SeparatorModel,
                    extra as ExpressionResolver
                )
                (scope as LinearContainerLayout).setShowDividers(showDividers)
                Unit
            }

            6 -> {
                // Kinds 6, 8 and 11 all evaluate a horizontal and a vertical alignment with one
                // resolver, but read them from different slots: here binding and extra, in kinds 8
                // and 11 scope and extra.
                val resolver = scope as ExpressionResolver
                val gravity = ViewUtils.evaluateGravity(
                    (binding as Expression<*>).evaluate(resolver) as HorizontalAlignment,
                    (extra as Expression<*>).evaluate(resolver) as VerticalAlignment
                )
                (target as AlignedLayout).setGravity(gravity)
                Unit
            }

            7 -> {
                // Applies the input properties in extra to the view in scope, using the resolver
                // in binding.
                val view = scope as View
                InputBinder.applyProperties(view, binding as ExpressionResolver, extra as InputProperties)
                Unit
            }

            8 -> {
                val resolver = binding as ExpressionResolver
                val gravity = ViewUtils.evaluateGravity(
                    (scope as Expression<*>).evaluate(resolver) as HorizontalAlignment,
                    (extra as Expression<*>).evaluate(resolver) as VerticalAlignment
                )
                (target as AlignedFrameLayout).setGravity(gravity)
                Unit
            }

            9 -> {
                // The font size may evaluate to null; it is passed on as is, together with the
                // fixed unit in extra.
                val fontSize = (scope as Expression<*>).evaluate(binding as ExpressionResolver) as Long?
                ViewUtils.applyFontSize(target as InputEditText, fontSize, extra as SizeUnit)
                Unit
            }

            10 -> {
                // Text-change handler: it first brings the text in line with the mask, then
                // reports a value to the callback in scope.
                val editable = p1 as Editable?
                var currentText = ""
                var newValue = editable?.toString() ?: ""
                val maskRef = target as ObjectRef<*>
                // The mask is read through the ObjectRef on every call, so swapping the ref
                // element changes which mask is used.
                val mask = maskRef.element as TextMask?
                if (mask != null && mask.value() != newValue) {
                    // Runs only when the mask value differs from the typed text: the mask takes
                    // the editor text and cursor, text and selection are rewritten from the mask,
                    // and the function in extra receives the masked value.
                    val editText = binding as InputEditText
                    val text = editText.text
                    if (text != null) {
                        currentText = text.toString()
                    }
                    mask.applyChange(currentText, editText.selectionStart)
                    editText.setText(mask.value())
                    editText.setSelection(mask.cursorPosition)
                    (extra as io.sentry.android.replay.capture.o_2).invoke(mask.value())
                }
                // Read again after the block above. With a mask, the raw value replaces the
                // displayed text and commas become dots, so a raw value of 1,5 is reported as 1.5;
                // without a mask, the plain text is reported.
                val updatedMask = maskRef.element as TextMask?
                if (updatedMask != null) {
                    val rawValue = updatedMask.rawValue()
                    if (rawValue != null) {
                        newValue = rawValue.replace(',', '.')
                    }
                }
                (scope as TextValueCallback).invoke(newValue)
                Unit
            }

            11 -> {
                val resolver = binding as ExpressionResolver
                val horizontal = (scope as Expression<*>).evaluate(resolver) as HorizontalAlignment
                val vertical = (extra as Expression<*>).evaluate(resolver) as VerticalAlignment
                InputBinder.applyTextAlignment(target as InputEditText, horizontal, vertical)
                Unit
            }

            12 -> {
                val config = binding as InputConfig
                val resolver = extra as ExpressionResolver
                (target as InputBinder).applyConfig(scope as InputEditText, config, resolver)
                Unit
            }

            13 -> {
                // p1 is the chosen option position and indexes both the display texts in scope and
                // the model options, so both lists must line up and hold at least index + 1
                // entries.
                val index = (p1 as Number).toInt()
                val text = (scope as ArrayList<*>)[index] as CharSequence
                val selectView = target as SelectView
                selectView.setText(text)
                // The updater is optional; when present, it gets the option value evaluated with
                // the binding context's resolver.
                val valueUpdater = selectView.valueUpdater
                valueUpdater?.invoke(
                    (binding as SelectModel).options[index].value.evaluate((extra as BindingContext).expressionResolver)
                )
                Unit
            }

            14 -> {
                val resolver = scope as ExpressionResolver
                // The size is evaluated once and used for both the line height, converted to
                // pixels with the view's display metrics, and the font size itself.
                val fontSize = ((target as Expression<*>).evaluate(resolver) as Number).toLong()
                val unit = (binding as SelectModel).fontSizeUnit.evaluate(resolver) as SizeUnit
                val selectView = extra as SelectView
                val displayMetrics = selectView.resources.displayMetrics
                selectView.setLineHeight(ViewUtils.fontSizeToPx(fontSize, displayMetrics, unit))
                ViewUtils.applyFontSize(selectView, fontSize, unit)
                Unit
            }

            15 -> {
                (target as SelectBinder).bindStyle(scope as SelectView, binding as SelectModel, extra as ExpressionResolver)
                Unit
            }

            16 -> {
                // The angle is evaluated as a Number and narrowed to Long, and every gradient
                // color is evaluated before the gradient is applied to the text view.
                val gradient = binding as GradientModel
                val resolver = extra as ExpressionResolver
                val angle = (gradient.angle.evaluate(resolver) as Number).toLong()
                val colors = gradient.colors.evaluateAll(resolver)
                (target as TextBinder).applyGradient(scope as StyledTextView, angle, colors)
                Unit
            }

            17 -> {
                val model = binding as TextModel
                val resolver = extra as ExpressionResolver
                // Family and numeric weight may be null, while the named weight is always
                // evaluated; all three go to the binder's typeface provider.
                val fontFamily = model.fontFamily?.evaluate(resolver) as String?
                val fontWeight = model.fontWeight.evaluate(resolver) as FontWeight
                val fontWeightValue = model.fontWeightValue?.evaluate(resolver) as Long?
                val typeface = ((target as TextBinder).typefaceProvider as io.sentry.internal.debugmeta.c_2)
                    .J0(fontFamily, fontWeight, fontWeightValue)
                (scope as StyledTextView).setTypeface(typeface)
                Unit
            }

            18 -> {
                (target as CustomBinder).bindView(scope as CustomView, binding as CustomModel, extra as BindingContext)
                Unit
            }

            19 -> {
                val springEvent = p1 as SpringEvent
                // Scroll driven by a spring: the FloatRef in target holds the previously applied
                // value, so only the change since the last frame is scrolled.
                val value = (springEvent.valueState.value as Number).toFloat()
                val previousValue = target as FloatRef
                val delta = value - previousValue.element
                // consumed is how far the ScrollMapper actually moved for the requested delta.
                val consumed = (scope as ScrollMapper).scrollBy(delta)
                // Stored before the stop check, so the next frame measures from this one even when
                // the scroll fell short.
                previousValue.element = (springEvent.valueState.value as Number).toFloat()
                // Velocity is converted from its vector form and stored in the FloatRef held in
                // binding.
                val velocity = ((springEvent.converter.fromVector as (Any?) -> Any?)
                    .invoke(springEvent.velocityVector) as Number).toFloat()
                (binding as FloatRef).element = velocity
                // More than half a unit left unconsumed stops and cancels the spring. With value
                // 120, previous 100 and consumed 15, the 5 left over stops it; consumed 19.8
                // leaves 0.2 and it continues.
                if (Math.abs(delta - consumed) > 0.5f) {
                    springEvent.runningState.value = false
                    (springEvent.onCancel as Function0<*>).invoke()
                }
                Unit
            }

            20 -> {
                // Rebuilds the pager layout from the model: orientation, padding decoration,
                // offscreen limit and page transformer, in that order.
                val model = target as PagerModel
                val resolver = scope as ExpressionResolver
                val isHorizontal = if (model.orientation.evaluate(resolver) == PagerOrientation.HORIZONTAL) 1 else 0
                // Flips the flag, so a horizontal model gives orientation 0 and a vertical one
                // gives 1.
                val orientation = isHorizontal xor 1
                val pagerView = binding as PagerView
                pagerView.orientation = orientation
                val metrics = pagerView.resources.displayMetrics
                val viewPager = pagerView.viewPager
                val paddings = model.paddings

                val startMetrics = pagerView.resources.displayMetrics
                val isRtl = com.facebook.appevents.g_2.O(pagerView)
                // Start padding follows layout direction only for horizontal pagers: RTL uses end
                // and LTR uses start when set, and otherwise left is used. For a horizontal RTL
                // pager with end 16 and start 8, the 16 is converted.
                val startPadding: Float = if (paddings == null) {
                    0.0f
                } else {
                    val end = paddings.end
                    val start = paddings.start
                    if (isHorizontal != 0 && isRtl && end != null) {
                        ViewUtils.dpToPxFloat(end.evaluate(resolver) as Long?, startMetrics)
                    } else if (isHorizontal != 0 && !isRtl && start != null) {
                        ViewUtils.dpToPxFloat(start.evaluate(resolver) as Long?, startMetrics)
                    } else {
                        ViewUtils.dpToPxFloat(paddings.left.evaluate(resolver) as Number, startMetrics)
                    }
                }

                val endMetrics = pagerView.resources.displayMetrics
                val isRtlForEnd = com.facebook.appevents.g_2.O(pagerView)
                // Mirror of the start case: RTL reads start, LTR reads end, and right is the
                // fallback, including for vertical pagers.
                val endPadding: Float = if (paddings == null) {
                    0.0f
                } else {
                    val start = paddings.start
                    val end = paddings.end
                    if (isHorizontal != 0 && isRtlForEnd && start != null) {
                        ViewUtils.dpToPxFloat(start.evaluate(resolver) as Long?, endMetrics)
                    } else if (isHorizontal != 0 && !isRtlForEnd && end != null) {
                        ViewUtils.dpToPxFloat(end.evaluate(resolver) as Long?, endMetrics)
                    } else {
                        ViewUtils.dpToPxFloat(paddings.right.evaluate(resolver) as Number, endMetrics)
                    }
                }

                // A missing top or bottom reaches the converter as a null Long.
                val topPadding = ViewUtils.dpToPxFloat(paddings?.top?.evaluate(resolver) as Long?, metrics)
                val bottomPadding = ViewUtils.dpToPxFloat(paddings?.bottom?.evaluate(resolver) as Long?, metrics)
                // The page extent along the scroll axis: width for horizontal pagers, height for
                // vertical ones.
                val viewPagerSize = if (isHorizontal != 0) pagerView.viewPager.width else pagerView.viewPager.height
                val itemSpacing = ViewUtils.sizeToPx(model.itemSpacing, metrics, resolver)
                val decoration = PageItemDecoration(
                    model.layoutMode,
                    metrics,
                    resolver,
                    startPadding,
                    endPadding,
                    topPadding,
                    bottomPadding,
                    viewPagerSize,
                    itemSpacing,
                    orientation
                )
                // Earlier decorations are removed before the new one is added.
                val itemDecorationCount = viewPager.itemDecorationCount
                for (index in 0 until itemDecorationCount) {
                    viewPager.removeItemDecorationAt(index)
                }
                viewPager.addItemDecoration(decoration)

                val layoutMode = model.layoutMode
                // A percentage page below 100 or a positive neighbour width sets the flag, so 80
                // percent gives true and 100 gives false. Any other layout mode throws.
                val needsOffscreenPage = when (layoutMode) {
                    is PercentagePageSize ->
                        (layoutMode.pageSize.pageWidth.percentage.evaluate(resolver) as Number).toDouble() < 100.0
                    is NeighbourPageSize ->
                        (layoutMode.neighbourPageSize.neighbourPageWidth.length.evaluate(resolver) as Number).toLong() > 0L
                    else -> throw NoWhenBranchMatchedException()
                }
                if (needsOffscreenPage) {
                    // The limit is written only when it differs and is never lowered here when the
                    // flag is false.
                    if (pagerView.viewPager.offscreenPageLimit != 1) {
                        pagerView.viewPager.offscreenPageLimit = 1
                    }
                }
                // The transformer gets the page translation array held in extra.
                pagerView.setPageTransformer(PagerPageTransformer(pagerView, model, resolver, extra as SparseArray<*>))
                Unit
            }

            else -> {
                // Default branch: applies padding from the EdgeInsets to the view, converting dp
                // to pixels with the metrics in extra.
                val insets = target as EdgeInsets
                val start = insets.start
                val bottom = insets.bottom
                val top = insets.top
                val end = insets.end
                val view: View = scope as BindableView
                val metrics = extra as DisplayMetrics
                val resolver = binding as ExpressionResolver
                // With neither start nor end given, left and right are used as physical sides.
                if (start == null && end == null) {
                    val leftPx = ViewUtils.dpToPx(insets.left.evaluate(resolver) as Long?, metrics)
                    val topPx = ViewUtils.dpToPx(top.evaluate(resolver) as Long?, metrics)
                    val rightPx = ViewUtils.dpToPx(insets.right.evaluate(resolver) as Long?, metrics)
                    val bottomPx = ViewUtils.dpToPx(bottom.evaluate(resolver) as Long?, metrics)
                    view.setPadding(leftPx, topPx, rightPx, bottomPx)
                } else {
                    // Relative padding: a missing start or end reaches the converter as null.
                    val startPx = ViewUtils.dpToPx(start?.evaluate(resolver) as Long?, metrics)
                    val topPx = ViewUtils.dpToPx(top.evaluate(resolver) as Long?, metrics)
                    val endPx = ViewUtils.dpToPx(end?.evaluate(resolver) as Long?, metrics)
                    val bottomPx = ViewUtils.dpToPx(bottom.evaluate(resolver) as Long?, metrics)
                    view.setPaddingRelative(startPx, topPx, endPx, bottomPx)
                }
                Unit
            }
        }
    }
}
