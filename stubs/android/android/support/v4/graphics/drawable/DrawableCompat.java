package android.support.v4.graphics.drawable;

// Stand-in for the Android support library's DrawableCompat, which no Maven registry serves:
// only the three static calls UnityEditBoxDialog makes, done with the platform's own Drawable API.

import android.graphics.drawable.Drawable;

public final class DrawableCompat {

    private DrawableCompat() {
    }

    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Drawable> T unwrap(Drawable drawable) {
        return (T) drawable;
    }
}
