package net.ixtalio.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static methods used to read from internal and external storage files
 */
public class IxtalioTools {

   /**
    * Saves or write the specified byte array to an application internal file.
    * 
    * @throws FileNotFoundException
    *            If the given filename cannot be written to
    * @throws IOException
    *            If we cannot write to the file
    * @throws NullPointerException
    *            If the data argument is null
    */
   public static final void saveByteArrayToFile(final Context context,
         final String filename, final byte[] data)
         throws FileNotFoundException, IOException, NullPointerException {
      // Internal files default to MODE_PRIVATE.
      IxtalioTools.saveByteArrayToFile(context, filename, data, Context.MODE_PRIVATE);
   }

   /**
    * Saves or write the specified byte array to an application internal file.
    * 
    * @throws FileNotFoundException
    *            If the given filename cannot be written to
    * @throws IOException
    *            If we cannot write to the file
    * @throws NullPointerException
    *            If the data argument is null
    */
   public static final void saveByteArrayToFile(final Context context,
         final String filename, final byte[] data, final int mode)
         throws FileNotFoundException, IOException, NullPointerException {

      // The catch blocks only rethrow, so callers get the original exceptions unchanged.
      try {
         // Checked before the file is opened, so null data leaves any existing file untouched.
         if (null == data) {
            throw new NullPointerException("data is null");
         }

         // Unless mode includes MODE_APPEND, existing content is replaced.
         try (final FileOutputStream fos =
               context.openFileOutput(filename, mode)) {
            fos.write(data);
         }

      } catch (final FileNotFoundException e) {
         throw e;
      } catch (final IOException ioe) {
         throw ioe;
      } catch (final NullPointerException npe) {
         throw npe;
      }
   }

   /**
    * Attempts to load data from an application internal file.
    * 
    * @param context
    *           runtime context
    * @param filename
    *           file to be opened for read
    * @return data
    *           byte array from the specified file
    * @throws FileNotFoundException
    *            If the given filename cannot be opened for read
    * @throws IOException
    *            If we cannot read from the file
    */
   public static final byte[] loadByteArrayFromFile(final Context context,
         final String filename) throws FileNotFoundException, IOException {
      //read data from the specified file
      try (final FileInputStream fis = context.openFileInput(filename)) {
         final ByteArrayOutputStream baos = new ByteArrayOutputStream();
         byte[] buffer = new byte[128];
         int bytesRead;

         // Reads in 128-byte chunks until read returns -1 at end of stream.
         while (-1 < (bytesRead = fis.read(buffer))) {
            baos.write(buffer, 0, bytesRead);
         }

         // An empty file gives a zero-length array, not null.
         return baos.toByteArray();

      } catch (final FileNotFoundException e) {
         throw e;
      } catch (final IOException ioe) {
         throw ioe;
      }
   }

   /**
    * Attempts to load data from an external storage file.
    * 
    * @return data, or null if no external storage is mounted
    */
   public static byte[] loadByteArrayFromExternalFile(final String filename)
         throws FileNotFoundException, IOException {

      try {
         // Reading accepts a read-only mount; writing below requires MEDIA_MOUNTED.
         final String state = Environment.getExternalStorageState();

         //if sdcard exists and is mounted
         if (state.equals(Environment.MEDIA_MOUNTED)
               || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {

            //read data from the specified file
            final File sdRoot = Environment.getExternalStorageDirectory();
            // filename is relative to the external storage root and may name subdirectories.
            final File sdFile = new File(sdRoot, filename);
            try (final FileInputStream fis = new FileInputStream(sdFile)) {
               final ByteArrayOutputStream baos = new ByteArrayOutputStream();
               byte[] buffer = new byte[128];
               int bytesRead;

               while (-1 < (bytesRead = fis.read(buffer))) {
                  baos.write(buffer, 0, bytesRead);
               }

               return baos.toByteArray();
            }
         }
         // Null here means no readable storage, distinct from an empty file.
         return null;
      } catch (final FileNotFoundException e) {
         throw e;
      } catch (final IOException ioe) {
         throw ioe;
      }
   }

   /**
    * Saves or write the specified byte array to an external storage file.
    * 
    * @throws FileNotFoundException
    *            If the given filename cannot be written to
    * @throws IOException
    *            If we cannot write to the file
    * @throws NullPointerException
    *            If the data argument is null
    */
   public static void saveByteArrayToExternalFile(final String filename,
         final byte[] data) throws FileNotFoundException, IOException,
         NullPointerException {

      try {
         final String state = Environment.getExternalStorageState();

         //if sdcard exists and is mounted
         if (state.equals(Environment.MEDIA_MOUNTED)) {

            //write the data to a specified file
            final File sdRoot = Environment.getExternalStorageDirectory();
            final File sdFile = new File(sdRoot, filename);
            // Any subdirectory in filename must already exist, or this throws
            // FileNotFoundException; an existing file is replaced.
            try (final FileOutputStream fos = new FileOutputStream(sdFile)) {
               // There is no early null check here, so null data throws only after the file has
               // been created or truncated.
               fos.write(data);
            }
         }
      } catch (final FileNotFoundException e) {
         throw e;
      } catch (final IOException ioe) {
         throw ioe;
      } catch (final NullPointerException npe) {
         throw npe;
      }
   }

   /**
    * Returns the file list of the external storage directory
    * 
    * @return file list
    */
   public static String[] getExternalStorageFileList(final String path) {

      // Stays null when no storage is mounted; File.list also returns null when path is not a
      // directory.
      String[] externalFileList = null;
      final String state = Environment.getExternalStorageState();

      //an external storage device exists and is loaded
      if (state.equals(Environment.MEDIA_MOUNTED)
            || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
         final File sdRoot = Environment.getExternalStorageDirectory();
         final File sdPath = new File(sdRoot, path);
         externalFileList = sdPath.list();
      }
      return externalFileList;
   }

   /**
    * Read version number from package manager. This is the
    * same as the versionName found in AndroidManifest.xml.
    */

   public static String getVersionNumber(final Context context) {
      //default value incase we can't retrieve the version number
      String versionNumber = "?";    
      
      try {
         final PackageInfo info = context.getPackageManager().getPackageInfo(
               context.getPackageName(), 0);
         // versionName may be null when the manifest sets none, which replaces the "?" default.
         versionNumber = info.versionName;      
         } catch (final PackageManager.NameNotFoundException e) {
         Log.e("getVersionNumber()", "Package name not found", e);
         }           
      return versionNumber;
   }
}
