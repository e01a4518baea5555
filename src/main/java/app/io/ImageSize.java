/*
 * Immutable width and height pair, optionally built from a rotation, that derives new sizes by
 * scaling or integer division and prints as WIDTHxHEIGHT.
 */
package app.io;

public class ImageSize {

    private final int width;

    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Width and height are swapped when the orientation is not a multiple of 180 degrees.
    public ImageSize(int width, int height, int orientationDegrees) {
        // For example 90 and 270 swap the sides while 0 and 180 keep them; any angle not divisible
        // by 180, such as 45, also swaps.
        if (orientationDegrees % 180 == 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = height;
            this.height = width;
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public ImageSize scale(float factor) {
        // The cast truncates toward zero, so scaling 101 by 0.5 gives 50.
        return new ImageSize((int)(factor * width), (int)(factor * height));
    }

    public ImageSize divide(int divisor) {
        // A divisor of 0 throws ArithmeticException.
        return new ImageSize(width / divisor, height / divisor);
    }

    @Override
    public String toString() {
        return new StringBuilder(9).append(width).append("x").append(height).toString();
    }
}
