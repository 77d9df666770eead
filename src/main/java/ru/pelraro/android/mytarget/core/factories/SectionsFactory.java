/*
 * Maps each Sections constant to a new empty section object, named by the constant's response key,
 * with id 0.
 */
package ru.pelraro.android.mytarget.core.factories;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.sections.FullscreenSection;
import ru.pelraro.android.mytarget.core.models.sections.InstreamAdSection;
import ru.pelraro.android.mytarget.core.models.sections.NativeAdSection;
import ru.pelraro.android.mytarget.core.models.sections.Section;
import ru.pelraro.android.mytarget.core.models.sections.StandardSection;
import ru.pelraro.android.mytarget.core.models.sections.VideoAdSection;

public class SectionsFactory {

    /**
     * An empty section of the type, named as the response names it.
     */
    public static Section getSection(Sections type) {
        // A null type makes the switch throw NullPointerException.
        switch (type) {
            case STANDARD:
                return new StandardSection(type.getName(), 0);
            case FULLSCREEN:
                return new FullscreenSection(type.getName(), 0);
            case NATIVE:
                return new NativeAdSection(type.getName(), 0);
            case INSTREAM:
                return new InstreamAdSection(type.getName(), 0);
            // VIDEO and any constant not listed above land here; VIDEO, for example, gives a
            // VideoAdSection named "video".
            default:
                return getVideoSection(type.getName());
        }
    }

    /**
     * It is public, so a video section can be made under any name, not only an enum key.
     */
    public static VideoAdSection getVideoSection(String name) {
        return new VideoAdSection(name);
    }
}
