/*
 * Gives features.ViewModelDefinitionB the name PanelViewModel within app.panel.
 */
package app.panel

typealias PanelViewModel = features.ViewModelDefinitionB
