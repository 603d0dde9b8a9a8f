package screens

typealias ViewModelDefinitionE = app.themescreen.ThemeViewModel
