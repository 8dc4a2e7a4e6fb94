/*
 * Moves font bytes to places Android can load them from. copyResourceToFile opens a raw resource
 * and hands the stream to copyStreamToFile, which writes it in chunks while disk writes are
 * briefly allowed. createTempFontFile reserves a new file in the cache directory, and
 * mapUriToBuffer memory-maps the content behind a URI. Failures come back as false or null, except
 * exceptions thrown while opening a resource.
 */
package typeface;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import strings.StringConcat;
import strings.StringBuilderFactory;

public class TypefaceFileUtil {
   public static boolean copyResourceToFile(File file, Resources resources, int resourceId) {
      InputStream inputStream = null;

      boolean copied;
      try {
         // If openRawResource throws, inputStream stays null, the finally block does nothing and
         // the exception propagates to the caller.
         inputStream = resources.openRawResource(resourceId);
         copied = copyStreamToFile(file, inputStream);
      } finally {
         if(inputStream != null) {
            try {
               inputStream.close();
            } catch (IOException e) {
            }
         }

      }

      return copied;
   }

   public static boolean copyStreamToFile(File file, InputStream inputStream) {
      // Disk writes are allowed under StrictMode for this thread only until the finally block
      // restores the saved policy, even on an early return.
      StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
      FileOutputStream outputStream = null;

      try {
         // false truncates any existing content instead of appending to it.
         outputStream = new FileOutputStream(file, false);
         byte[] buffer = new byte[1024];

         while(true) {
            int read = inputStream.read(buffer);
            // -1 marks the end of the stream. Returning true still passes through finally, which
            // closes the output and restores the policy.
            if(read == -1) {
               return true;
            }

            outputStream.write(buffer, 0, read);
         }
      } catch (IOException e) {
         Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
         return false;
      } finally {
         if(outputStream != null) {
            try {
               outputStream.close();
            } catch (IOException e) {
            }
         }

         StrictMode.setThreadPolicy(oldPolicy);
      }
   }

   public static File createTempFontFile(Context context) {
      File cacheDir = context.getCacheDir();
      if(cacheDir == null) {
         return null;
      } else {
         StringBuilder builder = StringBuilderFactory.create(".font");
         // The process and thread ids in the prefix keep concurrent threads from competing for the
         // same names.
         builder.append(android.os.Process.myPid());
         builder.append("-");
         builder.append(android.os.Process.myTid());
         builder.append("-");
         String prefix = builder.toString();

         for(int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, StringConcat.concat(prefix, i));

            try {
               // createNewFile returns false if the name already exists. That case and any
               // IOException move on to the next counter, and after 100 misses the method returns
               // null.
               if(file.createNewFile()) {
                  return file;
               }
            } catch (IOException e) {
            }
         }

         return null;
      }
   }

   // Maps the whole file read-only; any I/O failure yields null.
   public static ByteBuffer mapUriToBuffer(Context context, CancellationSignal cancellationSignal, Uri uri) {
      ContentResolver resolver = context.getContentResolver();

      try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
         if(descriptor == null) {
            return null;
         }

         try (FileInputStream fileStream = new FileInputStream(descriptor.getFileDescriptor())) {
            FileChannel channel = fileStream.getChannel();
            long size = channel.size();
            // The mapping stays valid after the channel and the descriptor close at the end of
            // these try blocks.
            return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
         }
      } catch (IOException e) {
         return null;
      }
   }
}
