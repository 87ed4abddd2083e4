package com.lornebex.qinghu.teacher.util.image;

import com.dics.imgselector.matisse.engine.ImageEngine;

/**
 * The picker draws its thumbnails with Glide 4.
 */
public class Glide4Engine implements ImageEngine {
}
