/*
 * Cuts a horizontal strip bitmap into sliceCount equal-width slices and registers them in a
 * StateListDrawable. Slice 0 becomes the normal state, 1 pressed, 2 disabled and 3 focused;
 * further slices are cut but not registered. Each slice becomes a drawable through the optional
 * nested builder or, without one, a BitmapDrawable built with the application resources.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;

public class SlicedStateDrawable implements DrawableBuilder {

   /**
    * Defaults to 5 but every constructor overwrites it; 0 makes the width division in
    * createDrawable throw ArithmeticException.
    */
   private int sliceCount = 5;
   private DrawableBuilder sliceDecorator = null;

   private static final String sliceAssertMessage = decrypt(toChars(""));
   static private String decrypt(char[] data) {int key;int l=data.length;
      for(int i=0;l>i;i++)
      {
         switch(i%5)
         {
            case 0:
            {
               key = 92;
               break;
            }
            case 1:
            {
               key = 40;
               break;
            }
            case 2:
            {
               key = 39;
               break;
            }
            case 3:
            {
               key = 121;
               break;
            }
            default:
            {
               key = 116;
            }
         }
         data[i] ^= key;
      }
      return new String(data).intern();
   }

   static private char[] toChars(String value) {
      char[] data=value.toCharArray();
      if(data.length==1)
         data[0]^=0x74;
      return data;
   }

   public SlicedStateDrawable(int p_slices) {
      super();
      sliceCount = p_slices;
   }

   public SlicedStateDrawable(int p_slices,
                              DrawableBuilder p_sliceDecorator) {
      this(p_slices);
      sliceDecorator = p_sliceDecorator;
   }

   @Override
   public Drawable createDrawable(Bitmap p_bitmap) {
      StateListDrawable std=new StateListDrawable();

      final boolean bSlice=(sliceCount>1);
      DebugLog.check(bSlice,sliceAssertMessage);
      // Integer division: a 250-pixel strip with 5 slices gives 50-pixel slices at x = 0, 50, 100,
      // 150 and 200, while a 253-pixel strip leaves its last 3 columns unused.
      final int nbSliceByWidth=p_bitmap.getWidth()/sliceCount;

      final Resources res=WDAppManager.getResources();
      Bitmap bmp=null;
      Drawable drawable;
      for(int i=0;i<sliceCount;i++)
      {
         bmp=Bitmap.createBitmap(p_bitmap,i*nbSliceByWidth,0,nbSliceByWidth,p_bitmap.getHeight());

         if(sliceDecorator!=null)
            drawable=sliceDecorator.createDrawable(bmp);
         else
            drawable=new BitmapDrawable(res,bmp);

         // StateListDrawable uses the first state set that matches, so order matters: a view that
         // is both pressed and focused gets the pressed slice because pressed is added first. With
         // only 2 slices no disabled or focus entry exists, and such states match nothing.
         switch(i)
         {
            case 0:
            { // Normal
               std.addState(new int[]
                                  {
                                        -android.R.attr.state_pressed,
                                        -android.R.attr.state_focused,
                                        android.R.attr.state_enabled
                                  },
                            drawable);
               break;
            }
            case 1:
            { // Pressed
               std.addState(new int[]
                                  {
                                        android.R.attr.state_pressed,
                                        android.R.attr.state_enabled
                                  },
                            drawable);
               break;
            }
            case 2:
            { // Disable
               std.addState(new int[]
                                  {
                                        -android.R.attr.state_enabled
                                  },
                            drawable);
               break;
            }
            case 3:
            { // Focus
               std.addState(new int[]
                                  {
                                        android.R.attr.state_focused,android.R.attr.state_enabled
                                  },
                            drawable);
               break;
            }
            default:break;
         }
      }
      return std;
   }

}
