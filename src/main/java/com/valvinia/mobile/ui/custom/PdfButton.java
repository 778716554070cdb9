/*
 * Shows a named PDF entry. A tap writes the held bytes to documents/<name>.pdf under the app cache
 * and opens the file in a viewer through a FileProvider content URI. The first successful open
 * swaps the icon, appends the approve text to the label and sets the flag that isClicked reports;
 * a failed open changes nothing. Both constructors end in the byte-array one, and the file path is
 * worked out again on each open.
 */
package com.valvinia.mobile.ui.custom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfButton extends RelativeLayout {
	
	private FontableTextView mPdfDescription;
	private ImageButton mPdfImage;
	private File mPdfFile;
	private final String PDF_TYPE  = ".pdf";
	private byte[] mPdfContent;
	private String mPdfName;
	private boolean mClicked = false;
	private String mApproveText;

	public PdfButton(Context context, String pdfName,byte[] pdfAsByteArray,String approveText) {
		super(context);
		
		mPdfName = pdfName;
		mApproveText = approveText;
		mPdfContent = pdfAsByteArray;
		mPdfFile = pdfFileIn(new File(context.getCacheDir(), "documents"));
		initView(context);
	}
	
	public PdfButton(Context context, String pdfName,String pdfAsByteArray,String approveText) {
		// Decodes standard Base64 text into the PDF bytes before delegating.
		this(context, pdfName, Base64.decode(pdfAsByteArray.getBytes(), Base64.DEFAULT),approveText);
	}
	
	private void initView (Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pdf_button_layout, this);
		mPdfImage = (ImageButton) findViewById(R.id.pdf_image);
		mPdfDescription = (FontableTextView) findViewById(R.id.pdf_description);
		mPdfDescription.setText(mPdfName);
		View.OnClickListener ol = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A failed open leaves the label, icon and clicked flag unchanged.
				if(!openPdf()) {
					return;
				}
				if(mPdfDescription.getText() != null) {
					// The approve text is appended only on the first successful open, so repeated
					// taps do not stack it.
					if(!mClicked) {
						mPdfImage.setImageResource(R.drawable.pdf_v_icon);
						mPdfDescription.setText(mPdfDescription.getText().toString().concat(" " + mApproveText));
					}
				}
				mClicked = true;
			}
		};
		mPdfImage.setOnClickListener(ol);
		mPdfDescription.setOnClickListener(ol);
	}
	
	public boolean isClicked(){
		return mClicked;
	}
	
	/**
	 * Returns whether the document was saved and handed to a viewer.
	 */
	public boolean openPdf(){
		// We first check for WRITE_EXTERNAL_STORAGE permission; the pdf is then saved in the app's cache to display it
		if(PermissionsUtils.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			mPdfFile = pdfFileIn(new File(getContext().getCacheDir(), "documents"));
			// Null means the name resolved outside the documents folder; a viewer is started only
			// after the bytes are fully written.
			if(mPdfFile != null && savePdfToFile()) {
				Intent showPdf = new Intent(Intent.ACTION_VIEW);  
				showPdf.setDataAndType(FileProvider.getUriForFile(getContext(),
						"com.renletix.hapoalim.features.common.dialogs.fileprovider", mPdfFile), "application/pdf");
				// The read grant lets the receiving viewer open the content URI without its own
				// access to the cache folder.
				showPdf.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				getContext().startActivity(showPdf);
				return true;
			}
			// Reached when the path was rejected or writing failed; a short toast reports it, and
			// false is returned.
			Toast.makeText(getContext(), "שמירת הקובץ נכשלה", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getContext(), "אין הרשאות", Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	
	/**
	 * Resolves <name>.pdf under baseDir and returns it only if its canonical path stays inside
	 * baseDir; a name such as "../x" resolves outside and gives null, as does an IOException.
	 */
	private File pdfFileIn(File baseDir) {
		File file = new File(baseDir, mPdfName + PDF_TYPE);
		try {
			// The trailing separator keeps a sibling such as "documents2" from matching the prefix
			// "documents".
			String basePath = baseDir.getCanonicalPath() + File.separator;
			if (file.getCanonicalPath().startsWith(basePath)) {
				return file;
			}
		} catch (IOException e) {
			
		}
		return null;
	}
	
	private boolean savePdfToFile() {
		FileOutputStream fos = null;
		boolean saved = false;
		deleteFile(); // Remove any earlier copy before writing.
		try {
			  // Creates the documents folder on first use.
			  mPdfFile.getParentFile().mkdirs();
			  fos = new FileOutputStream(mPdfFile, false);
			  fos.write(mPdfContent);
			  fos.flush();
			  fos.close();
			  // Clearing the reference after close keeps the finally block from closing the stream
			  // a second time.
			  fos = null;
			  saved = true;
		  } 
		  catch (FileNotFoundException e) {
			  
		  } 
		  catch (IOException e) {
			  
		  }
		  finally {
			  if (fos != null) {
				  try {
					  fos.close();
				  } catch (IOException e) {
				  }
			  }
		  }
		// True only when every byte was written and the stream closed without error.
		return saved;
	}
	
	/**
     * Deletes the created file from the user's devices.
     */
    public void deleteFile() {
        if(mPdfFile != null && mPdfFile.exists())
            mPdfFile.delete();
    }
}
