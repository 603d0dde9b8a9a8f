/*
 * A text style node carrying the text, a value list, alignment, two optional fonts, size and
 * spacing, line limits and four paddings. Equality and hashing cover every one of those fourteen
 * fields.
 */
package app.drawing

import hashing.HashUtils

import paint.FloatMath

class TextStyle(
    val text: String,
    val value: List<*>,
    val alignment: Int,
    val font: FloatMath?,
    val fontSize: Float,
    val fontFamily: FloatMath?,
    val letterSpacing: Float,
    val lineHeight: Float,
    val maxLines: Int,
    val minLines: Int,
    val paddingStart: Float,
    val paddingEnd: Float,
    val paddingTop: Float,
    val paddingBottom: Float
) : VectorNode() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime classes must match exactly, so a subclass instance never equals a TextStyle.
        if (other == null || javaClass != other.javaClass) return false

        other as TextStyle

        if (text != other.text) return false
        if (font != other.font) return false
        if (fontSize != other.fontSize) return false
        if (fontFamily != other.fontFamily) return false
        if (letterSpacing != other.letterSpacing) return false
        if (lineHeight != other.lineHeight) return false
        // Line counts go through FloatMath helpers instead of !=, and any false from them makes
        // the styles unequal.
        if (!FloatMath.equalsCap(maxLines, other.maxLines)) return false
        if (!FloatMath.equalsJoin(minLines, other.minLines)) return false
        if (paddingStart != other.paddingStart) return false
        if (paddingEnd != other.paddingEnd) return false
        if (paddingTop != other.paddingTop) return false
        if (paddingBottom != other.paddingBottom) return false
        if (alignment != other.alignment) return false
        // The value lists are compared last, by List equality.
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode() * 31
        result = (value.hashCode() + result) * 31
        // A null font contributes 0 before the multiply, and fontFamily below is handled the same
        // way, so styles with both fonts null agree on those steps.
        result = (result + (font?.hashCode() ?: 0)) * 31
        result = HashUtils.hashFloat(fontSize, result, 31)
        result = (result + (fontFamily?.hashCode() ?: 0)) * 31
        result = HashUtils.hashFloat(letterSpacing, result, 31)
        result = HashUtils.hashFloat(lineHeight, result, 31)
        result = HashUtils.hashInt(maxLines, result, 31)
        result = HashUtils.hashInt(minLines, result, 31)
        result = HashUtils.hashFloat(paddingStart, result, 31)
        result = HashUtils.hashFloat(paddingEnd, result, 31)
        result = HashUtils.hashFloat(paddingTop, result, 31)
        result = HashUtils.hashFloat(paddingBottom, result, 31)
        // Alignment is added last with no trailing multiply.
        return alignment.hashCode() + result
    }

}
