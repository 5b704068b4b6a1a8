/*
 * A single no-argument callback run through execute, returning nothing.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton;

public interface SkeletonAction {
    void execute();
}
