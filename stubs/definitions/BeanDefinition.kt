// Stand-in mapping R8 names of Koin's bean definitions onto the real Koin classes.
package definitions

import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

typealias BeanDefinition<T> = org.koin.core.definition.BeanDefinition<T>

/** A definition whose body is a plain two-argument function of (scope, parameters). */
@Suppress("UNCHECKED_CAST")
fun <T> BeanDefinition(
    scopeQualifier: Qualifier,
    primaryType: KClass<*>,
    definition: (Any?, Any?) -> Any?,
    kind: Kind,
    secondaryTypes: List<KClass<*>>,
): BeanDefinition<T> = org.koin.core.definition.BeanDefinition(scopeQualifier, primaryType, null, definition as Definition<T>, kind, secondaryTypes)
