/*
 * Decodes an animated GIF straight from a RandomAccessFile one frame at a time and draws the
 * latest frame into a Canvas. The constructor parses the header, global color table and first
 * frame; decodeNextFrame then walks the block stream, LZW-decodes each image into color indices
 * and composites it onto a new back bitmap according to the previous frame's disposal, and
 * swapFrames publishes that bitmap as the front one. Each draw paints the front bitmap and, unless
 * decoding is suspended or disabled, starts at most one async decode task. onFrameDecoded swaps
 * frames and invalidates the weakly held GifDrawable callbacks, and scheduleNext and run hand the
 * image to the shared static decoder through a handler. While decoding is paused, an image is
 * added once to the static pending queue, and refreshFrame later shows its last decoded frame.
 */
package com.tencent.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;

public class GifImage extends AbstractGifImage implements Runnable
{
  static final Handler animationHandler = new Handler(Looper.getMainLooper());
  /**
   * When positive, decodeNextFrame stops looping once playCount reaches this value at a trailer; 0
   * loops without end.
   */
  private int repeatCount;
  private int playCount;
  private static GifDecoder decoder;
  /**
   * Both sHandler and decoder are created lazily on the first draw, so the Handler binds to the
   * looper of the thread that first draws.
   */
  static Handler sHandler;
  /**
   * When async decoding is off or suspended, draw and onFrameDecoded queue the image in
   * sPendingQueue instead of decoding.
   */
  protected static boolean sAsyncDecodeEnabled;
  protected static boolean sDecodeSuspended = false;
  protected static final ArrayList sPendingQueue = new WeakReferenceList(105);
  private int backgroundColor;
  private int backgroundIndex;
  /**
   * Target that drawFrame composites into; every drawFrame assigns a new bitmap here, so the
   * bitmap that was swapped to the front is never drawn over.
   */
  private Bitmap backBitmap;
  /**
   * Sized to 256 by the constructor, which holds any sub-block, since a size byte is at most 255.
   */
  protected byte[] blockBuffer;
  private int blockSize;
  private int clearColor;
  private boolean complete;
  protected int currentFrameDelay;
  /**
   * File offset where the scan for the last decoded frame began; starts at -1 and is compared with
   * dataStart at the trailer.
   */
  private long currentFramePosition;
  /**
   * Allows only one decode task in flight; scheduleDecode clears it, and completion, error,
   * cancellation, rejection and reset set it again.
   */
  private boolean decodeIdle;
  public Bitmap displayBitmap;
  /**
   * Disposal of the previous frame, used by the next drawFrame: 1 to 7 from the graphic control,
   * or -1 to start from a blank canvas after a rewind.
   */
  protected int disposalMethod;
  private int density;
  /**
   * Offset just past the header and global color table where frame data starts; rewinds for
   * looping and reset seek here.
   */
  protected long dataStart;
  protected RandomAccessFile file;
  private int frameHeight;
  /**
   * frameLeft, frameTop, frameWidth and frameHeight keep the previous frame's rectangle, which
   * disposal 2 clears.
   */
  private int frameLeft;
  private int frameTop;
  private int frameWidth;
  private Bitmap frontBitmap;
  private int globalColorTableSize;
  private boolean hasGlobalColorTable;
  private boolean hasLocalColorTable;
  private int loopCount;
  private int localColorTableSize;
  private Vector callbacks;
  private int nextFrameDelay;
  /**
   * Disposal read from the current graphic control; commitFrameState moves it into disposalMethod
   * only after the frame is drawn, so it affects the next frame.
   */
  private int pendingDisposal;
  private int pixelAspectRatio;
  /**
   * Keeps the image from entering sPendingQueue more than once; refreshFrame clears it.
   */
  protected boolean queued;
  private int sampleSize;
  private int screenHeight;
  private int screenWidth;
  private boolean transparent;
  private int transparentIndex;
  /**
   * LZW work buffers, kept between frames; indexPixels is reallocated only when a larger frame
   * needs more room.
   */
  private byte[] pixelStack;
  private short[] prefixTable;
  private byte[] suffixTable;
  private byte[] indexPixels;
  private int[] globalColorTable;
  private int[] localColorTable;
  /**
   * Local table when the frame has one, else the global table; during decoding its transparent
   * entry is set to 0.
   */
  private int[] activeColorTable;
  private boolean interlaced;

  /**
   * Rounds to the nearest integer, for example 101 at 160 to 240 gives (24240 + 80) / 160 = 152; a
   * source density of 0 returns size unchanged, so it never divides by zero.
   */
  public static int scaleByRatio(int size, int sourceDensity, int targetDensity)
  {
    if ((sourceDensity == 0) || (sourceDensity == targetDensity))
      return size;
    return (size * targetDensity + (sourceDensity >> 1)) / sourceDensity;
  }

  static
  {
    sAsyncDecodeEnabled = true;
  }

  /**
   * Screen-sized ARGB_4444 bitmap; it stays fully transparent when the current frame uses
   * transparency, otherwise it is filled with clearColor.
   */
  private Bitmap createBlankBitmap()
  {
    Bitmap bitmap = Bitmap.createBitmap(this.screenWidth, this.screenHeight, Bitmap.Config.ARGB_4444);
    if (!this.transparent)
      bitmap.eraseColor(this.clearColor);
    return bitmap;
  }

  /**
   * Starts from the previous frame's disposal: 2 clears the previous rectangle, or the whole
   * screen when that frame covered it; -1 starts blank; other values copy the front bitmap.
   * Drawing the colors with alpha keeps zero (transparent) pixels from covering what lies below.
   */
  private void drawFrame(int left, int top, int width, int height)
  {
    if (this.disposalMethod == 2)
    {
      if ((this.frontBitmap == null) || ((this.frameWidth == this.screenWidth) && (this.frameHeight == this.screenHeight)))
      {
        this.backBitmap = createBlankBitmap();
      }
      else
      {
        // restore the previous frame's area to the background color
        this.backBitmap = Bitmap.createBitmap(this.frontBitmap);
        // The frame fields still describe the previous frame here, because readImageDescriptor
        // updates them only after drawFrame returns.
        int[] clearPixels = new int[this.frameWidth * this.frameHeight];
        if (this.clearColor != 0)
          for (int i = 0; i < clearPixels.length; i++)
            clearPixels[i] = this.clearColor;
        this.backBitmap.setPixels(clearPixels, 0, this.frameWidth, this.frameLeft, this.frameTop, this.frameWidth, this.frameHeight);
      }
    }
    else if (this.disposalMethod == -1)
    {
      this.backBitmap = createBlankBitmap();
    }
    else if (this.frontBitmap == null)
    {
      this.backBitmap = createBlankBitmap();
    }
    else
    {
      this.backBitmap = Bitmap.createBitmap(this.frontBitmap);
    }
    if (this.backBitmap == null)
      if (this.frontBitmap == null)
        this.backBitmap = createBlankBitmap();
      else
        this.backBitmap = Bitmap.createBitmap(this.frontBitmap);
    int[] pixels = indexToPixels(this.indexPixels, width, height);
    Canvas canvas = new Canvas(this.backBitmap);
    canvas.drawBitmap(pixels, 0, width, left, top, width, height, true, null);
  }

  /**
   * Reads the header and the first frame, then publishes that frame as the front bitmap.
   */
  private void init(int sampleSize, boolean showFirstFrame)
    throws IOException
  {
    this.sampleSize = sampleSize;
    readHeader();
    decodeNextFrame();
    swapFrames();
    // a trailer right after the first frame means a single-frame image
    if (this.file.read() == 59)
    {
      this.complete = true;
      this.displayBitmap = this.frontBitmap;
      this.backBitmap = null;
      this.prefixTable = null;
      this.suffixTable = null;
      this.indexPixels = null;
      this.pixelStack = null;
    }
    else
    {
      // Steps back over the byte just peeked so decodeNextFrame reads it as the next block
      // introducer.
      this.file.seek(-1L + this.file.getFilePointer());
    }
    if (showFirstFrame)
      this.displayBitmap = this.frontBitmap;
  }

  private int[] indexToPixels(byte[] indices, int width, int height)
  {
    int[] pixels = new int[indices.length];
    if (!this.interlaced)
    {
      for (int j = 0; j < pixels.length; j++)
      {
        int index = 0xFF & indices[j];
        pixels[j] = this.activeColorTable[index];
      }
      return pixels;
    }
    // interlaced rows: passes start at rows 0, 4, 2, 1 with steps 8, 8, 4, 2
    int pass = 1;
    int step = 8;
    int line = 0;
    for (int row = 0; row < height; row++)
    {
      int nextLine;
      if (this.interlaced)
      {
        if (line >= height)
        {
          pass++;
          switch (pass)
          {
          case 2:
            line = 4;
            break;
          case 3:
            line = 2;
            step = 4;
            break;
          case 4:
            line = 1;
            step = 2;
            break;
          default:
            break;
          }
        }
        nextLine = line + step;
      }
      else
      {
        nextLine = line;
        line = row;
      }
      if (line < height)
      {
        int dest = line * width;
        int destEnd = dest + width;
        if (dest + width < destEnd)
          destEnd = dest + width;
        int source = row * width;
        while (dest < destEnd)
        {
          byte[] framePixels = this.indexPixels;
          int nextSource = source + 1;
          int index = 0xFF & framePixels[source];
          int color = this.activeColorTable[index];
          if (color != 0)
            pixels[dest] = color;
          dest++;
          source = nextSource;
        }
      }
      line = nextLine;
    }
    return pixels;
  }

  /**
   * Little-endian: bytes 0x2C, 0x01 give 300; a short read throws EOFException.
   */
  private int readShort()
    throws IOException
  {
    byte[] bytes = new byte[2];
    if (this.file.read(bytes, 0, bytes.length) != bytes.length)
      throw new EOFException();
    int high = (bytes[1] & 0xFF) << 8;
    return (bytes[0] & 0xFF) + high;
  }

  private void readImageDescriptor()
    throws IOException
  {
    int savedColor = 0;
    int left = readShort();
    int top = readShort();
    int width = readShort();
    int height = readShort();
    // Rejects any frame that reaches past the logical screen, which keeps setPixels and drawBitmap
    // in range.
    if ((left + width > this.screenWidth) || (top + height > this.screenHeight))
      throw new IOException("Gif decode error");
    int flags = this.file.read();
    this.hasLocalColorTable = ((flags & 0x80) != 0);
    this.interlaced = ((flags & 0x40) != 0);
    // The low three flag bits give the table size 2 << n, for example n = 7 gives 256 entries.
    this.localColorTableSize = (2 << (flags & 0x7));
    if (this.hasLocalColorTable)
    {
      this.localColorTable = readColorTable(this.localColorTableSize);
      this.activeColorTable = this.localColorTable;
    }
    else
    {
      this.activeColorTable = this.globalColorTable;
      // Without a local table, a background index equal to the transparent index makes the cleared
      // background transparent.
      if (this.backgroundIndex == this.transparentIndex)
        this.backgroundColor = 0;
    }
    if (this.activeColorTable == null)
      throw new IOException("Gif decode error");
    if (this.transparent)
    {
      // The table may be the shared global one, so the real color is saved and restored after
      // drawing.
      savedColor = this.activeColorTable[this.transparentIndex];
      this.activeColorTable[this.transparentIndex] = 0;
    }
    // Order matters: image data is decoded, its remaining sub-blocks are consumed, the frame is
    // drawn with the previous frame's disposal, and only then do the rectangle and disposal switch
    // to this frame.
    decodeLzw(width, height);
    skipBlocks();
    drawFrame(left, top, width, height);
    this.frameLeft = left;
    this.frameTop = top;
    this.frameWidth = width;
    this.frameHeight = height;
    if (this.transparent)
      this.activeColorTable[this.transparentIndex] = savedColor;
    commitFrameState();
  }

  /**
   * Invalidates each live drawable and removes cleared references under the vector's lock; i--
   * keeps the loop on the element that moved into the removed slot.
   */
  private void invalidateCallbacks()
  {
    synchronized (this.callbacks)
    {
      for (int i = 0; i < this.callbacks.size(); i++)
      {
        WeakReference reference = (WeakReference)this.callbacks.get(i);
        if ((reference != null) && (reference.get() != null))
        {
          ((GifDrawable)reference.get()).invalidateSelf();
        }
        else
        {
          this.callbacks.remove(i);
          i--;
        }
      }
    }
  }

  /**
   * Logical screen descriptor fields in file order: width, height, packed flags, background index,
   * aspect ratio.
   */
  protected void readScreenDescriptor()
    throws IOException
  {
    this.screenWidth = readShort();
    this.screenHeight = readShort();
    int flags = this.file.read();
    this.hasGlobalColorTable = ((flags & 0x80) != 0);
    this.globalColorTableSize = (2 << (flags & 0x7));
    this.backgroundIndex = this.file.read();
    this.pixelAspectRatio = this.file.read();
  }

  /**
   * Decodes variable-width LZW codes, packed least-significant bit first across sub-blocks, into
   * indexPixels. For dataSize 2: clearCode 4, endCode 5, first free code 6, 3-bit codes with mask
   * 7.
   */
  protected void decodeLzw(int width, int height)
    throws IOException
  {
    int pixelCount = width * height;
    if ((this.indexPixels == null) || (this.indexPixels.length < pixelCount))
      this.indexPixels = new byte[pixelCount];
    if (this.prefixTable == null)
      this.prefixTable = new short[4096];
    if (this.suffixTable == null)
      this.suffixTable = new byte[4096];
    if (this.pixelStack == null)
      this.pixelStack = new byte[4097];
    int dataSize = this.file.read();
    // Codes above 12 bits would overflow the 4096-entry tables.
    if (dataSize > 12)
      throw new IOException("Gif decode error");
    int clearCode = 1 << dataSize;
    int endCode = clearCode + 1;
    int available = clearCode + 2;
    int codeSize = dataSize + 1;
    int codeMask = (1 << codeSize) - 1;
    for (int index = 0; index < clearCode; index++)
    {
      this.prefixTable[index] = 0;
      this.suffixTable[index] = ((byte)index);
    }
    int pixelIndex = 0;
    int stackTop = 0;
    int first = 0;
    int datum = 0;
    int decoded = 0;
    int count = 0;
    int bits = 0;
    int oldCode = -1;
    int blockIndex = 0;
    while (decoded < pixelCount)
    {
      int code;
      if (stackTop == 0)
      {
        // Fills datum with whole bytes until at least one code's worth of bits is buffered; a
        // zero-length or missing block ends the data.
        if (bits < codeSize)
        {
          if (count == 0)
          {
            count = readBlock();
            if (count <= 0)
              break;
            blockIndex = 0;
          }
          datum += (0xFF & this.blockBuffer[blockIndex]) << bits;
          bits += 8;
          blockIndex++;
          count--;
          continue;
        }
        code = datum & codeMask;
        datum >>= codeSize;
        bits -= codeSize;
        if ((code > available) || (code == endCode))
          break;
        if (code == clearCode)
        {
          codeSize = dataSize + 1;
          codeMask = (1 << codeSize) - 1;
          available = clearCode + 2;
          oldCode = -1;
          continue;
        }
        // The first code after a clear is a literal and adds no table entry.
        if (oldCode == -1)
        {
          this.pixelStack[stackTop] = this.suffixTable[code];
          stackTop++;
          oldCode = code;
          first = code;
          continue;
        }
        int top;
        int inCode;
        // A code equal to the next free entry expands to the previous string plus that string's
        // first index.
        if (code == available)
        {
          byte[] stack = this.pixelStack;
          top = stackTop + 1;
          stack[stackTop] = ((byte)first);
          inCode = oldCode;
        }
        else
        {
          top = stackTop;
          inCode = code;
        }
        // Each string is pushed in reverse order onto pixelStack, and one index is popped per
        // outer iteration.
        while (inCode > clearCode)
        {
          this.pixelStack[top] = this.suffixTable[inCode];
          inCode = this.prefixTable[inCode];
          top++;
        }
        first = 0xFF & this.suffixTable[inCode];
        if (available >= 4096)
          break;
        byte[] stack = this.pixelStack;
        stackTop = top + 1;
        stack[top] = ((byte)first);
        this.prefixTable[available] = ((short)oldCode);
        this.suffixTable[available] = ((byte)first);
        available++;
        // Width grows when the next code needs another bit: mask 7 with available 8 becomes mask
        // 15, up to 12 bits.
        if (((available & codeMask) == 0) && (available < 4096))
        {
          codeSize++;
          codeMask += available;
        }
      }
      else
      {
        // While the stack still holds indices, only a pop happens, and oldCode keeps its value.
        code = oldCode;
      }
      stackTop--;
      this.indexPixels[pixelIndex] = this.pixelStack[stackTop];
      decoded++;
      pixelIndex++;
      oldCode = code;
    }
    // Pixels the data never reached are set to index 0.
    for (; pixelIndex < pixelCount; pixelIndex++)
      this.indexPixels[pixelIndex] = 0;
  }

  /**
   * Static or paused images paint displayBitmap; otherwise the front frame is painted and the next
   * decode is started or the image is queued.
   */
  public void draw(Canvas canvas, Rect bounds, Paint paint, boolean animating)
  {
    if (sHandler == null)
    {
      sHandler = new Handler();
      decoder = new GifDecodeWorker();
    }
    if ((this.complete) || ((!animating) && (this.displayBitmap != null)))
    {
      canvas.drawBitmap(this.displayBitmap, null, bounds, paint);
      return;
    }
    if (this.frontBitmap != null)
      canvas.drawBitmap(this.frontBitmap, null, bounds, paint);
    if ((!sDecodeSuspended) && (sAsyncDecodeEnabled))
    {
      scheduleDecode();
      return;
    }
    if (!this.queued)
    {
      sPendingQueue.add(new WeakReference(this));
      this.queued = true;
    }
  }

  /**
   * Held weakly, so the image never keeps a drawable alive.
   */
  public void addCallback(GifDrawable drawable)
  {
    if (drawable != null)
      this.callbacks.add(new WeakReference(drawable));
  }

  void onDecodeError(Throwable error)
  {
    Log.e("GifImage", "gif decode error. " + this.file, error);
    this.decodeIdle = true;
  }

  /**
   * Posts run at drawingTime, or right away when that time has passed; with no frame nothing is
   * posted and the animation stops.
   */
  void scheduleNext(boolean hasFrame, long drawingTime)
  {
    if (hasFrame)
    {
      long now = SystemClock.uptimeMillis();
      if (now < drawingTime)
      {
        sHandler.postDelayed(this, drawingTime - now);
        return;
      }
      sHandler.post(this);
    }
  }

  /**
   * Three bytes per entry as opaque ARGB, for example FF 80 00 gives 0xFFFF8000. The array always
   * has 256 entries, so any 8-bit index is in range; unused entries stay 0.
   */
  protected int[] readColorTable(int colorCount)
    throws IOException
  {
    int offset = 0;
    int length = colorCount * 3;
    byte[] bytes = new byte[length];
    if (this.file.read(bytes) < length)
      throw new IOException("decode gif failed");
    int[] colors = new int[256];
    for (int k = 0; k < colorCount; k++)
    {
      int red = 0xFF & bytes[offset++];
      int green = 0xFF & bytes[offset++];
      int blue = 0xFF & bytes[offset++];
      colors[k] = red << 16 | 0xFF000000 | green << 8 | blue;
    }
    return colors;
  }

  /**
   * Returns the sub-block length, or 0 for the terminator and at end of file; a short read throws.
   */
  protected int readBlock()
    throws IOException
  {
    this.blockSize = this.file.read();
    int total = 0;
    if (this.blockSize > 0)
    {
      try
      {
        int count;
        for (; total < this.blockSize; total += count)
        {
          count = this.file.read(this.blockBuffer, total, this.blockSize - total);
          if (count == -1)
            break;
        }
      }
      catch (IOException e)
      {
      }
      // a short read, also after a read error, fails the block
      if (total < this.blockSize)
        throw new IOException("block load error");
    }
    return total;
  }

  public int scaleWidth(int targetDensity)
  {
    return scaleByRatio(this.screenWidth, this.density, targetDensity);
  }

  /**
   * Removes the first reference to the drawable and prunes any cleared references it passes on the
   * way.
   */
  public void removeCallback(GifDrawable drawable)
  {
    synchronized (this.callbacks)
    {
      for (int i = 0; i < this.callbacks.size(); i++)
      {
        WeakReference reference = (WeakReference)this.callbacks.get(i);
        if ((reference != null) && (reference.get() != null))
        {
          if (reference.get() == drawable)
          {
            this.callbacks.remove(i);
            return;
          }
        }
        else
        {
          this.callbacks.remove(i);
          i--;
        }
      }
    }
  }

  public void setDensity(int density)
  {
    this.density = density;
  }

  /**
   * Scans up to 10000 block introducers: 0 is padding, 33 begins an extension, 44 an image and 59
   * the trailer. Returns true after a frame is drawn into backBitmap, and false when playback
   * ends, is not looping, or the scan limit is reached.
   */
  protected synchronized boolean decodeNextFrame()
    throws IOException
  {
    boolean found = false;
    long position = this.file.getFilePointer();
    for (int i = 0; i < 10000; i++)
    {
      switch (this.file.read())
      {
      case 0:
        break;
      case 33:
        switch (this.file.read())
        {
        case 249:
          readGraphicControl();
          break;
        // The first application sub-block holds an 11-byte identifier; only the loop extension is
        // parsed, and any other is skipped.
        case 255:
          readBlock();
          String applicationId = "";
          for (int m = 0; m < 11; m++)
            applicationId = new StringBuilder(String.valueOf(applicationId)).append((char)this.blockBuffer[m]).toString();
          if (applicationId.equals("NETSCAPE2.0"))
            readLoopExtension();
          else
            skipBlocks();
          break;
        default:
          skipBlocks();
          break;
        }
        break;
      case 44:
        readImageDescriptor();
        this.currentFramePosition = position;
        return true;
      case 59:
        // trailer reached: rewind to the first frame to loop
        if (this.repeatCount > 0 && ++this.playCount >= this.repeatCount)
          return found;
        // Rewinds only when the last frame was not the first, then restarts from a blank canvas.
        if (this.dataStart != this.currentFramePosition)
        {
          commitFrameState();
          this.file.seek(this.dataStart);
          this.disposalMethod = -1;
          break;
        }
        return found;
      default:
        throw new IOException("gif decode error");
      }
    }
    return found;
  }

  public int scaleHeight(int targetDensity)
  {
    return scaleByRatio(this.screenHeight, this.density, targetDensity);
  }

  /**
   * Applies the graphic control of the frame just drawn, so the next drawFrame disposes it.
   */
  protected void commitFrameState()
  {
    this.disposalMethod = this.pendingDisposal;
    this.clearColor = this.backgroundColor;
  }

  /**
   * Synchronized with decodeNextFrame so a swap never interleaves with a decode of this image.
   */
  public synchronized void swapFrames()
  {
    this.frontBitmap = this.backBitmap;
    this.currentFrameDelay = this.nextFrameDelay;
  }

  /**
   * Computes the due time before starting the task; if the executor rejects it, the image becomes
   * idle so a later draw tries again.
   */
  protected void scheduleDecode()
  {
    if (!this.decodeIdle)
      return;
    this.decodeIdle = false;
    long drawingTime = SystemClock.uptimeMillis() + getFrameDelay();
    try
    {
      GifUtils.execute(new GifImage$DecodeNextFrameAsyncTask(this, drawingTime), null);
    }
    catch (RejectedExecutionException e)
    {
      Log.e("GifImage", "", e);
      this.decodeIdle = true;
    }
  }

  @Override
  protected void finalize()
    throws Throwable
  {
    super.finalize();
    this.file.close();
  }

  /**
   * Caps playback at ten frames per second: a stored delay of 20 ms becomes 100.
   */
  public int getFrameDelay()
  {
    if (this.currentFrameDelay >= 100)
      return this.currentFrameDelay;
    return 100;
  }

  /**
   * Sub-block id 1 carries a little-endian 16-bit loop count; reading goes on until the
   * terminator.
   */
  protected void readLoopExtension()
    throws IOException
  {
    do
    {
      readBlock();
      if (this.blockBuffer[0] == 1)
        this.loopCount = (0xFF & this.blockBuffer[1] | (this.blockBuffer[2] & 0xFF) << 8);
    }
    while (this.blockSize > 0);
  }

  /**
   * Reads the fixed-size graphic control block: size byte, packed flags, delay, transparent index
   * and terminator.
   */
  protected void readGraphicControl()
    throws IOException
  {
    this.file.read();
    int flags = this.file.read();
    // Bits 2 to 4 give the disposal; an unspecified 0 is treated as 1.
    this.pendingDisposal = ((0x1C & flags) >> 2);
    if (this.pendingDisposal == 0)
      this.pendingDisposal = 1;
    this.transparent = ((flags & 0x1) != 0);
    // GIF delays are in hundredths of a second, stored here in milliseconds.
    this.nextFrameDelay = (readShort() * 10);
    this.transparentIndex = this.file.read();
    this.file.read();
  }

  /**
   * Consumes sub-blocks up to the zero-length terminator or end of file.
   */
  protected void skipBlocks()
    throws IOException
  {
    do
      readBlock();
    while (this.blockSize > 0);
  }

  protected void onFrameDecoded()
  {
    swapFrames();
    this.decodeIdle = true;
    // While paused, the new frame is swapped in but not shown; the image waits in the queue.
    if ((sDecodeSuspended) || (!sAsyncDecodeEnabled))
    {
      if (!this.queued)
      {
        sPendingQueue.add(new WeakReference(this));
        this.queued = true;
      }
      return;
    }
    invalidateCallbacks();
  }

  /** Shows the frame decoded last; used when a paused or throttled refresh comes due. */
  void refreshFrame()
  {
    // Clearing the flag first lets the image queue again if decoding is still paused.
    this.queued = false;
    onFrameDecoded();
  }

  /** Plays the animation from the first frame again, with a fresh repeat count. */
  public synchronized void reset()
  {
    try
    {
      this.file.seek(this.dataStart);
      // Disposal -1 makes the first frame of the replay start on a blank canvas.
      this.disposalMethod = -1;
      this.playCount = 0;
      this.decodeIdle = true;
    }
    catch (IOException e)
    {
      Log.e("GifImage", "reset failed. " + this.file, e);
    }
  }

  /** Stops the animation after the given number of plays; 0 plays on without end. */
  public void setRepeatCount(int count)
  {
    this.repeatCount = count;
    this.playCount = 0;
  }

  void onDecodeCancelled()
  {
    Log.e("GifImage", "gif decode canceled. " + this.file);
    this.decodeIdle = true;
  }

  public int getByteCount()
  {
    if (this.complete)
      return GifUtils.byteCount(this.displayBitmap);
    // Estimate for an animated image, for example a 100x100 screen gives 50000 + 16384 + 357 =
    // 66741, plus displayBitmap's bytes.
    int base = this.screenWidth * this.screenHeight * 5 + 16384 + 357;
    return (this.displayBitmap != null ? GifUtils.byteCount(this.displayBitmap) : 0) + base;
  }

  public GifImage(RandomAccessFile file, int sampleSize, boolean showFirstFrame)
    throws IOException
  {
    this.complete = false;
    this.blockBuffer = new byte[256];
    this.currentFramePosition = -1L;
    this.callbacks = new Vector();
    this.queued = false;
    this.decodeIdle = true;
    // Density defaults to 160 until setDensity is called.
    this.density = 160;
    try
    {
      this.file = file;
      init(sampleSize, showFirstFrame);
    }
    catch (IOException e)
    {
      // On failure the file is closed before the exception is rethrown.
      if (this.file != null)
      {
        try
        {
          this.file.close();
        }
        catch (Exception ignored)
        {
        }
      }
      throw e;
    }
  }

  /**
   * Posted through sHandler by scheduleNext; passes this image, held weakly, to the shared
   * decoder.
   */
  @Override
  public void run()
  {
    WeakReference[] references = new WeakReference[1];
    references[0] = new WeakReference(this);
    decoder.decode(references);
  }

  protected void readHeader()
    throws IOException
  {
    byte[] header = new byte[6];
    this.file.read(header);
    // Only the signature "GIF" is checked; the three version bytes are read but ignored.
    if ((header[0] != 71) || (header[1] != 73) || (header[2] != 70))
      throw new IOException("the file is not gif file");
    readScreenDescriptor();
    if (this.hasGlobalColorTable)
    {
      this.globalColorTable = readColorTable(this.globalColorTableSize);
      this.backgroundColor = this.globalColorTable[this.backgroundIndex];
    }
    // Everything before this offset is parsed once, so looping rewinds land on the first frame's
    // blocks.
    this.dataStart = this.file.getFilePointer();
  }
}
