// Stand-in for Mitek MiSnap (com.miteksystems.misnap.analyzer): the outcome of the frame checks on one camera frame.
package com.miteksystems.misnap.analyzer;

import java.util.EnumSet;
import java.util.Set;

public class MiSnapAnalyzerResult {

    public enum FrameChecks {
        FOUR_CORNER_CONFIDENCE, HORIZONTAL_MINFILL, MIN_PADDING, GLARE, LOW_CONTRAST, BUSY_BACKGROUND,
        MAX_SKEW_ANGLE, ROTATION_ANGLE, MAX_BRIGHTNESS, MIN_BRIGHTNESS, WRONG_DOCUMENT, SHARPNESS
    }

    private final Set<FrameChecks> passed = EnumSet.noneOf(FrameChecks.class);

    public boolean getCheckPassed(FrameChecks check) {
        return passed.contains(check);
    }
}
