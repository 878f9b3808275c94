package com.renvito.design.common.utils;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

/**
 * Plays an animated image a fixed number of times instead of the count stored in the file.
 */
public class LoopCountBackend extends AnimationBackendDelegate<AnimationBackend> {

    private final int loopCount;

    public LoopCountBackend(AnimationBackend animationBackend, int loopCount) {
        super(animationBackend);
        this.loopCount = loopCount;
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }
}
