/*
 * Local name in usecase for the generator of new flask ids.
 */
package usecase

typealias UuidGenerator = util.UuidGenerator
