/*
 * Lets factory code use util.LazyFactory under the same name.
 */
package factory

typealias LazyFactory = util.LazyFactory
