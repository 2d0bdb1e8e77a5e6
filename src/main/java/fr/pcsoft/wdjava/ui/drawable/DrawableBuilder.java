package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Makes the drawable that shows a bitmap.
 */
public interface DrawableBuilder
{

   Drawable createDrawable(Bitmap bitmap);
}
