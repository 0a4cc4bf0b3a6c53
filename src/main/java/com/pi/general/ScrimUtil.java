/*
 * Builds rectangle drawables filled with a linear gradient whose alpha rises with the cube of
 * position, from transparent up to the base color's alpha. The ten most recent drawables stay in
 * an LRU cache keyed by color, stop count and gravity. The shader is rebuilt on each resize, so
 * one cached drawable scales to any size.
 */
package com.pi.general;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;
import android.view.Gravity;

/**
 * A util to generate cubic gradient scrim drawables, cached by color, stops and direction.
 */
public class ScrimUtil {
  private static final LruCache<Integer, Drawable> cubicGradientScrimCache = new LruCache<>(10);

  private ScrimUtil() {
  }

  public static Drawable makeCubicGradientScrimDrawable(int baseColor, int numStops, int direction) {
    // Folds color, stop count and direction into one int with the multiplier 31; any overflow
    // wraps around.
    int cacheKey = baseColor;
    cacheKey = cacheKey * 31 + numStops;
    cacheKey = cacheKey * 31 + direction;
    Drawable cached;
    if ((cached = cubicGradientScrimCache.get(cacheKey)) != null) {
      return cached;
    } else {
      // The stop count is clamped after the key is built, so requests for 0, 1 or 2 stops produce
      // identical gradients stored under different keys.
      numStops = Math.max(numStops, 2);
      PaintDrawable cubicDrawable = new PaintDrawable();
      cubicDrawable.setShape(new RectShape());
      int[] stopColors = new int[numStops];
      int red = Color.red(baseColor);
      int green = Color.green(baseColor);
      int blue = Color.blue(baseColor);
      int alpha = Color.alpha(baseColor);

      for (int i = 0; i < numStops; ++i) {
        // With 5 stops, x is 0, 0.25, 0.5, 0.75 and 1, which gives opacities of 0, 0.016, 0.125,
        // 0.42 and 1 times the base alpha.
        float x = i / (float) (numStops - 1);
        float opacity = constrain(0.0F, 1.0F, (float) Math.pow(x, 3));
        stopColors[i] = Color.argb((int) (opacity * alpha), red, green, blue);
      }

      float x0 = 0.0F;
      float x1 = 0.0F;
      float y0 = 0.0F;
      float y1 = 0.0F;
      // LEFT starts the transparent end at the right edge so the opaque end sits on the left,
      // RIGHT reverses this, and centered leaves both x values at 0.
      switch (direction & Gravity.HORIZONTAL_GRAVITY_MASK) {
        case Gravity.LEFT:
          x0 = 1.0F;
          break;
        case Gravity.RIGHT:
          x1 = 1.0F;
          break;
        case Gravity.CENTER_HORIZONTAL:
        default:
          break;
      }

      switch (direction & Gravity.VERTICAL_GRAVITY_MASK) {
        case Gravity.TOP:
          y0 = 1.0F;
          break;
        case Gravity.BOTTOM:
          y1 = 1.0F;
        case Gravity.CENTER_VERTICAL:
        default:
          break;
      }

      final float startX = x0;
      final float startY = y0;
      final float endX = x1;
      final float endY = y1;
      cubicDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
        public Shader resize(int width, int height) {
          return new LinearGradient(startX * width, startY * height,
              endX * width, endY * height, stopColors, null, Shader.TileMode.CLAMP);
        }
      });
      cubicGradientScrimCache.put(cacheKey, cubicDrawable);
      return cubicDrawable;
    }
  }

  /**
   * Clamps amount into low..high.
   */
  private static float constrain(float low, float high, float amount) {
    return Math.max(low, Math.min(high, amount));
  }
}
