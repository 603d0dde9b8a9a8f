// Stand-in for an R8 name: the action a success listener runs on the task's result is a Kotlin
// one-argument function.
package app.tasks

typealias SuccessAction = (Any?) -> Any?
