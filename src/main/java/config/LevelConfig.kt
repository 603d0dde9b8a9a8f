package config

/** What a level is configured by; the game's difficulties are its configurations. */
interface LevelConfig
