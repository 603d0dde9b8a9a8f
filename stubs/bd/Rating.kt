// Stand-in for the in-app rating library's flow under its R8 names (not served): a_2 the states of
// the review flow, b_2 the listener told each state.
package bd

enum class a_2 { STARTED_FLOW, INITIALIZATION_ERROR }

interface b_2 {
    fun a(state: a_2)
}
