package usecase

typealias UseCaseDefinitionE = util.UuidGenerator
