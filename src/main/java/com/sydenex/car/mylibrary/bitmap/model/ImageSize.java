package com.sydenex.car.mylibrary.bitmap.model;

/**
 * Target size of a loaded image; passed through, not used.
 *
 * @ClassName: ImageSize */
public class ImageSize {
}
