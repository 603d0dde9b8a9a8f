// Stand-in mapping the decompiler's invented name for the view-model-owning activity onto androidx.activity's.
package app.activity

typealias HostActivity = androidx.activity.ComponentActivity
