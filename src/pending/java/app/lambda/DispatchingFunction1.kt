/*
 * Runs one of twenty-nine unrelated actions through a single Function1: each instance holds a case
 * number and one captured object, and invoke casts both the captured object and the argument to
 * the types that case expects before acting. The cases cancel signals and results, build or remove
 * notice views, rebind slider tick observers, filter reflected Java methods, build lazy
 * descriptors and type projections, collect member annotations from a loaded class, shut down a
 * recomposer, dispatch result events and set shadow layer properties. caseIndex and captured are
 * set once in the constructor, so an instance runs the same branch on every call. Any case number
 * outside 0 to 28 reaches the final branch, which flags the captured error state as failed. A
 * captured object or argument of the wrong type for its case throws ClassCastException at the
 * first cast in that branch.
 */
package app.lambda

import descriptors.LazyPackageFragment
import descriptors.ModuleHolder
import descriptors.Tracker
import descriptors.ClassNameHolder
import descriptors.ValueParameterHolder
import app.di.CoroutineLauncher
import resolution.AnnotationMerger
import reflectjava.ArgumentHolder
import reflectjava.ClassValue
import reflectjava.JavaAnnotation
import reflectjava.JavaClass
import reflectjava.JavaMethod
import reflectjava.JavaTypeParameter
import reflectjava.TypeMapper
import app.lambda2.ActionHandler
import fonts.FontQuery
import fonts.FontResolver
import runtime.ContinuationHolder
import runtime.FrameClock
import runtime.FrameListener
import runtime.Recomposer
import runtime.RecomposerState
import runtime.Strings
import observation.ReferenceHolder
import belvotix.KotlinTypeRef
import belvotix.RefinableType
import types.TypeArgumentRef
import refinement.KotlinTypeRefiner
import refinement.TypeSystemContext
import collection.KoinApplicationHolder
import model.ClassifierRef
import model.ModuleRef
import model.TypeParameterRef
import model.CallableRef
import model.DeclarationRef
import javatypes.TypeAttributes
import javatypes.TypeParameters
import javatypes.TypeAliasRef
import names.FqName
import names.Name
import names.SpecialNames
import typesystem.ActivityHolder
import div.storage.DivStorage
import lazyjava.AnnotationContext
import lazyjava.ResolverContext
import annotationmap.AnnotationMapper
import reflectsource.AnnotationSource
import reflectsource.KotlinClassSource
import loading.AnnotationLoader
import binary.ClassMemberInfo
import binary.MemberSignature
import bridge.BridgeValues
import naming.NameResolver
import modules.ModuleRegistry
import listeners.ListenerIterator
import listeners.ListenerList
import events.ResultEvent
import collect.ResultCollector
import values.FloatValue
import predicates.FloatPredicate
import streams.ErrorState
import resolveutil.ClassIdResolver
import typeparams.TypeParameterResolver
import typeusage.SpecialTypes
import lazydescriptors.LazyClassScope
import lazydescriptors.LazyMemberScope
import lazydescriptors.LazyTypeParameter
import lazydescriptors.PredicateHolder
import projections.TypeProjection
import projections.TypeUsageContext
import widgets.NoticeHolder
import widgets.NoticeState
import widgets.MessageView
import widgets.MessageDismissListener
import widgets.ActionClickListener
import widgets.ObserverHolder
import widgets.ObservedState
import widgets.TickStateFactory
import widgets.Subscription
import widgets.TickObserver
import layouts.SliderBinding
import containers.ContainerLayout
import bind.BindingUtils
import bind.Binding
import bind.BindingConfig
import builtins.StringTypeProvider
import graphics.ViewPropertyBuilder
import futures.AsyncResult
import ui.binding.ExpressionLambda
import strings.CharConcat
import androidx.appcompat.widget.d0_2
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Lambda
import java.lang.reflect.Method
import java.util.Arrays
import java.util.LinkedHashMap
import android.graphics.Color
import android.os.CancellationSignal
import android.view.Gravity
import android.view.ViewGroup
import util.DimensionUtils

/**
 * Passes arity 1 to Lambda to match the single-argument Function1 contract that invoke implements.
 */
class DispatchingFunction1 : Lambda<Any?>, Function1<Any?, Any?> {
    /**
     * Branch selector read by invoke; values 0 to 28 pick a named case and every other value
     * reaches the error branch.
     */
    val caseIndex: Int

    /**
     * Receiver for the selected case, cast to a different type in each branch; only cases 0 (when
     * the argument is null) and 19 tolerate it being null.
     */
    val captured: Any?

    constructor(classifier: ClassifierRef?, typeParameters: TypeParameters, kotlinType: KotlinTypeRef, attributes: TypeAttributes) : this(classifier, 19)

    /**
     * Every instance goes through here, including the four-argument constructor, which keeps only
     * its classifier and fixes the case to 19.
     */
    constructor(captured: Any?, caseIndex: Int) : super(1) {
        this.captured = captured
        this.caseIndex = caseIndex
    }

    /**
     * Most branches return Unit; cases 3, 5, 6, 7, 9, 10, 15 to 22 and 28 return the value they
     * compute, which may be null in cases 10, 16, 19 and 20.
     */
    override fun invoke(p1: Any?): Any?
    {
        when (caseIndex) {
            0-> {
                // A null argument does nothing, and in that case the captured object is never even
                // cast.
                if (p1 != null) {
                        (captured as CancellationSignal).cancel()
                }
                return Unit
            }
            1-> {
                // Case 1 applies a new notice state, or null, to the holder's root view, keeping
                // at most one banner container and one message view attached at a time.
                val message = p1 as NoticeState
                val holder = captured as NoticeHolder
                val current = holder.state
                val root = holder.root
                // If either state is null or the visible flag changed, both views are detached and
                // cleared, so the branch below rebuilds the matching one from nothing; going from
                // visible true to false removes the message view before any banner is made.
                if ((current == null || message == null) || (current.visible != message.visible)) {
                    val bannerContainer = holder.bannerContainer
                    if (bannerContainer != null) {
                            root.removeView(bannerContainer)
                    }
                    holder.bannerContainer = null
                    val messageView = holder.messageView
                    if (messageView != null) {
                            root.removeView(messageView)
                    }
                    holder.messageView = null
                }
                // A null message leaves both views removed and stores null as the state.
                if (message != null) {
                    val isInline = message.visible
                    val titleLength = message.titleLength
                    val bodyLength = message.bodyLength
                    // visible picks the full-size message view; otherwise a compact badge inside a
                    // container is used.
                    if (isInline) {
                        // The message view is created only when missing and is reused while the
                        // visible flag stays the same.
                        if (holder.messageView == null) {
                            val context = root.context
                            val dismiss = MessageDismissListener(holder, 0)
                            val action = MessageDismissListener(holder, 1)
                            val view = MessageView(context, dismiss, action)
                            // Both dimensions are -1, ViewGroup.LayoutParams.MATCH_PARENT, so the
                            // message view fills the root.
                            val params = ViewGroup.LayoutParams(-1, -1)
                            root.addView(view, params)
                            holder.messageView = view
                        }
                        val messageView = holder.messageView
                        if (messageView != null) {
                            val body = message.body
                            val title = message.title
                            var text = body
                            // Title, blank line, body when both lengths are positive; title alone
                            // when the body is empty; otherwise the body alone, so titleLength 0
                            // and bodyLength 5 shows just the body.
                            if ((bodyLength > 0) && (titleLength > 0)) {
                                text = Strings.concat(title, "\n\n", body)
                            } else if (bodyLength <= 0) {
                                text = title
                            }
                            messageView.textView.setText(text)
                        }
                    } else {
                        // Non-empty text makes sure a banner container exists; empty text removes
                        // any existing one.
                        val len = message.text().length
                        val icon = 2131231127
                        if (len > 0) {
                            if (holder.bannerContainer == null) {
                                val context = root.context
                                // The badge is built once, styled, sized square from 24 dp with 8
                                // dp margins on every side, and wrapped in a ContainerLayout that
                                // is added to the root.
                                val badge = d0_2(context, null)
                                badge.setBackgroundResource(icon)
                                badge.textSize = 12.0f
                                badge.setTextColor(Color.BLACK)
                                badge.gravity = Gravity.CENTER
                                badge.elevation = badge.resources.getDimension(2131165378)
                                val click = ActionClickListener(holder, 0)
                                badge.setOnClickListener(click)
                                val displayMetrics = root.context.resources.displayMetrics
                                // Sizes are converted from dp with the root's own display metrics,
                                // so they follow that screen's density.
                                val size = DimensionUtils.dpToPx(24, displayMetrics)
                                val layoutParams = ViewGroup.MarginLayoutParams(size, size)
                                val margin = DimensionUtils.dpToPx(8, displayMetrics)
                                layoutParams.topMargin = margin
                                layoutParams.leftMargin = margin
                                layoutParams.rightMargin = margin
                                layoutParams.bottomMargin = margin
                                val container = ContainerLayout(root.context)
                                container.addView(badge, layoutParams)
                                // The width and height arguments -1 mean MATCH_PARENT, so the
                                // container covers the whole root.
                                root.addView(container, -1, -1)
                                holder.bannerContainer = container
                            }
                        } else {
                            val bannerContainer = holder.bannerContainer
                            if (bannerContainer != null) {
                                    root.removeView(bannerContainer)
                            }
                            holder.bannerContainer = null
                        }
                        // The badge is the container's first child; its text and background are
                        // refreshed on every call, even when the container is reused.
                        val bannerContainer = holder.bannerContainer
                        // When the container was just removed for empty text this yields null and
                        // the update below is skipped.
                        val bannerView = if (bannerContainer != null) bannerContainer.getChildAt(0) else null
                        val bannerText = bannerView as? d0_2
                        if (bannerText != null) {
                            bannerText.setText(message.text())
                            // Background depends on which lengths are positive: both, title only,
                            // or otherwise the same resource set when the badge was created.
                            var bg = 2131231127
                            if ((titleLength > 0) && (bodyLength > 0)) {
                                bg = 2131231612
                            } else if (titleLength > 0) {
                                bg = 2131231611
                            }
                            bannerText.setBackgroundResource(bg)
                        }
                    }
                }
                // Stored last so the next call compares against this state when deciding whether
                // to tear views down.
                holder.state = message
                return Unit
            }
            2-> {
                // Case 2 rebinds the holder's observer to a new slider tick source, closing the
                // previous subscription first so the old tick state stops driving the observer.
                val tick = p1 as SliderBinding
                val holder = captured as ObserverHolder
                val h = holder.holder
                val state = h as ObservedState
                val sub = state.subscription as Subscription?
                if (sub != null) {
                        sub.close()
                }
                val logId = tick.logId
                // The factory makes a tick state for this log id and range; the observer is
                // registered, the state refreshed, and the observer called right away with the
                // current value and index so it does not wait for the next change.
                val tickState = (state.factory as TickStateFactory).create(logId, tick.range)
                val observer = state.observer as TickObserver
                tickState.listeners.add(observer)
                tickState.refresh()
                observer.invoke(tickState.current, tickState.index)
                // Kept on the observed state so the next call can close it.
                state.subscription = Subscription(0, tickState, observer)
                return Unit
            }
            3-> {
                // Case 3 returns the array type whose element is the captured provider's string
                // type, taken from the module's built-ins.
                val module = p1 as ModuleRef
                val type = (captured as StringTypeProvider).stringType()
                val arrayType = module.builtIns.getArrayType(type)
                return arrayType
            }
            4-> {
                // Case 4 binds everything from the argument binding onto the config's target.
                val binding = p1 as Binding
                val config = captured as BindingConfig
                val target = config.target
                BindingUtils.bindAll(binding, target)
                return Unit
            }
            5-> {
                // Case 5 builds a new lazy package fragment for the name on every call, sharing
                // the module holder's storage manager; nothing is cached here.
                val container = p1 as FqName
                val moduleHolder = captured as ModuleHolder
                val fragment = LazyPackageFragment(moduleHolder, container, moduleHolder.storageManager)
                return fragment
            }
            6-> {
                // Case 6 keeps a reflected method unless it is synthetic or, on an enum class, is
                // values() with no parameters or valueOf with exactly one String parameter;
                // valueOf(int) on an enum and values() on a non-enum are both kept.
                val method = p1 as Method
                var keepMethod: Boolean
                if (!method.isSynthetic) {
                    val javaClass = (captured as JavaClass).jClass
                    if (javaClass.isEnum) {
                        val methodName = method.name
                        val isEnumSpecialMethod: Boolean
                        if (methodName == "values") {
                            val isEmpty = method.parameterTypes.size == 0
                            isEnumSpecialMethod = isEmpty
                        } else {
                            if (methodName == "valueOf") {
                                val args = method.parameterTypes
                                // Arrays.equals compares the parameter type arrays element by
                                // element, so only a single String parameter matches.
                                val required = arrayOf<Class<*>>(String::class.java)
                                isEnumSpecialMethod = Arrays.equals(args, required)
                            } else {
                                isEnumSpecialMethod = false
                            }
                        }
                        keepMethod = !isEnumSpecialMethod
                    } else {
                        keepMethod = true
                    }
                } else {
                    keepMethod = false
                }
                return keepMethod
            }
            7-> {
                // Case 7 copies the query with its first component set to null while keeping
                // weight, style, synthesis and variation, resolves it and returns the result's
                // current value.
                val base = p1 as FontQuery
                val requestKeyData = FontQuery(null, base.weight, base.style, base.synthesis, base.variation)
                val resolver = captured as FontResolver
                val deferred = resolver.resolve(requestKeyData)
                val typeface = deferred.value
                return typeface
            }
            8-> {
                // Case 8 gives the view the captured recycled view pool, letting views that share
                // the pool reuse each other's holders.
                val view = p1 as RecyclerView
                view.setRecycledViewPool(captured as RecyclerView.RecycledViewPool)
                return Unit
            }
            9-> {
                // Case 9 returns whether SpecialTypes.map contains the key derived from the
                // captured name holder; the argument plays no part in the result.
                val descriptor = p1 as CallableRef
                return SpecialTypes.map.containsKey(com.facebook.appevents.g_2.n(captured as ClassNameHolder))
            }
            10-> {
                // Case 10 returns the bridge value whose package name is closest to the argument,
                // considering only entries for the package itself or its direct parent.
                val fragmentName = p1 as FqName
                val values = (captured as BridgeValues).values as Map<*, *>
                val map = LinkedHashMap<Any?, Any?>()
                // keep entries for this package or for its direct parent
                for (entry in values.entries) {
                    val entryFq = entry.key as FqName
                    var include = fragmentName == entryFq
                    if (!include) {
                        // The root package has no parent, so for the root only an exact match is
                        // kept.
                        val parent = if (fragmentName.isRoot()) null else fragmentName.parent()
                        include = parent == entryFq
                    }
                    if (include) {
                            map[entry.key] = entry.value
                    }
                }
                // No matching entry gives null as the final result.
                val entries = if (map.isEmpty()) null else map
                // The entry with the shortest resolved name text wins; the comparison is strict,
                // so on a tie the earlier entry in iteration order stays, and lengths 5 then 3
                // pick the second entry.
                var shortestEntry: Map.Entry<Any?, Any?>? = null
                if (entries != null) {
                    val iter = entries.entries.iterator()
                    if (iter.hasNext()) {
                        shortestEntry = iter.next()
                        if (iter.hasNext()) {
                                // Distances are computed only when two or more entries match; a
                                // single match is returned directly.
                                var shortestDistance = NameResolver.resolve(shortestEntry.key as FqName, fragmentName).text().length
                                do {
                                    val e = iter.next()
                                    val distance = NameResolver.resolve(e.key as FqName, fragmentName).text().length
                                    if (shortestDistance > distance) {
                                        shortestEntry = e
                                        shortestDistance = distance
                                    }
                                } while (iter.hasNext())
                            }
                    }
                }
                return if (shortestEntry != null) shortestEntry.value else null
            }
            11-> {
                // Case 11 removes the captured frame listener from the choreographer so it
                // receives no more frame callbacks.
                FrameClock.choreographer.removeFrameCallback(captured as FrameListener)
                return Unit
            }
            12-> {
                    // Case 12 uses integer division by one million before calling the expression,
                    // so 33,500,000 becomes 33 and the remainder is dropped.
                    val timestamp = (p1 as Number).toLong()
                    return (captured as ExpressionLambda).invoke(timestamp / 1000000)
            }
            13-> {
                // Case 13 runs when the recomposer's effect job completes, wrapping the cause,
                // which may be null, in a cancellation exception.
                val cause = p1 as Throwable?
                val failure = CoroutineLauncher.cancellationException("Recomposer effect job completed", cause)
                val recomposer = captured as Recomposer
                // Under the recomposer lock: with a job still present the state moves to
                // ShuttingDown, the job is cancelled with the failure, pending is cleared and a
                // completion handler is attached; with no job the failure is recorded and the
                // state goes straight to ShutDown.
                synchronized(recomposer.lock) {
                    val job = recomposer.job
                    if (job != null) {
                        val shuttingDown = RecomposerState.ShuttingDown
                        recomposer.stateFlow.updateState(null, shuttingDown)
                        job.cancel(failure)
                        recomposer.pending = null
                        job.invokeOnCompletion(ActionHandler(4, recomposer, cause))
                    } else {
                        recomposer.failure = failure
                        val newState = RecomposerState.ShutDown
                        recomposer.stateFlow.updateState(null, newState)
                    }
                }
                return Unit
            }
            14-> {
                (captured as ContinuationHolder).resume(p1)
                return Unit
            }
            15-> {
                // Case 15 maps a Java annotation using the context's resolver and owner.
                val arg = p1 as JavaAnnotation
                val context = captured as AnnotationContext
                return AnnotationMapper.mapAnnotation(arg, context.resolver, context.owner)
            }
            16-> {
                // Case 16 builds a lazy type parameter for a Java type parameter found in the
                // resolver's index map; one that is not in the map gives null.
                val javaType = p1 as JavaTypeParameter
                val resolver = captured as TypeParameterResolver
                val index = (resolver.indexMap as LinkedHashMap<*, *>)[javaType] as Int?
                if (index != null) {
                    val intIdx = index.toInt()
                    val c = resolver.storage as DivStorage
                    val containing = resolver.containing as DeclarationRef
                    // A new storage is made from the old storage's first and third parts with this
                    // resolver in between, then the containing declaration's annotations are
                    // merged in.
                    val context = AnnotationMerger.withAnnotations(DivStorage(c.primary as ResolverContext, resolver, c.tertiary as Lazy<*>), containing.annotations)
                    // The final index adds the resolver's offset, so offset 2 and map position 1
                    // give index 3.
                    val declaration = LazyTypeParameter(context, javaType, resolver.offset + intIdx, containing)
                    return declaration
                }
                return null
            }
            17-> {
                // Case 17 accepts methods the captured predicate accepts, except those declared on
                // an interface that match Object's equals, hashCode or toString.
                val m = p1 as JavaMethod
                var accept: Boolean
                if (((captured as PredicateHolder).predicate as Function1<Any?, Any?>).invoke(m) as Boolean) {
                    val declaringClass = (m.member() as Method).declaringClass
                    // equals, hashCode and toString of Object declared on an interface are left out
                    val isObjectMethod: Boolean
                    if (declaringClass.isInterface) {
                        // For equals, only a first parameter whose type is a Java class named
                        // java.lang.Object counts, so equals(String) on an interface is still
                        // accepted.
                        isObjectMethod = when (m.name().asString()) {
                            "equals" -> {
                                val parameter = m.parameters().firstOrNull() as ArgumentHolder?
                                val parameterType = if (parameter != null) parameter.type else null
                                val classType = parameterType as? ClassValue
                                if (classType == null) {
                                    false
                                } else {
                                    val classifier = classType.classifier
                                    if (classifier is JavaClass) classifier.fqName().asString() == "java.lang.Object" else false
                                }
                            }
                            "hashCode" -> (m.parameters() as ArrayList<*>).isEmpty()
                            "toString" -> (m.parameters() as ArrayList<*>).isEmpty()
                            else -> false
                        }
                    } else {
                        isObjectMethod = false
                    }
                    accept = !isObjectMethod
                } else {
                    accept = false
                }
                return accept
            }
            18-> {
                // Case 18 builds a new member scope from the class scope's storage, class, member
                // scope and whether it has an outer context; the refiner argument is not used to
                // build it.
                val arg = p1 as KotlinTypeRefiner
                val scope = captured as LazyClassScope
                val member = LazyMemberScope(scope.storage, scope, scope.jClass, scope.outerContext != null, scope.memberScope)
                return member
            }
            19-> {
                // Case 19 returns null for every argument; classIdOf is called only for a non-null
                // classifier.
                val declaration = p1 as KotlinTypeRefiner
                val classifier = captured as ClassifierRef?
                if (classifier != null) {
                    ClassIdResolver.classIdOf(classifier)
                }
                return null
            }
            20-> {
                // Case 20 turns the projected type's arguments into projections paired with its
                // constructor's type parameters.
                val projection = p1 as TypeProjection
                val typeUsage = captured as TypeUsageContext
                val checkAliases = typeUsage.checkAliases
                val ctx = TypeSystemContext.instance
                var typeAlias: TypeAliasRef? = null
                // With alias checking on, a projected type whose classifier is a type alias gives
                // null immediately.
                if (checkAliases) {
                    val projectedType = projection.type
                    if (projectedType != null) {
                        val t = ActivityHolder.classifierOf(projectedType)
                        typeAlias = if (t == null || t !is TypeAliasRef) null else t
                    }
                    val alias = typeAlias
                    if (alias != null) {
                            return null
                    }
                }
                val projectedType = projection.type
                if (projectedType != null) {
                    val typeConstructor = ctx.asTypeConstructor(projectedType)
                    if (typeConstructor != null) {
                        val fields = typeConstructor.parameters
                        if (fields != null) {
                            val parameters = fields
                            // A type with constructor parameters that is not a RefinableType
                            // throws IllegalArgumentException whose message names the type and its
                            // class.
                            if (projectedType !is RefinableType) {
                                val builder = StringBuilder("ClassicTypeSystemContext couldn't handle: ").append(projectedType).append(", ")
                                val text = Strings.appendClassName(kotlin.jvm.internal.H_2.a, projectedType.javaClass, builder).toString()
                                throw IllegalArgumentException(text)
                            }
                            val arguments = projectedType.arguments()
                            val parameterIterator = parameters.iterator()
                            val argumentIterator = arguments.iterator()
                            val min = Math.min(kotlin.collections.C_2.n(parameters, 10), kotlin.collections.C_2.n(arguments, 10))
                            val capArgs = ArrayList<TypeProjection>(min)
                            // Parameters and arguments are paired by position and the loop stops
                            // at the shorter list, so two parameters and three arguments produce
                            // two projections.
                            while (parameterIterator.hasNext() && argumentIterator.hasNext()) {
                                val param = parameterIterator.next() as TypeParameterRef
                                val arg = argumentIterator.next() as TypeArgumentRef
                                val isStar = ActivityHolder.isStarProjection(arg)
                                val projectionUsage = projection.usage
                                val argumentProjection: TypeProjection
                                // A star argument becomes a projection with a null type; any other
                                // argument keeps its type, with attributes merged from the usage
                                // and the type's own annotations.
                                if (isStar) {
                                    argumentProjection = TypeProjection(null, projectionUsage, param)
                                } else {
                                    val type = ActivityHolder.typeOf(arg)
                                    val nested = (typeUsage.storage as DivStorage).primary as ResolverContext
                                    val contextAttr = type.annotations
                                    val processed = nested.typeAttributes.merge(projectionUsage, contextAttr)
                                    argumentProjection = TypeProjection(type, processed, param)
                                }
                                capArgs.add(argumentProjection)
                            }
                            return capArgs
                        }
                    }
                }
                // Also null when the type, its constructor or its parameter list is missing.
                return null
            }
            21-> {
                // Case 21 returns the type of the callable's value parameter at the tracker's
                // index; an index past the end makes the list access throw.
                val callable = p1 as CallableRef
                val param = callable.valueParameters()[(captured as Tracker).index]
                val vp = (param as ValueParameterHolder).type
                return vp
            }
            22-> {
                // Case 22 walks the loaded class's declared methods, constructors and fields,
                // feeding each annotation to a visitor built over the loader and the first two
                // maps, then returns those maps together with a third one.
                val classSource = p1 as KotlinClassSource
                val loader = captured as AnnotationLoader
                val memberAnnotations = HashMap<Any, Any>()
                val propertyAnnotations = HashMap<Any, Any>()
                val propertyBackingFields = HashMap<Any, Any>()
                val visitor = io.sentry.internal.debugmeta.c_2(loader, memberAnnotations, propertyAnnotations)
                val klass = classSource.klass
                val methods = klass.declaredMethods
                for (method in methods) {
                    val name = Name.identifier(method.name)
                    // The descriptor follows the JVM method descriptor shape: an opening
                    // parenthesis, each parameter's descriptor, a closing parenthesis, then the
                    // return type's descriptor.
                    val req = StringBuilder("(")
                    val parameters = method.parameterTypes
                    for (p in parameters) {
                            req.append(TypeMapper.descriptor(p))
                    }
                    req.append(")")
                    val rtype = method.returnType
                    req.append(TypeMapper.descriptor(rtype))
                    val desc = req.toString()
                    // A member visitor is opened per method by name and descriptor, and visitEnd
                    // closes it after its method and parameter annotations.
                    val memberVisitor = visitor.T0(name, desc)
                    val annotations = method.declaredAnnotations
                    for (annotation in annotations) {
                        val javaClass = com.facebook.appevents.g_2.A(com.facebook.appevents.g_2.u(annotation))
                        val annotationClassId = TypeMapper.classId(javaClass)
                        val av = memberVisitor.visitAnnotation(annotationClassId, AnnotationSource(annotation))
                        // When the visitor returns null for an annotation, the annotation's
                        // arguments are not passed on.
                        if (av != null) {
                                com.facebook.appevents.m_2.l0(av, annotation, javaClass)
                        }
                    }
                    val parameterAnnotations = method.parameterAnnotations
                    // Parameter annotations are indexed by declared position, starting at zero.
                    for ((index, i) in parameterAnnotations.withIndex()) {
                        for (annotation in i) {
                            val javaClass = com.facebook.appevents.g_2.A(com.facebook.appevents.g_2.u(annotation))
                            val id = TypeMapper.classId(javaClass)
                            val parameterVisitor = memberVisitor.visitParameterAnnotation(index, id, AnnotationSource(annotation))
                            if (parameterVisitor != null) {
                                    com.facebook.appevents.m_2.l0(parameterVisitor, annotation, javaClass)
                            }
                        }
                    }
                    memberVisitor.visitEnd()
                }
                val constructors = klass.declaredConstructors
                for (constructor in constructors) {
                    // Constructors all use the special init name and always end their descriptor
                    // with V for a void return.
                    val name = SpecialNames.INIT
                    val req = StringBuilder("(")
                    val parameters = constructor.parameterTypes
                    for (p in parameters) {
                            req.append(TypeMapper.descriptor(p))
                    }
                    req.append(")V")
                    val desc = req.toString()
                    val memberVisitor = visitor.T0(name, desc)
                    val annotations = constructor.declaredAnnotations
                    for (annotation in annotations) {
                        val javaClass = com.facebook.appevents.g_2.A(com.facebook.appevents.g_2.u(annotation))
                        val annotationClassId = TypeMapper.classId(javaClass)
                        val av = memberVisitor.visitAnnotation(annotationClassId, AnnotationSource(annotation))
                        if (av != null) {
                                com.facebook.appevents.m_2.l0(av, annotation, javaClass)
                        }
                    }
                    var offset = 0
                    val parameterAnnotations = constructor.parameterAnnotations
                    val size = constructor.parameterTypes.size
                    // parameter annotations may cover only the trailing parameters
                    if (parameterAnnotations.size == 0) {
                        offset = 0
                    } else {
                        // The offset shifts indexes when fewer annotation arrays than parameters
                        // exist; three parameters with two arrays give offset 1, so the
                        // annotations land on parameters 1 and 2.
                        offset = size - parameterAnnotations.size
                    }
                    for ((index, i) in parameterAnnotations.withIndex()) {
                        for (annotation in i) {
                            val javaClass = com.facebook.appevents.g_2.A(com.facebook.appevents.g_2.u(annotation))
                            val id = TypeMapper.classId(javaClass)
                            val parameterVisitor = memberVisitor.visitParameterAnnotation(index + offset, id, AnnotationSource(annotation))
                            if (parameterVisitor != null) {
                                    com.facebook.appevents.m_2.l0(parameterVisitor, annotation, javaClass)
                            }
                        }
                    }
                    memberVisitor.visitEnd()
                }
                val fields = klass.declaredFields
                for (field in fields) {
                    val name = Name.identifier(field.name)
                    val desc = TypeMapper.descriptor(field.type)
                    // Fields are keyed by name, a hash sign and the type descriptor rather than
                    // through a member visitor.
                    val memberSignature = MemberSignature(CharConcat.join(name.asString(), '#', desc))
                    val annotations = ArrayList<Any?>()
                    val fieldAnnotations = field.declaredAnnotations
                    for (annotation in fieldAnnotations) {
                        val javaClass = com.facebook.appevents.g_2.A(com.facebook.appevents.g_2.u(annotation))
                        val annotationClassId = TypeMapper.classId(javaClass)
                        // Field annotations go through the loader straight into a list, which is
                        // stored under the field's signature only if it is not empty.
                        val av = (visitor.c as AnnotationLoader).loadAnnotation(annotationClassId, AnnotationSource(annotation), annotations)
                        if (av != null) {
                                com.facebook.appevents.m_2.l0(av, annotation, javaClass)
                        }
                    }
                    if (!annotations.isEmpty()) {
                            (visitor.d as HashMap<Any?, Any?>).put(memberSignature, annotations)
                    }
                }
                // propertyBackingFields is passed here exactly as it was created, with no entries
                // added by this case.
                val classInfo = ClassMemberInfo(memberAnnotations, propertyAnnotations, propertyBackingFields)
                return classInfo
            }
            23-> {
                (captured as AsyncResult).cancel(false)
                // Case 23 cancels the captured result with false as its argument, ignoring the
                // argument it was given.
                return Unit
            }
            24-> {
                // Case 24 binds the argument under the holder's lock; a missing factory or key
                // makes checkNotNull throw IllegalStateException before anything changes.
                val instance = p1
                val referenceHolder = captured as ReferenceHolder
                synchronized(referenceHolder.lock) {
                    val f = referenceHolder.factory
                    checkNotNull(f)
                    val t = f.key
                    checkNotNull(t)
                    val index = f.index
                    var applicationHolder = f.holder
                    // On first use an application holder is created, stored on the factory and put
                    // into its map under the key; later calls reuse it.
                    if (applicationHolder == null) {
                        applicationHolder = KoinApplicationHolder()
                        f.holder = applicationHolder
                        f.map.set(t, applicationHolder)
                    }
                    f.bind(instance, index, t, applicationHolder)
                }
                return Unit
            }
            25-> {
                // Case 25 looks up the receivers registered for the event's key and does nothing
                // when none exist.
                val event = p1 as ResultEvent
                val registry = captured as ModuleRegistry
                val keys = registry.receiversByKey[event.key()] as Set<*>?
                val receivers = if (keys != null) keys.toList() else null
                if (receivers != null) {
                    for (receiver in receivers) {
                        // Each receiver is dropped from the active set before all of its callbacks
                        // run in list order.
                        registry.active.remove(receiver as String)
                        val callbacks = registry.callbacks[receiver] as ListenerList?
                        if (callbacks != null) {
                            val iter = ListenerIterator(callbacks)
                            while (iter.hasNext()) {
                                    val callback = iter.next() as Function0<*>
                                    callback.invoke()
                            }
                        }
                    }
                }
                return Unit
            }
            26-> {
                // Case 26 sets the shadow layer: elevation is the element's value times the
                // density, so 4 at density 2.75 becomes 11.0, with clipping turned off and both
                // shadow colours copied.
                val draw = p1 as ViewPropertyBuilder
                val layer = captured as ShadowGraphicsLayerElement
                draw.setElevation(draw.densityScope.density * layer.b)
                draw.setShape(layer.c)
                draw.setClip(false)
                draw.setAmbientColor(layer.d)
                draw.setSpotColor(layer.f)
                return Unit
            }
            27-> {
                // Case 27 adds the argument to the collector; a null argument fails the non-null
                // cast.
                val element = p1 as Any
                (captured as ResultCollector).add(element)
                return Unit
            }
            28-> {
                // Case 28 returns the opposite of the predicate's answer, so a value the predicate
                // accepts yields false.
                val measurement = p1 as FloatValue
                val value = measurement.value
                return !(captured as FloatPredicate).accepts(value)
            }
            else-> {
                (captured as ErrorState).failed = true
                // Every case number not listed above ends here after the captured error state has
                // been flagged failed.
                return Unit
            }
        }
    }
}
