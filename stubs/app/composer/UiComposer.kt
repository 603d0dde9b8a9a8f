// Stand-in mapping the decompiler's name for the Composer in ThemeScreenContent onto the real Compose runtime.
package app.composer

typealias UiComposer = androidx.compose.runtime.Composer
