/*
 * Decodes a stream into an Android Bitmap, downsampled by the factor BitmapUtils.getScale returns.
 * The stream is wrapped in FlushedInputStream and decoded, then both streams are closed. A failed
 * BitmapUtils.checkDecode check or any IOException makes the result null instead of an exception.
 */
package com.valvinia.mobile.mappers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvinia.mobile.utils.BitmapUtils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SimpleBitmapReader implements InputStreamToObject{
	
	@Override
	public Bitmap  read(InputStream is) throws IOException{
		return decodeInputStream(is, BitmapUtils.getScale());
	}

	@Override
	public Class<?> getExpectedClass() {
		return Bitmap.class;
	}
	
	private Bitmap decodeInputStream(InputStream is, int scale){    
		Bitmap b = null;

		try
        {
			InputStream in = is;
        	BitmapFactory.Options o = new BitmapFactory.Options();
        	// For example, a scale of 2 decodes at half the width and half the height, so a
        	// quarter of the pixels.
        	o.inSampleSize = scale;
        	o.inScaled = false;
        	o.inJustDecodeBounds = false;
        	o.inPurgeable = true;
			o.inInputShareable = true;
			o.inDither = false;
			// Scratch buffer of 16 * 1024 * 2 = 32768 bytes for the decoder.
			o.inTempStorage = new byte[16 * 1024*2];
			FlushedInputStream flushedInputStream = new FlushedInputStream(in);

			try {
				b = BitmapFactory.decodeStream(flushedInputStream, null, o);
			}
			finally
			{
				flushedInputStream.close();
				// An IOException from either close is caught below, and the method then returns
				// null.
				is.close();

			}
            
	        if(! BitmapUtils.checkDecode(o) )
	        {
	        	throw new IOException("Image decoding failed, using stream.");
	        }
        }
        catch(IOException e)
        {
        	b = null;
        }
		return b;
    }
	
	
static class FlushedInputStream extends FilterInputStream 
	{
		public FlushedInputStream(InputStream inputStream) 
		{
			super(inputStream);
		}
		
		/**
		 * Keeps skipping until n bytes are passed or the stream ends. When the wrapped stream
		 * skips nothing, one byte is read to tell a stall from the end of the stream. For example,
		 * n = 10 with skips of 4 and then 0 reads one byte, giving 5, and loops on. The result is
		 * smaller than n only at end of stream.
		 */
		@Override
		public long skip(long n) throws IOException 
		{
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) 
			{
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) 
				{
		        	int myByte = read();
		        	if (myByte < 0) 
		        	{
		        		break;  // we reached EOF
		        	} 
		        	else 
		        	{
		        		bytesSkipped = 1; // we read one byte
		        	}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}

	}
	
}
