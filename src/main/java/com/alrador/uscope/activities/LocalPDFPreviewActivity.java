/*
 * Shows a local PDF file named in the launching Intent, with a back button that closes the screen
 * and a share button that sends the file through a chooser. onCreate reads the extras, then either
 * loads the file into the PDFView or swaps the viewer for an error layout. The activity registers
 * itself as the viewer's listener for load, page change, scroll and page errors. Sharing reads the
 * same filePath and subject fields that onCreate fills in.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.alrador.uscope.R;

import java.io.File;

@SuppressWarnings("CanBeFinal")
public class LocalPDFPreviewActivity extends AppCompatActivity implements OnPageChangeListener, 
        OnLoadCompleteListener, OnPageErrorListener, OnPageScrollListener{

    private Context mContext;
    private ConstraintLayout pdfViewError;
    private ImageView backButton, shareButton;
    private PDFView pdfView;
    
    /**
     * Holds the zero-based page last reported by onPageChanged.
     */
    private Integer pageNumber = 0;
    private String filePath;
    private String assignName = "";
    private String assignSubject = "";
    /**
     * Stays false unless the Intent carries "success" set to true, which sends onCreate to the
     * error layout.
     */
    private boolean successGeneratingPDF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_pdfpreview);
        
        mContext = this;

        pdfViewError = findViewById(R.id.pdfViewError);
        backButton = findViewById(R.id.backButton);
        shareButton = findViewById(R.id.shareButton);
        pdfView = findViewById(R.id.pdfView);
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no path or a missing file, the tap does nothing.
                if (filePath == null) return;
                File file = new File(filePath);
                if (!file.exists()) return;
                
                // FileProvider turns the file into a content URI under the given authority, and
                // the call fails if that authority or the file's directory is not configured for
                // the provider.
                Uri photoURI = FileProvider.getUriForFile(mContext,
                        "com.example.asd.fileprovider", file.getAbsoluteFile());

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("application/pdf");

                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, assignSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, assignName);

                // The chooser title appends the subject, which by default is the assignment name.
                startActivity(Intent.createChooser(shareIntent, "Share " + assignSubject));
            }
        });

        //Param from Intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            successGeneratingPDF = extras.getBoolean("success", false);
            filePath = extras.getString("filePath", "file:///");
            
            assignName = extras.getString("assignmentName", "Report");
            // The subject falls back to the assignment name, which itself falls back to "Report",
            // so the share subject and text match when only a name is given.
            assignSubject = extras.getString("assignSubject", assignName);
        }

        // A false flag and a missing file both show pdfViewError and hide pdfView.
        if(successGeneratingPDF){
            File file = new File(filePath);

            if(file.exists()){

                // The viewer opens at page 0 with 5 units of spacing between pages, and nothing
                // renders until load() is called.
                pdfView.fromFile(file)
                    .defaultPage(0)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .onPageScroll(this)
                    .scrollHandle(new DefaultScrollHandle(mContext))
                    .spacing(5)
                    .onPageError(this)
                    .load();

            } else {
                pdfViewError.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
            }
        } else {
            pdfViewError.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadComplete(int acAmountOfPages) {
        // Logs the total page count at error level and changes no state.
        Log.e(  "TAG", "LocalPDF: ammountOfPages -> " + acAmountOfPages);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;

        String pdfFileName = "pdfFileName";
        // Page is zero-based, so page 2 of 10 sets the title "pdfFileName 3 / 10".
        setTitle(String.format("%s %s / %s", pdfFileName, page + 1, pageCount));
    }

    @Override
    public void onPageScrolled(int page, float positionOffset) {

    }

    @Override
    public void onPageError(int page, Throwable t) {
        // Only logs the failing page, and the viewer stays visible.
        Log.e("TAG", "LocalPDF: Cannot load page " +  page);
    }
}
