package core

/** A use case that the secondary module registers and the game view model receives. */
class UseCaseDefinitionB
