// Stand-in for PictureSelector's CropFileEngine, not served by any registry. Cropping is an interactive step
// (a person drags the crop frame); the stand-in picker has none, so it never asks the engine to crop.
package com.luck.picture.lib.engine;

public interface CropFileEngine {
}
