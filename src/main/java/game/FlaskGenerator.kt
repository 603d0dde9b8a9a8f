/*
 * Fills flasks for a colour-sorting puzzle. flaskCapacity copies of each colour index are dealt at
 * random into flaskCount full flasks. A deal that leaves any flask all one colour is thrown away
 * and redone, and then two empty flasks are appended.
 */
package game

import util.UuidGenerator
import game2.Flask

class FlaskGenerator(
    private val generateUuid: UuidGenerator,
) {

    fun generateFlasks(flaskCount: Int, flaskCapacity: Int): List<Flask> {
        val flasks = mutableListOf<Flask>()
        val flasksPoll = buildList {
            // Throws IllegalStateException above 16 flasks; for example, 3 flasks of capacity 4
            // give a pool of four 0s, four 1s and four 2s.
            check(flaskCount <= 16)
            for (flaskNumber in 1..flaskCount) {
                repeat(flaskCapacity) {
                    add(flaskNumber - 1)
                }
            }
        }.toMutableList()
        repeat(flaskCount) {
            val fullFlask = buildList {
                repeat(flaskCapacity) {
                    val value = flasksPoll.random()
                    add(value)
                    flasksPoll.remove(value)
                }
            }
            flasks += Flask(fullFlask, flaskCapacity, generateUuid())
        }
        // Если в пробирке все элементы одинаковые, то перегенерить
        if (flasks.isNotEmpty()) {
            for (i in flasks) {
                if (i.water.toSet().size == 1) {
                    flasks.clear()
                    return generateFlasks(flaskCount, flaskCapacity)
                }
            }
        }
        repeat(2) {
            flasks += Flask(listOf(), flaskCapacity, generateUuid())
        }
        return flasks.toList()
    }
}
