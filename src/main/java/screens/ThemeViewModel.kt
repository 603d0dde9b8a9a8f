/*
 * Local name in screens for the theme screen's view model.
 */
package screens

typealias ThemeViewModel = app.themescreen.ThemeViewModel
