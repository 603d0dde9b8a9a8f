package app.core

/** A branch that the item types rule out was reached. */
class UnreachableBranchException(code: Int) : IllegalStateException("Unreachable branch $code")
