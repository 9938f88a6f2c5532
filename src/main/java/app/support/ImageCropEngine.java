package app.support;

import com.luck.picture.lib.engine.CropFileEngine;

/**
 * Crop engine handed to the picture picker. Cropping is a step a person does on the device; the picker
 * stand-in has no such step, so it never asks this engine to crop.
 */
public final class ImageCropEngine implements CropFileEngine {
}
