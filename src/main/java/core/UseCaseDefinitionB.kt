package core

typealias UseCaseDefinitionB = app.ads.CompletionPresenter
