// R8 name of the game's one-argument actions (app.bootstrap.UnaryActions); kind 10 reports a rating.
package Mc

typealias a_2 = app.bootstrap.UnaryActions
