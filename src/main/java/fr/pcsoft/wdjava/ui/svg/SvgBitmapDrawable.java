/*
 * Android drawable that shows an SvgImage rendered once, at construction, by SvgRenderer at the
 * requested pixel size with the app's resources. release frees that bitmap.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import fr.pcsoft.wdjava.core.application.WDAppManager;

public final class SvgBitmapDrawable
        extends BitmapDrawable
{
    public SvgBitmapDrawable(SvgImage svg,
            int width,
            int height)
    {
        super(WDAppManager.getResources(),
                SvgRenderer.renderBitmap(svg,
                        width,
                        height));
    }

    public final void release()
    {
        Bitmap bitmap = getBitmap();
        // A recycled bitmap can no longer be drawn, so the drawable is unusable after this call.
        if (bitmap != null)
            bitmap.recycle();
    }
}
