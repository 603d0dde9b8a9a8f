package app.billing

/** A repository that the primary module registers; no screen reads it yet. */
class RepositoryDefinitionA
