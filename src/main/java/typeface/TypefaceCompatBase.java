/*
 * Chooses and builds Android typefaces from font data. findBestFont scores candidate fonts against
 * a style's bold and italic bits. The stream and resource builders copy bytes into a new
 * cache-directory file through TypefaceFileUtil, load a Typeface from that path and then delete
 * the file, reporting each caught failure as null.
 */
package typeface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

public class TypefaceCompatBase {
   public ConcurrentHashMap<Long, FontFamilyFilesResourceEntry> fontCache = new ConcurrentHashMap<>();

   // Lower score wins: twice the weight distance plus one for an italic mismatch.
   public FontInfo findBestFont(FontInfo[] fonts, int style) {
      int targetWeight;
      // Example: style BOLD|ITALIC targets weight 700 and italic. A non-italic weight-600 font
      // scores 100*2+1 = 201, and an italic weight-700 font scores 0.
      if ((style & Typeface.BOLD) == 0) {
         targetWeight = 400;
      } else {
         targetWeight = 700;
      }

      boolean italic;
      if ((style & Typeface.ITALIC) != 0) {
         italic = true;
      } else {
         italic = false;
      }

      FontInfo bestFont = null;
      int bestScore = Integer.MAX_VALUE;

      for (FontInfo font : fonts) {
         int italicPenalty;
         if (font.isItalic() == italic) {
            italicPenalty = 0;
         } else {
            italicPenalty = 1;
         }

         int score = Math.abs(font.getWeight() - targetWeight) * 2 + italicPenalty;
         // The strict comparison keeps the earliest font on ties, and an empty array returns null.
         if (bestFont == null || bestScore > score) {
            bestFont = font;
            bestScore = score;
         }
      }

      return bestFont;
   }

   public Typeface createFromFontFamily(Context context, FontFamilyFilesResourceEntry entry, Resources resources, int style) {
      throw null;
   }

   public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontInfo[] fonts, int style) {
      throw null;
   }

   public Typeface createFromInputStream(Context context, InputStream inputStream) {
      File tempFile = TypefaceFileUtil.createTempFontFile(context);
      // Null here means there is no cache directory, or no free file name was found after 100
      // tries.
      if (tempFile == null) {
         return null;
      }

      try {
         if (!TypefaceFileUtil.copyStreamToFile(tempFile, inputStream)) {
            return null;
         }

         return Typeface.createFromFile(tempFile.getPath());
      } catch (RuntimeException e) {
         return null;
      } finally {
         // Deletion runs on every exit once the file exists, including after a successful load.
         tempFile.delete();
      }
   }

   public Typeface createFromResourceId(Context context, Resources resources, int resourceId, String path, int style) {
      File tempFile = TypefaceFileUtil.createTempFontFile(context);
      if (tempFile == null) {
         return null;
      }

      try {
         // A missing resource id makes openRawResource throw a runtime exception, which the catch
         // below turns into null.
         if (!TypefaceFileUtil.copyResourceToFile(tempFile, resources, resourceId)) {
            return null;
         }

         return Typeface.createFromFile(tempFile.getPath());
      } catch (RuntimeException e) {
         return null;
      } finally {
         tempFile.delete();
      }
   }
}
