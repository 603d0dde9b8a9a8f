package actions

typealias UseCaseDefinitionE = util.UuidGenerator
