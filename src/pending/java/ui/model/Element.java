/*
 * Read-only contract for one UI element: its content, nested children and subviews, layout,
 * sizing, spacing, styling, interaction hooks and scroll state. Only getId returns a plain String,
 * and the collection getters return raw Lists whose element type is not fixed here.
 */
package ui.model;

import java.util.List;

public interface Element {
   j9.e_2 getContent();
   List getChildren();
   List getSubviews();
   n8_2 getLayout();
   List getItems();
   j9.e_2 getPadding();
   List getMargins();
   z6_2 getHeight();
   String getId();
   j9.e_2 getVisibility();
   z6_2 getWidth();
   G2_2 getBorder();
   j9.e_2 getBackground();
   List getActions();
   j9.e_2 getForeground();
   List getGestures();
   j9.e_2 getShadow();
   e3_2 getAlignment();
   T_2 getTransform();
   G2_2 getAnchor();
   List getTags();
   j9.e_2 getTooltip();
   z4_2 getStyle();
   List getListeners();
   o9 getScrollState();
   b1_2 getOffset();
   z1_2 getSize();
   b1_2 getPosition();
   I1_2 getClip();
}
