/*
 * Defines integer constants, each paired with an Integer wrapper, that number eight user-interface
 * layers from 0 to 7. It also names aliases for the top, bottom and default layers, and a separate
 * set of layer position values. It holds no state and no methods.
 */
package com.norletor.jnotebook.display;

/**
 * Hold information about the user interface layers of the view.
 */
public class LayerManager
{
  /**
   * Matches the eight layer indices, 0 through 7, declared below.
   */
  public static final int DEFAULT_NUM_LAYERS = 8;
  /**
   * -1 lies outside the index range 0 to 7.
   */
  public static final int NULL_LAYER = -1;
  public static final Integer NULL_LAYER_INTEGER = new Integer (NULL_LAYER);

  public static final int PROTECTED_LAYER = 0;
  public static final Integer PROTECTED_LAYER_INTEGER = new Integer (PROTECTED_LAYER);
  public static final int BACKGROUND_LAYER = 1;
  public static final Integer BACKGROUND_LAYER_INTEGER = new Integer (BACKGROUND_LAYER);
  public static final int FOREGROUND_LAYER = 2;
  public static final Integer FOREGROUND_LAYER_INTEGER = new Integer (FOREGROUND_LAYER);
  public static final int SELECTED_LAYER = 3;
  public static final Integer SELECTED_LAYER_INTEGER = new Integer (SELECTED_LAYER);
  public static final int CREATION_LAYER = 4;
  public static final Integer CREATION_LAYER_INTEGER = new Integer (CREATION_LAYER);
  public static final int WATERMARK_LAYER = 5;
  public static final Integer WATERMARK_LAYER_INTEGER = new Integer (WATERMARK_LAYER);
  public static final int SCREEN_SHADE_LAYER = 6;
  public static final Integer SCREEN_SHADE_LAYER_INTEGER = new Integer (SCREEN_SHADE_LAYER);
  public static final int DRAG_DROP_LAYER = 7;
  public static final Integer DRAG_DROP_LAYER_INTEGER = new Integer (DRAG_DROP_LAYER);

  /**
   * These are aliases, not new layers: TOP is the highest index 7 and BOTTOM the lowest index 0,
   * and each Integer alias reuses the same wrapper object.
   */
  public static final int TOP_LAYER = DRAG_DROP_LAYER;
  public static final Integer TOP_LAYER_INTEGER = DRAG_DROP_LAYER_INTEGER;
  public static final int BOTTOM_LAYER = PROTECTED_LAYER;
  public static final Integer BOTTOM_LAYER_INTEGER = PROTECTED_LAYER_INTEGER;
  /**
   * Signed steps of one; from FOREGROUND_LAYER 2, up one gives 3 and down one gives 1.
   */
  public static final int UP_ONE_LAYER = 1;
  public static final int DOWN_ONE_LAYER = -1;
  public static final int DEFAULT_LAYER = FOREGROUND_LAYER;
  public static final Integer DEFAULT_LAYER_INTEGER = FOREGROUND_LAYER_INTEGER;

  /**
   * Positions use their own scale, apart from layer indices: top is 0, bottom is -1, and -2 stays
   * distinct from both. The up and down steps have the opposite sign to the layer steps.
   */
  public static final int NULL_LAYER_POSITION = -2;
  public static final int TOP_LAYER_POSITION = 0;
  public static final int BOTTOM_LAYER_POSITION = -1;
  public static final int DEFAULT_LAYER_POSITION = 0;
  public static final int UP_ONE_LAYER_POSITION = -1;
  public static final int DOWN_ONE_LAYER_POSITION = 1;
}
