package interactors

typealias UseCaseDefinitionB = core.UseCaseDefinitionB
