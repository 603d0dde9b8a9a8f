/*
 * Packs many one-argument callbacks into a single class: a constructor stores up to three captured
 * values plus a case number, and invoke switches on that number to cast those values and its
 * argument to the types that case expects. The cases cover ancestor search for drag targets, focus
 * search predicates, drawing filled rounded rectangles over node bounds, storage reads, layer
 * transforms, binding and styling views from evaluated expressions, scroll consumption, pager
 * infinite-scroll toggling, and layout placement. Each case unpacks owner, context and extra in
 * its own order, so the creator must pass them in that order; a mismatch surfaces only as a
 * ClassCastException inside invoke.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.DragEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di.CoroutineLauncher
import binder.ViewBinder
import binding.BindingHelper
import core.BindingContext
import core.StatePath
import database.ReadState
import div.storage.DivStorage
import div.storage.Entry
import divs.PagerModel
import draganddrop.ScrollNodeContext
import expressions.ExpressionResolver
import expressions.Machine
import filter.EntryFilter
import focus.FocusTarget
import gallery.GalleryAdapter
import graphics.LayerOrigin
import graphics.LayerProperties
import helpers.ViewExtensions
import items.DivItems
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Job
import model.BorderModel
import model.CollectionModel
import model.ContainerModel
import model.ContentModel
import model.Div
import model.HorizontalAlignment
import model.SeparatorModel
import model.ShapeModel
import model.SizeUnit
import model.TabsModel
import model.TextModel
import model.TextStyleModel
import model.TitleStyle
import model.VerticalAlignment
import node.NodeTraversal
import node.TraversableNode
import node.TraversalResult
import offset.OffsetNode
import offset.PaddingNode
import offset.PositionNode
import pager.PagerAdapter
import placement.LayoutPlaceable
import placement.MeasureContext
import placement.PlacementContext
import platform.DragAndDropManager
import runtime.ObservableValue
import w.ScrollHandle
import scroll.ScrollingLogic
import scroll.TargetUtils
import styling.LayoutHelper
import tabs.TabStyles
import units.Direction
import views.BorderDrawer
import views.ContentView
import views.GalleryView
import views.LabelView
import views.LinearContainerView
import views.PagerView
import views.ShapeView
import views.StyledTextView
import views.TabsLayout
import views.WrapContainerView
import widget.TabTitleView
import widget.TabTitlesView

/**
 * Single-argument lambda whose behaviour is selected by [caseId]; [owner], [context] and
 * [extra] hold the values it captured.
 */
class DispatchLambda(
    val owner: Any?,
    val context: Any?,
    val extra: Any?,
    val caseId: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Builds case 1, the focus search predicate, keeping the arguments in their given slots.
     */
    constructor(target: FocusTarget?, focusOwner: androidx.compose.ui.focus.a_2?, block: Function1<*, *>?) :
        this(target, focusOwner, block, 1)

    /**
     * Discards the first argument and shifts the rest into owner, context and extra, keeping the
     * caller's case number.
     */
    constructor(unused: Any?, view: View?, context: Any?, extra: Any?, caseId: Int) :
        this(view, context, extra, caseId)

    /**
     * Builds case 3: the block goes to owner, the machine to context and the resolver to extra.
     */
    constructor(block: Function1<*, *>?, machine: Machine?, resolver: ExpressionResolver?) :
        this(block, machine, resolver, 3)

    /**
     * Builds case 8 and drops the first resolver; only the second one is used to build the divider
     * drawable.
     */
    constructor(
        separator: SeparatorModel?,
        unusedResolver: ExpressionResolver?,
        view: LinearContainerView?,
        resolver: ExpressionResolver?,
    ) : this(separator, view, resolver, 8)

    /**
     * Builds case 16 with the slots reordered (listener holder to owner, pager to context,
     * recycler view to extra); the model argument is dropped.
     */
    constructor(
        pager: PagerView?,
        listenerRef: Ref.ObjectRef<*>?,
        model: PagerModel?,
        recyclerView: RecyclerView?,
    ) : this(listenerRef, pager, recyclerView, 16)

    /**
     * Returns a TraversalResult for case 0, a Boolean for cases 1 and 2, and Unit for every other
     * case; cases 3, 6 to 8, 10 to 14 and 17 to 20 and the default case ignore p1.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.caseId) {
            0 -> {
                // Ancestor visitor used by DragTargetNode.dragLocationChanged: owner is the result
                // holder, context is the node that started the search, and extra carries the drag
                // event.
                val node = p1 as TraversableNode
                val target = node as DragTargetNode
                // Only nodes the drag manager has registered as interested are tested; the manager
                // is reached through the owner of the node that started the search, not the one
                // being visited.
                val manager = NodeTraversal.requireOwner(this.context as DragTargetNode).dragAndDropManager as DragAndDropManager
                if (manager.interestedNodes.contains(target)) {
                    val dragEvent = (extra as ScrollNodeContext).dragEvent as DragEvent
                    // This is the same location test DragTargetNode uses to keep its current
                    // target, applied to the raw event's x and y.
                    if (com.facebook.appevents.g_2.f(target, io.sentry.config.a_2.e(dragEvent.x, dragEvent.y))) {
                        (owner as Ref.ObjectRef<Any?>).element = node
                        // Stopping at the first match means the nearest qualifying ancestor wins;
                        // if none matches, the holder stays null and the search returns nothing.
                        return TraversalResult.CancelTraversal
                    }
                }
                return TraversalResult.ContinueTraversal
            }
            1 -> {
                // Predicate for a focus search: false stops at the owner target itself, and
                // reaching context's d throws IllegalStateException through error(); any other
                // target is decided by the block in extra.
                val focusOwner = p1 as FocusTarget
                return if (focusOwner == (owner as FocusTarget)) {
                    false
                } else if (focusOwner == (this.context as androidx.compose.ui.focus.a_2).d) {
                    error("Focus search landed at the root.")
                } else {
                    (this.extra as Function1<Any?, Any?>).invoke(focusOwner) as Boolean
                }
            }
            2 -> {
                val node = p1 as io.sentry.android.replay.viewhierarchy.d_2
                // Nodes failing the d flag or with a non-positive a or b are skipped but still
                // yield true; only a null e yields false.
                if (node.d && node.a > 0 && node.b > 0) {
                    val bounds = node.e ?: return false
                    val pair = if (node is io.sentry.android.replay.viewhierarchy.b_2) {
                        val rectList = listOf(bounds)
                        val srcRect = Rect()
                        // srcRect starts as a copy of the bounds and is then overwritten in place
                        // with the mapped, rounded rectangle.
                        srcRect.set(bounds)

                        val dstRectF = RectF(srcRect)
                        val canvasHelper = owner as io.sentry.android.replay.q_2
                        val m = (canvasHelper.m as Lazy<*>).value as Matrix
                        // The bounds are mapped through the matrix from m, so the source region
                        // taken from the captured bitmap in context follows that transform.
                        m.mapRect(dstRectF)
                        dstRectF.round(srcRect)

                        ((canvasHelper.l as Lazy<*>).value as Canvas).drawBitmap(this.context as Bitmap, srcRect, Rect(0, 0, 1, 1), null)
                        // Scaling the whole source region into a 1x1 destination on canvas l and
                        // reading pixel (0,0) of bitmap k gives one color for the node's fill.
                        val color = ((canvasHelper.k as Lazy<*>).value as Bitmap).getPixel(0, 0)
                        Pair(rectList, color)
                    } else if (node is io.sentry.android.replay.viewhierarchy.c_2) {
                        val containerBounds = mutableListOf<Rect>()

                        val colorToUse: Int
                        val captureGroups = node.g

                        if (captureGroups != null) {
                            // Color falls back from l() to node.h and finally to opaque black.
                            colorToUse = captureGroups.l() ?: node.h ?: 0xFF000000.toInt()
                            val helper = captureGroups
                            // One rectangle per text line, offset by the view's padding.
                            for (iGroup in 0..<helper.k()) {
                                val leftOffset = helper.e(iGroup, helper.h(iGroup)).toInt()
                                val cwExtends = helper.q(iGroup)
                                val cwBeforeMatch = helper.m(iGroup)

                                // Width is measured up to cwBeforeMatch minus cwExtends, plus one
                                // when cwExtends is positive; the result is truncated to Int.
                                val realWidth = helper.e(iGroup, (cwBeforeMatch - cwExtends) + (if (cwExtends > 0) 1 else 0)).toInt()
                                // If that yields 0 while cwBeforeMatch is positive, the position
                                // of the character before cwBeforeMatch plus one is used so the
                                // rectangle keeps some width.
                                val realWidthMb = if ((realWidth == 0) && (cwBeforeMatch > 0)) {
                                    helper.e(iGroup, cwBeforeMatch - 1).toInt() + 1
                                } else {
                                    realWidth
                                }

                                val topOffset = helper.d(iGroup)
                                val bottomOffset = helper.x(iGroup)

                                val rMsk = Rect()
                                // Example: bounds.left 10, node.i 4 and leftOffset 6 give left 20;
                                // with realWidthMb 50 the right edge is 20 + 44 = 64, which is
                                // bounds.left + node.i + realWidthMb.
                                rMsk.left = bounds.left + node.i + leftOffset
                                rMsk.right = rMsk.left + (realWidthMb - leftOffset)
                                // Top and bottom are placed the same way, using node.j with the
                                // group's d and x offsets, so the height is x minus d.
                                rMsk.top = bounds.top + node.j + topOffset
                                rMsk.bottom = rMsk.top + (bottomOffset - topOffset)
                                containerBounds.add(rMsk)
                            }
                        } else {
                            // Without capture groups the whole bounds become one rectangle.
                            containerBounds.add(bounds)
                            colorToUse = node.h ?: 0xFF000000.toInt()
                        }

                        Pair(containerBounds, colorToUse)
                    } else {
                        val capGroups = listOf(bounds)
                        // Any other node type is covered by its full bounds in opaque black.
                        Pair(capGroups, 0xFF000000.toInt())
                    }

                    val (rects, color) = pair
                    val helper = owner as io.sentry.android.replay.q_2
                    ((helper.j as Lazy<*>).value as Paint).color = color
                    rects.forEach {
                        // Each rectangle is drawn with a 10-pixel corner radius on the canvas held
                        // in extra.
                        val requiredBounds = RectF(it)
                        (extra as Canvas).drawRoundRect(
                            requiredBounds, 10F, 10F, (helper.j as Lazy<*>).value as Paint
                        )
                    }
                }
                return true
            }
            3 -> {
                // p1 is ignored; the machine is evaluated with the captured resolver and the
                // result goes straight to the owner callback.
                val list = (this.context as Machine).evaluate(this.extra as ExpressionResolver)
                (owner as Function1<Any?, Any?>).invoke(list)
                return Unit
            }
            4 -> {
                val readState = p1 as ReadState
                val cursor = readState.getCursor()
                // An empty cursor, or one that cannot move to its first row, adds nothing to the
                // set.
                if (cursor.count != 0 && cursor.moveToFirst()) {
                    do {
                        // Each row gets a fresh Entry over the shared cursor, so an entry is only
                        // valid for the row it was built on.
                        val entry = Entry(owner as DivStorage, cursor)
                        if ((context as EntryFilter).invoke(entry) as Boolean) {
                            (extra as LinkedHashSet<Any?>).add(entry.secondary)
                        }

                        // The entry is marked closed before the cursor advances, whether or not
                        // the filter accepted it.
                        entry.closed = true
                    } while (cursor.moveToNext())
                }
                return Unit
            }
            5 -> {
                val layer = p1 as LayerProperties
                // A missing alpha state leaves the layer fully opaque (1.0).
                layer.setAlpha((owner as ObservableValue?)?.let { (it.value as Number).toFloat() } ?: 1.0F)
                val scale = context as ObservableValue?

                layer.setScaleX(scale?.let { (it.value as Number).toFloat() } ?: 1.0F)
                layer.setScaleY(scale?.let { (it.value as Number).toFloat() } ?: 1.0F)

                val originState = extra as ObservableValue?
                val origin = if (originState != null) {
                    originState.value as LayerOrigin
                } else {
                    LayerOrigin.DEFAULT
                }
                layer.setTransformOrigin(origin)
                return Unit
            }
            6 -> {
                val container = owner as ContainerModel
                val resolver = this.context as ExpressionResolver
                // Both alignments are re-evaluated on every call, so the gravity follows the
                // current values of the resolver's expressions.
                val horizontal = container.contentAlignmentHorizontal.evaluate(resolver)
                val vertical = container.contentAlignmentVertical.evaluate(resolver) as VerticalAlignment
                (extra as LinearContainerView).setGravity(ViewExtensions.gravityOf(horizontal as HorizontalAlignment, vertical))
                return Unit
            }
            7 -> {
                val container = owner as ContainerModel
                val resolver = this.context as ExpressionResolver
                val horizontal = container.contentAlignmentHorizontal.evaluate(resolver)
                val vertical = container.contentAlignmentVertical.evaluate(resolver) as VerticalAlignment
                (extra as WrapContainerView).setGravity(ViewExtensions.gravityOf(horizontal as HorizontalAlignment, vertical))
                return Unit
            }
            8 -> {
                var drawable: Drawable? = null
                val separator = owner as SeparatorModel?
                val style = separator?.style
                val view = context as LinearContainerView
                // A null separator or style leaves drawable null, so the divider is cleared rather
                // than left as it was.
                if (style != null) {
                    val displayMetrics = view.resources.displayMetrics
                    drawable = ViewExtensions.toDrawable(style, displayMetrics, this.extra as ExpressionResolver)
                }
                view.setDividerDrawable(drawable)
                return Unit
            }
            9 -> {
                val view = p1 as View
                ((owner as BindingHelper).binder as ViewBinder).bindView(view, this.context as Div, this.extra as StatePath)
                return Unit
            }
            10 -> {
                val content = extra as ContentModel
                val bindingContext = this.context as BindingContext
                // The content's value is bound through BindingHelper using the captured binding
                // context.
                BindingHelper.bindContent(owner as ContentView, bindingContext, content.value)
                return Unit
            }
            11 -> {
                val textStyle = this.extra as TextStyleModel
                // Passes the captured view, resolver and text style to E0.
                io.sentry.internal.debugmeta.c_2.E0(this.owner as StyledTextView, this.context as ExpressionResolver, textStyle)
                return Unit
            }
            12 -> {
                val textModel = owner as TextModel
                val fontSizeExpression = textModel.fontSize
                val resolver = this.context as ExpressionResolver
                val fontSize = (fontSizeExpression.evaluate(resolver) as Number).toLong()
                // Clamps the font size to the Int range.
                val high = fontSize shr 31
                val size = if (high != 0L && high != -1L) {
                    if (fontSize > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                } else {
                    fontSize.toInt()
                }
                val unit = textModel.fontSizeUnit.evaluate(resolver) as SizeUnit
                val view = extra as LabelView
                ViewExtensions.applyFontSize(view, size, unit)
                // Letter spacing is computed against the clamped size, not the raw Long.
                ViewExtensions.applyLetterSpacing(view, (textModel.letterSpacing.evaluate(resolver) as Number).toDouble(), size)
                return Unit
            }
            13 -> {
                val resolver = this.extra as ExpressionResolver
                // Restyles the captured shape view from its model each time the callback fires.
                LayoutHelper.applyStyle(this.owner as ShapeView, this.context as ShapeModel, resolver)
                return Unit
            }
            14 -> {
                // Without an adapter the new items are not built at all.
                val adapter = (owner as GalleryView).adapter as GalleryAdapter?
                if (adapter != null) {
                    val bindingContext = this.extra as BindingContext
                    // Items are rebuilt from the collection model with the binding context's
                    // resolver, and the whole list is handed to the adapter.
                    adapter.setItems(DivItems.build(this.context as CollectionModel, bindingContext.resolver))
                }
                return Unit
            }
            15 -> {
                val doubleValue = (p1 as Number).toFloat()
                val targetUtils = owner as TargetUtils

                // The sign flips the requested delta: with reverseDirection false, a request of 10
                // becomes a distance of -10 before it is converted to an offset.
                val direction = if (targetUtils.reverseDirection) 1.0F else -1.0F
                val scrDist = direction * doubleValue

                val q = targetUtils.scrollingLogic
                val consumedScrollDist = q.reverseIfNeeded(q.toOffset(scrDist))
                val logic = (extra as ScrollHandle).scrollingLogic
                // The scroll runs through the ScrollHandle's own logic and scope, while the offset
                // conversions use the logic held by TargetUtils.
                val scrDistCor = ScrollingLogic.performScroll(logic, logic.scrollScope, consumedScrollDist, 1)

                // Multiplying by direction again brings the consumed amount back to the sign of
                // the request, so the two magnitudes can be compared.
                val scrRealProgress = q.toFloat(q.reverseIfNeeded(scrDistCor)) * direction

                // Example: if 10 was requested but only 4 was consumed, 4 < 10 and the animation
                // job held in context is cancelled.
                if (abs(scrRealProgress) < abs(doubleValue)) {
                    CoroutineLauncher.cancel(context as Job?, "Scroll animation cancelled because scroll was not consumed ($scrRealProgress < $doubleValue)")
                }
                return Unit
            }
            16 -> {
                val infiniteScroll = p1 as Boolean
                val pager = this.context as PagerView

                val adapter = pager.viewPager.adapter as? PagerAdapter
                // Items are only refreshed when the flag actually changes, and then the whole
                // range from 0 to the item count is marked changed.
                if (adapter != null && adapter.infiniteScroll != infiniteScroll) {
                    adapter.infiniteScroll = infiniteScroll
                    adapter.notifyItemRangeChanged(0, adapter.items.itemCount())
                }

                val recyclerView = extra as RecyclerView
                val listenerRef = owner as Ref.ObjectRef<Any?>
                if (infiniteScroll) {
                    var listener = listenerRef.element as RecyclerView.OnScrollListener?
                    if (listener == null) {
                        // The listener is created once and kept in the shared holder, so later
                        // calls reuse it and the false branch can remove that same instance.
                        listener = androidx.recyclerview.widget.z_2(pager, 1)
                        listenerRef.element = listener
                    }
                    recyclerView.addOnScrollListener(listener)
                } else {
                    val listener = listenerRef.element as RecyclerView.OnScrollListener?
                    if (listener != null) {
                        recyclerView.removeOnScrollListener(listener)
                    }
                }
                return Unit
            }
            17 -> {
                val adapter = (owner as PagerView).viewPager.adapter as PagerAdapter?
                if (adapter != null) {
                    val bindingContext = extra as BindingContext
                    // Same as case 14 but for the pager's adapter.
                    adapter.setItems(DivItems.build(context as CollectionModel, bindingContext.resolver))
                }
                return Unit
            }
            18 -> {
                val tabs = this.owner as TabsModel
                // Tabs without a title style are measured with the default style.
                val titleStyle = tabs.titleStyle ?: TabStyles.DEFAULT_TITLE_STYLE

                val paddings = titleStyle.paddings
                val resolver = this.context as ExpressionResolver
                val lineHeight = titleStyle.lineHeight
                // Without an explicit line height, 1.3 times the font size is used.
                val textHeight = if (lineHeight != null) {
                    (lineHeight.evaluate(resolver) as Number).toLong()
                } else {
                    ((titleStyle.fontSize.evaluate(resolver) as Number).toFloat() * 1.3F).toLong()
                }
                val withTop = (paddings.top.evaluate(resolver) as Number).toLong() + textHeight
                // Example: font size 12 with no line height gives 15.6, truncated to 15; top and
                // bottom paddings of 6 each give 27.
                val withBottom = (paddings.bottom.evaluate(resolver) as Number).toLong() + withTop

                val titlePaddings = tabs.titlePaddings
                val withTitleTop = (titlePaddings.top.evaluate(resolver) as Number).toLong() + withBottom
                // Title paddings of 8 and 8 would bring the example to 43, which is then converted
                // from dp to pixels.
                val totalHeight = (titlePaddings.bottom.evaluate(resolver) as Number).toLong() + withTitleTop
                val view = extra as TabTitlesView
                val displayMetrics = view.resources.displayMetrics
                view.layoutParams.height = ViewExtensions.dpToPx(totalHeight, displayMetrics)
                return Unit
            }
            19 -> {
                val titleLayout = (owner as TabsLayout).titleLayout
                // A null title style falls back to the default before it is applied to the title
                // layout.
                val titleStyle = (this.extra as TitleStyle?) ?: TabStyles.DEFAULT_TITLE_STYLE
                TabStyles.applyTitleStyle(titleLayout, context as ExpressionResolver, titleStyle)
                return Unit
            }
            20 -> {
                val titleStyle = this.owner as TitleStyle
                val fontSizeExpression = titleStyle.fontSize
                val resolver = this.context as ExpressionResolver
                val fontSize = (fontSizeExpression.evaluate(resolver) as Number).toLong()
                // Clamps the font size to the Int range.
                val high = fontSize shr 31
                // Same Int clamping as case 12: a value outside the Int range becomes
                // Int.MAX_VALUE or Int.MIN_VALUE.
                val size = if (high != 0L && high != -1L) {
                    if (fontSize > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                } else {
                    fontSize.toInt()
                }

                val unitExpression = titleStyle.fontSizeUnit
                val unit = unitExpression.evaluate(resolver) as SizeUnit
                val view = extra as TabTitleView
                ViewExtensions.applyFontSize(view, size, unit)
                ViewExtensions.applyLetterSpacing(view, (titleStyle.letterSpacing.evaluate(resolver) as Number).toDouble(), size)
                val lineHeight = titleStyle.lineHeight
                // A missing line height passes null; the size unit expression is evaluated a
                // second time for this call.
                ViewExtensions.applyLineHeight(view, lineHeight?.evaluate(resolver) as Long?, unitExpression.evaluate(resolver) as SizeUnit)
                return Unit
            }
            21 -> {
                val scope = p1 as PlacementContext
                val offsetNode = this.owner as OffsetNode
                // placeRelative is used when rtlAware is set, and place otherwise; the offsets are
                // converted to pixels with the captured measure context.
                val rtlAware = offsetNode.rtlAware
                val density = extra as MeasureContext
                val placeable = this.context as LayoutPlaceable

                if (rtlAware) {
                    PlacementContext.placeRelative(scope, placeable, density.toPx(offsetNode.x), density.toPx(offsetNode.y))
                } else {
                    PlacementContext.place(scope, placeable, density.toPx(offsetNode.x), density.toPx(offsetNode.y))
                }
                return Unit
            }
            22 -> {
                val scope = p1 as PlacementContext
                val positionNode = this.owner as PositionNode
                // Same placement as case 21, but reading the offsets from a PositionNode.
                val rtlAware = positionNode.rtlAware
                val density = extra as MeasureContext
                val placeable = this.context as LayoutPlaceable

                if (rtlAware) {
                    PlacementContext.placeRelative(scope, placeable, density.toPx(positionNode.x), density.toPx(positionNode.y))
                } else {
                    PlacementContext.place(scope, placeable, density.toPx(positionNode.x), density.toPx(positionNode.y))
                }
                return Unit
            }
            23 -> {
                val scope = p1 as PlacementContext
                val paddingNode = extra as PaddingNode
                val insets = paddingNode.insets
                val measureContext = this.context as MeasureContext
                // The horizontal inset is the start inset in left-to-right layouts and the end
                // inset in any other direction; the top inset gives y.
                val x = measureContext.toPx(if (measureContext.layoutDirection == Direction.Ltr) insets.start else insets.end)
                val y = measureContext.toPx(paddingNode.insets.top)
                PlacementContext.place(scope, this.owner as LayoutPlaceable, x, y)
                return Unit
            }
            else -> {
                // Handles case 24 and any other number not matched above.
                val border = this.context as BorderModel
                val resolver = extra as ExpressionResolver
                val drawer = owner as BorderDrawer
                drawer.setBorder(border, resolver)
                // Invalidating the drawer's view makes the new border show on the next draw.
                drawer.view.invalidate()
                return Unit
            }
        }
    }
}
