package usecases

typealias UseCaseDefinitionA = analytics.AnalyticsLogger
