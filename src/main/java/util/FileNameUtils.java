package util;

/**
 * Text clean-up for file names and status texts.
 */
public class FileNameUtils {

    /**
     * Replaces the characters that a file name cannot hold, such as '/' or ':', with '_'.
     */
    public static String sanitizeFileName(String name) {
        return name.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * Removes the emoji (with their joiners and variation selectors) and keeps every other
     * character.
     */
    public static String convert(String text) {
        return text.replaceAll("[\\x{1F000}-\\x{1FAFF}\\x{2190}-\\x{21FF}\\x{2300}-\\x{23FF}\\x{25A0}-\\x{27BF}\\x{203C}\\x{2049}\\x{2B00}-\\x{2BFF}\\x{FE00}-\\x{FE0F}\\x{200D}\\x{20E3}\\x{E0020}-\\x{E007F}]", "");
    }
}
