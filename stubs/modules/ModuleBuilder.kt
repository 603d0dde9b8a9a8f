// Stand-in mapping R8 names of Koin's module building onto the real Koin Module.
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package modules

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module

fun Module.declare(definition: InstanceFactory<*>) = indexPrimaryType(definition)

/** Whether the module creates its singletons at start. */
val Module.allowOverride: Boolean get() = _createdAtStart

fun Module.replace(mapping: SingleInstanceFactory<*>) = prepareForCreationAtStart(mapping)
