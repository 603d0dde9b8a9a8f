// R8 name of the game's task and result callbacks (app.callbacks.CallbackDispatcher): as a success
// listener it runs the stored action, as a failure listener it ends the rating flow.
package G7

typealias a_2 = app.callbacks.CallbackDispatcher
