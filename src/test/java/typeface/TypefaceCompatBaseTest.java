/*
 * Tests how TypefaceCompatBase chooses among font files by weight and italic, and that building a
 * typeface from a stream leaves no temporary font file in the cache directory.
 */
package typeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefaceCompatBaseTest {

    private static FontInfo font(int weight, boolean italic) {
        // Each font gets its own URI from its weight, with ttc index 0 and result code 0; only
        // weight and italic matter here.
        return new FontInfo(Uri.parse("content://fonts/" + weight), 0, weight, italic, 0);
    }

    @Test
    public void picksTheNearestWeightBeforeTheSlant() {
        FontInfo regular = font(400, false);
        FontInfo bold = font(700, false);
        FontInfo semiBoldItalic = font(600, true);
        FontInfo[] fonts = {regular, bold, semiBoldItalic};
        TypefaceCompatBase base = new TypefaceCompatBase();

        // BOLD_ITALIC asks for weight 700 italic: bold matches the weight but not the slant,
        // semiBoldItalic the slant but 100 off, and bold wins.
        assertSame(bold, base.findBestFont(fonts, Typeface.BOLD_ITALIC));
        // ITALIC asks for 400 italic: regular's exact weight beats semiBoldItalic's matching slant
        // 200 away.
        assertSame(regular, base.findBestFont(fonts, Typeface.ITALIC));
        // Without bold, 600 is the nearest weight to 700, and its slant matches too.
        assertSame(semiBoldItalic, base.findBestFont(new FontInfo[] {regular, semiBoldItalic}, Typeface.BOLD_ITALIC));
    }

    @Test
    public void streamFontLeavesNoTempFile() {
        Context context = RuntimeEnvironment.getApplication();
        Typeface typeface = new TypefaceCompatBase()
                .createFromInputStream(context, new ByteArrayInputStream(new byte[] {0, 1, 0, 0}));
        assertNotNull(typeface);
        // No cache entry starting with .font means no temporary file outlived the call.
        assertEquals(0, context.getCacheDir().list((dir, name) -> name.startsWith(".font")).length);
    }
}
