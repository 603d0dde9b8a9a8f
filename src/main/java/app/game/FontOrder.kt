package app.game

typealias FontOrder = menu.Difficulty
