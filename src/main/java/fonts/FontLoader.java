package fonts;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads a font resource (R.font.*) as a Typeface.
 */
public class FontLoader {

    public static Typeface load(Context context, int fontId) {
        return ResourcesCompat.getFont(context, fontId);
    }
}
