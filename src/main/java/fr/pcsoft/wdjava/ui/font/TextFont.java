package fr.pcsoft.wdjava.ui.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.ResourceManager;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class TextFont implements FontStyleFlags {

   private String familyName;
   private int sizeDp;
   private int styleFlags;
   public Typeface typeface;

   private static final String[] keys = {
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
         decrypt(toChars("")),
   };

   private static TextFont instance=null;

   public TextFont(String p_name,
                   int p_style,
                   int p_size) {
      super();
      familyName=p_name;
      styleFlags=p_style;
      sizeDp=p_size;
      int androidStyle=0;
      if(isItalic())
         androidStyle=Typeface.ITALIC;
      if(isBold())
         androidStyle|=Typeface.BOLD;

      if(!StringUtils.isEmpty(familyName))
         typeface=resolveTypeface(familyName,androidStyle);

      if(typeface==null) {
         // Utilisation de la fonte par défaut
         typeface=Typeface.defaultFromStyle(androidStyle);
      }
   }

   /**
    * Permet d'obtenir le type de police Java en fonction du nom de la police.
    *
    * @param familyName
    *           le nom de la police.
    * @return le type de police Java.
    */
   static final public Typeface resolveTypeface(String familyName,
                                                int p_style) {
      Typeface typeface;

      String newFontName=null;
      final String lowerName=familyName.toLowerCase();

      if(lowerName.startsWith(keys[14])) {
         if(lowerName.startsWith(keys[9])) {
            newFontName=keys[6];
         }
         else if(lowerName.startsWith(keys[13])) {
            newFontName=keys[12];
         }
         else {
            newFontName=keys[10];
         }
      }
      if(lowerName.startsWith(keys[2])) {
         final int version=DeviceInfo.getSdkVersion();
         if(version>=AndroidVersion.ICE_CREAM_SANDWICH.getNumero()) { // Uniquement à partir d'ICS
            if(lowerName.startsWith(keys[3])) {
               if(version>=AndroidVersion.JELLY_BEAN.getNumero())
                  newFontName=keys[11];
            }
            else if(lowerName.startsWith(keys[7])) {
               if(version>=AndroidVersion.JELLY_BEAN.getNumero())
                  newFontName=keys[5];
            }
            else if(lowerName.startsWith(keys[4])) {
               if(version>=AndroidVersion.JELLY_BEAN_MR1.getNumero())
                  newFontName=keys[8];
            }
            else {
               newFontName=keys[10];
            }
         }
      }
      if(!StringUtils.isEmpty(newFontName)) {
         typeface=Typeface.create(newFontName,p_style);
         if(typeface==null) {
            typeface=ResourceManager.getTypeface(familyName,p_style);
         }
      }
      else {
         typeface=ResourceManager.getTypeface(familyName,p_style);
      }

      return typeface;
   }

   static public TextFont getDefault() {
      if(instance==null) {
         instance=new TextFont("",0,10);
      }
      return instance;
   }


   /**
    * Permet d'obtenir une police de même famille et de même style avec une autre taille.
    *
    * @param p_size
    *           la taille voulue en point logique.
    * @return la nouvelle police ou celle-ci si la taille est identique.
    */
   public TextFont withSize(float p_size) {
      return p_size==sizeDp
            ?this
            :FontFactory.getFont(familyName,p_size,styleFlags);
   }

   public TextFont withStyle(int p_style) {
      return p_style==styleFlags
            ?this
            :FontFactory.getFont(familyName,sizeDp,p_style);
   }

   /**
    * Permet de mesurer une chaine de caractères avec une police.
    *
    * @param value la chaine de caractères à mesurer.
    * @param paint le Paint utilisé pour calculer la taille.
    * @return la taille en pixel en fonction de l'unité de mise à l'échelle des contrôles.
    */
   public final int measureWithPaint(final String value,
                                     Paint paint) {
      if (paint == null)
         paint = new Paint();
      applyToPaint(paint);
      return (int) Math.ceil(paint.measureText(value));
   }

   public final int measureWithView(final String value,
                                    View view) {
      Paint paint = null;
      if (view instanceof TextView)
         paint = new Paint(((TextView) view).getPaint());
      return measureWithPaint(value, paint);
   }

   /**
    * Permet de copier les paramètres de la police dans un {@link Paint}.
    * @param paint le {@link Paint} a configuré avec la police courante.
    */
   public final void applyToPaint(Paint paint) {
      paint.setTypeface(typeface);
      // On fait en sorte d'avoir le style simulé demandé
      int requestedStyle=(isItalic()?Typeface.ITALIC:0)+(isBold()?Typeface.BOLD:0);
      // Le style simulé qui sera utilisé si nécessaire par la fonte.
      int simulatedStyle=requestedStyle & (~typeface.getStyle());
      paint.setFakeBoldText((simulatedStyle & Typeface.BOLD)!=0);
      paint.setTextSkewX((simulatedStyle & Typeface.ITALIC)!=0?-0.25f:0);

      paint.setUnderlineText(isUnderlined());
      paint.setStrikeThruText(isStrikeThrough());
      paint.setTextSize(DisplayUtils.toPixels(getSize(),2));
   }

   /**
    * Permet de copier les paramètres de la police dans un {@link RemoteViews}.
    * @param remoteView le {@link RemoteViews} concerné par la police.
    * @param viewId l'identifiant de la {@link android.view.View} dans le {@link RemoteViews}.
    */
   public final void applyToRemoteViews(RemoteViews remoteView,
                                        int viewId) {
      remoteView.setFloat(viewId,keys[1],getSize());
      int flags=0;
      if(isStrikeThrough())
         flags|=Paint.STRIKE_THRU_TEXT_FLAG;
      if(isUnderlined())
         flags|=Paint.UNDERLINE_TEXT_FLAG;
      remoteView.setInt(viewId,keys[0],flags);
   }

   /**
    * Permet de copier les paramètres de la police dans une {@link TextView}.
    *
    * @param textView La vue concernée par la police.
    */
   public final void applyToTextView(TextView textView) {
      // On extrait le style de la police actuelle.
      textView.setTypeface(getTypeface(),(isItalic()?Typeface.ITALIC:0)+(isBold()?Typeface.BOLD:0));
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,getSize());
      int paintFlags=textView.getPaintFlags();
      paintFlags=isStrikeThrough()?paintFlags|Paint.STRIKE_THRU_TEXT_FLAG:paintFlags&(~Paint.STRIKE_THRU_TEXT_FLAG);
      paintFlags=isUnderlined()?paintFlags|Paint.UNDERLINE_TEXT_FLAG:paintFlags&(~Paint.UNDERLINE_TEXT_FLAG);
      if(paintFlags!=textView.getPaintFlags()) {
         textView.setPaintFlags(paintFlags);
      }
   }

   @Override
   public final boolean isBold() {
      return (styleFlags & Typeface.BOLD)==Typeface.BOLD;
   }

   @Override
   public final boolean isItalic() {
      return (styleFlags & Typeface.ITALIC)==Typeface.ITALIC;
   }

   @Override
   public final boolean isCapitalized() {
      return false;
   }

   @Override
   public final int getSize() {
      return sizeDp;
   }

   @Override
   public final boolean isStrikeThrough() {
      return (styleFlags & STRIKE_THROUGH)==STRIKE_THROUGH;
   }

   @Override
   public final int getStyleFlags() {
      return styleFlags;
   }

   @Override
   public final boolean isUnderlined() {
      return (styleFlags & UNDERLINE)==UNDERLINE;
   }

   @Override
   public final String getFamily() {
      return familyName;
   }

   public final Typeface getTypeface() {
      return typeface;
   }

   static private char[] toChars(String value) {
      char[] data=value.toCharArray();
      if(data.length==1)
         data[0]^=0x4e;
      return data;
   }

   static private String decrypt(char[] data) {int key;int l=data.length;
      for(int i=0;l>i;i++)
      {
         switch(i%5)
         {
            case 0:
            {
               key = 122;
               break;
            }
            case 1:
            {
               key = 45;
               break;
            }
            case 2:
            {
               key = 1;
               break;
            }
            case 3:
            {
               key = 37;
               break;
            }
            default:
            {
               key = 78;
            }
         }
         data[i] ^= key;
      }
      return new String(data).intern();
   }

}
