// Stand-in for SmartRefreshLayout 1.0.x (constant.SpinnerStyle): how a header or footer moves while the content is pulled.
package com.scwang.smartrefresh.layout.constant;

/**
 * Translate: the header/footer moves with the content. Scale: it stays at the edge and is
 * stretched to the pulled distance. FixedBehind: it stays still behind the content, which slides
 * off it. FixedFront: it stays still in front of the content. MatchLayout: it fills the layout.
 */
public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind,
    FixedFront,
    MatchLayout
}
