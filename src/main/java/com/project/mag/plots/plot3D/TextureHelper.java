/*
 * Declares a public class with no fields or methods.
 */
package com.project.mag.plots.plot3D;

public class TextureHelper {
}
