/*
 * Stand-in for the image cropper library, which no package registry serves: only what the app calls.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /** When the crop window shows its guidelines. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
