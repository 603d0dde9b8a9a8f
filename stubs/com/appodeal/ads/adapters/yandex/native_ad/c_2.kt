// Stand-in mapping the R8 name of the draw transform (DrawContext.transform) onto the real Compose API.
package com.appodeal.ads.adapters.yandex.native_ad

typealias c_2 = androidx.compose.ui.graphics.drawscope.DrawTransform
