/*
 * Maps the BlurLayout styleable attribute array to index constants, each giving the position of
 * one blur attribute in that array.
 */
package app.blur;

public final class BlurLayoutAttrs {
  public static final int[] BlurLayout = {
        2130968684, 2130968685, 2130968686, 2130968687, 2130968688
    };
  public static final int BlurLayout_blk_alpha = 0;
  public static final int BlurLayout_blk_blurRadius = 1;
  public static final int BlurLayout_blk_cornerRadius = 2;
  public static final int BlurLayout_blk_downscaleFactor = 3;
  public static final int BlurLayout_blk_fps = 4;
}
