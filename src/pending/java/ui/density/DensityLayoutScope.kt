/*
 * Delegates density and scaleFactor to densityProvider, which must be assigned before either is
 * read, and keeps the last block passed to setLayoutBlock in measureScope.
 */
package ui.density

import blocks.BlockHolder
import units.DensityScale

class DensityLayoutScope : DensityScale {

    lateinit var densityProvider: DensityProvider
    var measureScope: BlockHolder? = null

    fun setLayoutBlock(layoutBlock: Function1<*, *>) =
        BlockHolder()
            .also { it.block = layoutBlock }
            .also { measureScope = it }

    override val density: Float
        get() = densityProvider.density.density

    override fun scaleFactor() = densityProvider.density.scaleFactor()
}
