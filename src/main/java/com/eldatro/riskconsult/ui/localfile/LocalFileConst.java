/*
 * Final class that creates one instance of itself when first loaded.
 */
package com.eldatro.riskconsult.ui.localfile;

public final class LocalFileConst {

    static {
        new LocalFileConst();
    }
}
