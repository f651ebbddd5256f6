/*
 * Decodes, encodes, crops, scales, rotates and rounds Android bitmaps, and rewrites image files
 * with the result. Most methods catch OutOfMemoryError, print it and return null or the input
 * instead of throwing. The file paths share one chain: loadScaled and loadThumbnail decode a file,
 * then saveScaled or makeSquareThumbnail call compressToFileScaled, where scaleToFit shrinks the
 * bitmap into a box and compressToFileWithLimit writes JPEG, lowering quality while the file
 * exceeds a byte limit. crop, scaleToFit, compressToFileWithLimit and rotate recycle their input
 * once they produce a new bitmap, so callers must use only the returned bitmap.
 */
package com.syrovan.yunding.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Box and 200000-byte file limit that saveScaled uses for full-size images.
     */
    public static final int MAX_IMAGE_WIDTH = 640;
    public static final int MAX_IMAGE_HEIGHT = 640;
    public static final int MAX_LARGE_FILE_BYTES = 200000;
    /**
     * Box and byte limit that makeSquareThumbnail uses for thumbnails.
     */
    public static final int THUMB_WIDTH = 120;
    public static final int THUMB_HEIGHT = 120;
    public static final int THUMB_MAX_BYTES = 40000;

    /**
     * Returns null for null input, on out-of-memory, or when BitmapFactory cannot decode the
     * bytes.
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        Bitmap bitmap = null;
        if (bytes != null) {
            try {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Returns null for a null or recycled bitmap or on out-of-memory; quality goes straight to
     * Bitmap.compress, which takes 0 to 100.
     */
    public static byte[] compressToJpeg(Bitmap bitmap, int quality) {
        byte[] bytes = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            try {
                if (!bitmap.isRecycled()) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    bytes = out.toByteArray();
                }
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bytes;
    }

    public static byte[] compressToPng(Bitmap bitmap) {
        byte[] bytes = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            try {
                // PNG is lossless, so Bitmap.compress ignores the quality value here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                bytes = out.toByteArray();
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bytes;
    }


    public static Bitmap toRoundedCorners(Bitmap bitmap) {
       // Fixed corner radius of 6 pixels.
       return roundCorners(bitmap,6);
    }

    /**
     * Returns a new bitmap and leaves the input alive; null for a null input or on out-of-memory.
     */
    public  static Bitmap roundCorners(Bitmap bitmap,float pixels){
        Bitmap output=null;
        try {
            if(bitmap!=null){
                // ARGB_8888 is needed so the cut-away corners can hold transparent pixels.
                Bitmap result=Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);
                Canvas canvas=new Canvas(result);
                final int color=0xff424242;
                final Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
                final Rect rect=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
                final RectF rectF=new RectF(rect);
                paint.setColor(color);
                canvas.drawRoundRect(rectF,pixels,pixels,paint);
                // SRC_IN keeps source pixels only where the opaque rounded mask was drawn, so the
                // corners stay transparent and the mask colour itself never shows.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap,rect,rect,paint);
                output=result;
            }
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        return output;
    }

    /**
     * A null bitmap or zero width or height returns the input untouched. A region that reaches
     * outside the bitmap makes createBitmap throw IllegalArgumentException, which is not caught
     * here.
     */
    public static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height) {
        if (width != 0 && bitmap != null && height != 0) {
            Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, width, height);
            // createBitmap may hand back the same object when the region is the whole bitmap; only
            // a distinct result lets the original be recycled.
            if (bitmap != cropped) {
                bitmap.recycle();
                bitmap = cropped;
            }
        }
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            // Opaque drawables get RGB_565, at two bytes per pixel, and all others get ARGB_8888
            // to keep alpha; a drawable without intrinsic size reports -1, so createBitmap throws
            // an uncaught IllegalArgumentException.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Returns a new bitmap without recycling the input; null on out-of-memory.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // Both factors divide by the longer side, so equal targets keep the aspect ratio:
            // 400x200 with 100 and 100 gives 0.25 on both axes and a 100x50 result, while unequal
            // targets scale the axes differently.
            float scaleWidth = ((float) dstWidth) / Math.max(w, h);
            float scaleHeight = ((float) dstHeight) / Math.max(w, h);

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            try {
                Bitmap scalebitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                if (scalebitmap != bitmap) {
                    bitmap = scalebitmap;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Centre-crops to a square, then overwrites the file with a JPEG of at most 120x120. Example:
     * 400x300 crops at x=(400-300)/2=50 to 300x300. Null without a bitmap.
     */
    public static Bitmap makeSquareThumbnail(Bitmap bitmap, File file) {
        if (bitmap != null && file != null && file.exists()) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Equal sides skip both branches, so an already square bitmap goes straight to
            // scaling.
            if (w > h) {
                int x = (w - h) / 2;
                int y = 0;
                int width = h;
                int height = h;
                // crop recycles the original, so only the returned square bitmap is used from here
                // on.
                bitmap = crop(bitmap, x, y, width, height);
            } else if (w < h) {
                int x = 0;
                int y = (h - w) / 2;
                int width = w;
                int height = w;
                bitmap = crop(bitmap, x, y, width, height);
            }
            float maxWidth = THUMB_WIDTH;
            float maxHeight = THUMB_HEIGHT;
            int compressQuality = 100;
            int maxBytes = THUMB_MAX_BYTES;
            return compressToFileScaled(bitmap, file, bitmap.getWidth(), bitmap.getHeight(), maxWidth, maxHeight, compressQuality, maxBytes);
        }
        return null;
    }

    /**
     * Decodes the whole file and then replaces its contents with the square thumbnail; an
     * undecodable file yields null, which makeSquareThumbnail passes through.
     */
    public static Bitmap loadThumbnail(File file) {
        Bitmap bitmap = null;
        if (file != null && file.exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                bitmap = makeSquareThumbnail(bitmap, file);
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Overwrites the existing file with a JPEG fitted into 640x640. If the file or the bitmap is
     * missing, returns null without touching the bitmap.
     */
    public static Bitmap saveScaled(Bitmap bitmap, File file) {
        if (bitmap != null && file != null && file.exists()) {
            // Starts at quality 100; the bitmap's own size is passed so scaleToFit can compare it
            // with the 640x640 box.
            return compressToFileScaled(bitmap, file, bitmap.getWidth(), bitmap.getHeight(), MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT, 100, MAX_LARGE_FILE_BYTES);
        }
        return null;
    }

    /**
     * Same decode-then-rewrite pattern as loadThumbnail, keeping aspect ratio; a file already
     * inside the box is still re-encoded as JPEG.
     */
    public static Bitmap loadScaled(File file) {
        Bitmap bitmap = null;
        if (file != null && file.exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                bitmap = saveScaled(bitmap, file);
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * width and height are the current size supplied by the caller, and the scaling decision uses
     * them rather than the bitmap itself.
     */
    public static Bitmap compressToFileScaled(Bitmap bitmap, File file, float width, float height, float maxWidth,
                                              float maxHeight, int quality, int maxBytes) {
        bitmap = scaleToFit(bitmap, width, height, maxWidth, maxHeight);
        // null when scaling ran out of memory
        return bitmap == null ? null : compressToFileWithLimit(bitmap, file, quality, maxBytes);
    }

    /**
     * A bitmap already inside the box is returned untouched and not recycled. Otherwise the wider
     * aspect ratio decides which side meets the box: 1280x720 into 640x640 has ratio 1.78 > 1, so
     * height becomes 640*720/1280=360 and width 640. Out-of-memory returns null and leaves the
     * input unrecycled.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, float width, float height, float maxWidth, float maxHeight) {
        if (!(width <= maxWidth && height <= maxHeight)) {
            if (width / height > maxWidth / maxHeight) {
                height = (maxWidth * height) / width;
                width = maxWidth;
            } else {
                width = (maxHeight * width) / height;
                height = maxHeight;
            }

            // Casting truncates fractional sizes toward zero.
            int dstWidth = (int) width;
            int dstHeight = (int) height;
            try {
                // filter false gives unfiltered, nearest-pixel scaling.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, false);
                bitmap.recycle();
                bitmap = scaled;
            } catch (OutOfMemoryError e) {
                bitmap = null;
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Encodes to JPEG in memory, writes over the file, decodes it back and, while the file is
     * longer than maxBytes, recurses on that decoded copy at 90 percent of the quality, truncated:
     * 100, 90, 81, 72, 64. The input is recycled on a normal return.
     */
    public static Bitmap compressToFileWithLimit(Bitmap bitmap, File file, int quality, int maxBytes) {
        Bitmap compressedBitmap = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        Logger.debug("getCompressBitmap result: " + result);
        FileOutputStream fos = null;
        try {
            if (file != null) {
                // When encoding fails nothing is written, and null is returned after the input is
                // recycled.
                if (result) {
                    byte[] bytes = out.toByteArray(); // convert the output to byte array
                    fos = new FileOutputStream(file);
                    fos.write(bytes);
                    // FileOutputStream writes straight through without buffering, so file.length()
                    // already counts the new bytes before close.
                    Logger.debug("file.length(): " + file.length());
                    // Each retry re-encodes this decoded copy instead of the original, so JPEG
                    // loss compounds from pass to pass.
                    compressedBitmap = BitmapFactory.decodeFile(file.getPath());
                    if (file.length() > maxBytes) {
                        quality = (int) (quality * 0.9);
                        //超过target bytes, 需要获取更小的图片
                        compressedBitmap = compressToFileWithLimit(compressedBitmap, file, quality, maxBytes);
                    }
                }
            } else {
                // Without a file the JPEG bytes are only decoded back, so the result carries the
                // compression loss but no size limit is applied.
                compressedBitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            // Failures return whatever was decoded so far, possibly null, and skip recycling the
            // input.
            return compressedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return compressedBitmap;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        bitmap.recycle();
        return compressedBitmap;
    }

    /**
     * Rotates about the centre, and createBitmap sizes the result to the rotated bounds, so 90
     * degrees turns 200x100 into 100x200. Zero degrees or null returns the input; out-of-memory
     * returns the unrotated input.
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree != 0) {
            if (bitmap != null) {
                Matrix m = new Matrix();
                m.setRotate(degree, ((float) bitmap.getWidth() / 2), ((float) bitmap.getHeight() / 2));
                try {
                    Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    if (bitmap != rotateBitmap) {
                        bitmap.recycle();
                        bitmap = rotateBitmap;
                    }
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * The file itself is left unchanged; rotate passes a null from an undecodable file straight
     * through.
     */
    public static Bitmap loadRotated(File file, int degree) {
        Bitmap bitmap = null;
        if (file != null && file.exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                bitmap = rotate(bitmap, degree);
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Hands the rotated bitmap and the same file to ImageFileSaver.saveBitmap, then frees the
     * bitmap; nothing is written when loading fails.
     */
    public static void rotateFileInPlace(File file, int degree) {
        Bitmap bitmap = loadRotated(file, degree);
        if (bitmap != null) {
            ImageFileSaver.saveBitmap(file, bitmap);
            bitmap.recycle();
        }
    }
}
