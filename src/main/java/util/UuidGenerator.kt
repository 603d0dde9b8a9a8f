package util

import java.util.UUID

/** Makes the ids of new flasks. */
class UuidGenerator {
    /**
     * A random version 4 UUID of 36 characters, new on each call.
     */
    operator fun invoke(): String = UUID.randomUUID().toString()
}
