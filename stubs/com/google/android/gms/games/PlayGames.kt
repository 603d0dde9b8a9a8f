// Stand-in for Play Games services (sign-in service, not rebuilt): the player is never signed in.
package com.google.android.gms.games

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task

class AuthenticationResult(val isAuthenticated: Boolean)

class GamesSignInClient {
    fun isAuthenticated(): Task<AuthenticationResult> = Task(AuthenticationResult(false))
}

object PlayGamesSdk {
    @JvmStatic fun initialize(context: Context) {}
}

object PlayGames {
    @JvmStatic fun getGamesSignInClient(activity: Activity) = GamesSignInClient()
}
