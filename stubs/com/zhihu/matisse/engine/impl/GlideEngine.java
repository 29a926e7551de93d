package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/** Part of the Matisse stand-in (see Matisse): the Glide image loader, unused by the system picker. */
public class GlideEngine implements ImageEngine {
}
