package com.zhihu.matisse.engine;

/** Part of the Matisse stand-in (see Matisse): the picker's image loader; the system picker loads its own. */
public interface ImageEngine {
}
