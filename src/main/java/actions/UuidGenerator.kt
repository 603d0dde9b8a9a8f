/*
 * Lets code in the actions package use util.UuidGenerator under the same name.
 */
package actions

typealias UuidGenerator = util.UuidGenerator
