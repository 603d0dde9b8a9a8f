/*
 * Local name in viewmodels for the settings and review-flow view model.
 */
package viewmodels

typealias ViewModelDefinitionB = features.ViewModelDefinitionB
