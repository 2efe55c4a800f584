/*
 * Robolectric tests of GifDecoder on GIFs that javax.imageio writes during the test. They cover
 * frame pixels and delays, the looping order of next(), interlaced rows, transparency over the
 * frame below, failure on bad or truncated data, and a GifView that cycles its frames and ends its
 * player thread once removed. The listener records each callback as "success pos" in events, and
 * the tests compare these with exact sequences.
 */
package com.evteria.gif;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import net.ixtalio.alieninvasion.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

    private static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, WHITE = 0xffffffff;

    /** An image whose rows take the given colours in turn; 0 is transparent. */
    private static BufferedImage rows(int width, int height, int... colours) {
        // TYPE_INT_ARGB keeps alpha, so a colour value of 0 is a fully transparent pixel, which
        // the transparency test relies on.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row y takes colours[y % count]; for example, three colours over six rows give
                // red, green, blue, red, green, blue.
                image.setRGB(x, y, colours[y % colours.length]);
            }
        }
        return image;
    }

    /** A GIF written by javax.imageio, with the frame delays in 1/100 s. */
    static byte[] gif(boolean interlaced, int[] delays, BufferedImage... frames) throws Exception {
        // Takes the first GIF writer available; writeToSequence below then appends one image per
        // frame.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
        writer.setOutput(out);
        // Null stream metadata lets the writer use its defaults before any frames are added.
        writer.prepareWriteSequence(null);
        ImageWriteParam param = writer.getDefaultWriteParam();
        // In imageio, progressive mode requests interlaced rows from the GIF writer, while
        // MODE_DISABLED writes the rows top to bottom.
        param.setProgressiveMode(interlaced ? ImageWriteParam.MODE_DEFAULT : ImageWriteParam.MODE_DISABLED);
        for (int i = 0; i < frames.length; i++) {
            // Default per-frame metadata is edited as a tree so that only the graphic control
            // delay changes; the decoder multiplies it by 10, so 20 becomes 200 ms.
            IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(frames[i]), param);
            String format = meta.getNativeMetadataFormatName();
            IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
            IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
            control.setAttribute("delayTime", String.valueOf(delays[i]));
            meta.setFromTree(format, root);
            writer.writeToSequence(new IIOImage(frames[i], null, meta), param);
        }
        writer.endWriteSequence();
        // Closing the image stream flushes its buffered bytes into the array stream before
        // toByteArray reads them.
        out.close();
        return bytes.toByteArray();
    }

    private final List<String> events = new ArrayList<String>();

    private GifDecoder decode(byte[] data) {
        GifDecoder decoder = new GifDecoder((success, pos) -> events.add(success + " " + pos));
        decoder.setGifData(data);
        // run() is called directly instead of start(), so decoding happens on this thread and
        // every callback is in events when this returns.
        decoder.run();
        return decoder;
    }

    /**
     * Reads one vertical line of pixels from top to bottom.
     */
    private static int[] column(Bitmap bitmap, int x) {
        int[] column = new int[bitmap.getHeight()];
        for (int y = 0; y < column.length; y++) {
            column[y] = bitmap.getPixel(x, y);
        }
        return column;
    }

    @Test
    public void framesDecodeToTheirPixelsAndDelaysAndPlayInALoop() throws Exception {
        GifDecoder decoder = new GifDecoder((success, pos) -> events.add(success + " " + pos));
        // next() gives null while there are no frames, here before any data has been set.
        assertNull(decoder.next());
        decoder.setGifData(gif(false, new int[] { 20, 50 }, rows(40, 6, RED, GREEN, BLUE), rows(40, 6, BLUE)));
        decoder.run();
        // The first frame reports pos 1, the second pos 0, and -1 follows once the trailer has
        // been read.
        assertEquals(Arrays.asList("true 1", "true 0", "true -1"), events);
        assertEquals(2, decoder.getFrameCount());
        // Column 39 is the right edge of the 40-pixel-wide frame, so this also checks that the
        // bitmap spans the full width.
        assertArrayEquals(new int[] { RED, GREEN, BLUE, RED, GREEN, BLUE }, column(decoder.getImage(), 39));

        GifFrame first = decoder.next();
        // getImage and the first next() both read frames.get(0), so they return the same Bitmap
        // object.
        assertSame(decoder.getImage(), first.image);
        // A delay of 20 hundredths of a second becomes 200 ms.
        assertEquals(200, first.delay);
        GifFrame second = decoder.next();
        assertEquals(500, second.delay);
        assertEquals(40, second.image.getWidth());
        assertArrayEquals(new int[] { BLUE, BLUE, BLUE, BLUE, BLUE, BLUE }, column(second.image, 0));
        // The third call wraps around, since frameIndex becomes (1 + 1) % 2 = 0.
        assertSame(first, decoder.next());
        decoder.free();
        // free() clears the frames and resets the index, so next() is back to null.
        assertNull(decoder.next());
    }

    @Test
    public void interlacedRowsComeBackInPlace() throws Exception {
        // An interlaced image of 11 rows stores them in the order 0, 8, 4, 2, 6, 10, 1, 3, 5, 7,
        // 9, which the decoder must map back; 11 rows leave the passes uneven.
        GifDecoder decoder = decode(gif(true, new int[] { 10 }, rows(3, 11, RED, GREEN, BLUE, WHITE, GREEN, RED, BLUE)));
        // Row y is colour y % 7 of the seven given, so rows 7 to 10 repeat the first four.
        assertArrayEquals(new int[] { RED, GREEN, BLUE, WHITE, GREEN, RED, BLUE, RED, GREEN, BLUE, WHITE },
                column(decoder.getImage(), 2));
    }

    @Test
    public void transparentPixelsShowWhatLiesBelow() throws Exception {
        // In the first frame row 0 is transparent and row 1 red; in the second, row 0 is blue and
        // row 1 transparent.
        GifDecoder decoder = decode(gif(false, new int[] { 10, 10 }, rows(4, 2, 0, RED), rows(4, 2, BLUE, 0)));
        GifFrame first = decoder.next();
        // Shifting by 24 leaves the alpha byte, and 0 means this canvas pixel was never painted.
        assertEquals(0, first.image.getPixel(0, 0) >>> 24);
        assertEquals(RED, first.image.getPixel(0, 1));
        GifFrame second = decoder.next();
        assertEquals(BLUE, second.image.getPixel(3, 0));
        // Row 1 of the second frame is transparent, so the red drawn by the first frame still
        // shows.
        assertEquals(RED, second.image.getPixel(3, 1));
    }

    @Test
    public void dataThatIsNoGifOrBreaksOffFails() throws Exception {
        // The header GIF00a fails the GIF8[79]a check, so only the failure callback arrives.
        decode("GIF00a not a picture".getBytes("US-ASCII"));
        assertEquals(Arrays.asList("false -1"), events);

        events.clear();
        byte[] whole = gif(false, new int[] { 10, 10 }, rows(8, 8, RED), rows(8, 8, GREEN));
        // Cutting the last 8 bytes leaves the first frame whole, so its callback comes before the
        // failure and the frame stays in the list.
        GifDecoder decoder = decode(Arrays.copyOf(whole, whole.length - 8));
        assertEquals(Arrays.asList("true 1", "false -1"), events);
        assertEquals(1, decoder.getFrameCount());
    }

    @Test
    public void aGifViewShowsTheFramesInTurnUntilItIsRemoved() throws Exception {
        // setup() takes the activity through create, start and resume, so the view can be
        // attached.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GifView view = new GifView(host);
        host.setContentView(view);
        // Two 5x5 frames of 300 ms each; seeing red, then blue, then red again shows that the view
        // loops.
        view.setData(gif(false, new int[] { 30, 30 }, rows(5, 5, RED), rows(5, 5, BLUE)));
        assertTrue(Play.waitFor(3000, () -> shown(view) == RED));
        assertTrue(Play.waitFor(3000, () -> shown(view) == BLUE));
        assertTrue(Play.waitFor(3000, () -> shown(view) == RED));
        // Replacing the content view detaches the GifView; the check then waits until no
        // GifPlayerThread bound to this view is still alive.
        host.setContentView(new View(host));
        assertTrue(Play.waitFor(3000, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof GifPlayerThread && ((GifPlayerThread) t).view == view)));
    }

    /**
     * Gives pixel (0, 0) of the drawable's bitmap, or 0 while nothing is shown.
     */
    private static int shown(GifView view) {
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        return drawable == null ? 0 : drawable.getBitmap().getPixel(0, 0);
    }
}
