package com.zennobex.common.constant;

import java.util.regex.Pattern;

public final class EngineConstants {
    /** Runs of white space, as stripped from suggestions in languages written without spaces. */
    public static final Pattern REGEX_SPACE = Pattern.compile("\\s+");

    private EngineConstants() {
    }
}
