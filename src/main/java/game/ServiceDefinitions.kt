package game

typealias ServiceDefinitionA = FlaskGenerator
typealias ServiceDefinitionB = GameRepository
typealias ServiceDefinitionC = LevelClock
typealias ServiceDefinitionD = OpenUrlUseCase
typealias ServiceDefinitionE = Feedback
