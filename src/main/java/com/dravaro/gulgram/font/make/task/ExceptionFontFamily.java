/*
 * Holds one static, publicly reassignable set of font family names, filled once through an
 * anonymous HashSet subclass's instance initializer.
 */
package com.dravaro.gulgram.font.make.task;

import java.util.HashSet;
import java.util.Set;

public class ExceptionFontFamily {
    public static Set<String> FAMILY_SET = new HashSet<String>() {{
        add("Material Icons");
        add("Material Icons Outlined");
        add("Material Icons Round");
        add("Material Icons Sharp");
        add("Material Icons Two Tone");
    }};
}
